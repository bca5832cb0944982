// Stand-in for Google Play services' TaskCompletionSource: the holder an API call completes (the stand-in runs no API calls).
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
}
