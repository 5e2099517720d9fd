/*
 * Concrete binding for item_list_add. The constructor gathers the root, the image view and the
 * sign text into a three-slot array, keeps them and registers itself on the root. Changes are
 * tracked in a synchronized dirty-flag word: bit 0x1 means the ad changed and bit 0x2 means
 * everything is invalid. requestRebind schedules executeBindings, which clears the flags and
 * pushes the ad into the image through ADDataBinder.setImageUrl.
 */
package com.raltafen.lutfidriver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.ads.ADDataBinder;
import com.raltafen.lutfidriver.ads.Ad;
import com.google.android.material.imageview.ShapeableImageView;

public class ItemListAddBindingImpl extends ItemListAddBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tvAdSign has an id entry only, so mapBindings puts it in slot 2. Slots 0 and 1 are not
        // listed here and are filled from the layout's binding tags.
        sViewsWithIds.put(R.id.tvAdSign, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemListAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of view slots: 0 for the root, 1 for imgAd and 2 for tvAdSign.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemListAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the binding tags used during mapping. setRootTag then marks the root as owned by
        // this binding.
        this.imgAd.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with 0x2. This guarantees the first executeBindings
        // applies the ad even if setAd is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment rather than OR, so a pending 0x1 bit is dropped. The rebind
                // still runs because executeBindings tests both bits.
                mDirtyFlags = 0x2L;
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
        // Variable id 1 is the ad, the same id passed to notifyPropertyChanged. Any other id
        // leaves the binding unchanged and returns false.
        if (1 == variableId) {
            setAd((Ad) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAd(@Nullable Ad Ad) {
        this.mAd = Ad;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear that property 1 changed before the view update is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setAd arriving during binding then
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Ad ad1 = mAd;

        // The mask 0x3 covers both the ad bit and the invalidate-all bit. For example, flags 0x2
        // after invalidateAll still load the image.
        if ((dirtyFlags & 0x3L) != 0) {
                // The ad is passed even when it is null, so setImageUrl has to handle a missing
                // ad.
                ADDataBinder.setImageUrl(this.imgAd, ad1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ad
        flag 1 (0x2L): null
    flag mapping end*/
}
