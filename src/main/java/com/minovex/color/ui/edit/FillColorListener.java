package com.minovex.color.ui.edit;

import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.message.IntArrayHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes the fill view's events to the editor: the redo icon, the serial guides of the first taps
 * and the colour the loupe picks.
 */
class FillColorListener extends FillColorImageView.FillColorEventListener {
    final EditImageFragment fragment;

    /**
     * Kept for the listener's whole life; every callback reaches back into this fragment.
     */
    FillColorListener(EditImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFillFinished(int size) {
        // size counts the undone fills, which redo can bring back.
        fragment.updateRedoIcon(size > 0 ? 1 : 0);
    }

    @Override
    public void onFillTapped() {
        notifyAndAdvance();
    }

    /**
     * The picture gets the fragment along with the index, so it can act on the editor itself.
     */
    @Override
    public void onColorChanged(int index) {
        fragment.image.onEditFragmentFillColor(fragment, index);
    }

    @Override
    public void onColorPicked(int[] colors) {
        // The flag makes the bottom panel jump to the palette holding the colour.
        EventBus.getDefault().post(new IntArrayHolder(colors, true));
    }
}
