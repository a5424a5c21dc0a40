// Stand-in for Play services' PendingResult (play-services-base): a result that is handed to the callback set on it.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
