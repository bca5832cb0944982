/*
 * As lifecycle callbacks, this touches only the static App.launchCount, on start and on stop. All
 * the other callbacks are empty.
 */
package com.minovex.color;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps App.launchCount as the number of started activities, so above zero the app is in the
 * foreground.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * The App argument is not kept, since the count it changes is static.
     */
    ActivityLifecycleListener(App app) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This is paired with the decrement on stop. Going from activity A to B starts B before A
        // stops, so the count goes 1, 2, 1 and never reaches zero.
        App.launchCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        App.launchCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
