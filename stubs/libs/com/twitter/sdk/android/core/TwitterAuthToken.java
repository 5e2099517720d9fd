// Stands in for com.twitter.sdk.android.core.TwitterAuthToken of the Twitter Kit core library.
package com.twitter.sdk.android.core;

/**
 * The OAuth token of a signed-in Twitter user.
 */
public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
