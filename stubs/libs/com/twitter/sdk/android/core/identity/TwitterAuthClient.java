// Stands in for com.twitter.sdk.android.core.identity.TwitterAuthClient of the Twitter Kit core
// library.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs users in with Twitter. The app has no Twitter sign-in service to reach, so every request
 * answers failure and nobody is signed in.
 */
public class TwitterAuthClient {

    /**
     * Answers failure: no Twitter sign-in is available.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }

    /**
     * Answers failure: no Twitter account can be asked for its email.
     */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }

    /**
     * authorize starts no activity, so no result is ever waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
