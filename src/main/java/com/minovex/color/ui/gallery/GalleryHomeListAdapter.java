/*
 * Shows gallery thumbnails in a grid on the home screen. Its item list can hold GalleryImage
 * entries, which get viewTypeImage, and Integer entries, whose value becomes their view type and
 * which the base load-more adapter creates and binds. updateGalleryList appends or replaces pages
 * and records the server total. Tapping a thumbnail copies all GalleryImage entries and that total
 * into a new GalleryImageList and opens the details screen at the tapped position.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryHomeListAdapter extends BaseLoadMoreAdapter {

    public final int viewTypeImage = 9980;
    /**
     * The list is untyped because it mixes GalleryImage entries with Integer view-type markers.
     */
    protected List galleryItems;
    private int thumbnailSize;
    private int total;

    public GalleryHomeListAdapter() {
        super();
        galleryItems = new ArrayList<>();
        // Reads the grid cell width once at construction. It is used both as the crop size in the
        // URL and as the square size of each thumbnail view.
        thumbnailSize = LocalDataManager.getInstance().getGridItemWidth();
    }

    @Override
    public int getItemCount() {
        return galleryItems == null ? 0 : super.getItemCount() + galleryItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Only negative base types index into galleryItems. An Integer entry returns its own value
        // as the type, e.g. an entry of 5 gives type 5, which is then created and bound by the
        // base class.
        if (viewType < 0) {
            Object o = galleryItems.get(position);
            if (o instanceof GalleryImage) {
                viewType = viewTypeImage;
            } else if (o instanceof Integer) {
                viewType = (Integer) o;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != viewTypeImage) {
            return super.onCreateViewHolder(parent, viewType);
        }

        return new GalleryImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (getItemViewType(position) != viewTypeImage) {
            super.onBindViewHolder(holder, position);
            return;
        }
        GalleryImage ci = (GalleryImage) galleryItems.get(position);
        GalleryImageHolder galleryHolder = (GalleryImageHolder) holder;
        // Stores the adapter position, not the post. The click handler reads it back as the
        // starting index for the details screen.
        galleryHolder.itemView.setTag(position);
        RequestManager requestManager = Glide.with(context);
        DrawableTypeRequest<String> request = requestManager.load(UiUtils.buildCropUrl(ci.getGalleryFigure(), thumbnailSize, thumbnailSize));
        request.placeholder(R.drawable.ic_load_thumbnail);
        request.crossFade();
        request.into(galleryHolder.imageView);
        ViewGroup.LayoutParams params = galleryHolder.imageView.getLayoutParams();
        // Forces the view to the same square size as the requested crop, e.g. a 300 px grid width
        // gives a 300×300 view.
        params.height = params.width = thumbnailSize;
        galleryHolder.imageView.setLayoutParams(params);
    }

    /**
     * Clears first only on refresh, then appends the page. total is overwritten by every call, and
     * the adapter is not notified here.
     */
    public void updateGalleryList(GalleryImageList galleryImageList, boolean refresh) {
        if (refresh) {
            galleryItems.clear();
        }
        galleryItems.addAll(galleryImageList.getGalleryList());
        total = galleryImageList.getTotal();
    }


    protected class GalleryImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public GalleryImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) ViewUtils.findView(itemView, R.id.img);
            itemView.setOnClickListener(v -> {
                // Builds the details list at click time from the current items, skipping Integer
                // entries. The tapped position, read from the tag, is passed on unchanged.
                int position = (Integer) itemView.getTag();
                List<GalleryImage> galleryImages = new ArrayList<>();
                for (Object o : galleryItems) {
                    if (o instanceof GalleryImage) {
                        galleryImages.add((GalleryImage) o);
                    }
                }
                GalleryImageList galleryImageList = new GalleryImageList();
                // total holds the value from the latest list given to updateGalleryList, so the
                // details screen can tell whether more pages remain.
                galleryImageList.setTotal(total);
                galleryImageList.setGalleryList(galleryImages);
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.HOME_GALLERYITEM_CLICK, null, null);
                SecondLevelActivity.startGalleryImageDetails(v.getContext(), galleryImageList, position);
            });
        }
    }
}
