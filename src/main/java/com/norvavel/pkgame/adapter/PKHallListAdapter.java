package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.PkhallListItem;

import java.util.List;

/**
 * 大厅的四行入口。 The row id ("0".."3") picks the icon; a count other than "0" shows as a badge.
 */
public class PKHallListAdapter extends BaseAdapter {

	/** 我要应战, 下战书, 我的战果, 大家都在玩 */
	private static final String[] ICONS = { "yingzhan", "zhanshu", "zhangong", "zaiwan" };

	private Context context;
	private List<PkhallListItem> list;
	private int layoutId;

	public PKHallListAdapter(Context context, List<PkhallListItem> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		PkhallListItem item = list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(getResId("pkhallitme_icon", "id"));
		TextView name = (TextView) convertView.findViewById(getResId("pkhallitme_name", "id"));
		TextView count = (TextView) convertView.findViewById(getResId("pkhallitme_count", "id"));
		int i = Integer.parseInt(item.getId());
		icon.setImageResource(getResId(ICONS[i], "drawable"));
		name.setText(item.getName());
		if (item.getCount() == null || item.getCount().equals("0")) {
			count.setVisibility(View.GONE);
		} else {
			count.setText(item.getCount());
			count.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
