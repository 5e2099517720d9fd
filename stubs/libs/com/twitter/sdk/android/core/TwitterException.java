// Stands in for com.twitter.sdk.android.core.TwitterException of the Twitter Kit core library.
package com.twitter.sdk.android.core;

/**
 * A failure of a Twitter request.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
