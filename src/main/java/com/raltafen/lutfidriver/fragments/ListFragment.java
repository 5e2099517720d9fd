/*
 * Keeps one inflated view and returns it again on later onCreateView calls, so rows and adapter
 * survive view recreation. The list arrives either as a Serializable argument read in onCreate or
 * through updateList, which may run before the view exists. In that case updateAdapter only
 * records the list, and onCreateView shows it later. The adapter is reused as long as the same
 * list object is passed and rebuilt for a different one.
 */
package com.raltafen.lutfidriver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.GeneralAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Shows a list given to newInstance or through updateList, or a configurable empty-state message.
 */
public class ListFragment extends Fragment {
    /**
     * Bundle keys for the item list and the empty-state text.
     */
    private static final String ARG_ITEMS_LIST = "items";
    private static final String ARG_NO_ITEM = "no_items";
    private View view;
    private TextView tvNoItem;
    private View layNoItem;
    private RecyclerView rcView;
    private List<Object> historyList;
    private GeneralAdapter generalAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Used only when no arguments were given.
     */
    private String noItems = "No Items Found";

    public static ListFragment newInstance(List<Object> items, String noItems) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the list's class is Serializable, as ArrayList
        // is.
        args.putSerializable(ARG_ITEMS_LIST, (Serializable) items);
        args.putString(ARG_NO_ITEM, noItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The items given to newInstance, unless updateList has given others already.
            if (historyList == null)
                historyList = (List<Object>) getArguments().getSerializable(ARG_ITEMS_LIST);
            try {
                noItems = getArguments().getString(ARG_NO_ITEM);
            } catch (Exception e) {
                // Fallback text from resources if reading the argument throws.
                noItems = getString(R.string.no_item);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent first, because a view
        // can have only one parent and adding it to the new container would otherwise throw.
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.fragment_list, container, false);
        tvNoItem = view.findViewById(R.id.tv_no_item);
        tvNoItem.setText(noItems);
        layNoItem = view.findViewById(R.id.lay_no_items);
        layNoItem.setVisibility(View.GONE);
        rcView = view.findViewById(R.id.rc_view);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rcView.setLayoutManager(layoutManager);
        // Change animations are turned off so notifyDataSetChanged rebinds rows without
        // cross-fading them.
        SimpleItemAnimator animator = (SimpleItemAnimator) rcView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Shows the list given before the view existed.
        updateAdapter();

        return view;
    }

    private void updateAdapter() {
        // With no list at all, the empty-state message shows and no adapter is set.
        if (historyList == null) {
            layNoItem.setVisibility(View.VISIBLE);
            return;
        }
        // Before onCreateView runs, rcView is null, so the list is only stored and nothing is
        // drawn.
        if (rcView != null) {
            if (generalAdapter == null) {
                generalAdapter = new GeneralAdapter(getActivity(), historyList);
                rcView.setAdapter(generalAdapter);
            } else {

                // Later updates of the same list only notify the adapter made for it.
                generalAdapter.notifyDataSetChanged();

            }
            // An empty list shows the same message while the adapter stays set.
            if (historyList.size() == 0)
                layNoItem.setVisibility(View.VISIBLE);
            else
                layNoItem.setVisibility(View.GONE);
        }
    }

    public void updateList(List<Object> items) {
        // The adapter holds the list it was made with, so another list needs a new one.
        if (items != historyList)
            generalAdapter = null;
        historyList = items;
        updateAdapter();
    }
}
