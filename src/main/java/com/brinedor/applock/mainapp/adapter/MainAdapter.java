/*
 * Pages a ViewPager-style pager through a caller-supplied fragment list, taking each page's title
 * from a parallel array at the same position.
 */
package com.brinedor.applock.mainapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments;
	private String[] titles;

	public MainAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments!=null?fragments.get(position):null;
	}

	@Override
	public int getCount() {
		return fragments!=null?fragments.size():0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Unlike the fragment methods this has no null check, so titles must be non-null and at
		// least getCount() long or this throws.
		return titles[position];
	}


}
