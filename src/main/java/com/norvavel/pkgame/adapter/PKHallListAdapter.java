/*
 * Binds the hall's entry rows. Each PkhallListItem's numeric id picks a drawable from ICONS, its
 * name fills the label, and its count shows as a badge unless it is null or "0". The caller passes
 * the layout as a resolved int id.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.PkhallListItem;

import java.util.List;

/**
 * 大厅的四行入口。 The row id ("0".."3") picks the icon; a count other than "0" shows as a badge.
 */
public class PKHallListAdapter extends ListAdapterBase<PkhallListItem> {

	/** 我要应战, 下战书, 我的战果, 大家都在玩 */
	private static final String[] ICONS = { "yingzhan", "zhanshu", "zhangong", "zaiwan" };

	public PKHallListAdapter(Context context, List<PkhallListItem> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	protected void bind(View convertView, PkhallListItem item, int position) {
		ImageView icon = (ImageView) convertView.findViewById(getResId("pkhallitme_icon", "id"));
		TextView name = (TextView) convertView.findViewById(getResId("pkhallitme_name", "id"));
		TextView count = (TextView) convertView.findViewById(getResId("pkhallitme_count", "id"));
		// The id must parse to 0..3; "2", for example, shows the zhangong drawable.
		int i = Integer.parseInt(item.getId());
		icon.setImageResource(getResId(ICONS[i], "drawable"));
		name.setText(item.getName());
		if (item.getCount() == null || item.getCount().equals("0")) {
			// GONE frees the badge's space in the row. The else branch sets VISIBLE again because
			// a recycled row may have been hidden for an earlier item.
			count.setVisibility(View.GONE);
		} else {
			count.setText(item.getCount());
			count.setVisibility(View.VISIBLE);
		}
	}
}
