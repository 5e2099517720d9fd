// Stands in for com.twitter.sdk.android.core.Callback of the Twitter Kit core library.
package com.twitter.sdk.android.core;

/**
 * Receives the outcome of a Twitter request: success with its result, or failure.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
