/*
 * Fills each row of the game list from a PkgameListItem: icon, name, size, player count, a
 * five-star rating and a download-state icon. The row layout and every view and drawable are
 * looked up by resource name at run time through ListAdapterBase.getResId.
 */
package com.norvavel.pkgame.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.service.vo.PkgameListItem;

import java.util.List;

/**
 * 大家都在玩的游戏行：图标、名称、星级（1-5）、大小、在玩人数和下载状态图标。
 */
public class GameListAdapter extends ListAdapterBase<PkgameListItem> {

	/** gamestate "0" 未下载, "1" 下载中, "2" 已下载 */
	private static final String[] STATE_ICONS = { "xz", "xzz", "wc" };

	/**
	 * The layout name is resolved to an id by the base constructor.
	 */
	public GameListAdapter(Context context, List<PkgameListItem> list) {
		super(context, list, "pkgamelist_item_tom");
	}

	@Override
	protected void bind(View convertView, PkgameListItem item, int position) {
		((ImageView) convertView.findViewById(getResId("gameitemicon", "id"))).setImageDrawable(item.getgameIcon());
		((TextView) convertView.findViewById(getResId("gamename", "id"))).setText(item.getgameName());
		((TextView) convertView.findViewById(getResId("gamesize", "id"))).setText(item.getgamesize());
		((TextView) convertView.findViewById(getResId("gameusercount", "id"))).setText(item.getgameUsercount() + "人在玩");

		// Stars 1..level are lit, the rest dim.
		int level = Integer.parseInt(item.getgamelevel());
		// Star views are found by the ids gamelevel1..gamelevel5. With level 3, stars 1-3 get "xq"
		// and stars 4-5 get "xh". A level of 0 or less dims every star, and a level above 5 lights
		// every star.
		for (int i = 1; i <= 5; i++) {
			ImageView star = (ImageView) convertView.findViewById(getResId("gamelevel" + i, "id"));
			star.setImageResource(getResId(i <= level ? "xq" : "xh", "drawable"));
		}

		// Any state other than "1" or "2", null included, maps to index 0, so STATE_ICONS is never
		// indexed out of range.
		int state = "1".equals(item.getgamestate()) ? 1 : "2".equals(item.getgamestate()) ? 2 : 0;
		((ImageView) convertView.findViewById(getResId("gamedownicon", "id"))).setImageResource(getResId(STATE_ICONS[state], "drawable"));
	}
}
