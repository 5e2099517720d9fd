/*
 * Shows a two-tab screen of bonus and guarantee pages, with a TabLayout and ViewPager kept in
 * step. The view is inflated in onCreateView, and onViewCreated builds the two titles and wires
 * the tabs to the pager. Tab order and the titles list share indices, with bonus at 0 and
 * guarantee at 1.
 */
package com.raltafen.lutfidriver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.adapters.GuaranteePagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class GiftsFragment extends Fragment {

    private ViewPager pager;
    private TabLayout tabLayout;
    private ArrayList<String> titles;

    public GiftsFragment() {
    }

    public static GiftsFragment newInstance() {
        GiftsFragment fragment = new GiftsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gifts, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        titles = new ArrayList<>();
        titles.add(getString(R.string.bonus));
        titles.add(getString(R.string.guarantee));

        initTabs();
    }

    private void initTabs() {
        // Clearing first means only the two tabs added below exist, whatever the layout declared.
        tabLayout.removeAllTabs();


        //bonus
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));

        //guarantees
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

        // The same titles list is handed to the adapter, so page labels match the tab texts by
        // index.
        GuaranteePagerAdapter adapter = new GuaranteePagerAdapter(getActivity(), getFragmentManager(), titles);
        pager.setAdapter(adapter);
        // Swipes update the selected tab, and the listener set below makes tab taps move the
        // pager, keeping both directions in sync.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

}
