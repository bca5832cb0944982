/*
 * Shows favorited books in a BaseLoadMoreAdapter, with footer rows left to the base class. Each
 * book row has a checkbox that is always checked; tapping it removes the book from
 * LocalDataManager and posts ObjectHolder so that MyFavoritesFragment reloads. Tapping the row
 * itself posts a BookHolder event with the book.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.BookHolder;
import com.minovex.color.message.ObjectHolder;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.model.home.Book;
import com.minovex.library.base.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFavoritesAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {
    private List<Book> books;
    protected final int favoritesViewType = 9980;

    /**
     * A null list is ignored, so the previous books stay in place.
     */
    public void setBooks(List<Book> b) {
        if (b != null) {
            this.books = b;
        }
    }

    @Override
    public int getItemCount() {
        // With no books set, the count is 0, footer included; otherwise it is the books plus the
        // base class's rows, so 4 books and a base count of 1 give 5.
        return books == null ? 0 : books.size() + super.getItemCount();
    }


    @Override
    public int getItemViewType(int position) {
        // A negative value from the base class marks a normal row and is replaced with
        // favoritesViewType; a non-negative value, such as the footer type, is kept.
        int viewType = super.getItemViewType(position);
        if (viewType < 0) {
            viewType = favoritesViewType;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        int viewType = getItemViewType(position);
        // Footer rows are bound by the base class and never reach books.get.
        if (viewType == footViewType) {
            super.onBindViewHolder(holder, position);
            return;
        }
        FavoritesHolder h = (FavoritesHolder) holder;
        Book b = books.get(position);
        // The same Book is stored as the tag on both the row and the checkbox, so their listeners
        // recover it without needing positions.
        h.itemView.setTag(b);
        h.titleText.setText(TextFormatUtils.capitalizeWords(b.getTitle()));
        // Every listed book is a favorite, so the box always starts checked, and a tap on it
        // counts as a removal.
        h.checkBox.setChecked(true);
        h.checkBox.setOnClickListener(this);
        h.checkBox.setTag(b);

        // Glide loads the book's figure into the thumbnail, with a placeholder and a cross-fade.
        DrawableTypeRequest<String> imageRequest = Glide.with(context).load(b.getFigure());
        imageRequest.placeholder(R.drawable.ic_load_thumbnail_white);
        imageRequest.crossFade();
        imageRequest.into(h.thumbnail);
    }


    @Override
    public void onClick(View v) {
        // The adapter's own list is not changed here; the ObjectHolder event makes the fragment
        // rebuild it from LocalDataManager.
        Book book = (Book) ((CheckBox) v).getTag();
        LocalDataManager.getInstance().removeBook(book);
        EventBus.getDefault().post(new ObjectHolder(book));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than favoritesViewType, such as the footer, is created by the base class.
        if (viewType != favoritesViewType) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorites, parent, false);
        return new FavoritesHolder(view);
    }

    public class FavoritesHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView titleText;
        private ImageView thumbnail;

        public FavoritesHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) ViewUtils.findView(itemView, R.id.cb);
            titleText = (TextView) ViewUtils.findView(itemView, com.jph.takephoto.R.id.title);
            thumbnail = (ImageView) ViewUtils.findView(itemView, R.id.img);

            // The tag read here is the Book set during binding.
            itemView.setOnClickListener(v -> {
                Book b = (Book) v.getTag();
                EventBus.getDefault().post(new BookHolder(b));
            });
        }
    }
}
