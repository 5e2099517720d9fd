/*
 * Supplies a two-page pager in which page 0 is a BonusFragment and page 1 is a GuarenteeFragment,
 * each created new whenever the pager asks for it. Tab titles are read by position from the list
 * given to the constructor, so that list needs at least two entries.
 */
package com.raltafen.lutfidriver.adapters;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raltafen.lutfidriver.fragments.BonusFragment;
import com.raltafen.lutfidriver.fragments.GuarenteeFragment;
import com.raltafen.lutfidriver.fragments.ListFragment;

import java.util.ArrayList;
import java.util.List;

public class GuaranteePagerAdapter extends FragmentStatePagerAdapter {
  private Context context;
  private List<ListFragment> listFragments;
  private List<String> titles;

  public GuaranteePagerAdapter(Context context, FragmentManager fm, ArrayList<String> titles) {
    super(fm);
    this.context = context;
    this.listFragments = listFragments;
    this.titles = titles;
  }

  @Override
  public Fragment getItem(int position) {
    switch (position) {
      case 0:
        return new BonusFragment();
      case 1:
        return new GuarenteeFragment();

      default:
        return null;
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public int getItemPosition(Object object) {
    // Because every fragment is reported as gone, the pager rebuilds both pages whenever
    // notifyDataSetChanged is called.
    return POSITION_NONE;
  }

  @Nullable
  @Override
  public Parcelable saveState() {
    // No state is handed back, so nothing for these pages is kept in a saved bundle.
    return null;
  }
}
