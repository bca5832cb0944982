package com.minovex.color.ui.edit;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Lets the user pick the colour group (solid, palettes, gradients, crayon); the current one shows
 * as selected, and a click closes the dialog and goes to the listener.
 */
public class ColorGroupDialog extends Dialog implements View.OnClickListener {
    private static final int[] ITEM_IDS = {R.id.solidColor, R.id.palettes, R.id.gradients, R.id.crayon};
    private static final String[] ITEM_TYPES = {"color_type_solid", "color_type_palettes",
            "color_type_gradients", "color_type_crayon"};

    private final View.OnClickListener listener;

    public ColorGroupDialog(Context context, View.OnClickListener listener, String currentType) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_color_group);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            View item = findViewById(ITEM_IDS[i]);
            item.setOnClickListener(this);
            item.setSelected(ITEM_TYPES[i].equals(currentType));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        listener.onClick(v);
    }
}
