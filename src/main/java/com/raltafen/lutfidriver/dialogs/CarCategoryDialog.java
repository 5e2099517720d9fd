/*
 * Shows a full-width, title-less dialog that displays a car category string passed in at
 * construction and closes when its continue button is tapped. The category is read only in
 * onCreate, so changing carCategory after the dialog is first shown does not update the text.
 */
package com.raltafen.lutfidriver.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raltafen.lutfidriver.R;

public class CarCategoryDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    private Button btnContinue;
    public String carCategory;
    private TextView tvCarCategory;


    public CarCategoryDialog(Activity activity, String carCategory) {

        super(activity);
        this.activity = activity;
        this.carCategory = carCategory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_car_category);
        // Change dialog width to match parent
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        btnContinue = findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        tvCarCategory = findViewById(R.id.tvCarCategory);

        // A null or empty category leaves whatever text the layout gives tvCarCategory.
        if (!TextUtils.isEmpty(carCategory))
            tvCarCategory.setText(carCategory);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onClick(View v) {
        // Only a click on the continue button dismisses; any other view passed in is ignored.
        if (v.getId() == R.id.btnContinue)
            dismiss();


    }
}
