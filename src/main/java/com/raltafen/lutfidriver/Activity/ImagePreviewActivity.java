/*
 * Previews one uploaded document image. The CountryDocs passed as the "doc" extra supplies both
 * the toolbar title and the image source, which Glide loads with a placeholder. The up arrow
 * finishes the activity.
 */
package com.raltafen.lutfidriver.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.model.CountryDocs;
import com.raltafen.lutfidriver.utils.LocationUtils;
import com.bumptech.glide.Glide;

public class ImagePreviewActivity extends AppCompatActivity {

    private ImageView imgPreview;
    public static Bitmap bitmap;
    private CountryDocs doc;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        doc = (CountryDocs) getIntent().getSerializableExtra("doc");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Uses the Arabic field name when the app language is "ar", and the default name
        // otherwise.
        getSupportActionBar().setTitle(LocationUtils.getLang().equalsIgnoreCase("ar")?doc.getField_name_ar():doc.getField_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        tvTitle = findViewById(R.id.tv_title);
        imgPreview = findViewById(R.id.img_preview);
        // The Glide load is skipped if the activity is already finishing.
        if (!isFinishing()) {

            Glide.with(ImagePreviewActivity.this)
                    .load(doc.getFieldValue())
                    .placeholder(R.drawable.placeholder)
                    .into(imgPreview);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
