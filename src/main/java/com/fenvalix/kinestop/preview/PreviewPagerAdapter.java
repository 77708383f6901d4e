/*
 * Adapts a list of PreviewPage objects to a ViewPager. Each position gets a new
 * PreviewPageFragment, with its page put in the arguments bundle under the key "page".
 */
package com.fenvalix.kinestop.preview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<PreviewPage> pages;
	
	public PreviewPagerAdapter(FragmentManager fm, List<PreviewPage> pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment screen = new PreviewPageFragment();
		
		Bundle args = new Bundle();
		args.putSerializable("page", pages.get(position));
		screen.setArguments(args);
	    
		return screen;
	}

	/**
	 * Returns the held list itself, which TourActivity reads to color the system bars for each
	 * page.
	 */
	public List<PreviewPage> getPages() {
		return pages;
	}
}
