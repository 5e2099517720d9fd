// Stands in for com.twitter.sdk.android.core.Result of the Twitter Kit core library.
package com.twitter.sdk.android.core;

/**
 * What a successful Twitter request answered.
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
