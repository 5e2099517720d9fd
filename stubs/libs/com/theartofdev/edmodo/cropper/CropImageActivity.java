// Stands in for com.theartofdev.edmodo.cropper.CropImageActivity of the Android Image Cropper
// library.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture with a crop frame the user moves and resizes, and a done button. Done writes
 * the cropped picture as a JPEG file in the cache directory and returns RESULT_OK with its Uri;
 * back returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "Can't read " + source, e);
        }
        if (bitmap == null) {
            // An unreadable source ends with RESULT_CANCELED in this stub, whereas the library
            // answers its own crop-error result code.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setGuidelines((CropImageView.Guidelines) getIntent().getSerializableExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> saveCroppedImage());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void saveCroppedImage() {
        Bitmap cropped = cropImageView.getCroppedImage();
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The result extra holds a bare file Uri in this stub; the library puts a result
            // object carrying the Uri there.
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file)));
        } catch (IOException e) {
            Log.e(TAG, "Can't write the cropped picture", e);
            // A failed write also gives RESULT_CANCELED here, not the library's error code.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
