/*
 * Serves a fixed list of prebuilt views as ViewPager pages. instantiateItem adds view i to the
 * container and returns that view as the page key. isViewFromObject matches by identity, and
 * destroyItem removes the view again.
 */
package com.norvavel.pkgame.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of ready-made pages, one view per page.
 */
public class MyPagerAdatper extends PagerAdapter {

	/**
	 * The list reference is kept as given, and the page count follows its current size.
	 */
	private List<View> viewList;

	public MyPagerAdatper(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = viewList.get(position);
		// A view can be added only while it has no parent, so destroyItem must have removed it
		// before the same page is created again.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
