/*
 * Covers the PK hall and the screens it opens, in Robolectric against the local GameServer with
 * player 10001 and a rival. setUp clears the statics Apis.userInfo, PkHallActivity.info and
 * BaseActivity.finished so that nothing left by an earlier test can satisfy a wait. Each test
 * seeds users, games and battles on the server and reaches the hall either the way Apis.goPkHall
 * does or through a score upload. Helpers find views by resource name, search the shown dialogs
 * for a text, and build the activity each started intent names, so every step from hall rows,
 * banner, dialogs and leaderboard to the next screen is checked.
 */
package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PkHost;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PkHallTest {
	/**
	 * Toast text expected whenever a row is tapped while no network is active.
	 */
	static final String NO_NET = "网络不给力，请检查一下网络吧";
	GameServer server;
	GameServer.User me, rival;
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These statics outlive any activity; a value left by an earlier test would end the waits
		// on info or userInfo before this hall has loaded.
		Apis.userInfo = null;
		PkHallActivity.info = null;
		BaseActivity.finished = false;
		server = PkHost.start("10001");
		rival = server.addUser("20002", "小红", 800, 300);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Resolves an id by name and type in the application package; getIdentifier gives 0 when there
	 * is no such resource.
	 */
	static int id(String name, String type) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type,
				RuntimeEnvironment.getApplication().getPackageName());
	}

	static <T extends View> T view(Activity a, String name) {
		return a.findViewById(id(name, "id"));
	}

	/** The first view under root showing exactly this text, or null. */
	static View withText(View root, String text) {
		// Matches the whole text, not part of it; the walk is depth-first and returns the first
		// match in child order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static View dialogText(String text) throws Exception {
		View[] v = new View[1];
		PkHost.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only showing dialogs are searched, and a view already found is kept; on timeout
				// the result stays null, which callers catch with assertNotNull or on the click.
				v[0] = d.isShowing() && v[0] == null ? withText(d.getWindow().getDecorView(), text) : v[0];
			}
			return v[0] != null;
		});
		return v[0];
	}

	/** A running battle: owner with its score, members who have not answered yet. */
	static GameServer.Battle battle(GameServer s, int id, String name, GameServer.User owner, int ownerScore,
			GameServer.User... members) {
		GameServer.Battle b = new GameServer.Battle();
		b.id = id;
		b.name = name;
		b.owner = owner;
		b.ownerScore = ownerScore;
		// Same figures for every battle: reward 200, cost 50 for the owner and for each member,
		// ending an hour (3600000 ms) from now so it is still running.
		b.award = 200;
		b.cost = 50;
		b.end = System.currentTimeMillis() + 3600000;
		for (GameServer.User u : members) {
			GameServer.Member m = new GameServer.Member();
			m.user = u;
			m.cost = 50;
			b.members.add(m);
		}
		// Added straight to the server's list, so any hall reply built after this includes the
		// battle.
		s.battles.add(b);
		return b;
	}

	/** The activity the application (or an activity) started last, run. */
	static <T extends Activity> T run(Class<T> cls, Intent started) {
		// Checks that the intent names cls before building, so a wrong screen fails here rather
		// than during setup.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Opens the hall as Apis.goPkHall does and waits for the hall reply. */
	PkHallActivity hall(String type, Intent intent) throws Exception {
		Apis.getInstance().goPkHall(app, type, intent);
		PkHallActivity hall = run(PkHallActivity.class, shadowOf(app).getNextStartedActivity());
		// info is set by the hall's reply from a worker thread; because setUp clears it, the wait
		// ends only on this hall's reply.
		assertTrue(PkHost.waitFor(() -> PkHallActivity.info != null));
		return hall;
	}

	/** Sends a score through Apis.upLoadScore and returns the hall the upload opens. */
	PkHallActivity upload(int score) throws Exception {
		Apis.getInstance().upLoadScore(app, score);
		run(UpLoadScoreAcitvity.class, shadowOf(app).getNextStartedActivity());
		Intent[] next = new Intent[1];
		// The upload screen starts the hall only after the server answers, so the next started
		// intent is polled.
		assertTrue(PkHost.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
		return run(PkHallActivity.class, next[0]);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	Intent clickRow(PkHallActivity hall, int row) {
		ListView list = view(hall, "course_list");
		list.performItemClick(null, row, row);
		return shadowOf(hall).getNextStartedActivity();
	}

	@Test
	public void hallShowsPlayerBannerAndCountsAndRowsOpenTheirScreens() throws Exception {
		me = server.addUser("10001", "小明", 1000, 500);
		server.addGame("水果连连看", "com.a", new byte[16], 3, 10);
		server.addGame("消消乐", "com.b", new byte[16], 4, 20);
		battle(server, 101, "小红的战书", rival, 300, me);
		battle(server, 102, "小明的战书", me, 500, rival);
		PkHallActivity hall = hall("c00", new Intent());
		// The avatar is set after the hall appears; the wait ends once its background is a
		// BitmapDrawable.
		assertTrue(PkHost.waitFor(() -> view(hall, "imageself").getBackground() instanceof BitmapDrawable));
		assertEquals("小明", text(view(hall, "nickname")));
		assertEquals("1000 豆", text(view(hall, "money")));

		ViewPager pager = view(hall, "pkhall_pager");
		assertEquals(2, pager.getAdapter().getCount());
		Set<String> urls = new HashSet<String>();
		// Clicks each page the pager holds as a child and collects the data URL each click starts;
		// the set ignores page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			urls.add(shadowOf(hall).getNextStartedActivity().getDataString());
		}
		// Game ids 1 and 2 follow the order of addGame, and each apk is served under /apk/ with
		// its id.
		assertEquals(Set.of(server.base() + "/apk/1.apk", server.base() + "/apk/2.apk"), urls);

		ListView list = view(hall, "course_list");
		View row0 = list.getAdapter().getView(0, null, list);
		assertEquals("我要应战", text(row0.findViewById(id("pkhallitme_name", "id"))));
		// The count is 1 because battle 101 is the only one where the player is a member who has
		// not answered.
		assertEquals("1", text(row0.findViewById(id("pkhallitme_count", "id"))));
		// Rows 0 to 3 open these four screens, in this order.
		Class<?>[] screens = { YingZhanActivity.class, GauntletInfoViewActivity.class, MyExploitsActivity.class,
				GamelistActivity.class };
		for (int i = 0; i < 4; i++) {
			assertEquals(screens[i].getName(), clickRow(hall, i).getComponent().getClassName());
		}
	}

	/** Threads turning a hall's banner. */
	static int rotations() {
		// Counts a thread once if any frame on its stack is run of a PkHallActivity inner class.
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith(PkHallActivity.class.getName() + "$") && e.getMethodName().equals("run")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	@Test
	public void oneBannerThreadPerHallEndsWithIt() throws Exception {
		int before = rotations();
		Apis.getInstance().goPkHall(app, "c00", new Intent());
		ActivityController<PkHallActivity> c = Robolectric.buildActivity(PkHallActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		assertTrue(PkHost.waitFor(() -> PkHallActivity.info != null)); // the reply builds the banner again
		// Threads from earlier tests may still be running, so the check is against the count taken
		// before this hall: exactly one more.
		assertEquals(before + 1, rotations());
		// Destroying the activity has to end its thread; the count is polled because the thread
		// stops on its own schedule.
		c.pause().stop().destroy();
		assertTrue(PkHost.waitFor(() -> rotations() == before));
	}

	@Test
	public void newPlayerGetsTheEmptyRowToastsAndGoesToPlay() throws Exception {
		boolean[] started = new boolean[1];
		// The listener records whether the play button hands control back to the game.
		Apis.getInstance().setGameListener(() -> started[0] = true);
		PkHallActivity hall = hall("c00", new Intent());
		View play = dialogText("去玩游戏");
		assertNotNull(dialogText("本周游戏分数：0分"));
		// A new player has no battles, so rows 0 and 2 start nothing and only toast.
		assertNull(clickRow(hall, 0));
		assertEquals("您的战局已经全部激活，赶快去下战书吧", ShadowToast.getTextOfLatestToast());
		assertNull(clickRow(hall, 2));
		assertEquals("您还没有应战，先去应战吧", ShadowToast.getTextOfLatestToast());
		play.performClick();
		assertTrue(started[0]);
		assertTrue(hall.isFinishing());
	}

	@Test
	public void withoutNetworkEveryRowShowsTheNetworkToast() throws Exception {
		me = server.addUser("10001", "小明", 1000, 500);
		battle(server, 101, "小红的战书", rival, 300, me);
		PkHallActivity hall = hall("c00", new Intent());
		// The network is cut after the hall has loaded, so every row is refused on the device.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int i = 0; i < 4; i++) {
			// Cleared for each row, so the check reads this row's toast and not the previous one.
			ShadowToast.reset();
			assertNull(clickRow(hall, i));
			assertEquals(NO_NET, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void battleUploadShowsTheResultDialogThatOpensOneDetailScreen() throws Exception {
		me = server.addUser("10001", "小明", 1000, 500);
		battle(server, 101, "小红的战书", rival, 300, me);
		// The stored battle id and cost mark this upload as the player's answer to battle 101.
		app.getSharedPreferences("pkgame6.1_yingzhan", 0).edit().putString("battleid", "101")
				.putString("yingzhancost", "50").commit();
		PkHallActivity hall = upload(800);
		assertNotNull(dialogText("你获胜了。得到了胜者奖励200豆"));
		dialogText("我的战果中可查看比赛结果").performClick();
		Intent detail = shadowOf(hall).getNextStartedActivity();
		// The dialog starts only the one detail screen, and the hall finishes along with it.
		assertNull(shadowOf(hall).getNextStartedActivity());
		assertTrue(hall.isFinishing());
		UploadReturnInfo info = (UploadReturnInfo) detail.getSerializableExtra("returnInfo");
		assertEquals("101", info.getBattleId());
		MyExploitsParticularsActivity d = run(MyExploitsParticularsActivity.class, detail);
		assertEquals("小红的战书", text(view(d, "myexploits_particulars_name")));
		assertEquals("战果：你获胜了", text(view(d, "myexploits_particulars_result")));
	}

	@Test
	public void newWeeklyBestShowsTheCongratulation() throws Exception {
		me = server.addUser("10001", "小明", 1000, 200);
		server.addUser("30003", "小刚", 800, 900);
		PkHallActivity hall = upload(600);
		assertNotNull(dialogText("恭喜你获得本周最高分：600 分"));
		// Of the two other players, 600 passes 小红's 300 but not 小刚's 900, and the dialog shows
		// 50%.
		assertNotNull(dialogText("你打败了全国50%的玩家"));
	}

	@Test
	public void leaderboardShowsRankBestAndTopPlayersAndItsHelp() throws Exception {
		me = server.addUser("10001", "小明", 1000, 200);
		server.addUser("30003", "小刚", 800, 900);
		PkHallActivity hall = hall("c00", new Intent());
		((View) view(hall, "inflate_leftbtn")).performClick();
		SequenceActivity board = run(SequenceActivity.class, shadowOf(hall).getNextStartedActivity());
		ListView list = view(board, "listView");
		assertTrue(PkHost.waitFor(() -> list.getAdapter() != null));
		// Ordered by score: 小刚 900, 小红 300, then the player with 200, so third of three rows.
		assertEquals("当前您排在第3名，历史最高为200分\n榜单只显示前20名玩家", text(view(board, "text")));
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("小刚", text(first.findViewById(id("player_name", "id"))));
		assertEquals("900分", text(first.findViewById(id("player_score", "id"))));
		((View) view(board, "inflate_rightbtn")).performClick();
		assertNotNull(dialogText("榜单只显示前20的玩家"));
	}
}
