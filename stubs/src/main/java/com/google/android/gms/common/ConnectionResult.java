// Stand-in for Google Play services' connection result: the reason a client could not connect.
package com.google.android.gms.common;

public class ConnectionResult {

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
