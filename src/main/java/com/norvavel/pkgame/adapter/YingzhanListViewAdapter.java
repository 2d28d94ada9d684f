/*
 * Binds each open challenge (ChallengeInfo) into a row: its name, the winner's award, the owner
 * after 发起人：, and the remaining time. The award line goes through Html.fromHtml so the amount
 * appears in red.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.ChallengeInfo;

import java.util.List;

/**
 * 应战列表的行：战书名、胜者奖励、发起人、剩余时间。
 */
public class YingzhanListViewAdapter extends ListAdapterBase<ChallengeInfo> {

	public YingzhanListViewAdapter(Context context, List<ChallengeInfo> list) {
		super(context, list, "pkyingzhan_challengebook_listview_item_tom");
	}

	@Override
	protected void bind(View convertView, ChallengeInfo info, int position) {
		TextView name = (TextView) convertView.findViewById(getResId("textview_yingzhan_listview_challengebookname", "id"));
		TextView reward = (TextView) convertView.findViewById(getResId("textview_yingzhan_listview_challenge_reward", "id"));
		TextView owner = (TextView) convertView.findViewById(getResId("textView_yingzhan_challengeMyself", "id"));
		TextView lastTime = (TextView) convertView.findViewById(getResId("textview_yingzhan_listview_challenge_lasttime", "id"));
		name.setText(info.getName());
		// Html.fromHtml turns the font tag into a colour span, so an award of 300 displays as
		// 胜者奖励300豆 with 300 in red.
		reward.setText(Html.fromHtml("胜者奖励<font color=\"#FF0000\">" + info.getAward() + "</font>豆"));
		owner.setText("发起人：" + info.getOwner());
		// The remaining time is shown as the server sends it, with only the 剩余时间 prefix added.
		lastTime.setText("剩余时间" + info.getRemainTime());
	}
}
