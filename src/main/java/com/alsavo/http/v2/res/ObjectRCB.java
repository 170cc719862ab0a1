package com.alsavo.http.v2.res;

/**
 * The result of a request, on the main thread: onCache (the stored answer of the same request,
 * when there is one) comes before onSuccess or onError.
 */
public abstract class ObjectRCB<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(NetCode code);

    /**
     * Optional: by default the cached answer is ignored and only the network result counts.
     */
    public void onCache(T t) {
    }
}
