/*
 * Builds the result screen as one list whose entries are either Integer view-type markers or the
 * GalleryImage and ColorImage to recommend. The constructor fixes the order and picks the optional
 * rows, and getItemViewType turns each entry into a type. onCreateViewHolder and onBindViewHolder
 * map those types to holders, and types they don't handle go to BaseLoadMoreAdapter. The ad row is
 * inserted later by showAdItem and removed by hideAdItem. The from value picks the header text and
 * the source label that every show and click event carries.
 */
package com.minovex.color.ui.share;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;

import com.like.LikeButton;
import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.common.widget.StarView;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.message.OpenCourseEvent;
import com.minovex.color.message.OpenGalleryEvent;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.gallery.GalleryImageDetailsFragment;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ShareResultAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {
    /**
     * Row types serve both as RecyclerView view types and as the Integer markers stored in items;
     * getItemViewType hands a marker back unchanged.
     */
    private final int headerViewType = 9980;
    private final int adViewType = 9981;
    private final int courseViewType = 9982;
    private final int rateUsViewType = 9983;
    private final int subscriptionViewType = 9984;
    private final int recommendImageViewType = 9985;
    private final int recommendGalleryViewType = 9986;

    /**
     * Mixed list: Integer entries are row types, GalleryImage and ColorImage entries are
     * recommendation rows; getItemViewType and onBindViewHolder index it directly by adapter
     * position.
     */
    protected List items = new ArrayList<>();
    private ShareResultFragment fragment;
    /**
     * Entry code from the fragment arguments: 1 and 2 give the saved header title, 5 the published
     * one.
     */
    private int from;
    /**
     * Analytics label derived from from; it stays null for any from value other than 1, 2 or 5.
     */
    private String source;

    public ShareResultAdapter(ShareResultFragment fragment, int from, ColorImage colorImage, GalleryImage galleryImage) {
        this.fragment = fragment;
        this.from = from;
        // The header always comes first; the rate-us and ad rows are later inserted directly after
        // it.
        items.add(headerViewType);
        if (galleryImage != null) {
            items.add(galleryImage);
        }
        if (colorImage != null) {
            items.add(colorImage);
        }
        // The subscription offer is listed only for users who aren't VIP.
        if (!User.isVip()) {
            items.add(subscriptionViewType);
        }
        items.add(courseViewType);
        int rateUsAfterDays = 14;
        long rateUsShownTime = PrefsHelper.getLong("showRateUsDialog_time", 0L);
        //评分项每14天最多展示一次
        if (rateUsShownTime + rateUsAfterDays * 24 * 60 * 60 * 1000L <= System.currentTimeMillis()) {
            // Index 1 puts rate-us directly under the header, e.g. [header, rateUs, gallery,
            // color, subscription, course].
            items.add(1, rateUsViewType);
            PrefsHelper.putLong("showRateUsDialog_time", System.currentTimeMillis());
        }

        switch (from) {
            case 1: {
                source = "done";
                break;
            }
            case 2: {
                source = "back";
                break;
            }
            case 5: {
                source = "publish";
                break;
            }
        }
    }

    /**
     * A repeated call finds the marker already present and does nothing. The ad goes right below
     * the header, or below rate-us when that row holds index 1, e.g. position 2 in [header,
     * rateUs, gallery, …].
     */
    public void showAdItem() {
        if (!items.contains(adViewType)) {
            int position = 1;
            if (items.contains(rateUsViewType)) {
                position = 2;
            }
            items.add(position, adViewType);
            notifyItemInserted(position);
        }
    }

    public void hideAdItem() {
        // The Integer cast selects List.remove(Object), so the marker is removed rather than the
        // element at index 9981.
        items.remove((Integer) adViewType);
        notifyDataSetChanged();
        // Also asks AdsManager to clear the courseGuide ad view that AdHolder attached.
        AdsManager.clearAdView("courseGuide");
    }


    @Override
    public int getItemCount() {
        // Rows from the base adapter are counted in addition to the entries in items.
        return super.getItemCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only when the base adapter returns a negative type is the entry at this position used:
        // an Integer is returned as is, and a GalleryImage or ColorImage maps to its recommend
        // type.
        if (type < 0) {
            Object object = items.get(position);
            if (object instanceof Integer) {
                type = (Integer) object;
            } else if (object instanceof GalleryImage) {
                type = recommendGalleryViewType;
            } else if (object instanceof ColorImage) {
                type = recommendImageViewType;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        int itemType = getItemViewType(position);

        switch (itemType) {
            case headerViewType: {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // from values other than 1, 2 and 5 leave the title text untouched.
                switch (from) {
                    case 1:
                    case 2: {
                        headerHolder.titleView.setText(R.string.artwork_saved);
                        break;
                    }
                    case 5: {
                        headerHolder.titleView.setText(R.string.picture_published);
                        break;
                    }
                }
                break;
            }
            case adViewType: {
                AdHolder adHolder = (AdHolder) holder;
                // Attaching only into an empty container keeps a rebind of the same holder from
                // adding the ad view a second time.
                if (adHolder.adContainer.getChildCount() == 0) {
                    AdsManager.attachAdView(App.appContext, "courseGuide", adHolder.adContainer);
                }
                break;
            }

            case recommendImageViewType: {
                RecommendImageHolder imageHolder = (RecommendImageHolder) holder;
                ColorImage image = (ColorImage) items.get(position);
                // The tag carries the ColorImage to the click handler set up in
                // RecommendImageHolder.
                imageHolder.itemView.setTag(image);

                //每次刷新，随机出一个推荐文案
                imageHolder.titleView.setText(App.appContext.getString(R.string.color_recommend_top, new Random().nextInt(9999) + 10000));
                // Requests a square crop, content width on both sides, matching the preview height
                // the holder fixes.
                DrawableTypeRequest<String> imageRequest = com.bumptech.glide.Glide.with(context).load(UiUtils.buildCropUrl(image.getImageUrl(), UiUtils.getContentWidth(), UiUtils.getContentWidth()));
                imageRequest.placeholder(R.drawable.ic_load_thumbnail);
                imageRequest.crossFade();
                imageRequest.into(imageHolder.previewView);
                break;
            }
            case recommendGalleryViewType: {
                RecommendGalleryHolder galleryHolder = (RecommendGalleryHolder) holder;
                GalleryImage image = (GalleryImage) items.get(position);
                galleryHolder.itemView.setTag(image);
                DrawableTypeRequest<String> imageRequest = com.bumptech.glide.Glide.with(context).load(UiUtils.buildCropUrl(image.getGalleryFigure(), UiUtils.getContentWidth(), UiUtils.getContentWidth()));
                imageRequest.placeholder(R.drawable.ic_load_thumbnail);
                imageRequest.crossFade();
                imageRequest.into(galleryHolder.imageView);

                DrawableTypeRequest<String> userImageRequest = com.bumptech.glide.Glide.with(context).load(image.getUserInfo().getAvatar());
                userImageRequest.placeholder(R.drawable.ic_user_face);
                userImageRequest.transform(new GlideCircleImage(context));
                userImageRequest.crossFade();
                userImageRequest.into(galleryHolder.avatarView);

                galleryHolder.userNameView.setText(image.getUserInfo().getName());
                galleryHolder.viewCountView.setText(context.getString(R.string.gallery_view_count, image.getViewCount()));
                galleryHolder.likeCountView.setText(context.getString(R.string.gallery_like_count, image.getLikeCount()));
                galleryHolder.likeButton.setLiked(image.isLiked());
                // A new listener is set on every bind, so a recycled holder acts on the image it
                // now shows, not the one it showed before.
                galleryHolder.likeButton.setOnLikeListener(new GalleryLikeListener(this, image, galleryHolder, context));
                break;
            }
            default: {
                //其余类型交给父类处理
                super.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case headerViewType: {
                return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_result_header, parent, false));
            }
            case courseViewType: {
                return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_result_course, parent, false));
            }
            case rateUsViewType: {
                return new RateUsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_result_rate_us, parent, false));
            }
            case recommendImageViewType: {
                return new RecommendImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_result_recommend_image, parent, false));
            }
            case subscriptionViewType: {
                return new SubscriptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_result_subscription, parent, false));
            }
            case recommendGalleryViewType: {
                return new RecommendGalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_result_recommend_gallery, parent, false));
            }
            case adViewType: {
                // The ad row reuses the home screen's ad layout, whose adLayout container AdHolder
                // looks up.
                return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ad, parent, false));
            }
            default: {
                //loadmore type
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    /**
     * Sends the show event for a row type with the source label; header, ad and any other unlisted
     * types send nothing.
     */
    public void trackItemShown(int type) {
        switch (type) {
            case recommendImageViewType: {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_COLOR_SHOW, AnalyzeEventManager.KEY_FROM, source);
                break;
            }
            case courseViewType: {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_COURSE_SHOW, AnalyzeEventManager.KEY_FROM, source);
                break;
            }
            case recommendGalleryViewType: {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_GALLERY_SHOW, AnalyzeEventManager.KEY_FROM, source);
                break;
            }
            case subscriptionViewType: {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_PURCHASE_SHOW, AnalyzeEventManager.KEY_FROM, source);
                break;
            }
            case rateUsViewType: {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_RATE_SHOW, AnalyzeEventManager.KEY_FROM, source);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.jph.takephoto.R.id.text);
        }
    }

    protected class CourseHolder extends RecyclerView.ViewHolder {
        public CourseHolder(View itemView) {
            super(itemView);
            // Opening a course posts OpenCourseEvent and then closes the host activity through the
            // fragment.
            itemView.setOnClickListener(v -> {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_COURSE_CLICK, AnalyzeEventManager.KEY_FROM, source);
                EventBus.getDefault().post(new OpenCourseEvent());
                fragment.finishHostActivity();
            });
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {
        ViewGroup adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.adLayout);
        }
    }


    protected class RecommendImageHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView previewView;

        public RecommendImageHolder(View itemView) {
            super(itemView);
            previewView = ViewUtils.findView(itemView, R.id.preview);
            titleView = itemView.findViewById(com.jph.takephoto.R.id.text);
            // The preview height is set to the content width so the image area is square before
            // any image loads.
            ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
            layoutParams.height = UiUtils.getContentWidth();
            previewView.setLayoutParams(layoutParams);

            itemView.setOnClickListener(v -> {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_COLOR_CLICK, AnalyzeEventManager.KEY_FROM, source);
                // Reads the ColorImage tagged at bind time; the repaint callback finishes the host
                // activity.
                ColorImage colorImage = (ColorImage) itemView.getTag();
                GalleryImageDetailsFragment.startRepaint(v.getContext(), colorImage, colorImage.getImageUrl(), () -> {
                    fragment.finishHostActivity();
                });
            });
        }
    }



    protected class RecommendGalleryHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView avatarView;
        LikeButton likeButton;
        TextView userNameView;
        TextView viewCountView;
        TextView likeCountView;

        public RecommendGalleryHolder(View itemView) {
            super(itemView);
            imageView = ViewUtils.findView(itemView, R.id.img);
            avatarView = ViewUtils.findView(itemView, R.id.userface);
            likeButton = ViewUtils.findView(itemView, R.id.likeBtn);
            userNameView = ViewUtils.findView(itemView, R.id.userName);
            viewCountView = ViewUtils.findView(itemView, R.id.viewCount);
            likeCountView = ViewUtils.findView(itemView, R.id.likeCount);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = UiUtils.getContentWidth();
            imageView.setLayoutParams(layoutParams);

            itemView.setOnClickListener(v -> {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_GALLERY_CLICK, AnalyzeEventManager.KEY_FROM, source);
                // Closes the host activity before posting OpenGalleryEvent.
                fragment.finishHostActivity();
                EventBus.getDefault().post(new OpenGalleryEvent());
            });
        }
    }

    protected class SubscriptionHolder extends RecyclerView.ViewHolder {
        public SubscriptionHolder(View itemView) {
            super(itemView);
            // Button labels and the discount are set once, when the holder is created, from the
            // prices SubscriptionManager returns at that moment.
            updateButtonText(itemView, R.id.week);
            updateButtonText(itemView, R.id.year);
            showDiscount(itemView);
            Activity activity = ContextUtils.findActivity(itemView);
            // The activity found for this item view is captured once and used for every purchase
            // started from these buttons.
            View.OnClickListener listener = (View v) -> {
                switch (v.getId()) {
                    case R.id.month: {
                        SubscriptionManager.getInstance().purchase(activity, "month_subscription");
                        break;
                    }
                    case R.id.week: {
                        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_PURCHASE_FREETRIAL_CLICK, AnalyzeEventManager.KEY_FROM, source);
                        SubscriptionManager.getInstance().purchase(activity, "week_subscription");
                        break;
                    }
                    case R.id.year: {
                        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_PURCHASE_YEAR_CLICK, AnalyzeEventManager.KEY_FROM, source);
                        SubscriptionManager.getInstance().purchase(activity, "year_subscription");
                        break;
                    }
                }
            };
            ViewUtils.findView(itemView, R.id.week).setOnClickListener(listener);
            ViewUtils.findView(itemView, R.id.year).setOnClickListener(listener);
        }

        private void updateButtonText(View itemView, int id) {
            // Week keeps this trial title; month and year show their price, or "-" when
            // SubscriptionManager returns none.
            String text = App.appContext.getString(R.string.pay_trial_title);
            switch (id) {
                case R.id.week: {
                    break;
                }
                case R.id.month: {
                    String price = SubscriptionManager.getInstance().getSkuInfo("month_subscription");
                    text = App.appContext.getString(R.string.pay_course_unit_month, TextFormatUtils.isNullOrEmpty(price)? "-" : price);
                    break;
                }
                case R.id.year: {
                    String price = SubscriptionManager.getInstance().getSkuInfo("year_subscription");
                    text = App.appContext.getString(R.string.pay_course_unit_year, TextFormatUtils.isNullOrEmpty(price)? "-" : price);
                    break;
                }
            }
            Button button = ViewUtils.findView(itemView, id);
            button.setText(text);
        }

        //年订阅相对于12个月按月订阅的折扣
        private void showDiscount(View itemView) {
            // Example: a month price of 5 and a year price of 30 give 60 for twelve months and a
            // ratio of 0.5, kept as 50 hundredths, so the label reads 50%. The label appears only
            // when both prices parse above zero and the year costs less than twelve months.
            String month = SubscriptionManager.getInstance().getSkuInfo("month_subscription");
            String year = SubscriptionManager.getInstance().getSkuInfo("year_subscription");
            float monthFloat = TextFormatUtils.parseLeadingFloat(month);
            float yearFloat = TextFormatUtils.parseLeadingFloat(year);
            if (monthFloat > 0 && yearFloat > 0) {
                monthFloat *= 12;
                float v = yearFloat / monthFloat;
                if (v < 1) {
                    TextView discountView = ViewUtils.findView(itemView, R.id.discount);
                    // The int cast cuts the ratio down to whole hundredths, never rounding up,
                    // before the discount is taken from it.
                    int rounded = (int) (v * 100);
                    float v1 = ((1.0f * rounded / 100));
                    int discount = (int) ((1 - v1) * 100);
                    discountView.setText(itemView.getContext().getString(R.string.pay_discount, discount + "%"));
                    discountView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected class RateUsHolder extends RecyclerView.ViewHolder {
        StarView starView;

        public RateUsHolder(View itemView) {
            super(itemView);
            starView = ViewUtils.findView(itemView, R.id.starView);
            // Stars 1 to 4 open the in-app rate screen with that count and 5 opens the store
            // listing; any selection then closes the host activity.
            starView.setOnItemSelectedListener(position -> {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_RATE_CLICK, AnalyzeEventManager.KEY_FROM, source);
                Context context = starView.getContext();
                switch (position) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        SecondLevelActivity.startRateUs(context, position);
                        break;
                    }
                    case 5: {
                        ContextUtils.openUrl(context, "market://details?id=adult.coloring.book.mandala.colorfy.coloring.free");
                        break;
                    }
                }
                fragment.finishHostActivity();
            });

            starView.setPlaying(true);
        }
    }

}
