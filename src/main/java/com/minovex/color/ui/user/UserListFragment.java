/*
 * Shows a paged list of the users who follow, or are followed by, one user, chosen by the
 * isFollowers argument. onCreate reads the arguments and registers on EventBus; createContentView
 * sets the title and sends analytics; onLoadStart creates a UserListAdapter and loads offset 0.
 * Each request gets its own UserListLoadCallback, which merges the reply into the adapter and
 * switches load-more and the empty tip. A follow change event reloads from offset 0.
 */
package com.minovex.color.ui.user;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.model.user.FolloweesManager;
import com.minovex.color.model.user.FollowersManager;
import com.minovex.color.model.user.UserList;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.network2.BaseRequest;
import com.minovex.library.base.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragment extends BaseLoadDataFragment {
    private String userId;
    /**
     * False, the default, shows the users this user follows.
     */
    private boolean showFollowers;
    private LinearLayout tipLayout;
    private UserListAdapter userAdapter;
    /**
     * Set in createContentView and used both as the screen title and as the label after each row's
     * count, so it must be set before onLoadStart.
     */
    private String title;

    private void setupIndicator() {
        tipLayout = (LinearLayout) contentView.findViewById(R.id.tipLayout);
        recyclerView = (RecyclerView) contentView.findViewById(com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new UserListItemDecoration(this));
        setRecyclerView(recyclerView);
    }

    @Override
    protected boolean canLoadMore() {
        return userAdapter.isLoadingMore();
    }

    @Override
    protected void onLoadStart() {
        // A new adapter drops any earlier rows; the title becomes each row's count label.
        userAdapter = new UserListAdapter(title);
        recyclerView.setAdapter(userAdapter);
        loadUsers(0);
    }

    @Override
    protected void onLoadMore() {
        // The offset is the number of users already held, so with 20 loaded the next request
        // starts at 20.
        loadUsers(userAdapter.getUsers().size());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
            showFollowers = getArguments().getBoolean("isFollowers", false);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(StringFlagHolder event) {
        // Offset 0 makes the callback clear the list, so every row is refetched with current
        // counts.
        loadUsers(0);
    }

    public static UserListFragment newInstance(Bundle bundle) {
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadUsers(int offset) {
        // Each kind uses a different manager, but the callback parses both replies as UserList.
        if (showFollowers) {
            new FollowersManager(userId).getFollowList(offset, new UserListLoadCallback(offset));
        } else {
            new FolloweesManager(userId).getFolloweesList(offset, new UserListLoadCallback(offset));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        title = getString(showFollowers ? R.string.mywork_followers : R.string.mywork_following);
        contentView = inflater.inflate(R.layout.fragment_user_list, container, false);

        setupIndicator();

        showTitle(title);

        // Example: viewing your own followers gives my_followers, and another user's following
        // gives other_following; userId must be non-null for this comparison.
        String from = userId.equals(UserProxy.getInstance().getUserId()) ? "my_" : "other_";
        from += showFollowers ? "followers" : "following";

        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.FOLLOW_USER_LIST_PV,
                AnalyzeEventManager.KEY_FROM, from);

        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.FOLLOW_USER_LIST_UV,
                AnalyzeEventManager.KEY_FROM, from);

        return contentView;
    }

    private class UserListLoadCallback implements BaseRequest.RequestCallback {
        /**
         * Holds the request offset; only 0 counts as the first page.
         */
        private int page;

        public UserListLoadCallback(int page) {
            this.page = page;
        }

        @Override
        public void onPartial(boolean fromCache, String response) {
            // A cached reply is dropped for any later offset, or whenever rows are already on
            // screen.
            if (fromCache && ((page > 0) || userAdapter.getItemCount() > 0)) {
                return;
            }

            UserList list = JsonUtils.fromJson(response, UserList.class);
            // The list read from the reply matches the kind shown; page == 0 clears the old rows
            // first.
            userAdapter.updateUsers(showFollowers ? list.getFollowers() : list.getFollowees(),
                    page == 0);
            // Example: 20 users held against a paging total of 45 keeps load-more on; once all 45
            // are held it stops.
            if (userAdapter.getUsers().size() < list.getPaging().getTotal()) {
                userAdapter.startLoadingMore();
            } else {
                userAdapter.stopLoadingMore();
            }

            userAdapter.notifyDataSetChanged();

            resetLoadState(false);

            tipLayout.setVisibility(userAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSuccess(String response) {
            // Passes whether the adapter is still empty to the base class's load-state handling;
            // the tip is hidden either way.
            resetLoadState(userAdapter.getItemCount() == 0);
            tipLayout.setVisibility(View.GONE);
        }

        @Override
        public void onError(String errorMsg) {
            resetLoadState(userAdapter.getItemCount() == 0);
            tipLayout.setVisibility(View.GONE);
        }
    }
}
