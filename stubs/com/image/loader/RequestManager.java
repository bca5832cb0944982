// Stand-in: com.bumptech.glide.RequestManager under the facade name com.image.loader.RequestManager; hands on to Glide.
package com.image.loader;

public final class RequestManager {
    final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(manager.load(url));
    }
}
