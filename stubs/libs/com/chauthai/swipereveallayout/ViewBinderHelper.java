// Stands in for com.chauthai.swipereveallayout.ViewBinderHelper of the swipe-reveal-layout library.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open/closed state and the lock of SwipeRevealLayout rows by a row id, so that a
 * recycled layout shows the state of the row it is bound to now.
 */
public class ViewBinderHelper {
    private static final String BUNDLE_OPEN_IDS = "ViewBinderHelper_open_ids";

    private final Set<String> openIds = new HashSet<>();
    private final Set<String> lockedIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne = false;

    /**
     * Binds a layout to the row id: it takes that row's state and lock, and drops the id it was
     * bound to before.
     */
    public void bind(SwipeRevealLayout swipeLayout, String id) {
        layouts.values().remove(swipeLayout);
        layouts.put(id, swipeLayout);
        swipeLayout.setOnOpenedChangedListener(opened -> onOpenedChanged(id, opened));
        swipeLayout.setLockDrag(lockedIds.contains(id));
        if (openIds.contains(id)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    /**
     * With true, opening a row closes every other row.
     */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * The rows of these ids can no longer be dragged.
     */
    public void lockSwipe(String... id) {
        for (String rowId : id) {
            lockedIds.add(rowId);
            SwipeRevealLayout layout = layouts.get(rowId);
            if (layout != null) {
                layout.setLockDrag(true);
            }
        }
    }

    /**
     * Saves which rows are open.
     */
    public void saveStates(Bundle outState) {
        outState.putStringArrayList(BUNDLE_OPEN_IDS, new ArrayList<>(openIds));
    }

    /**
     * Restores the rows saved open by saveStates; the rows take it when they are bound.
     */
    public void restoreStates(@Nullable Bundle inState) {
        if (inState == null || !inState.containsKey(BUNDLE_OPEN_IDS)) {
            return;
        }
        openIds.clear();
        openIds.addAll(inState.getStringArrayList(BUNDLE_OPEN_IDS));
    }

    private void onOpenedChanged(String id, boolean opened) {
        if (!opened) {
            openIds.remove(id);
            return;
        }
        if (openOnlyOne) {
            for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
                if (!entry.getKey().equals(id)) {
                    entry.getValue().close(true);
                }
            }
            openIds.clear();
        }
        openIds.add(id);
    }
}
