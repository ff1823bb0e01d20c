/*
 * Supplies a fixed two-page pager: position 0 shows a ContentInfoFragment and position 1 a
 * VideoListFragment.
 */
package com.solnetec.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TopAppsPagerAdapter extends FragmentPagerAdapter {

	public TopAppsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment frag = null;
		// Any position other than 0 or 1 returns null.
		switch (position) {
		case 0:
			frag = new ContentInfoFragment();
			break;
		case 1:
			frag = new VideoListFragment();
			break;
		}
		return frag;
	}

	@Override
	public final int getCount() {
		// This count must match the cases handled in getItem.
		return 2;
	}
}
