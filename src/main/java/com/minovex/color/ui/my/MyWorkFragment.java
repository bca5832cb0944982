/*
 * Builds the current user's profile screen. It has a header with name, avatar, publish, like,
 * follower and following counts and remaining gold, a collapsing toolbar with a settings button,
 * and a ViewPager whose three tabs come from MyWorkPagerAdapter. bindUserInfo fills the header
 * from the cached user, and onUserVisible refreshes it from the server through GetUserInfoManager.
 * EventBus events for follow, gold and login changes refresh the matching parts. Back presses go
 * first to the fragment on the current page.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.minovex.color.App;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.message.GoldChangedEvent;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.color.model.user.GetUserInfoManager;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.setting.SettingActivity;
import com.minovex.color.ui.welcome.LoginActivity;
import com.minovex.library.base.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWorkFragment extends BaseFragment {

    private ViewPager viewPager;
    private MyWorkPagerAdapter pagerAdapter;
    private TextView nameView;
    private TextView likedCountView;
    private TextView publishCountView;
    private TextView followersView;
    private TextView followingView;
    private ViewGroup rootView;
    private ImageView avatarView;
    /**
     * onUserVisible sets this when a user-info request starts and sends no new request while it is
     * true; it only ever sets it.
     */
    boolean userInfoLoading;

    public static MyWorkFragment newInstance() {
        MyWorkFragment f = new MyWorkFragment();
        f.setArguments(new Bundle());
        return f;
    }

    final void bindUserInfo() {
        // With no cached user, the header keeps the login welcome title, zero for every count and
        // a null avatar address.
        User user = UserProxy.getInstance().getUser();

        String name = getString(R.string.welcome_login_title);

        int publishCount = 0;
        int likedCount = 0;
        String avatar = null;
        int followers = 0;
        int following = 0;

        if (user != null) {
            name = user.getName();
            publishCount = user.getPublishCount();
            likedCount = user.getLikeCount();
            avatar = user.getAvatar();
            followers = user.getFollowerCount();
            following = user.getFollowingCount();
        }

        nameView.setText(name);
        publishCountView.setText(String.valueOf(publishCount));
        likedCountView.setText(String.valueOf(likedCount));
        followersView.setText(String.valueOf(followers));
        followingView.setText(String.valueOf(following));

        UiUtils.applyVipIcon(UserProxy.getInstance().getUser(), R.drawable.ic_vip_big, nameView);

        DrawableTypeRequest<String> iReq = Glide.with(App.appContext).load(avatar);
        iReq.placeholder(R.drawable.ic_user_face);
        iReq.transform(new GlideCircleImage(App.appContext));
        iReq.crossFade();
        iReq.into(avatarView);

        // Tapping the avatar or name opens login only when signed out; signed-in taps do nothing.
        // The listener is replaced on every bind.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserProxy.getInstance().isLogin()) {
                    LoginActivity.start(getActivity());
                }
            }
        };

        avatarView.setOnClickListener(l);
        nameView.setOnClickListener(l);
    }

    private void updateGold() {
        int goldNum = LocalDataManager.getInstance().getRemainingGold();
        // This lookup goes through rootView, so it works only after onCreateView has assigned it.
        TextView tv = (TextView) ViewUtils.findView(this.rootView, R.id.goldRemaining);
        tv.setText(String.valueOf(goldNum));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_my, container, false);

        viewPager = (ViewPager) ViewUtils.findView(v, R.id.viewPager);
        pagerAdapter = new MyWorkPagerAdapter(getChildFragmentManager());
        // A limit of 2 with three pages keeps all three tab fragments alive, whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        nameView = (TextView) v.findViewById(R.id.userName);
        publishCountView = (TextView) v.findViewById(R.id.publishCount);
        likedCountView = (TextView) v.findViewById(R.id.likedCount);
        avatarView = (ImageView) v.findViewById(R.id.userface);

        followersView = (TextView) v.findViewById(R.id.followersCount);
        followingView = (TextView) v.findViewById(R.id.followingCount);

        v.findViewById(R.id.followBtn).setVisibility(View.GONE);

        // Both counters share this listener: signed-out taps open login, and signed-in taps open
        // the user list, with the last argument true only for the followers layout.
        View.OnClickListener l = v1 -> {
            if (!UserProxy.getInstance().isLogin()) {
                LoginActivity.start(getActivity());
            } else {
                SecondLevelActivity.startUserList(v1.getContext(), UserProxy.getInstance().getUserId(), v1.getId() == R.id.followersLayout);
            }
        };

        v.findViewById(R.id.followersLayout).setOnClickListener(l);
        v.findViewById(R.id.followingLayout).setOnClickListener(l);

        // This runs before rootView is set, which is fine because it uses only the views found
        // above.
        bindUserInfo();

        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs_title_common_activity);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        setupToolbar(v);
        // rootView must be assigned before updateGold, which finds the gold view through it.
        rootView = v;
        updateGold();

        v.findViewById(R.id.watchVideoLayout).setOnClickListener(view -> FullActivity.startGetGold(getActivity()));
        // The watch-video row is hidden for VIP users, and onUserLoginStateChangedEvent repeats
        // this check after a login change.
        v.findViewById(R.id.watchVideoLayout).setVisibility(User.isVip() ? View.GONE : View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(StringFlagHolder st) {
        // Refetches user info through onUserVisible, so nothing is sent while signed out or while
        // a request is in flight.
        onUserVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldChangedEvent(GoldChangedEvent evt) {
        updateGold();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChangedEvent(UserLoginStateChangedEvent evt) {
        // The header is rebound at once from the cached user, then refetched if signed in.
        bindUserInfo();
        onUserVisible();
        rootView.findViewById(R.id.watchVideoLayout).setVisibility(User.isVip() ? View.GONE : View.VISIBLE);
    }

    private void setupToolbar(ViewGroup v) {
        // setup toolbar
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.activity_toolbar);
        // This cast requires the host to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        final TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title is set once here; the offset listener below then shows or clears it as the bar
        // scrolls.
        title.setText(R.string.tab_text4);
        final ImageView settingButton = (ImageView) v.findViewById(R.id.img);
        settingButton.setOnClickListener(v1 -> {
            Intent intent = new Intent(getContext(), SettingActivity.class);
            startActivity(intent);
        });
        UiUtils.alignLayoutToStart(settingButton);
        // show the title only when the app bar is nearly collapsed
        AppBarLayout appBarLayout = (AppBarLayout) v.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, i) -> {
            // The threshold is the total scroll range minus 100: with a range of 400, an offset of
            // -300 or lower shows the title and -250 clears it.
            if (Math.abs(i) >= (appBarLayout1.getTotalScrollRange() - 100)) {
                title.setText(R.string.tab_text4);
            } else {
                // Below the threshold the title is cleared, so the expanded header shows no
                // toolbar title.
                title.setText("");
            }
        });
    }

    @Override
    protected void onUserVisible() {
        // Requires login; signed-out users keep the default header.
        if (!userInfoLoading && UserProxy.getInstance().isLogin()) {
            userInfoLoading = true;
            new GetUserInfoManager(UserProxy.getInstance().getUserId()).getInfo(new UserInfoCallback(this));
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The child fragment at the pager's current index gets the key first and must be a
        // BaseFragment. This fragment's own handling runs only if that child does not consume the
        // key.
        List<Fragment> fs = getChildFragmentManager().getFragments();
        int idx = viewPager.getCurrentItem();
        boolean rst = false;
        // A null list, or an index past its end, skips the child and falls through to the base
        // handling.
        if (fs != null && idx < fs.size()) {
            Fragment curFragment = fs.get(idx);
            rst = ((BaseFragment) curFragment).handleKeyDown(keyCode, event);
        }
        return rst || super.handleKeyDown(keyCode, event);
    }
}
