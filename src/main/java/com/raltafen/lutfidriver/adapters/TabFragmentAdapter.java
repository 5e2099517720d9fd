package com.raltafen.lutfidriver.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager over a given list of fragments, titled by the titles at the same positions. Only the
 * current page is resumed.
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {
  private List<? extends Fragment> fragments;
  private List<String> titles;

  public TabFragmentAdapter(Context context, FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
