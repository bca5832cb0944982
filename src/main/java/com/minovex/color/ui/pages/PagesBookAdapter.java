/*
 * Extends PagesImageAdapter to show a category's books as one flat list, where each Book entry is
 * followed by its ColorImage entries. Book entries get view type 9981, with a title, a Glide cover
 * cropped to screen width by 180dp, and a favourite checkbox; every other type is left to the
 * superclass. addBooks fills the shared items list. getColorImageCount returns the number of
 * books, not images, and the fragment uses it as the next page offset. Toggling a checkbox stores
 * or removes the book in LocalDataManager and posts an ObjectHolder on the EventBus.
 */
package com.minovex.color.ui.pages;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.ObjectHolder;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.home.Book;
import com.minovex.color.model.home.BookList;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.DensityUtils;
import com.minovex.library.base.DisplayUtils;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Random;

public class PagesBookAdapter extends PagesImageAdapter implements View.OnClickListener {
    /**
     * Number of Book entries in items; only a reloading addBooks call resets it.
     */
    private int bookCount;
    /**
     * Cover crop size in pixels: the full screen width by 180dp.
     */
    private int thumbWidth;
    private int thumbHeight;

    class BookViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView coverView;
        private CheckBox checkBox;

        public BookViewHolder(View itemView) {
            super(itemView);
            titleView = ViewUtils.findView(itemView, R.id.title);
            coverView = ViewUtils.findView(itemView, R.id.img);
            checkBox = ViewUtils.findView(itemView, R.id.cb);
            // Each holder keeps one click listener; the book it shows is set as itemView's tag in
            // onBindViewHolder.
            itemView.setOnClickListener(new BookClickListener(this, PagesBookAdapter.this));
        }
    }

    public PagesBookAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        thumbWidth = DisplayUtils.getScreenWidth(App.appContext);
        thumbHeight = DensityUtils.dp2px(App.appContext, 180);
    }

    /**
     * Books are appended in order, each followed by its images. A book with 3 images adds [book,
     * img0, img1, img2], sets their orderInBook to 0, 1 and 2, and raises bookCount by 1. With
     * reload, items and the count are cleared first.
     */
    public void addBooks(BookList bookList, boolean reload) {
        if (reload) {
            items.clear();
            bookCount = 0;
        }
        for (Book book : bookList.getBookList()) {
            items.add(book);
            bookCount++;

            List<ColorImage> images = book.getImageList();
            int imageOrder = 0;

            for (ColorImage image : images) {
                image.setOrderInBook(imageOrder);
                imageOrder++;
                items.add(image);
            }
        }
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public int getColorImageCount() {
        return bookCount;
    }

    /**
     * Returns a number from 1 to the first book's image count, for example 1 to 12 for 12 images.
     * items.get(0) must be a Book with at least one image.
     */
    public int randomImageIndex() {
        List<ColorImage> images = ((Book) items.get(0)).getImageList();
        int imageSize = images.size();
        Random rand = new Random();
        int randomImageInde = rand.nextInt(imageSize) + 1;
        return randomImageInde;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only a position the superclass gives a negative type, and that holds a Book, becomes
        // 9981; superclass types take precedence.
        if (type < 0 && items.get(position) instanceof Book) {
            type = 9981;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type != 9981) {
            super.onBindViewHolder(viewHolder, position);
        } else {
            Book book = (Book) items.get(position);
            BookViewHolder bvh = (BookViewHolder) viewHolder;
            bvh.titleView.setText(book.getTitle());
            bvh.itemView.setTag(book);
            bvh.checkBox.setOnClickListener(this);
            bvh.checkBox.setTag(book);
            // The checked state is read from LocalDataManager on every bind, so a recycled holder
            // does not keep another book's state.
            bvh.checkBox.setChecked(LocalDataManager.getInstance().containsBook(book));

            String url = book.getFigure();
            DrawableTypeRequest<String> request = Glide.with(App.appContext).load(UiUtils.buildCropUrl(url, thumbWidth, thumbHeight));
            request.crossFade();
            request.placeholder(R.drawable.ic_load_thumbnail_banner);
            request.into(bvh.coverView);
        }
    }

    /**
     * Only book checkboxes are given this listener, with the bound Book as their tag. By the time
     * this runs, isChecked() already holds the state after the tap.
     */
    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        Book book = (Book) checkBox.getTag();
        if (book != null) {
            boolean isFavorites = checkBox.isChecked();
            if (isFavorites) {
                // The book is stored without its image list, which is restored afterwards
                List<ColorImage> backup = book.getImageList();
                book.setImageList(null);
                LocalDataManager.getInstance().addBook(book);
                ContextUtils.showGravityToast(App.appContext, R.string.toast_favorites, Gravity.CENTER);
                book.setImageList(backup);
            } else {
                LocalDataManager.getInstance().removeBook(book);
            }
            // The event is posted for both add and remove, so PagesBookFragment's
            // onFavoritesStateEvent can refresh the matching row.
            EventBus.getDefault().post(new ObjectHolder(book));

            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.PAGES_BOOKFAVOR_CLICK,
                    AnalyzeEventManager.KEY_TYPE, book.getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 9981 is the one produced by getItemViewType for Book entries.
        if (type != 9981) {
            return super.onCreateViewHolder(viewGroup, type);
        } else {
            return new BookViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_pages_book, viewGroup, false));
        }
    }
}
