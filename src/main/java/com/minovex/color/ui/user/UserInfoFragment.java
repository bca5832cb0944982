/*
 * Shows another user's profile: a collapsing header with name, avatar and counts, a follow button,
 * and a paged list of that user's published images. onCreate reads the user_id, user_name and from
 * arguments; createContentView builds the toolbar and views; onLoadStart creates the adapter and
 * requests image offset 0 and the profile. UserInfoLoadCallback fills the header through bindUser,
 * PublishedListCallback fills the list, and FollowCallback updates the button after a click. The
 * fragment stays registered on EventBus from onCreate to onDestroy and refetches the profile on
 * follow or login change events.
 */
package com.minovex.color.ui.user;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.minovex.color.App;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.color.model.user.FollowersManager;
import com.minovex.color.model.user.GetUserInfoManager;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.model.work.UserPublishedListManager;
import com.minovex.color.ui.my.MyPublishedAdapter;
import com.minovex.color.ui.welcome.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseLoadDataFragment {
    private String userId;
    private String userName;
    private String fromSource;
    private TextView userNameView;
    private ImageView userFaceView;
    private Button followButton;
    /**
     * Package-visible so FollowCallback can write the new follower count after a follow toggle.
     */
    TextView followersCountView;
    private TextView followingCountView;
    private TextView likedCountView;
    private TextView publishCountView;
    /**
     * Package-visible so PublishedListCallback can show or hide the empty tip.
     */
    LinearLayout tipLayout;
    /**
     * Replaced by a new instance on every onLoadStart; the callbacks read and fill it.
     */
    MyPublishedAdapter publishedAdapter;
    /**
     * Created on the first page request and reused for every later offset.
     */
    private UserPublishedListManager publishedListManager;

    /**
     * Needs contentView already inflated; setRecyclerView hands the list to the base class for its
     * load-more handling.
     */
    private void setupIndicator() {
        tipLayout = (LinearLayout) contentView.findViewById(R.id.tipLayout);
        recyclerView = (RecyclerView) contentView.findViewById(com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new UserInfoItemDecoration(this));
        setRecyclerView(recyclerView);
    }

    /**
     * Shows the name from the arguments at once, before the profile reply arrives and bindUser
     * overwrites it.
     */
    private void initUserViews() {
        userNameView = (TextView) contentView.findViewById(R.id.userName);
        publishCountView = (TextView) contentView.findViewById(R.id.publishCount);
        followersCountView = (TextView) contentView.findViewById(R.id.followersCount);
        followingCountView = (TextView) contentView.findViewById(R.id.followingCount);
        likedCountView = (TextView) contentView.findViewById(R.id.likedCount);

        userFaceView = (ImageView) contentView.findViewById(R.id.userface);
        userNameView.setText(userName);

        followButton = (Button) contentView.findViewById(R.id.followBtn);

        // One listener serves both count areas: a click on followersLayout opens the followers
        // list, and any other id opens the following list.
        View.OnClickListener listener =
                v -> {
                    SecondLevelActivity.startUserList(v.getContext(),
                            userId, v.getId() == R.id.followersLayout);
                };

        contentView.findViewById(R.id.followersLayout).setOnClickListener(listener);
        contentView.findViewById(R.id.followingLayout).setOnClickListener(listener);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.activity_toolbar);
        // An empty toolbar title leaves the title to the collapsing layout.
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) contentView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(userName);


        AppBarLayout appbar = (AppBarLayout) contentView.findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Example: with a total scroll range of 300 px, offsets from -250 outward show the
            // name; anything less scrolled sets a single space instead.
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 50) {
                collapsingToolbar.setTitle(userName);
            } else {
                collapsingToolbar.setTitle(" ");
            }
        });
    }

    private void loadUserInfo() {
        // 获取用户信息
        new GetUserInfoManager(userId).getInfo(new UserInfoLoadCallback(this));
    }

    @Override
    protected boolean canLoadMore() {
        // Reads the adapter's loading-more flag, which PublishedListCallback turns on or off from
        // the reported total.
        return publishedAdapter.isLoadingMore();
    }

    @Override
    protected void onLoadStart() {
        // A fresh adapter drops any earlier list; the image page and the profile are requested one
        // after the other without waiting.
        publishedAdapter = new MyPublishedAdapter(false);
        recyclerView.setAdapter(publishedAdapter);
        loadPublishedPage(0);
        loadUserInfo();
    }

    @Override
    protected void onLoadMore() {
        // The offset is the number of images already held, so with 20 loaded the next request
        // starts at 20.
        loadPublishedPage(publishedAdapter.getImages().size());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
            userName = getArguments().getString("user_name");
            fromSource = getArguments().getString("from");
        }
        // Registration lasts until onDestroy, so events arrive even while the view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(StringFlagHolder holder) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChangedEvent(UserLoginStateChangedEvent event) {
        loadUserInfo();
    }

    private void loadPublishedPage(int offset) {
        if (publishedListManager == null) {
            publishedListManager = new UserPublishedListManager();
        }

        // The same offset is passed to the callback as its page, where only 0 counts as the first
        // page.
        publishedListManager.getImageList(userId, offset,
                new PublishedListCallback(this, offset));
    }

    public static UserInfoFragment newInstance(Bundle bundle) {
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_user_info, container, false);

        initToolbar();
        initUserViews();

        setupIndicator();

        // Both events are sent each time the view is created, tagged with the from argument.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.FOLLOW_USER_INFO_PV,
                AnalyzeEventManager.KEY_FROM, fromSource);

        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.FOLLOW_USER_INFO_UV,
                AnalyzeEventManager.KEY_FROM, fromSource);

        return contentView;
    }

    /**
     * Runs for each profile reply, cached or not, so it can run more than once and sets a new
     * click listener each time.
     */
    void bindUser(User user) {
        userNameView.setText(user.getName());
        publishCountView.setText(String.valueOf(user.getPublishCount()));
        likedCountView.setText(String.valueOf(user.getLikeCount()));
        followersCountView.setText(String.valueOf(user.getFollowerCount()));
        followingCountView.setText(String.valueOf(user.getFollowingCount()));
        UiUtils.applyVipIcon(user, R.drawable.ic_vip_big, userNameView);

        DrawableTypeRequest<String> req = Glide.with(App.appContext).load(user.getAvatar());
        req.placeholder(R.drawable.ic_user_face);
        // The circle transform crops the avatar round; the placeholder shows until it loads or if
        // it fails.
        req.transform(new BitmapTransformation[]{new GlideCircleImage(App.appContext)});
        req.crossFade();
        req.into(userFaceView);

        // On the logged-in user's own profile the button is made unclickable; for anyone else it
        // stays clickable with a label for the current state.
        if (!user.getUserId().equals(UserProxy.getInstance().getUserId())) {
            updateFollowButton(true, user.isFollow());
            followButton.setOnClickListener(v -> {
                // Without a login, the login screen opens and no request is sent.
                if (!UserProxy.getInstance().isLogin()) {
                    LoginActivity.start(getActivity());
                    return;
                }

                // The status sent is the button's current label, which records whether a follow or
                // an unfollow was clicked.
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.FOLLOW_BTN_CLICK,
                        AnalyzeEventManager.KEY_STATUS, followButton.getText().toString());

                FollowCallback callback = new FollowCallback(this, user);
                // Unfollow passes both the viewed and the current user's ids; follow passes only
                // the viewed user's id.
                if (user.isFollow()) {
                    new FollowersManager(user.getUserId(), UserProxy.getInstance().getUserId()).unfollow(callback);
                } else {
                    new FollowersManager(user.getUserId()).follow(callback);
                }
            });
        } else {
            updateFollowButton(false, false);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first tries to scroll the list to the top, and scrollToTop's result decides
            // whether the key is consumed.
            return UiUtils.scrollToTop(recyclerView);
        }
        return super.handleKeyDown(keyCode, event);
    }

    void updateFollowButton(boolean followable, boolean showUnfollow) {
        // A button that cannot be followed loses its listener and gets the dimmed background;
        // showUnfollow only picks the label.
        if (!followable) {
            followButton.setOnClickListener(null);
        }

        followButton.setClickable(followable);
        followButton.setBackgroundResource(followable ? R.drawable.btn_white_100_round : R.drawable.btn_white_100_round_a35);
        followButton.setText(showUnfollow ? R.string.user_info_unfollow : R.string.user_info_follow);
    }
}
