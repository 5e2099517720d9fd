// Stands in for com.theartofdev.edmodo.cropper.CropImageView of the Android Image Cropper library.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop frame over it. Dragging inside the frame moves
 * it; dragging one of its corners resizes it. The frame stays on the picture.
 */
public class CropImageView extends View {

    /**
     * Only ON exists in this stub; the library's enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        /**
         * Lines dividing the frame in thirds are shown.
         */
        ON
    }

    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;
    private static final int MOVE = EDGE_LEFT | EDGE_TOP | EDGE_RIGHT | EDGE_BOTTOM;

    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final float minCropSize;
    private Bitmap bitmap;
    private Guidelines guidelines;
    // The frame's edges that follow the finger, as EDGE_ flags; MOVE moves the whole frame.
    private int dragEdges = 0;
    private float lastX;
    private float lastY;

    /**
     * Package-private and without an AttributeSet constructor in this stub, so it can't be
     * inflated from layout XML the way the library's public view can.
     */
    CropImageView(Context context) {
        super(context);
        touchRadius = dp(24);
        minCropSize = dp(40);
        shadePaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(2));
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStrokeWidth(dp(1));
    }

    void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage();
        invalidate();
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The part of the picture inside the frame, at the picture's own resolution.
     */
    Bitmap getCroppedImage() {
        float scale = bitmap.getWidth() / imageRect.width();
        int x = clamp(Math.round((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(cropRect.width() * scale), 1, bitmap.getWidth() - x);
        int height = clamp(Math.round(cropRect.height() * scale), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Fits the picture in the view, centred, and puts the frame over it with a tenth of margin.
     */
    private void fitImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        cropRect.set(imageRect);
        cropRect.inset(width / 10, height / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // The picture outside the frame is darkened.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        // With no guidelines set, this stub draws none; the library's default, ON_TOUCH, shows
        // them while the frame is being dragged.
        if (guidelines == Guidelines.ON) {
            float thirdWidth = cropRect.width() / 3;
            float thirdHeight = cropRect.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(cropRect.left + thirdWidth * i, cropRect.top, cropRect.left + thirdWidth * i, cropRect.bottom, guidelinePaint);
                canvas.drawLine(cropRect.left, cropRect.top + thirdHeight * i, cropRect.right, cropRect.top + thirdHeight * i, guidelinePaint);
            }
        }
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragEdges = edgesAt(x, y);
                lastX = x;
                lastY = y;
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (dragEdges != 0) {
                    moveEdges(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragEdges = 0;
                return true;
        }
        return false;
    }

    /**
     * A corner of the frame near the point, else the whole frame if the point is in it.
     */
    private int edgesAt(float x, float y) {
        boolean nearLeft = Math.abs(x - cropRect.left) <= touchRadius;
        boolean nearRight = Math.abs(x - cropRect.right) <= touchRadius;
        boolean nearTop = Math.abs(y - cropRect.top) <= touchRadius;
        boolean nearBottom = Math.abs(y - cropRect.bottom) <= touchRadius;
        // Only corners resize the frame in this stub; the library also lets a single side be
        // dragged by its middle.
        if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
            return (nearLeft ? EDGE_LEFT : EDGE_RIGHT) | (nearTop ? EDGE_TOP : EDGE_BOTTOM);
        }
        return cropRect.contains(x, y) ? MOVE : 0;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void moveEdges(float x, float y) {
        if ((dragEdges & EDGE_LEFT) != 0) {
            cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - minCropSize));
        }
        if ((dragEdges & EDGE_RIGHT) != 0) {
            cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + minCropSize));
        }
        if ((dragEdges & EDGE_TOP) != 0) {
            cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - minCropSize));
        }
        if ((dragEdges & EDGE_BOTTOM) != 0) {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + minCropSize));
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
