/*
 * Holds one chain step's index and the shared arrays. a passes its Throwable to onError, and b
 * either ends the chain or starts the next index.
 */
package com.minovex.color.download;

import c.f.a.q;

import java.io.File;

final class ChainedDownloadListener extends q {
    final int index;
    final String[] urls;
    final BatchDownloader.DownloadCallback callback;
    final File[] files;

    ChainedDownloadListener(int index, String[] url, BatchDownloader.DownloadCallback callback, File[] files) {
        this.index = index;
        this.urls = url;
        this.callback = callback;
        this.files = files;
    }

    @Override
    protected void a(c.f.a.a_2 task, Throwable e) {
        callback.onError(e);
    }

    @Override
    protected void b(c.f.a.a_2 task) {
        // finish on the last file, otherwise report progress and download the next one
        if (index == urls.length - 1) {
            callback.onComplete();
            callback.onProgress(100);
        } else {
            // Progress is 100 divided by the items left, counting this one: with 3 urls, index 0
            // reports 33 and index 1 reports 50.
            callback.onProgress(100 / (urls.length - index));
            BatchDownloader.startChainDownload(urls, files, index + 1, callback);
        }
    }
}
