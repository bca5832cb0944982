/*
 * Shows gallery posts in a horizontally paged list. Each post's holder gets the author avatar, a
 * square cropped artwork, the name, view and like counts, a like button and a follow button.
 * Positions that the base load-more adapter reports with a negative type are read from
 * galleryImages and get type 9980. Every other type is created and bound by BaseLoadMoreAdapter.
 * Binding stores the GalleryImage as the item view's tag, and the click, like and follow handlers
 * read it back, so they only work on a holder that has been bound at least once.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.like.LikeButton;
import com.minovex.color.App;
import com.minovex.color.download.ScreenUtils;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.user.FollowersManager;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.welcome.LoginActivity;
import com.minovex.library.base.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryDetailsListAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {

    /**
     * The constructor keeps the caller's list reference without copying it. Changes made through
     * updateGalleryList or by the caller therefore show up in the same list.
     */
    protected List<GalleryImage> galleryImages;

    public GalleryDetailsListAdapter(List<GalleryImage> galleryImages) {
        super();
        this.galleryImages = galleryImages;
    }

    public List getGalleryImages() {
        return galleryImages;
    }

    /**
     * Scans from the end and returns the id of the last GalleryImage.
     * GalleryImageDetailsFragment.onLoadMore uses it as the paging cursor for the next page. An
     * empty list gives null.
     */
    public String getLastGalleryId() {
        for (int i = galleryImages.size() - 1; i >= 0; i--) {
            Object o = galleryImages.get(i);
            if (o instanceof GalleryImage) {
                return ((GalleryImage) o).getGalleryId();
            }
        }
        return null;
    }

    /**
     * Counts only GalleryImage entries, not rows supplied by the base class.
     * GalleryImageDetailsFragment compares this count with the server total to decide whether
     * load-more starts.
     */
    public int getGalleryImageCount() {
        int count = 0;
        for (Object o : galleryImages) {
            if (o instanceof GalleryImage) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even if the base class has rows of its own. Otherwise the base count
        // is added to the list size, e.g. 20 images plus a base count of 1 gives 21.
        return galleryImages == null ? 0 : super.getItemCount() + galleryImages.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // A negative type from the base class marks a position that indexes into galleryImages.
        // Non-negative types are returned unchanged so the base class can create and bind them.
        if (viewType < 0) {
            Object o = galleryImages.get(position);
            if (o instanceof GalleryImage) {
                // view type of gallery image items
                return 9980;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 9980 has to match getItemViewType here and the selection check in
        // GalleryImageDetailsFragment. Any other type goes back to the base class.
        if (viewType != 9980) {
            return super.onCreateViewHolder(parent, viewType);
        }

        return new GalleryImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Checks the type first, so base-class rows are handed off before galleryImages.get is
        // called with their position.
        if (getItemViewType(position) != 9980) {
            super.onBindViewHolder(holder, position);
            return;
        }
        GalleryImage ci = galleryImages.get(position);
        GalleryImageHolder galleryHolder = (GalleryImageHolder) holder;
        // Holders are recycled, and their listeners are created once in the constructor. The tag
        // is how those listeners find the post currently shown.
        galleryHolder.itemView.setTag(ci);

        // The avatar is cropped to a circle by GlideCircleImage and shows ic_user_face until the
        // load finishes.
        DrawableTypeRequest<String> avatarRequest = Glide.with(context).load(ci.getUserInfo().getAvatar());
        avatarRequest.placeholder(R.drawable.ic_user_face);
        avatarRequest.transform(new BitmapTransformation[]{new GlideCircleImage(context)});
        avatarRequest.crossFade();
        avatarRequest.into(galleryHolder.avatarView);

        ViewGroup.LayoutParams layoutParams = galleryHolder.imageView.getLayoutParams();
        // The image is made square, with each side equal to the screen width minus 35 dp. For
        // example, if the screen is 1080 px wide and 35 dp converts to 105 px, both sides become
        // 975 px.
        layoutParams.width = layoutParams.height
            = ScreenUtils.getScreenWidth(App.appContext) - DensityUtils.dp2px(App.appContext, 35.0F);
        galleryHolder.imageView.setLayoutParams(layoutParams);
        RequestManager requestManager = Glide.with(context);
        // The crop URL asks for the same square size as the view, so width is passed for both
        // dimensions.
        DrawableTypeRequest<String> imageRequest = requestManager.load(
            UiUtils.buildCropUrl(ci.getGalleryFigure(), layoutParams.width, layoutParams.width));
        imageRequest.placeholder(R.drawable.ic_load_thumbnail);
        imageRequest.crossFade();
        imageRequest.into(galleryHolder.imageView);

        galleryHolder.userNameView.setText(ci.getUserInfo().getName());
        // 是否是会员
        UiUtils.applyVipIcon(ci.getUserInfo(), R.drawable.ic_vip_small, galleryHolder.userNameView);

        galleryHolder.viewCountView.setText(context.getString(R.string.gallery_view_count, ci.getViewCount()));
        galleryHolder.likeCountView.setText(context.getString(R.string.gallery_like_count, ci.getLikeCount()));
        // The like state and counts are reset from the model on every bind, so a recycled holder
        // never keeps the previous post's values.
        galleryHolder.likeButton.setLiked(ci.isLiked());

        bindFollowButton(galleryHolder.followButton, ci);
    }

    /**
     * Own posts hide the follow button. Other posts make it visible again, so a recycled holder
     * that was GONE shows it.
     */
    private void bindFollowButton(Button followBtn, GalleryImage ci) {
        if (!ci.getUserId().equals(UserProxy.getInstance().getUserId())) {
            followBtn.setVisibility(View.VISIBLE);
            followBtn.setOnClickListener(v -> onFollowClicked(followBtn, ci));
            followBtn.setText(ci.getUserInfo().isFollow() ?
                R.string.user_info_unfollow : R.string.user_info_follow);
        } else {
            followBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a SubscriptionSucceedEvent on every click, before the login check. A logged-out user
     * is sent to LoginActivity. Otherwise the click is logged with the button's current text as
     * the status, and the follow request is sent.
     */
    private void onFollowClicked(Button followBtn, GalleryImage ci) {
        EventBus.getDefault().post(new SubscriptionSucceedEvent());
        if (!UserProxy.getInstance().isLogin()) {
            LoginActivity.start(followBtn.getContext());
        } else {
            User user = ci.getUserInfo();
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.FOLLOW_BTN_CLICK,
                AnalyzeEventManager.KEY_STATUS, followBtn.getText().toString());
            FollowCallback callback = new FollowCallback(this, user, followBtn);

            // The user's current follow flag picks the direction. Unfollow builds its manager with
            // both the target and the current user id; follow passes only the target id.
            // FollowCallback receives this adapter, the user and the button.
            if (user.isFollow()) {
                FollowersManager fm = new FollowersManager(user.getUserId(),
                    UserProxy.getInstance().getUserId());
                fm.unfollow(callback);
            } else {
                FollowersManager fm = new FollowersManager(user.getUserId());
                fm.follow(callback);
            }
        }
    }

    /**
     * With refresh set, the list is cleared before the new page is appended. The method does not
     * notify the adapter itself, so the caller must do that.
     */
    public void updateGalleryList(GalleryImageList galleryImageList, boolean refresh) {
        if (refresh) {
            galleryImages.clear();
        }

        galleryImages.addAll(galleryImageList.getGalleryList());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Looks up its views and sets all click and like listeners once. Each listener resolves the
     * post from the item view's tag at click time.
     */
    protected class GalleryImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView avatarView;
        private TextView userNameView;
        private TextView viewCountView;
        TextView likeCountView;
        LikeButton likeButton;
        private Button followButton;
        private RelativeLayout userInfoLayout;

        public GalleryImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) ViewUtils.findView(itemView, R.id.img);
            avatarView = (ImageView) ViewUtils.findView(itemView, R.id.userface);
            likeButton = (LikeButton) ViewUtils.findView(itemView, R.id.likeBtn);
            userNameView = (TextView) ViewUtils.findView(itemView, R.id.userName);
            viewCountView = (TextView) ViewUtils.findView(itemView, R.id.viewCount);
            likeCountView = (TextView) ViewUtils.findView(itemView, R.id.likeCount);
            // LikeListener receives the holder, the adapter and the item view, so it can reach the
            // bound post through the tag.
            likeButton.setOnLikeListener(new LikeListener(this, GalleryDetailsListAdapter.this, itemView));
            userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.userInfoLayout);
            userInfoLayout.setOnClickListener(v -> {
                GalleryImage ci = (GalleryImage) itemView.getTag();
                FullActivity.startUserInfo(v.getContext(), ci.getUserId(), ci.getUserInfo().getName(), "click_face");
            });
            View userInfoView = ViewUtils.findView(itemView, R.id.userInfoLayout);

            // One listener serves the image, repaint and user-info views and switches on the
            // clicked view's id. The repaint and user-info branches need a post already bound to
            // the tag.
            View.OnClickListener onClickListener = v -> {
                GalleryImage ci = (GalleryImage) itemView.getTag();
                switch (v.getId()) {
                    case R.id.img:
                        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_IMAGE_CLICK, null, null);
                        break;
                    case R.id.repaint:
                        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_REPAINT_CLICK, null, null);
                        // The finish callback closes the hosting activity. startRepaint runs it
                        // only when the image is already downloaded and the editor opens.
                        GalleryImageDetailsFragment.startRepaint(v.getContext(), ci.getColorImage(), ci.getGalleryFigure(), () -> {
                            Activity activity = ContextUtils.findActivity(v);
                            if (activity != null) {
                                activity.finish();
                            }
                        });
                        break;
                    case R.id.userInfoLayout:
                        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_PEOPLE_CLICK, null, null);
                        FullActivity.startUserInfo(v.getContext(), ci.getUserId(), ci.getUserInfo().getName(), "click_face");
                        break;
                    default:
                }
            };

            itemView.findViewById(R.id.repaint).setOnClickListener(onClickListener);
            imageView.setOnClickListener(onClickListener);
            userInfoView.setOnClickListener(onClickListener);

            // The follow button's visibility, text and listener are set on each bind in
            // bindFollowButton, not here.
            followButton = (Button) itemView.findViewById(R.id.followBtn);
        }
    }
}
