/*
 * Hosts the get-gold screen: a toolbar with an Up button, a header image scaled to fit, the
 * GetGoldAdapter list and the remaining gold balance. onCreate registers with EventBus and
 * requests the invite list, starting from the last time stored in the saved list. onCreateView
 * builds the views that onGoldChangedEvent later updates. The EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.GoldChangedEvent;
import com.minovex.color.helper.InviteManager;
import com.minovex.color.download.ScreenUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.model.work.InviteList;
import com.minovex.color.model.work.PromotionManager;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetGoldFragment extends BaseFragment {
    private ViewGroup rootView;
    private GetGoldAdapter adapter;
    private TextView goldRemainingText;

    public static GetGoldFragment newInstance() {
        return new GetGoldFragment();
    }

    /**
     * Installs the layout's toolbar as the support action bar with Up enabled, then sizes the
     * header image to the screen width while keeping its aspect ratio.
     */
    private void initTopImage() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.activity_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Enable the Up button
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true); // 左上角按钮

        ImageView topImage = (ImageView) rootView.findViewById(R.id.topImage);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_get_gold_top);
        // Multiplying by 1.0f forces float division; for example, a 1080-pixel screen and a
        // 720x300 bitmap give a factor of 1.5, where integer division would give 1.
        float scaleFactor = ScreenUtils.getScreenWidth(getContext()) * 1.0f / bitmap.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        // Only the height is set; with the example above it becomes 450.
        layoutParams.height = (int) (bitmap.getHeight() * scaleFactor);
        topImage.setLayoutParams(layoutParams);
        topImage.setImageBitmap(bitmap);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        InviteList inviteList = InviteManager.loadInviteList();
        // With no saved invite list, 0 is passed as the last time, and the callback holds this
        // fragment to receive the result.
        long lastTime = (inviteList == null ? 0 : inviteList.getLastTime());
        PromotionManager.getInviteList(lastTime, new GetGoldInviteCallback(this));

        // Both the UV and PV screen events are tracked each time the fragment is created.
        AnalyticsTracker.trackScreen(AnalyzeEventManager.INVITE_GET_GOLD_SHOW_UV);
        AnalyticsTracker.trackScreen(AnalyzeEventManager.INVITE_GET_GOLD_SHOW_PV);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_get_gold, container, false);

        initTopImage();

        RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(rootView, com.minovex.library.ads.R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new GetGoldItemDecoration(this));
        adapter = new GetGoldAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        goldRemainingText = (TextView) rootView.findViewById(R.id.goldRemaining);
        // This is the starting balance; later changes arrive through onGoldChangedEvent.
        goldRemainingText.setText(String.valueOf(LocalDataManager.getInstance().getRemainingGold()));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so views can be touched here even when
     * the event was posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldChangedEvent(GoldChangedEvent e) {
        // A full rebind refreshes every row's totals and restarts the check-in countdown from the
        // stored sign-in time.
        adapter.notifyDataSetChanged();
        goldRemainingText.setText(String.valueOf(LocalDataManager.getInstance().getRemainingGold()));
    }
}
