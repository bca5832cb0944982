/*
 * Shows the user's favorite books in a two-column grid backed by MyFavoritesAdapter.
 * refreshFavorites reads the books synchronously from LocalDataManager; it is called from
 * onLoadStart and whenever an ObjectHolder event arrives, for example after a book is removed from
 * the adapter. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.minovex.color.ui.my;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.ObjectHolder;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.model.home.Book;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavoritesFragment extends BaseLoadDataFragment {
    private MyFavoritesAdapter adapter;

    public static MyFavoritesFragment newInstance() {
        MyFavoritesFragment fragment = new MyFavoritesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_favorites, container, false);

        recyclerView = (RecyclerView) ViewUtils.findView(rootView, com.minovex.library.ads.R.id.recyclerView);
        // The grid has two columns, and the item decoration receives the grid manager along with
        // the gap size.
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        int space = (int) getResources().getDimension(R.dimen.pages_item_gap);
        recyclerView.addItemDecoration(new FavoritesItemDecoration(this, space, gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MyFavoritesAdapter();
        recyclerView.setAdapter(adapter);
        ((MainActivity) getActivity()).addScrollListener(recyclerView);
        return rootView;
    }

    @Override
    protected void onLoadStart() {
        refreshFavorites();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoritesStateEvent(ObjectHolder e) {
        refreshFavorites();
    }


    private void refreshFavorites() {
        // Events can arrive at any time between onCreate and onDestroy, so the refresh is skipped
        // while the fragment is not active.
        if (!ContextUtils.isFragmentActive(this)) {
            return;
        }
        // The books are copied into a new list, so the adapter holds its own list rather than the
        // collection returned by LocalDataManager.
        List<Book> books = new ArrayList<>();
        books.addAll(LocalDataManager.getInstance().getBooks());
        adapter.setBooks(books);
        adapter.notifyDataSetChanged();
        resetLoadState(false);
        // The tip view is shown only when there are no favorites.
        ViewUtils.findView(contentView, R.id.tip).setVisibility(books.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // getItemCount includes any footer rows from the base class; with no books it is 0, and
        // the back key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.getItemCount() > 0) {
            return UiUtils.scrollToTop(recyclerView);
        }
        return super.handleKeyDown(keyCode, event);
    }
}
