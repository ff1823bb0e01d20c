package com.solnetec.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.s;
import android.support.v4.app.v;

final class TopAppsPagerAdapter extends v {

	public TopAppsPagerAdapter(s fm) {
		super(fm);
	}

	@Override
	public final Fragment a(int position) {
		Fragment frag = null;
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
}
