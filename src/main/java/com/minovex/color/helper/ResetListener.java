/*
 * Clears the tracker's in-memory events, page start times and stored event rows when onPartial
 * runs after a report. onSuccess and onError leave everything as it is.
 */
package com.minovex.color.helper;

import com.minovex.color.App;
import com.minovex.color.cache2.PagesEventDao;
import com.minovex.color.network2.BaseRequest;

final class ResetListener implements BaseRequest.RequestCallback {
    @Override
    public void onPartial(boolean hasBreak, String response) {
        synchronized (PagesEventTracker.pagesEvents) {
            PagesEventTracker.pagesEvents.clear();
        }
        // pageStartTimes is cleared outside the lock, so pages opened before the report lose their
        // start time.
        PagesEventTracker.pageStartTimes.clear();
        // clear cache here
        PagesEventDao.getInstance(App.appContext).clear();
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(String error) {

    }
}
