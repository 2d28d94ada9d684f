/*
 * Binds each contestant of a challenge: nickname, initiator marker, a state icon and text chosen
 * from isapplybattle, and the avatar. The avatar is loaded through loadIcon with morentouxiang as
 * the placeholder. The row layout and all views are found by resource name.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.ContestantListItem;

import java.util.List;

/**
 * 战书的参战选手：头像、发起人标记、昵称，以及是否已应战。
 */
public class YingZhanContestantListViewAdapter extends ListAdapterBase<ContestantListItem> {

	public YingZhanContestantListViewAdapter(Context context, List<ContestantListItem> list) {
		super(context, list, "yingzhan_contestant_listview_item_tom");
	}

	@Override
	protected void bind(View convertView, ContestantListItem item, int position) {
		ImageView icon = (ImageView) convertView.findViewById(getResId("contestant_icon_imageView", "id"));
		ImageView owner = (ImageView) convertView.findViewById(getResId("isowner_imageView", "id"));
		ImageView stateIv = (ImageView) convertView.findViewById(getResId("battle_state_imageView", "id"));
		TextView stateTv = (TextView) convertView.findViewById(getResId("battle_state_textView", "id"));
		TextView name = (TextView) convertView.findViewById(getResId("contestant_name_textView", "id"));

		name.setText(item.getNickName());
		// INVISIBLE rather than GONE keeps the marker's space, so rows with and without it share
		// the same layout.
		owner.setVisibility(item.isInitiator() ? View.VISIBLE : View.INVISIBLE);
		// isapplybattle "1": the player may still play this battle, i.e. has not answered yet.
		if ("1".equals(item.getIsapplybattle())) {
			stateIv.setImageResource(getResId("pkgame_youxizhong", "drawable"));
			stateTv.setText("游戏中");
		} else {
			stateIv.setImageResource(getResId("pkgame_yuezhan", "drawable"));
			stateTv.setText("已应战");
		}

		// The placeholder stays until the avatar arrives; an empty or null url leaves only the
		// placeholder.
		loadIcon(icon, item.getImgUrl(), "morentouxiang");
	}
}
