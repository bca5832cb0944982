/*
 * Advances HomeDataLoader's request chain: each instance knows its request's position, stores that
 * response in the loader's shared results map on a partial result, then starts the next request. A
 * final success or error instead ends the chain and reports whatever results exist.
 */
package com.minovex.color.content;

import com.minovex.color.network2.BaseRequest;

import java.util.List;

class SequenceCallback implements BaseRequest.RequestCallback {


    final HomeDataLoader loader;

    final int index;

    final List requests;

    final HomeDataLoader.HomeDataListener listener;

    SequenceCallback(HomeDataLoader loader, int index, List requests, HomeDataLoader.HomeDataListener listener) {
        this.loader=loader;
        this.index=index;
        this.requests=requests;
        this.listener=listener;
    }

    @Override
    public void onPartial(boolean success, String response) {
        // The response is stored even when success is false, so a failed partial still counts
        // toward the loader's size check.
        loader.results.put(index,response);
        loader.loadRequest(requests,index+1,listener);
    }

    @Override
    public void onSuccess(String response) {
        loader.notifyListener(requests,listener);
    }

    @Override
    public void onError(String e) {
        loader.notifyListener(requests,listener);
    }
}
