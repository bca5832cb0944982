/*
 * Shows the current user's published images as a vertical list with delete buttons, loaded in
 * pages through UserPublishedListManager. Every full reload builds a fresh adapter and fetches
 * from offset 0, while loading more fetches from the current image count. Publish, unpublish and
 * login-state events trigger reloads. The EventBus subscription lasts from onCreate to onDestroy.
 * Signed-out users see the empty tip instead of a request.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.message.UnPublishSuccessEvent;
import com.minovex.color.message.PublishSuccessEvent;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.model.work.UserPublishedListManager;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPublishedFragment extends BaseLoadDataFragment {

    MyPublishedAdapter adapter;
    TextView emptyTip;
    private UserPublishedListManager listManager;

    public static MyPublishedFragment newInstance() {
        MyPublishedFragment f = new MyPublishedFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    protected boolean canLoadMore() {
        return adapter.isLoadingMore();
    }

    @Override
    protected void onLoadStart() {
        // A new adapter replaces the old one, so a reload drops the previous images instead of
        // merging into them.
        adapter = new MyPublishedAdapter(true);
        recyclerView.setAdapter(adapter);

        if (UserProxy.getInstance().isLogin()) {
            loadImages(0);
        } else {
            emptyTip.setVisibility(View.VISIBLE);
            // Nothing is requested while signed out; the load state is reset with false.
            resetLoadState(false);
        }
    }

    @Override
    protected void onLoadMore() {
        // The offset is the number of images already held, so with 20 images loaded the next page
        // is fetched from 20.
        loadImages(adapter.getImages().size());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from creation to destruction of the fragment, so events arrive
        // even when the fragment is not visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishListChangedEvent(UnPublishSuccessEvent evt) {
        onLoadStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccessEvent(PublishSuccessEvent evt) {
        onLoadStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnPublishSuccessEvent(UnPublishSuccessEvent evt) {
        emptyTip.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChangedEvent(UserLoginStateChangedEvent evt) {
        onLoadStart();
    }

    private void loadImages(int offset) {
        // The manager is created on the first load and reused for every later page.
        if (listManager == null) {
            listManager = new UserPublishedListManager();
        }
        listManager.getImageList(UserProxy.getInstance().getUserId(), offset, new PublishedLoadCallback(this, offset));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_favorites, container, false);// 复用收藏页的布局
        emptyTip = (TextView) ViewUtils.findView(v, R.id.tip);
        emptyTip.setText(R.string.mywork_tab3_empty_tip);
        recyclerView = (RecyclerView) v.findViewById(com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        setRecyclerView(recyclerView);
        // This cast requires the host activity to be MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.addScrollListener(recyclerView);
        return v;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back with a non-empty list is answered by scrolling to the top, and the result of that
        // scroll decides whether the key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.getItemCount() > 0) {
            return UiUtils.scrollToTop(recyclerView);
        }
        return super.handleKeyDown(keyCode, event);
    }
}
