/*
 * Downloads each url into the file at the same index, one after another, passing the callback down
 * the chain through a ChainedDownloadListener per item.
 */
package com.minovex.color.download;

import c.f.a.w;

import java.io.File;

public class BatchDownloader {

    public interface DownloadCallback {

        void onComplete();

        void onProgress(int progress);

        void onError(Throwable e);
    }

    public static void startChainDownload(String[] urls, File[] files, int index, DownloadCallback callback) {
        // Only the chain's first call reports the opening 10 percent.
        if (index == 0) {
            callback.onProgress(10);
        }
        c.f.a.a_2 task = w.b().a(urls[index]);
        task.setPath(files[index].getAbsolutePath());
        task.a(new ChainedDownloadListener(index, urls, callback, files));
        task.start();
    }
}
