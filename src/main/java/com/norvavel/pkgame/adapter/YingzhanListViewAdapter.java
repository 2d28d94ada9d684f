package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.ChallengeInfo;

import java.util.List;

/**
 * 应战列表的行：战书名、胜者奖励、发起人、剩余时间。
 */
public class YingzhanListViewAdapter extends BaseAdapter {

	private Context context;
	private List<ChallengeInfo> list;

	public YingzhanListViewAdapter(Context context, List<ChallengeInfo> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(
					getResId("pkyingzhan_challengebook_listview_item_tom", "layout"), parent, false);
		}
		ChallengeInfo info = list.get(position);
		TextView name = (TextView) convertView.findViewById(getResId("textview_yingzhan_listview_challengebookname", "id"));
		TextView reward = (TextView) convertView.findViewById(getResId("textview_yingzhan_listview_challenge_reward", "id"));
		TextView owner = (TextView) convertView.findViewById(getResId("textView_yingzhan_challengeMyself", "id"));
		TextView lastTime = (TextView) convertView.findViewById(getResId("textview_yingzhan_listview_challenge_lasttime", "id"));
		name.setText(info.getName());
		reward.setText(Html.fromHtml("胜者奖励<font color=\"#FF0000\">" + info.getAward() + "</font>豆"));
		owner.setText("发起人：" + info.getOwner());
		lastTime.setText("剩余时间" + info.getRemainTime());
		return convertView;
	}

	private int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
