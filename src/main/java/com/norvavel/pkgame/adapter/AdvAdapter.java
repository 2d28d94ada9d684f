package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.norvavel.pkgame.service.vo.HallInfo;

import java.util.List;

/**
 * 大厅广告轮播。 Page i shows the image view of ad i; a tap opens that ad's goUrl in the browser.
 * info is null for the placeholder page shown before the hall reply, which does nothing on a tap.
 */
public class AdvAdapter extends PagerAdapter {

	private Context context;
	private List<View> advPics;
	private HallInfo info;

	public AdvAdapter(Context context, List<View> advPics, HallInfo info) {
		this.context = context;
		this.advPics = advPics;
		this.info = info;
	}

	@Override
	public int getCount() {
		return advPics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = advPics.get(position);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (info == null) {
					return;
				}
				String url = info.getAdList().get(position).getGoUrl();
				if (!TextUtils.isEmpty(url)) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
