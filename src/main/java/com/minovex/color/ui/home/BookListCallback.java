/*
 * Handles the reply to a paged book request from HomeFragment.loadBooks, and acts only while
 * ContextUtils reports the fragment active. A partial reply is parsed into a BookList, appended to
 * the adapter and followed by a full refresh. The success and error callbacks show the network
 * error toast. Each handled path ends with resetLoadState(false).
 */
package com.minovex.color.ui.home;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.home.BookList;
import com.minovex.color.download.ContextUtils;
import com.minovex.library.base.JsonUtils;

class BookListCallback implements BaseRequest.RequestCallback {

    final HomeFragment homeFragment;

    BookListCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onSuccess(String responseJson) {
        // If the fragment is not active, the reply is ignored and nothing is shown.
        if (ContextUtils.isFragmentActive(homeFragment)) {
            homeFragment.resetLoadState(false);
            Toast.makeText(App.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPartial(boolean fromCache, String responseJson) {
        if (ContextUtils.isFragmentActive(homeFragment)) {
            // The raw JSON is parsed into a BookList before it is appended, and the whole list is
            // redrawn afterwards.
            BookList books = JsonUtils.fromJson(responseJson, BookList.class);
            homeFragment.adapter.appendBooks(books);
            homeFragment.adapter.notifyDataSetChanged();
            homeFragment.resetLoadState(false);
        }
    }

    @Override
    public void onError(String errorJson) {
        if (ContextUtils.isFragmentActive(homeFragment)) {
            homeFragment.resetLoadState(false);
            Toast.makeText(App.appContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
