/*
 * Loads an ad's image into a view through Glide and makes the image tappable. A tap opens the ad
 * link in an outside viewer when web_view is 1, and otherwise shows the link in a message dialog.
 */
package com.raltafen.lutfidriver.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltafen.lutfidriver.utils.PopupsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;

public class ADDataBinder {

    public static void setImageUrl(final ShapeableImageView imageView, final Ad ad) {

        Context context = imageView.getContext();
        Glide.with(context)
                .load(ad.getImage_url())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);

        // Any failure on tap, such as a link that cannot be parsed or no activity to handle it, is
        // printed and swallowed, so the tap does not crash.
        imageView.setOnClickListener(view -> {
            try {
                if (ad.getWeb_view() == 1) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(ad.getLink())));
                } else {
                    PopupsUtils.messageDialog(context, ad.getLink(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
