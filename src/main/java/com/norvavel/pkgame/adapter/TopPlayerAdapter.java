/*
 * Binds leaderboard rows from UserInfo: a rank cell, the nickname, the best score followed by 分,
 * and the avatar. The avatar goes through ListAdapterBase.loadIcon with morentx45 as the
 * placeholder.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.UserInfo;

import java.util.List;

/**
 * 排行榜的行：名次（前三名显示皇冠）、头像、昵称、历史最高分。
 */
public class TopPlayerAdapter extends ListAdapterBase<UserInfo> {

	public TopPlayerAdapter(Context context, List<UserInfo> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	protected void bind(View convertView, UserInfo user, int position) {
		TextView number = (TextView) convertView.findViewById(getResId("player_number", "id"));
		ImageView icon = (ImageView) convertView.findViewById(getResId("player_icon", "id"));
		TextView name = (TextView) convertView.findViewById(getResId("player_name", "id"));
		TextView score = (TextView) convertView.findViewById(getResId("player_score", "id"));

		// Ranks 1-3 show the crown picture instead of the number.
		if (position < 3) {
			// The text is cleared so only the crown shows. Position 0 uses huangguan1 and position
			// 2 uses huangguan3.
			number.setText("");
			number.setBackgroundResource(getResId("huangguan" + (position + 1), "drawable"));
		} else {
			// The server's rank is used when present; otherwise the 1-based position is shown, so
			// position 7 shows "8".
			number.setText(user.getRank() != null ? user.getRank() : "" + (position + 1));
			// Resetting the background to 0 drops a crown that a recycled view may still carry
			// from a top-three row.
			number.setBackgroundResource(0);
		}
		name.setText(user.getNickName());
		score.setText(user.getHistoryScore() + "分");

		loadIcon(icon, user.getImgUrl(), "morentx45");
	}
}
