/*
 * Concrete binding for activity_captain_portal that maps the layout's tagged and ID'd views into
 * an eight-slot array and passes them to the abstract parent's constructor. The layout has no
 * variables or observable fields, so the dirty-flag cycle is minimal. Construction sets one flag
 * and requests a rebind. executeBindings only clears the flags, and hasPendingBindings reports
 * whether the flags are non-zero.
 */
package com.raltafen.lutfidriver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCaptainPortalBindingImpl extends ActivityCaptainPortalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array that the private constructor reads,
        // for example toolbar to slot 3. Slots 0 and 1 (the root and an unnamed ConstraintLayout)
        // are not in this map; mapBindings fills them from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.raltafen.lutfidriver.R.id.lay_user_car, 2);
        sViewsWithIds.put(com.raltafen.lutfidriver.R.id.toolbar, 3);
        sViewsWithIds.put(com.raltafen.lutfidriver.R.id.btnGifts, 4);
        sViewsWithIds.put(com.raltafen.lutfidriver.R.id.btnDocuments, 5);
        sViewsWithIds.put(com.raltafen.lutfidriver.R.id.btnHistory, 6);
        sViewsWithIds.put(com.raltafen.lutfidriver.R.id.btnRevenueHistory, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityCaptainPortalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array, covering slots 0 through 7 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCaptainPortalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , bindings[2] != null ? NavHeaderBinding.bind((View) bindings[2]) : null
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find these views, so they no longer
        // remain on the views.
        this.layRoot.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables, so there is nothing
                // else to mark dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored, because this layout declares none.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, binding only resets the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, so the binding counts as pending until the first executeBindings.
     * The constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
