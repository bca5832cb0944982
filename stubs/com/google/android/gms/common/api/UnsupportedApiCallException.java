// Stand-in for Google Play services' UnsupportedApiCallException: the service cannot run the call.
package com.google.android.gms.common.api;

public class UnsupportedApiCallException extends UnsupportedOperationException {

    public UnsupportedApiCallException(String message) {
        super(message);
    }
}
