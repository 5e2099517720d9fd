// Stands in for com.chauthai.swipereveallayout.SwipeRevealLayout of the swipe-reveal-layout library.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row of two children: the first (the secondary view, e.g. a delete button) sits at the row's
 * end edge under the second (the main view). Dragging the main view towards the start slides it
 * open and shows the secondary view; dragging it back, or a fling either way, closes or opens it.
 * A drag released past half of the secondary view's width stays open.
 */
public class SwipeRevealLayout extends ViewGroup {

    /**
     * Told when the user's drag opens or closes the row.
     */
    interface OnOpenedChangedListener {
        void onOpenedChanged(boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private final int minFlingVelocity;
    private View secondaryView;
    private View mainView;
    private boolean opened = false;
    private boolean lockDrag = false;
    private OnOpenedChangedListener openedChangedListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        secondaryView = getChildAt(0);
        mainView = getChildAt(1);
    }

    void setOnOpenedChangedListener(OnOpenedChangedListener listener) {
        openedChangedListener = listener;
    }

    /**
     * A locked row can't be dragged; it stays as it is.
     */
    void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    void open(boolean animation) {
        opened = true;
        moveMainView(animation);
    }

    void close(boolean animation) {
        opened = false;
        moveMainView(animation);
    }

    private void moveMainView(boolean animation) {
        if (animation && ViewCompat.isLaidOut(this)) {
            dragHelper.smoothSlideViewTo(mainView, mainLeft(opened), mainView.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            requestLayout();
        }
    }

    private int mainLeft(boolean open) {
        if (!open) {
            return getPaddingLeft();
        }
        // The secondary view is at the end edge: the right one, or the left one in a right-to-left
        // layout, and the main view moves away from it by its width.
        boolean rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        return getPaddingLeft() + (rtl ? secondaryView.getWidth() : -secondaryView.getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));

        // Children that match the parent take the size the row has now settled on, so the
        // secondary view spans the main view's height.
        int innerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            boolean matchWidth = params.width == LayoutParams.MATCH_PARENT;
            boolean matchHeight = params.height == LayoutParams.MATCH_PARENT;
            if (matchWidth || matchHeight) {
                child.measure(MeasureSpec.makeMeasureSpec(matchWidth ? innerWidth : child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(matchHeight ? innerHeight : child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        boolean rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int secondaryWidth = secondaryView.getMeasuredWidth();
        int secondaryLeft = rtl ? getPaddingLeft() : r - l - getPaddingRight() - secondaryWidth;
        secondaryView.layout(secondaryLeft, top, secondaryLeft + secondaryWidth, top + secondaryView.getMeasuredHeight());

        // While a drag or a slide is under way the main view stays where it is.
        int mainViewLeft;
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mainViewLeft = opened ? getPaddingLeft() + (rtl ? secondaryWidth : -secondaryWidth) : getPaddingLeft();
        } else {
            mainViewLeft = mainView.getLeft();
        }
        mainView.layout(mainViewLeft, top, mainViewLeft + mainView.getMeasuredWidth(), top + mainView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mainView && !lockDrag;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return secondaryView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int closedLeft = mainLeft(false);
            int openLeft = mainLeft(true);
            return Math.max(Math.min(closedLeft, openLeft), Math.min(left, Math.max(closedLeft, openLeft)));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Once the row moves sideways, the list around it must not take the gesture over.
            if (dx != 0 && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int closedLeft = mainLeft(false);
            int openLeft = mainLeft(true);
            // Positive when the fling goes the way the row opens.
            float openingVelocity = openLeft > closedLeft ? xvel : -xvel;
            boolean open;
            if (openingVelocity > minFlingVelocity) {
                open = true;
            } else if (openingVelocity < -minFlingVelocity) {
                open = false;
            } else {
                open = Math.abs(mainView.getLeft() - closedLeft) > secondaryView.getWidth() / 2;
            }
            dragHelper.settleCapturedViewAt(open ? openLeft : closedLeft, mainView.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            if (open != opened) {
                opened = open;
                if (openedChangedListener != null) {
                    openedChangedListener.onOpenedChanged(open);
                }
            }
        }
    }
}
