/*
 * Feeds a two-column grid of coloring pictures from one mixed list. The list holds ColorImage
 * entries, a string marker that becomes a make-your-own tile at the top, and Integer entries whose
 * value is their own view type, such as 9984 for an ad cell. Rows reported by the base load-more
 * adapter follow these and are handled by it. Binding sizes each cell to the stored grid width,
 * loads a saved local picture when one exists and the remote thumbnail otherwise, and badges
 * locked pictures. Page views are tracked as cells attach and detach while the owning fragment
 * reports ads visible.
 */
package com.minovex.color.ui.pages;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minovex.color.App;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.content.ImageLauncher;
import com.minovex.color.helper.PagesEventTracker;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.pages.ColorImageList;
import com.minovex.color.model.user.User;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ViewUtils;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PagesImageAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {

  /**
   * View type codes; typeMakeImage also serves, through String.valueOf, as the marker item's text.
   */
  public final int typeColorImage = 9980;
  public final int typeMakeImage = 9780;

  /**
   * Holds ColorImage, marker String and Integer view-type entries together, hence the raw type.
   */
  protected List items = new ArrayList<>();

  private PagesImageFragment fragment;
  /**
   * Cell width and height in pixels, read once from LocalDataManager at construction.
   */
  private int itemSize;

  /**
   * Sets only the cell size; no layout manager is installed and no fragment is known, so view
   * tracking stays off.
   */
  public PagesImageAdapter() {
    this.itemSize = LocalDataManager.getInstance().getGridItemWidth();
  }

  public PagesImageAdapter(PagesImageFragment fragment, RecyclerView recyclerView) {
    this(recyclerView);
    this.fragment = fragment;
  }

  public PagesImageAdapter(RecyclerView recyclerView) {
    // Two columns; ImageSpanSizeLookup decides how many columns each row spans.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    gridLayoutManager.setSpanSizeLookup(new ImageSpanSizeLookup(this, gridLayoutManager));
    recyclerView.setLayoutManager(gridLayoutManager);
    this.itemSize = LocalDataManager.getInstance().getGridItemWidth();
  }

  public void setItems(Object obj) {
    if (obj != null && obj instanceof List) {
      // The adapter adopts the given list object itself, so later changes by either side are
      // shared; anything that is not a List is ignored.
      items = (List) obj;
      // Removing the first existing marker before inserting one at index 0 keeps repeated calls on
      // the same list from stacking tiles.
      items.remove(String.valueOf(typeMakeImage));
      int index = 0;
      items.add(index, String.valueOf(typeMakeImage));

    }
  }

  public List getItems() {
    return items;
  }

  /**
   * Counts only the pictures, so neither the make-image marker nor an ad slot is counted.
   */
  public int getColorImageCount() {
    int count = 0;
    for (Object item : items) {
      if (item instanceof ColorImage) {
        count++;
      }
    }
    return count;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size() + super.getItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    int type = super.getItemViewType(position);
    // A negative type from the base class marks a position inside items; a String other than the
    // marker keeps it negative, so binding falls to the base class.
    if (type < 0) {
      Object item = items.get(position);
      if (item instanceof ColorImage) {
        type = typeColorImage;
      } else if (item instanceof String) {
        if (String.valueOf(typeMakeImage).equals(item)) {
          type = typeMakeImage;
        }
      } else if (item instanceof Integer) {
        // An ad slot stored as Integer 9984 maps straight to the 9984 view type.
        type = (Integer) item;
      }
    }
    return type;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Context context = holder.itemView.getContext();
    int viewType = getItemViewType(position);
    switch (viewType) {
      case typeColorImage:
        ColorImage colorImage = (ColorImage) items.get(position);
        ColorImageHolder cholder = (ColorImageHolder) holder;
        cholder.itemView.setTag(colorImage);

        File f = colorImage.getRecyclerViewImageLocalStorageFile();
        ViewGroup.LayoutParams params = cholder.imageView.getLayoutParams();
        // Params are rewritten only when the height differs, which avoids a layout request on
        // every bind.
        if (params.height != itemSize) {
          params.width = itemSize;
          params.height = itemSize;
          cholder.imageView.setLayoutParams(params);
        }
        // A saved local copy is read with both Glide caches off, so each bind decodes the file's
        // current contents rather than an older cached bitmap.
        if (f.exists()) {
          DrawableTypeRequest<String> request = Glide.with(context).load(f.getAbsolutePath());
          request.crossFade();
          request.skipMemoryCache(true);
          request.diskCacheStrategy(DiskCacheStrategy.NONE);
          request.placeholder(R.drawable.ic_load_thumbnail);//loading时候的显示
          request.into(cholder.imageView);
        } else {
          // Otherwise the remote thumbnail is requested at the cell size.
          DrawableTypeRequest<String> request = Glide.with(context).load(colorImage.getThumbnailUrl(itemSize));
          request.placeholder(R.drawable.ic_load_thumbnail);//loading时候的显示
          request.crossFade();
          request.into(cholder.imageView);
        }
        // The badge shows only for a picture that is neither free nor daily-free, viewed by a
        // non-VIP user.
        if (colorImage.isFree() || User.isVip() || colorImage.isDailyFree()) {
          cholder.chargeIcon.setVisibility(View.GONE);
        } else {
          cholder.chargeIcon.setVisibility(View.VISIBLE);
        }
        break;
      case typeMakeImage:
        MakeImageViewHolder makeHolder = (MakeImageViewHolder) holder;
        ViewGroup.LayoutParams makeParams = makeHolder.itemView.getLayoutParams();
        makeParams.height = this.itemSize;
        makeHolder.itemView.setLayoutParams(makeParams);
        break;
      case 9984:
        AdViewHolder adHolder = (AdViewHolder) holder;
        // Attaching only into an empty container keeps a recycled ad cell from getting a second ad
        // view.
        if (adHolder.adLayout.getChildCount() == 0) {
          AdsManager.attachAdView(App.appContext, "pagesGridList1", adHolder.adLayout);
        }
        break;
      default:
        super.onBindViewHolder(holder, position);
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case typeColorImage:
        return new ColorImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pages_color_image, parent, false));
      case typeMakeImage:
        return new MakeImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pages_make_image, parent, false));
      case 9984:
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_ad, parent, false));
      default:
        return super.onCreateViewHolder(parent, viewType);
    }

  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    // The tag read here is the ColorImage set in onBindViewHolder.
    if (fragment != null && fragment.isAdVisible()) {
      if (holder instanceof ColorImageHolder) {
        PagesEventTracker.trackPageView(((ColorImage) ((ColorImageHolder) holder).itemView.getTag()).getImageId(), true);
      }
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    if (fragment != null && fragment.isAdVisible()) {
      if (holder instanceof ColorImageHolder) {
        PagesEventTracker.trackPageView(((ColorImage) ((ColorImageHolder) holder).itemView.getTag()).getImageId(), false);
      }
    }
  }

  /**
   * With clear set, the marker and any ad slot are removed along with the pictures.
   */
  public void setImages(ColorImageList colorImageList, boolean clear) {
    if (clear) {
      items.clear();
    }
    items.addAll(colorImageList.getImageList());
  }

  private class AdViewHolder extends RecyclerView.ViewHolder {
    ViewGroup adLayout;

    public AdViewHolder(View itemView) {
      super(itemView);
      adLayout = (ViewGroup) itemView.findViewById(R.id.adLayout);
    }
  }

  private class MakeImageViewHolder extends RecyclerView.ViewHolder {
    public MakeImageViewHolder(View itemView) {
      super(itemView);
      this.itemView.setOnClickListener((View v) -> {
        SecondLevelActivity.startImport(itemView.getContext());
      });
    }
  }

  protected static class ColorImageHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private ImageView chargeIcon;

    public ColorImageHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) ViewUtils.findView(itemView, R.id.img);
      chargeIcon = (ImageView) ViewUtils.findView(itemView, R.id.charge);
      // Opens whichever ColorImage the last bind stored in the tag.
      itemView.setOnClickListener(view -> ImageLauncher.openImage(view.getContext(), (ColorImage) view.getTag()));
    }


  }
}
