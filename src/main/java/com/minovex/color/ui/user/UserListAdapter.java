/*
 * Lists users for the followers and following screens; each row shows a round avatar, the name
 * with a VIP icon, and the follower count followed by the label given to the constructor. Users
 * sit in one list that can be cleared or appended to, and the base load-more adapter adds its own
 * rows, such as the footer, and binds them. Tapping a row opens that user's profile from the User
 * stored in the row's tag.
 */
package com.minovex.color.ui.user;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.color.model.user.User;
import com.minovex.color.helper.UiUtils;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseLoadMoreAdapter {
    /**
     * The click listener is set once per holder and reads the User from the tag that
     * onBindViewHolder sets, so a recycled row opens the profile it currently shows.
     */
    public class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView followersView;

        public UserHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) ViewUtils.findView(itemView, R.id.userface);
            nameView = (TextView) ViewUtils.findView(itemView, R.id.userName);
            followersView = (TextView) ViewUtils.findView(itemView, R.id.followersCount);

            itemView.setOnClickListener(v -> {
                User user = (User) v.getTag();
                FullActivity.startUserInfo(v.getContext(),
                        user.getUserId(), user.getName(), "click_user_list");
            });
        }
    }

    /**
     * Set in the constructor and never reassigned; UserListFragment uses its size as the next
     * request offset.
     */
    private List<User> users;
    private String countLabel;
    /**
     * Returned for every position where the base adapter reports a negative type.
     */
    protected final int userViewType = 9980;

    public UserListAdapter(String countLabel) {
        this.countLabel = countLabel;
        users = new ArrayList<>();
    }

    /**
     * With fromClear true the list is emptied first, so page 0 replaces every row; otherwise the
     * new users are appended. The caller must notify the adapter afterwards.
     */
    public void updateUsers(List<User> ls, boolean fromClear) {
        if (fromClear) {
            users.clear();
        }
        users.addAll(ls);
    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public int getItemCount() {
        // Counts the users plus whatever rows the base adapter adds on its own.
        return users == null ? 0 : users.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int ty = super.getItemViewType(position);
        // A negative type from the base adapter means the position holds a user row.
        return ty < 0 ? userViewType : ty;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        int type = getItemViewType(position);
        // 9990 is the footer view type handled by the base adapter
        if (type == footViewType) {
            super.onBindViewHolder(holder, position);
            return;
        }

        // Every non-footer position is used directly as an index into users.
        User user = users.get(position);
        UserHolder uh = (UserHolder) holder;

        DrawableTypeRequest<String> req = Glide.with(context).load(user.getAvatar());
        req.placeholder(R.drawable.ic_user_face);
        req.transform(new BitmapTransformation[]{new GlideCircleImage(context)});
        req.crossFade();
        req.into(uh.avatarView);

        uh.itemView.setTag(user);
        uh.nameView.setText(user.getName());
        UiUtils.applyVipIcon(user, R.drawable.ic_vip_middle, uh.nameView);

        // Example: 12 followers with the label Followers shows "12 Followers".
        uh.followersView.setText(user.getFollowerCount() + " " + countLabel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any other type is left to the base adapter to create.
        if (type == userViewType) {
            return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false));
        }

        return super.onCreateViewHolder(parent, type);
    }
}
