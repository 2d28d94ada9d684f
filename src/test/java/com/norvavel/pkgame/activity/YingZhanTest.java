/*
 * Tests the screen for answering challenges (应战). The server is seeded with four players.
 * Challenges are posted over raw HTTP in another player's name. The activity is then opened, and
 * its ViewPager pages are found by challenge name. setUp resets the static state the activity
 * reads and changes: Apis.userInfo, PkHallActivity.info and BaseActivity.finished. Assertions
 * cover the labels on each page, the picker list, starting a game and its later score upload,
 * sending the best score with its three kinds of outcome, and too few beans.
 */
package com.norvavel.pkgame.activity;

import static com.norvavel.pkgame.activity.GauntletTest.dialogText;
import static com.norvavel.pkgame.activity.GauntletTest.text;
import static com.norvavel.pkgame.activity.GauntletTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PkHost;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class YingZhanTest {
	GameServer server;
	YingZhanActivity a;

	@Before
	public void setUp() throws Exception {
		server = PkHost.start("10001");
		server.addUser("10001", "我", 1000, 100);
		server.addUser("10002", "对手2", 1000, 50);
		server.addUser("10003", "对手3", 1000, 300);
		server.addUser("10004", "对手4", 1000, 80);
		// The client's own info is set directly rather than loaded: 1000 beans and week score 100,
		// the same as the server's record for 10001.
		UserInfo me = new UserInfo();
		me.setNickName("我");
		me.setBean("1000");
		me.setWeekScore("100");
		Apis.userInfo = me;
		PkHallActivity.info = new HallInfo();
		// Reset because the play test expects starting a game to set it true.
		BaseActivity.finished = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Another player sends a challenge through the server, as the send screen does. */
	void challenge(String owner, String name, int cost, String... members) throws Exception {
		StringBuilder m = new StringBuilder();
		for (String uid : members) {
			m.append("<member uid= \"").append(uid).append("\" cost= \"").append(cost).append("\" />");
		}
		String body = "<xml><cmd>sendbattleusecurrentscorev06</cmd><uid>" + owner + "</uid><letter><name>" + name
				+ "</name><award>" + cost * (members.length + 1) + "</award><cost>" + cost + "</cost><mycost>" + cost
				+ "</mycost><contactnum>0</contactnum><members>" + m + "</members></letter></xml>";
		HttpURLConnection c = (HttpURLConnection) new URL(server.url()).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<st>0</st>"));
	}

	void open() throws Exception {
		a = Robolectric.buildActivity(YingZhanActivity.class).setup().get();
		// Either a page adapter appears or, with no challenges, the activity finishes; waiting for
		// only one would hang in the empty case.
		assertTrue(PkHost.waitFor(() -> pager().getAdapter() != null || a.isFinishing()));
	}

	ViewPager pager() {
		return (ViewPager) GauntletTest.view(a, "pager");
	}

	/** The page showing the challenge with this name. */
	View page(String name) {
		// Only pages the pager has already created as children are searched, and their child order
		// need not match adapter order, hence the lookup by name; gives null if not found.
		for (int i = 0; i < pager().getChildCount(); i++) {
			View p = pager().getChildAt(i);
			if (name.equals(text(p, "textView_yingzhan_challengeBookName"))) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Like ProfileTest.text but scoped to one view, so ids repeated on every page resolve within
	 * that page.
	 */
	static String text(View v, String id) {
		return ((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()))).getText().toString();
	}

	static View find(View v, String id) {
		return v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()));
	}

	static String all(View v) {
		StringBuilder b = new StringBuilder();
		texts(v, b);
		return b.toString();
	}

	@Test
	public void onePagePerChallengeAndTheListPicksOne() throws Exception {
		challenge("10002", "甲战书", 100, "10001");
		challenge("10003", "乙战书", 200, "10001", "10004");
		open();
		assertEquals(2, pager().getAdapter().getCount());
		View p = page("乙战书");
		assertEquals("剩2局", text(p, "textView_yingzhan_item_flag"));
		assertEquals("胜者奖励600豆", text(p, "textView_yingzhan_reward"));
		// Remaining time is checked loosely, as 23 or 24 hours plus minutes, because it depends on
		// the clock.
		assertTrue(text(p, "textView_yingzhan_chanllengeLastTime").matches("剩余时间2[34]小时\\d+分"));
		assertEquals("开战消耗200豆", text(p, "textView_yingzhan_challengeExpend"));
		assertEquals("应战 附近 的玩家(2人)", text(p, "textView_girdview_challengerNumber"));
		ListView players = (ListView) find(p, "yingzhan_contestant_listview");
		assertEquals(2, players.getAdapter().getCount());
		String rows = all(players.getAdapter().getView(0, null, players)) + all(players.getAdapter().getView(1, null, players));
		// The rows list the two other players and not the viewer.
		assertTrue(rows, rows.contains("对手3") && rows.contains("对手4") && !rows.contains("我|"));
		assertEquals("开战消耗100豆", text(page("甲战书"), "textView_yingzhan_challengeExpend"));

		find(page("甲战书"), "imageView_yingzhan_item_list").performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		YingzhanChallengeBookListActivity l = Robolectric.buildActivity(YingzhanChallengeBookListActivity.class, list).setup().get();
		ListView books = (ListView) GauntletTest.view(l, "listView_pkyingzhan_challengebook_list");
		assertEquals(2, books.getAdapter().getCount());
		assertTrue(all(books.getAdapter().getView(1, null, books)).contains("乙战书"));
		// Clicking the second book must finish the list with a result. The test passes that result
		// back by hand, and the pager then moves to item 1.
		books.performItemClick(books.getAdapter().getView(1, null, books), 1, 1);
		assertTrue(l.isFinishing());
		shadowOf(a).receiveResult(list, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		assertEquals(1, pager().getCurrentItem());
	}

	@Test
	public void playingAnswersAndTheNextGameOverUploadsTheScoreForThatBattle() throws Exception {
		challenge("10002", "甲战书", 100, "10001");
		// A one-element array so the lambda can count calls.
		int[] started = { 0 };
		Apis.getInstance().setGameListener(() -> started[0]++);
		open();
		find(page("甲战书"), "yingzhan_playgame_btn").performClick();
		assertEquals(1, started[0]);
		assertTrue(a.isFinishing());
		assertTrue(BaseActivity.finished);
		// The server's battle id is kept in preferences as the pending battle until the score
		// upload.
		String battle = "" + server.battles.get(0).id;
		assertEquals(battle, a.getSharedPreferences("pkgame6.1_yingzhan", 0).getString("battleid", ""));

		Application app = RuntimeEnvironment.getApplication();
		Apis.getInstance().upLoadScore(app, 150); // the game over, as GameScreen.isFuHuoFail calls it
		Intent up = shadowOf(app).getNextStartedActivity();
		// The upload activity runs from the intent upLoadScore started on the application.
		Robolectric.buildActivity(UpLoadScoreAcitvity.class, up).setup();
		Intent[] hall = { null };
		// The array captures the intent from inside the polled lambda.
		assertTrue(PkHost.waitFor(() -> (hall[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(PkHallActivity.class.getName(), hall[0].getComponent().getClassName());
		assertEquals("c114", hall[0].getStringExtra("cpActivityonClick"));
		UploadReturnInfo r = (UploadReturnInfo) hall[0].getSerializableExtra("returnInfo");
		assertEquals("1", r.getIsWin());
		assertEquals(battle, r.getBattleId());
		GameServer.Member me = server.battles.get(0).members.get(0);
		assertEquals(150, (int) me.score);
		// Beans: 1000 less the 100 cost plus the 200 award gives 1100.
		assertEquals(1000 - 100 + 200, server.user("10001").bean);
		// The pending battle id is cleared once uploaded.
		assertEquals("", app.getSharedPreferences("pkgame6.1_yingzhan", 0).getString("battleid", ""));
	}

	@Test
	public void bestScoreAnswersAndShowsTheOutcome() throws Exception {
		server.addUser("10001", "我", 1000, 500).month = 800; // the week's best is the one sent
		Apis.userInfo.setWeekScore("500");
		server.addUser("10005", "对手5", 1000, 600);
		challenge("10002", "甲战书", 100, "10001");
		challenge("10005", "丙战书", 100, "10001");
		challenge("10003", "乙战书", 200, "10001", "10004");
		open();
		find(page("甲战书"), "yingzhan_usebestscore_btn").performClick();
		assertTrue(PkHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("应战成功")));
		assertEquals("应战成功|你获胜了！得到了胜者奖励200豆|攒够豆子将来可兑换奖品哦！|返回大厅|继续应战|", dialogText());
		assertEquals(500, (int) server.battles.get(0).members.get(0).score);
		// Client beans drop by each answered cost: 1000-100=900, then 800, then 600 after the 200
		// challenge.
		assertEquals("900", Apis.userInfo.getBean());
		// The hall's battle tip reads 2 after the first of three answers and 0 after the last.
		assertEquals("2", PkHallActivity.info.getBattleTip());
		ShadowDialog.getLatestDialog().dismiss();

		// 对手5 scored 600
		find(page("甲战书"), "yingzhan_usebestscore_btn").performClick();
		assertTrue(PkHost.waitFor(() -> dialogText().contains("很可惜")));
		assertEquals("应战成功|很可惜，离胜利就差一点点|你还需练一练哦，马上玩游戏提高分数！|返回大厅|玩游戏|", dialogText());
		assertEquals(500, (int) server.battles.get(1).members.get(0).score);
		assertEquals("800", Apis.userInfo.getBean());
		ShadowDialog.getLatestDialog().dismiss();

		// the last challenge waits for 对手4
		find(page("甲战书"), "yingzhan_usebestscore_btn").performClick();
		assertTrue(PkHost.waitFor(() -> dialogText().contains("其他玩家正在游戏中，请耐心等待")));
		assertEquals("应战成功|其他玩家正在游戏中，请耐心等待|在我的战果中可查看比赛结果|返回大厅|下战书|", dialogText());
		// The third battle stays open because 对手4 has not played yet.
		assertFalse(server.battles.get(2).over);
		assertEquals("600", Apis.userInfo.getBean());
		assertEquals("0", PkHallActivity.info.getBattleTip());
	}

	@Test
	public void tooFewBeansAndNoChallenges() throws Exception {
		open();
		// With no challenges, the screen toasts and finishes at once.
		assertEquals("目前无应战", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// Costs 300 against 120 beans, so 300-120=180 are missing, as the dialog says.
		challenge("10003", "乙战书", 300, "10001");
		Apis.userInfo.setBean("120");
		open();
		find(page("乙战书"), "yingzhan_playgame_btn").performClick();
		assertEquals("豆不足|还需180豆，可以通过以下方式赚取|下战书，邀请好友|下载热门应用|", dialogText());
		find(page("乙战书"), "yingzhan_usebestscore_btn").performClick();
		// Neither button proceeds without enough beans: no battle id is stored, no score is
		// uploaded and the screen stays open.
		assertEquals("", a.getSharedPreferences("pkgame6.1_yingzhan", 0).getString("battleid", ""));
		assertEquals(0, server.received("uploadscorev06").size());
		assertFalse(a.isFinishing());
	}
}
