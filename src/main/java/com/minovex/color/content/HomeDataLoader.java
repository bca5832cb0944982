/*
 * Fetches the home screen data by running five form requests one after another and collecting
 * their raw string responses by position. loadHomeData builds the requests, clears the shared
 * results map, and calls loadRequest for index 0. Each request gets a SequenceCallback that stores
 * its response at its index and calls loadRequest for the next index. When the index passes the
 * end of the list, or a request reports a final success or error, notifyListener tells the
 * listener whether every request produced a result.
 */
package com.minovex.color.content;

import com.minovex.color.network2.BaseRequest;
import com.minovex.color.model.user.UserProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDataLoader {

    /**
     * Keyed by request position, 0 to 4 here; SequenceCallback writes into it, and the same map
     * object is handed to the listener.
     */
    Map<Integer,String> results=new HashMap<>();

    public interface HomeDataListener
    {
        void onSuccess(Map<Integer,String> responded);
        void onFailure(Map<Integer,String> responded);
    }

    public void loadHomeData(HomeDataListener listener)
    {
        List<BaseRequest> requests=new ArrayList<>();
        BaseRequest bookRequest = new BooksRequest(this, "/category/books", false);
        bookRequest.mParams.put("offset", "0");

        BaseRequest bannerRequest = new BannerRequest(this, "/matrix/banner/list", false);

        BaseRequest imageRequest = new ImagesRequest(this, "/category/images", false);
        imageRequest.mParams.put("categoryId", "name:hot");
        imageRequest.mParams.put("offset", "0");
        imageRequest.mParams.put("size", String.valueOf(20));


        BaseRequest updateListRequest = new UpdateListRequest(this, "/gallery/update/list", false);
        updateListRequest.mParams.put("size", "20");
        updateListRequest.mParams.put("active", "true");
        // userId is sent only when UserProxy has one; otherwise the parameter is left out.
        if (UserProxy.getInstance().getUserId() != null) {
            updateListRequest.mParams.put("userId", UserProxy.getInstance().getUserId());
        }

        BaseRequest courseRequest = new CourseRequest(this, "/course/list", false);
        courseRequest.mParams.put("offset", "0");

        requests.add(bookRequest);
        requests.add(bannerRequest);
        requests.add(imageRequest);
        requests.add(updateListRequest);
        requests.add(courseRequest);

        // Cleared before the chain starts so entries from an earlier load do not count toward the
        // size check in notifyListener.
        results.clear();
        loadRequest(requests,0,listener);
    }

    final void loadRequest(List<BaseRequest> requests, int i, HomeDataListener listener)
    {
        if (i >= requests.size()) {
            notifyListener(requests,listener);
        } else {
            BaseRequest currentRequest = requests.get(i);
            SequenceCallback callback = new SequenceCallback(this,i, requests, listener);
            currentRequest.readData(currentRequest.mParams, callback);
        }
    }

    final void notifyListener(List<BaseRequest> requests, HomeDataListener listener)
    {
        if (listener != null) {
            // Success needs one entry per request, e.g. all five keys 0 to 4; a chain that ends at
            // request 2 reports failure with the partial map.
            if (results.size() == requests.size()) {
                listener.onSuccess(results);
            }else {
                listener.onFailure(results);
            }
        }
    }
}
