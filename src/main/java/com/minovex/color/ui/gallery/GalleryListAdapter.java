/*
 * Feeds a two-column grid of gallery images. The list mixes GalleryImage entries with Integer
 * entries whose value is used directly as a view type, such as 9981 for an ad cell. Images arrive
 * through loadImages, which replaces or appends, and the owning fragment then notifies the
 * adapter. Binding loads square thumbnails and circular avatars with Glide. Tapping a cell opens
 * the details screen with an image-only list, and tapping the author area opens that user's
 * profile. Positions past the list's own entries are counted, created and bound by the base class.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.like.LikeButton;
import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryListAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {

    /**
     * View type for GalleryImage entries, checked in both onCreateViewHolder and onBindViewHolder.
     */
    public final int IMAGE_VIEW_TYPE = 9980;
    /**
     * Holds GalleryImage objects and Integer view-type markers in display order. The fragment
     * reads and edits it directly through getItems.
     */
    protected List items = new ArrayList();

    /**
     * Indexes the three-entry ad id table in onBindViewHolder, so it must be 0, 1 or 2.
     */
    private int galleryIndex;
    /**
     * Grid cell width, read once at construction. It serves as the crop width, the crop height and
     * the thumbnail height, so cells are square.
     */
    private int thumbHeight;
    /**
     * Server total from the last replacing load; it is passed on to the details screen when a cell
     * is tapped.
     */
    private int totalCount;

    public GalleryListAdapter(RecyclerView recyclerView, int index) {
        this.galleryIndex = index;
        // Two spans per row; how many spans each entry takes is left to the span lookup built from
        // this adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GallerySpanSizeLookup(this, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        thumbHeight = LocalDataManager.getInstance().getGridItemWidth();
    }

    public List getItems() {
        return items;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * With replace true the list is cleared and the total is taken from the response. Otherwise
     * the images are appended and the old total is kept.
     */
    public void loadImages(GalleryImageList images, boolean replace) {
        if (replace) {
            totalCount = images.getTotal();
            this.items.clear();
        }
        this.items.addAll(images.getGalleryList());
    }

    /**
     * Scans from the end so the last loaded image wins, skipping trailing ad markers. It returns
     * null when no image is held, and the fragment then makes a replacing first-page request.
     */
    public String getLastGalleryId() {
        for (int i = items.size() - 1; i >= 0; i--) {
            Object object = items.get(i);
            if (object instanceof GalleryImage) {
                return ((GalleryImage) object).getGalleryId();
            }
        }
        return null;
    }

    /**
     * Counts images only, so ad markers never inflate the figure the fragment compares with the
     * server total or uses as a paging offset.
     */
    public int countGalleryImages() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof GalleryImage) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // Adds the base class's own rows after the list entries.
        return items == null ? 0 : items.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // A negative type from the base class marks an ordinary list position. An image there maps
        // to IMAGE_VIEW_TYPE, and an Integer entry becomes its own view type.
        if (type < 0) {
            Object object = items.get(position);
            if (object instanceof GalleryImage) {
                type = IMAGE_VIEW_TYPE;
            } else if (object instanceof Integer) {
                type = (Integer) object;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        int viewType = getItemViewType(position);
        if (viewType == IMAGE_VIEW_TYPE) {
            GalleryImage image = (GalleryImage) items.get(position);
            GalleryImageHolder imageHolder = (GalleryImageHolder) holder;
            // The position tag is read by the cell click handler, and the image tag is read by the
            // author click handler.
            imageHolder.itemView.setTag(position);
            imageHolder.userInfoLayout.setTag(image);

            com.bumptech.glide.RequestManager requestManager = Glide.with(context);
            // Requests a crop of thumbHeight by thumbHeight, so each thumbnail is square.
            DrawableTypeRequest<String> request = requestManager.load(UiUtils.buildCropUrl(image.getGalleryFigure(), thumbHeight, thumbHeight));
            request.placeholder(R.drawable.ic_load_thumbnail);
            request.crossFade();
            request.into(imageHolder.thumbnail);

            DrawableTypeRequest<String> request2 = Glide.with(context).load(image.getUserInfo().getAvatar());
            request2.placeholder(R.drawable.ic_user_face);
            request2.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleImage(context)});
            request2.crossFade();
            request2.into(imageHolder.avatar);

            // Forces the thumbnail height to the cell width before the image arrives.
            ViewGroup.LayoutParams params = imageHolder.thumbnail.getLayoutParams();
            params.height = thumbHeight;
            imageHolder.thumbnail.setLayoutParams(params);

            imageHolder.userName.setText(image.getUserInfo().getName());
            UiUtils.applyVipIcon(image.getUserInfo(), R.drawable.ic_vip_small, imageHolder.userName);
            imageHolder.viewCount.setText(context.getString(R.string.gallery_view_count, image.getViewCount()));
            imageHolder.likeCount.setText(context.getString(R.string.gallery_like_count, image.getLikeCount()));
            imageHolder.likeButton.setLiked(image.isLiked());

        } else if (viewType == 9981) {
            AdHolder adHolder = (AdHolder) holder;
            // An ad is attached only into an empty container, so rebinding a recycled ad cell does
            // not attach a second one.
            if (adHolder.adContainer.getChildCount() == 0) {
                String[] ids = {"galleryList1", "galleryList2", "galleryList3"};
                String adId = ids[this.galleryIndex];
                AdsManager.attachAdView(App.appContext, adId, adHolder.adContainer);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == IMAGE_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
            return new GalleryImageHolder(view);
        } else if (viewType == 9981) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ad, parent, false);
            return new AdHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder {
        ViewGroup adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.adLayout);
        }
    }

    protected class GalleryImageHolder extends RecyclerView.ViewHolder {

        private TextView viewCount;
        TextView likeCount;

        private ImageView thumbnail;
        private ImageView avatar;
        LikeButton likeButton;

        private TextView userName;
        RelativeLayout userInfoLayout;

        public GalleryImageHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) ViewUtils.findView(view, R.id.img);

            this.avatar = (ImageView) ViewUtils.findView(view, R.id.userface);
            this.likeButton = (LikeButton) ViewUtils.findView(view, R.id.likeBtn);
            this.userName = (TextView) ViewUtils.findView(view, R.id.userName);
            this.viewCount = (TextView) ViewUtils.findView(view, R.id.viewCount);
            this.likeCount = (TextView) ViewUtils.findView(view, R.id.likeCount);

            // Like taps go to a listener that receives this holder, the adapter and the cell view.
            likeButton.setOnLikeListener(new GalleryLikeListener(this, GalleryListAdapter.this, view));

            view.setOnClickListener(v -> {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_CLICK, null, null);
                // The tag holds the adapter position, which counts ad markers as well as images.
                int currentItemIndex = (int) view.getTag();
                GalleryImageList images = new GalleryImageList();
                images.setTotal(totalCount);
                List<GalleryImage> list = new ArrayList<>();
                int adIndex = -1;
                // Builds an image-only list and records the position of the last non-image entry.
                for (int i = 0; i < items.size(); i++) {
                    Object object = items.get(i);
                    if (object instanceof GalleryImage) {
                        list.add((GalleryImage) object);
                    } else {
                        adIndex = i;
                    }
                }
                // Shifts the index to match the image-only list. With image, image, ad, image and
                // a tap at 3, adIndex is 2, so the details screen opens at 2.
                if (currentItemIndex > adIndex && adIndex >= 0) {
                    currentItemIndex--;
                }
                images.setGalleryList(list);
                SecondLevelActivity.startGalleryImageDetails(v.getContext(), images, currentItemIndex);
            });

            userInfoLayout = view.findViewById(R.id.userInfoLayout);
            // The layout's tag holds the bound GalleryImage, whose user id and name open the
            // profile.
            userInfoLayout.setOnClickListener(v -> {
                GalleryImage image = (GalleryImage) v.getTag();
                FullActivity.startUserInfo(v.getContext(), image.getUserId(), image.getUserInfo().getName(), "click_face");
            });
        }
    }
}
