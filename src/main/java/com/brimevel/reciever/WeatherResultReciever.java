package com.brimevel.reciever;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

/**
 * Carries the weather lookup result from LocationFetchingService back to a callback: code 1100
 * with the result under "result" is a success, any other code an error.
 */
public class WeatherResultReciever<T> extends ResultReceiver {

    private ResultReceiverCallBack<T> mReceiver;

    public WeatherResultReciever(Handler handler) {
        super(handler);
    }

    public void setReceiver(ResultReceiverCallBack<T> receiver) {
        mReceiver = receiver;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1100) {
            mReceiver.onSuccess((T) resultData.getParcelable("result"));
        } else {
            mReceiver.onError(new Exception("No weather result, code " + resultCode));
        }
    }

    public interface ResultReceiverCallBack<T> {
        void onSuccess(T data);

        void onError(Exception exception);
    }
}
