// Stand-in for Google Play services' pending result. Calls in this stand-in finish before they
// return, so the result is already here and a callback gets it at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
