/*
 * Exercises GauntletInfoViewActivity against the local GameServer, seeded with the player and
 * eight opponents. A contacts ContentProvider with three fixed rows and an SmsManager shadow play
 * the phone's part. setUp sets a local UserInfo with 1000 beans and an unset icon, then waits
 * until the challenge name has loaded. Each test drives the screen through views found by resource
 * name, views made by the grid's adapter and the text of the latest dialog. The tests cover reward
 * and cost changes, swapping opponents, editing the challenge, invited contacts coming back
 * through receiveResult, and the checks made before and after a send.
 */
package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PkHost;
import com.norvavel.pkgame.component.UserView;
import com.norvavel.pkgame.service.vo.UserInfo;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GauntletTest {
	/** The phone's contacts, as the device's contacts provider would give them. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns the same three rows, in display_name and data1 columns, for any query; every
		 * argument is ignored.
		 */
		public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "display_name", "data1" });
			c.addRow(new Object[] { "张三", "13800000001" });
			c.addRow(new Object[] { "李四", "13800000002" });
			c.addRow(new Object[] { "王五", "13800000003" });
			return c;
		}
		/**
		 * Nothing can be written: the remaining methods return null or 0.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The phone's SMS service: splits texts into 70-character parts and keeps every text sent. Set for every
	 * test in robolectric.properties, since SmsManager keeps one default instance for the whole run. */
	@Implements(SmsManager.class)
	public static class Sms extends ShadowSmsManager {
		/**
		 * Synchronized because texts are added from worker threads while the test reads the list;
		 * static, so the test reads it without a shadow instance.
		 */
		static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			// Example: a 150-character text gives parts of 70, 70 and 10; an empty text gives no
			// parts.
			for (int i = 0; i < text.length(); i += 70) {
				parts.add(text.substring(i, Math.min(text.length(), i + 70)));
			}
			return parts;
		}
		@Implementation
		protected void sendMultipartTextMessage(String to, String sc, ArrayList<String> parts, ArrayList<PendingIntent> s, ArrayList<PendingIntent> d) {
			// Stores the number and the rejoined text, so checks compare whole messages however
			// they were split.
			sent.add(to + ":" + String.join("", parts));
		}
	}

	GameServer server;
	GauntletInfoViewActivity a;

	@Before
	public void setUp() throws Exception {
		server = PkHost.start("10001");
		server.addUser("10001", "我", 1000, 100);
		// Uids 10002 to 10009, named 对手2 to 对手9, each with 1000 beans and week scores 102 to 109.
		for (int i = 2; i <= 9; i++) {
			server.addUser("1000" + i, "对手" + i, 1000, 100 + i);
		}
		UserInfo me = new UserInfo();
		me.setNickName("我");
		me.setBean("1000");
		me.setIsSetIcon("0"); // the server's user has no icon yet: 50 off the sender's own cost
		me.setIsSetNickName("1");
		Apis.userInfo = me;
		a = Robolectric.buildActivity(GauntletInfoViewActivity.class).setup().get();
		// The challenge comes from a server reply after setup; a non-empty header name shows the
		// reply has been applied.
		assertTrue(PkHost.waitFor(() -> text(a, "g_head_name").length() > 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Finds a view by its resource name in the activity's package, so no R class is needed.
	 */
	static View view(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** The grid's tile at i. */
	UserView tile(int i) {
		GridView g = (GridView) view(a, "g_gridview");
		// Builds a new view for position i from the adapter, not the one shown on screen.
		return (UserView) g.getAdapter().getView(i, null, g);
	}

	int tiles() {
		return ((GridView) view(a, "g_gridview")).getAdapter().getCount();
	}

	/** Every text in the latest dialog, joined. */
	static String dialogText() {
		StringBuilder b = new StringBuilder();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), b);
		return b.toString();
	}

	/**
	 * Depth-first walk that appends each TextView's text followed by '|', so a check can match a
	 * run of lines with contains.
	 */
	static void texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	@Test
	public void loadsTheChallengeAndATapMovesTheReward() {
		assertEquals("我的战书", text(a, "g_head_name"));
		assertEquals("胜者奖励200豆", text(a, "g_head_eward"));
		assertEquals("开战消耗100豆", text(a, "g_head_cost"));
		assertEquals(7, tiles()); // six opponents and the invite tile
		assertEquals("对手2", tile(0).getUser().getName());
		// Tapping a tile toggles it: the first tap raises the reward from 200 to 300, the second
		// brings it back, and the cost stays at 100.
		tile(1).performClick();
		assertEquals("胜者奖励300豆", text(a, "g_head_eward"));
		assertEquals("开战消耗100豆", text(a, "g_head_cost"));
		tile(1).performClick();
		assertEquals("胜者奖励200豆", text(a, "g_head_eward"));
	}

	@Test
	public void changeBringsOtherOpponents() throws Exception {
		view(a, "g_mid_button").performClick();
		// The change request is answered on a worker thread; the new grid is expected to start
		// 对手8, 对手9, 对手2.
		assertTrue(PkHost.waitFor(() -> "对手8".equals(tile(0).getUser().getName())));
		assertEquals("对手9", tile(1).getUser().getName());
		assertEquals("对手2", tile(2).getUser().getName());
		assertEquals("我的战书", text(a, "g_head_name"));
	}

	@Test
	public void changeBeforeTheChallengeCameAsksForTheNetwork() throws Exception {
		Apis.URL = server.base() + "/down"; // the first query fails
		GauntletInfoViewActivity b = Robolectric.buildActivity(GauntletInfoViewActivity.class).setup().get();
		assertTrue(PkHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& Apis.LOCAL_NET_ERROR.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		Apis.URL = server.url();
		view(b, "g_mid_button").performClick();
		// With no challenge loaded, the button only toasts; the server log confirms that no change
		// request went out.
		assertEquals("没有战书信息，请查看网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.received("changebattlememberv06").size());
	}

	@Test
	public void editChangesNameAndCost() {
		view(a, "g_head_button").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(a.getResources().getIdentifier("g_head_dialog_editName", "id", a.getPackageName()))).setText("决战之夜");
		// The add button raises the cost and the confirm button applies the name, giving a cost of
		// 150 and a reward of 300.
		d.findViewById(a.getResources().getIdentifier("g_head_dialog_addButton", "id", a.getPackageName())).performClick();
		d.findViewById(a.getResources().getIdentifier("g_head_dialog_button", "id", a.getPackageName())).performClick();
		assertEquals("决战之夜", text(a, "g_head_name"));
		assertEquals("胜者奖励300豆", text(a, "g_head_eward"));
		assertEquals("开战消耗150豆", text(a, "g_head_cost"));
		tile(1).performClick(); // the new cost holds for the reward
		// The asserted numbers follow cost × (opponents picked + 1): with cost 100 that is 200 and
		// 300, with cost 150 it is 300 and 450.
		assertEquals("胜者奖励450豆", text(a, "g_head_eward"));
	}

	@Test
	public void invitedContactsComeBackAndTheSentChallengeTextsThem() throws Exception {
		// The invite screen's contacts come from this provider under the com.android.contacts
		// authority; the SIM state is also set to ready.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Context app = a.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		tile(tiles() - 1).performClick(); // 邀请好友
		Intent invite = shadowOf(a).getNextStartedActivity();
		InviteGauntletActivity in = Robolectric.buildActivity(InviteGauntletActivity.class, invite).setup().get();
		ListView rows = (ListView) view(in, "g_invite_contact");
		assertEquals(3, rows.getAdapter().getCount());
		// The OK button shows gauntlet_button4 while no contact is picked and gauntlet_send_button
		// once some are.
		assertEquals(drawable(in, "gauntlet_button4"), shadowOf(view(in, "g_invite_ok").getBackground()).getCreatedFromResId());
		rows.getAdapter().getView(0, null, rows).performClick();
		rows.getAdapter().getView(2, null, rows).performClick();
		assertEquals("（已邀请2好友，还可邀请4好友）", text(in, "g_invite_title"));
		assertEquals(drawable(in, "gauntlet_send_button"), shadowOf(view(in, "g_invite_ok").getBackground()).getCreatedFromResId());
		view(in, "g_invite_ok").performClick();
		assertTrue(in.isFinishing());
		// The result is not delivered automatically: the invite screen's result code and intent
		// are handed back to the challenge screen by the test.
		shadowOf(a).receiveResult(invite, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
		assertEquals(9, tiles()); // six opponents, two contacts, the invite tile
		// The test does not fix the order of the two contact tiles, so the names are sorted before
		// comparing.
		List<String> names = new ArrayList<String>(List.of(tile(6).getUser().getName(), tile(7).getUser().getName()));
		Collections.sort(names);
		assertEquals("[张三, 王五]", names.toString());

		view(a, "g_submit_btn").performClick();
		// The send is answered on a worker thread, so the wait covers both the stored battle and
		// the success dialog.
		assertTrue(PkHost.waitFor(() -> server.battles.size() == 1 && ShadowDialog.getLatestDialog() != null
				&& dialogText().contains("成功发送战书")));
		GameServer.Battle b = server.battles.get(0);
		assertEquals("我的战书", b.name);
		assertEquals(1, b.members.size());
		// The battle's only member is 对手2, the tile that starts selected; invited contacts are
		// texted, not added as members.
		assertEquals("10002", b.members.get(0).user.uid);
		assertEquals(200, b.award);
		assertTrue(dialogText().contains("已邀请2人，获得400豆"));
		// 1000 + 2 × 200 − (100 − 50 for the unset icon), on the server and on the screen
		assertEquals(1350, server.user("10001").bean);
		assertEquals("1350", Apis.userInfo.getBean());
		// The texts go out after the reply, one per invited number.
		assertTrue(PkHost.waitFor(() -> Sms.sent.size() == 2));
		// Sorting fixes the order of the two texts for the compare.
		Collections.sort(Sms.sent);
		assertEquals("[13800000001:我向你下了战书，快来PK大厅应战吧！, 13800000003:我向你下了战书，快来PK大厅应战吧！]", Sms.sent.toString());
	}

	@Test
	public void sendChecksOpponentsNameBeansAndTheServersAnswer() throws Exception {
		// Tile 0 starts selected, so this tap leaves no opponent picked and the send is refused
		// before any request.
		tile(0).performClick();
		view(a, "g_submit_btn").performClick();
		assertEquals("请至少选择1名对手", ShadowToast.getTextOfLatestToast());
		tile(0).performClick();

		view(a, "g_head_button").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(a.getResources().getIdentifier("g_head_dialog_editName", "id", a.getPackageName()))).setText("");
		d.findViewById(a.getResources().getIdentifier("g_head_dialog_button", "id", a.getPackageName())).performClick();
		view(a, "g_submit_btn").performClick();
		assertEquals("请添加战书名称", ShadowToast.getTextOfLatestToast());

		view(a, "g_head_button").performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(a.getResources().getIdentifier("g_head_dialog_editName", "id", a.getPackageName()))).setText("挑战");
		d.findViewById(a.getResources().getIdentifier("g_head_dialog_button", "id", a.getPackageName())).performClick();
		Apis.userInfo.setBean("20"); // needs 100 − 50 = 50
		view(a, "g_submit_btn").performClick();
		// 20 beans against the 50 needed leaves 30 short, which is the figure the dialog shows; no
		// send request is made.
		assertTrue(dialogText().contains("豆不足|还需30豆，可以通过以下方式赚取|下战书，邀请好友|下载热门应用|"));
		assertEquals(0, server.received("sendbattleusecurrentscorev06").size());

		Apis.userInfo.setBean("1000");
		server.user("10001").bean = 10; // the server knows better: it refuses
		view(a, "g_submit_btn").performClick();
		// The refusal comes back from the server, so the wait is for the send-failed dialog's
		// close view to appear.
		assertTrue(PkHost.waitFor(() -> view(ShadowDialog.getLatestDialog(), "g_sendfail_close") != null));
		assertEquals(0, server.battles.size());
		view(ShadowDialog.getLatestDialog(), "g_sendfail_close").performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Fails when the drawable name is unknown, because getIdentifier returns 0 in that case.
	 */
	static int drawable(Activity a, String name) {
		int id = a.getResources().getIdentifier(name, "drawable", a.getPackageName());
		assertTrue(name, id != 0);
		return id;
	}

	/**
	 * Dialog version of the view lookup, resolving the id through the dialog's own context.
	 */
	static View view(Dialog d, String id) {
		return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
	}
}
