/*
 * Adapter that puts published gallery images ahead of the rows BaseLoadMoreAdapter contributes,
 * including the footer type it defines. Each image row shows a square thumbnail, a round avatar,
 * the author's name, view and like counts, a like button and, when enabled at construction, a
 * delete button. Deleting asks for confirmation, shows progress and sends an unpublish request
 * whose callback gets the holder and the row position. replaceImages adds pages of images and
 * leaves notifying the view to the caller.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.like.LikeButton;
import com.minovex.color.App;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.work.DeletePublishedManager;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPublishedAdapter extends BaseLoadMoreAdapter {

    /**
     * View type used for every position that the base class reports with a negative type.
     */
    protected final int galleryViewType = 9980;

    /**
     * Backing list exposed through getImages; MyPublishedFragment takes its load-more offset from
     * this list's size.
     */
    List<GalleryImage> images;
    private boolean showDelete;

    public MyPublishedAdapter(boolean showDelete) {
        this.showDelete = showDelete;
        images = new ArrayList<>();
    }

    public List<GalleryImage> getImages() {
        return images;
    }

    @Override
    public int getItemCount() {
        // Image rows come first, followed by whatever rows the base class counts, so the image at
        // index i sits at adapter position i.
        return images == null ? 0 : images.size() + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Non-negative types from the base class are kept as they are; every other position is
        // treated as an image row.
        return type < 0 ? galleryViewType : type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        int viewType = getItemViewType(position);
        if (viewType == footViewType) {
            super.onBindViewHolder(holder, position);
            return;
        }

        // Every position that is not the footer is read straight from images, so it must be below
        // images.size().
        GalleryImage galleryImage = images.get(position);
        GalleryImageHolder holder1 = (GalleryImageHolder) holder;

        // The thumbnail is requested cropped to the content width on both sides, matching the
        // square height the holder gives the image view.
        DrawableTypeRequest<String> builder = Glide.with(context).load(UiUtils.buildCropUrl(galleryImage.getGalleryFigure(), UiUtils.getContentWidth(), UiUtils.getContentWidth()));
        builder.placeholder(R.drawable.ic_load_thumbnail);
        builder.crossFade();
        builder.into(holder1.image);

        DrawableTypeRequest<String> builder2 = Glide.with(context).load(galleryImage.getUserInfo().getAvatar());
        builder2.placeholder(R.drawable.ic_user_face);
        builder2.transform(new GlideCircleImage(context));
        builder2.crossFade();
        builder2.into(holder1.userFace);

        // The click listener is attached once per holder, and holders are reused for other
        // positions, so the tag carries the position bound last.
        holder1.deleteButton.setTag(position);
        holder1.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);

        holder1.userName.setText(galleryImage.getUserInfo().getName());
        holder1.viewCount.setText(context.getString(R.string.gallery_view_count, galleryImage.getViewCount()));
        holder1.likeCount.setText(context.getString(R.string.gallery_like_count, galleryImage.getLikeCount()));
        holder1.likeButton.setLiked(galleryImage.isLiked());
        // A new like listener is attached on every bind so that it refers to this row's image and
        // holder.
        holder1.likeButton.setOnLikeListener(new GalleryLikeListener(this, galleryImage, holder1, context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != galleryViewType) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return new GalleryImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image_publish, parent, false));
    }

    public void replaceImages(GalleryImageList list, boolean clearAll) {
        // With clearAll false, the new page is appended after the images already held.
        if (clearAll) {
            images.clear();
        }
        images.addAll(list.getGalleryList());
    }

    public class GalleryImageHolder extends RecyclerView.ViewHolder {
        final MyPublishedAdapter adapter = MyPublishedAdapter.this;
        ImageView image;
        LikeButton likeButton;
        ImageView userFace;
        TextView userName;
        TextView viewCount;
        TextView likeCount;
        FrameLayout deleteButton;

        public GalleryImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) ViewUtils.findView(itemView, R.id.img);
            userFace = (ImageView) ViewUtils.findView(itemView, R.id.userface);

            // The height is set to the content width so the thumbnail is square.
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.height = UiUtils.getContentWidth();
            image.setLayoutParams(lp);
            likeButton = (LikeButton) ViewUtils.findView(itemView, R.id.likeBtn);
            userName = (TextView) ViewUtils.findView(itemView, R.id.userName);
            viewCount = (TextView) ViewUtils.findView(itemView, R.id.viewCount);
            deleteButton = (FrameLayout) ViewUtils.findView(itemView, R.id.delBtn);
            likeCount = (TextView) ViewUtils.findView(itemView, R.id.likeCount);

            deleteButton.setOnClickListener(v -> {
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(v.getContext());
                dialog.theme(Theme.LIGHT);
                dialog.content(R.string.gallery_unpublish);
                dialog.canceledOnTouchOutside(true);
                dialog.positiveText(R.string.ok_upper);
                // On confirm, the row is resolved from the tag at that moment, progress is shown,
                // and the unpublish request gets this holder and that position.
                dialog.onPositive((dialog1, which) -> {
                    int position = (int) deleteButton.getTag();
                    GalleryImage image = images.get(position);
                    ContextUtils.showProgress(ContextUtils.findActivity(itemView), App.appContext.getString(R.string.gallery_unpublish_donging));
                    new DeletePublishedManager().doDelete(image.getGalleryId(), new UnpublishCallback(this, position));
                });
                dialog.negativeText(R.string.cancel_upper);
                dialog.build().show();
            });
        }
    }
}
