/*
 * Handles the reply to a request that unpublishes one of the user's gallery images. Each outcome
 * first dismisses the progress shown through ContextUtils. onPartial removes the image at the
 * stored position from the holder's adapter, posts UnPublishSuccessEvent and shows the success
 * toast. onSuccess and onError show the failure toast.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.message.UnPublishSuccessEvent;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.download.ContextUtils;

import org.greenrobot.eventbus.EventBus;

class UnpublishCallback implements BaseRequest.RequestCallback {

    final private MyPublishedAdapter.GalleryImageHolder holder;
    final private int position;

    /**
     * position indexes holder.adapter.images as it was when the request was made. It must still
     * point at the same image when the reply arrives.
     */
    UnpublishCallback(MyPublishedAdapter.GalleryImageHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onPartial(boolean isMock, String result) {
        ContextUtils.dismissProgress();
        holder.adapter.images.remove(position);
        // The whole list is refreshed because removing one entry shifts every later position.
        holder.adapter.notifyDataSetChanged();
        // Other screens listening for UnPublishSuccessEvent refresh their published lists.
        EventBus.getDefault().post(new UnPublishSuccessEvent());
        Toast.makeText(App.appContext, R.string.gallery_unpublish_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String result) {
        ContextUtils.dismissProgress();
        Toast.makeText(App.appContext, R.string.gallery_unpublish_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String result) {
        ContextUtils.dismissProgress();
        Toast.makeText(App.appContext, R.string.gallery_unpublish_failure, Toast.LENGTH_SHORT).show();
    }
}
