/*
 * Lists the user's own colored images. Loading runs on a CreationLoadThread started from
 * onLoadStart, and the results come back through the static refreshImages and showImages bridges.
 * refreshImages collects the ids of images that lack a region image URL and, if there are any,
 * asks ImageListManager for them with a CreationImageCallback; otherwise it shows the list
 * directly. An ImageSaveFinishEvent starts the load again.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.message.ImageSaveFinishEvent;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.work.ImageListManager;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.pages.PagesImageAdapter;
import com.minovex.library.base.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCreationFragment extends BaseLoadDataFragment {
    private PagesImageAdapter adapter;
    private ImageListManager imageListManager;

    /**
     * This static bridge lets helper classes in this package reach the private showImages;
     * refreshImages below works the same way.
     */
    static void showImages(MyCreationFragment fragment, List list) {
        fragment.showImages(list);
    }

    public static MyCreationFragment newInstance() {
        MyCreationFragment fragment = new MyCreationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onLoadStart() {
        // Each call starts a fresh loader thread that holds this fragment.
        new CreationLoadThread(this).start();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSaveFinishChanged(ImageSaveFinishEvent e) {
        // A finished save reloads the whole list so that the new image appears.
        onLoadStart();
    }

    static void refreshImages(MyCreationFragment fragment, List list) {
        fragment.refreshImages(list);
    }

    private void refreshImages(List<ColorImage> dataList) {
        // This builds a comma-separated list of ids for images with no region image URL; for three
        // images where only the first (id 7) and third (id 9) lack one, the result is "7,9".
        StringBuilder tipIds = new StringBuilder();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ColorImage colorImage = dataList.get(i);
                if (TextFormatUtils.isNullOrEmpty(colorImage.getRegionImageUrl())) {
                    tipIds.append(colorImage.getImageId());
                    if (i < dataList.size() - 1) {
                        tipIds.append(",");
                    }
                }
            }
        }

        // An empty id string means no lookup is needed, so the list is shown as it is.
        if (tipIds.length() == 0) {
            showImages(dataList);
        } else {
            // The manager is created on first need and reused by later refreshes.
            if (imageListManager == null) {
                imageListManager = new ImageListManager();
            }
            // The fetched images are handled by CreationImageCallback, which holds this fragment.
            imageListManager.getImageList(tipIds.toString(), new CreationImageCallback(this));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_creation, container, false);

        // recyclerView is a field of the base class, and setRecyclerView passes it to that class
        // as well.
        recyclerView = (RecyclerView) rootView.findViewById(com.minovex.library.ads.R.id.recyclerView);
        adapter = new PagesImageAdapter(recyclerView);
        int space = (int) getResources().getDimension(R.dimen.pages_item_gap);
        int paddingTB = (int) getResources().getDimension(R.dimen.pages_item_tb_padding);
        int paddingLR = (int) getResources().getDimension(R.dimen.pages_item_lr_padding);
        recyclerView.addItemDecoration(new CreationItemDecoration(this, paddingLR, space, paddingTB));
        setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        ((MainActivity) getActivity()).addScrollListener(recyclerView);
        return rootView;
    }


    private void showImages(List<ColorImage> dataList) {
        for (ColorImage b : dataList) {
            // Every image is tagged with "my_work" as its source before the adapter receives it.
            b.setFrom("my_work");
        }
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
        resetLoadState(false);
        // The tip view is shown only when the list is empty.
        ViewUtils.findView(contentView, R.id.tip).setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns whatever UiUtils.scrollToTop reports, and every other key goes
            // to the base class.
            return UiUtils.scrollToTop(recyclerView);
        }
        return super.handleKeyDown(keyCode, event);
    }
}
