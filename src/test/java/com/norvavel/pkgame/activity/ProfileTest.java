/*
 * Drives the profile page against the local game server from PkHost. Each test first seeds the
 * player 10001 and a rival 10002. It then opens the hall, waits for the hall to load
 * Apis.userInfo, taps the player strip and builds the profile activity from the intent the hall
 * started. Settings helpers find the dialog's fields and buttons by walking its view tree.
 * Assertions then compare three copies of the data: the page's text views, the client's
 * Apis.userInfo and the server's user record. For avatars, the test plays the camera, gallery and
 * crop apps itself: it writes PNG files and answers with a scaled bitmap.
 */
package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PkHost;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** 个人主页 (issue 12), opened from the hall's player strip, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Server for the test and the seeded player; the player's fields are read back to see what the
	 * page sent.
	 */
	GameServer s;
	GameServer.User u;

	@Before
	public void start() throws Exception {
		// Apis.userInfo is static and outlives each test; clearing it makes openFromHall's wait
		// pass only once this hall has loaded it again.
		Apis.userInfo = null;
		s = PkHost.start("10001");
		u = s.addUser("10001", "小明", 900, 3000);
		// These values feed the first assertion: week 1200 is shown as the current top score, and
		// sex "1" is shown as 女.
		u.week = 1200;
		u.email = "a@b.cn";
		u.phone = "13812345678";
		u.sex = "1";
		// A second player whose nickname the refusal test tries to take.
		s.addUser("10002", "对手", 900, 100);
	}

	@After
	public void stop() {
		s.stop();
	}

	/**
	 * Builds the hall, waits for the user info, then clicks personInfo and builds the profile from
	 * the intent the hall started. The month score must be cleared before the click so that the
	 * profile reads the changed info.
	 */
	MyHomePageActivity openFromHall(boolean monthScore) throws Exception {
		PkHallActivity hall = Robolectric.buildActivity(PkHallActivity.class).setup().get();
		assertTrue(PkHost.waitFor(() -> Apis.userInfo != null));
		if (!monthScore) {
			Apis.userInfo.setMonthScore(null); // as from a reply without <monthscore>
		}
		hall.findViewById(id(hall, "personInfo")).performClick();
		return Robolectric.buildActivity(MyHomePageActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
	}

	/**
	 * Resolves a view id from its resource name at runtime, so tests can name views as strings;
	 * getIdentifier gives 0 for an unknown name.
	 */
	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	static String text(Activity a, String name) {
		return ((TextView) a.findViewById(id(a, name))).getText().toString();
	}

	/**
	 * Depth-first, pre-order walk that adds every view of type c to l and returns the same list.
	 * Order follows the layout, which settings relies on to tell the three EditTexts apart.
	 */
	static <T extends View> List<T> views(View v, Class<T> c, List<T> l) {
		if (c.isInstance(v)) {
			l.add(c.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), c, l);
		}
		return l;
	}

	/**
	 * Buttons are TextViews, so this matches the first view whose text equals label exactly. If
	 * none matches, it fails with the label as the message.
	 */
	static View button(Dialog d, String label) {
		for (TextView t : views(d.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
			if (label.equals(t.getText().toString())) {
				return t;
			}
		}
		throw new AssertionError(label);
	}

	/** 设置: fills nickname, e-mail and phone, picks the sex and taps 完成; returns the dialog. */
	static Dialog settings(MyHomePageActivity p, String nick, String mail, String phone, int sexId) {
		p.findViewById(id(p, "setting_btn")).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Relies on layout order: index 0 is the nickname, 1 the e-mail, 2 the phone; fewer than
		// three fields throws here.
		List<EditText> e = views(d.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
		e.get(0).setText(nick);
		e.get(1).setText(mail);
		e.get(2).setText(phone);
		// sexId is a raw view id looked up inside the dialog's decor view, not a resource name.
		d.getWindow().getDecorView().findViewById(sexId).performClick();
		button(d, "完成").performClick();
		// Callers use the returned dialog to tell success, where it closes, from refusal, where it
		// stays open.
		return d;
	}

	@Test
	public void pageShowsProfileAndValidSettingsReachServerPageAndUserInfo() throws Exception {
		MyHomePageActivity p = openFromHall(true);
		// Eight fields joined by spaces: week 1200, history 3000, an empty win/loss record, the
		// contact fields, the nickname and 女 for sex "1".
		assertEquals("1200 3000 0胜0负 未应战0局      已应战0局 a@b.cn 13812345678 小明 女",
				String.join(" ", text(p, "current_top_score"), text(p, "history_top_score"), text(p, "challenge_top_score"),
						text(p, "challenge_history"), text(p, "mail"), text(p, "myphone"), text(p, "nickname"), text(p, "sex")));
		Dialog d = settings(p, "小红", "x.y@qq.com", "15912345678", 1101);
		// The update travels over HTTP, so the closing of the dialog is awaited as the sign of
		// success.
		assertTrue(PkHost.waitFor(() -> !d.isShowing()));
		assertEquals("小红 x.y@qq.com 15912345678 男", String.join(" ", text(p, "nickname"), text(p, "mail"), text(p, "myphone"), text(p, "sex")));
		// After choosing view 1101 the page shows 男, while the client and server both hold "0",
		// and the server marks the nickname as set.
		assertEquals("小红 x.y@qq.com 15912345678 0", String.join(" ", Apis.userInfo.getNickName(), Apis.userInfo.getEmail(),
				Apis.userInfo.getMobile(), Apis.userInfo.getSex()));
		assertEquals("小红 x.y@qq.com 15912345678 0 true", String.join(" ", u.nickname, u.email, u.phone, u.sex, "" + u.nickSet));
	}

	@Test
	public void weekScoreWithoutMonthScoreAndBadOrRefusedSettings() throws Exception {
		MyHomePageActivity p = openFromHall(false);
		assertEquals("1200", text(p, "current_top_score"));
		// Three rejected inputs: an e-mail with no domain part, a phone starting 154, and
		// everything empty. The toast is reset each round so the assertion reads this round's
		// message.
		for (String[] bad : new String[][] { { "小明", "a@b", "" }, { "小明", "", "15412345678" }, { "", "", "" } }) {
			ShadowToast.reset();
			settings(p, bad[0], bad[1], bad[2], 1101);
			assertEquals("请确保昵称或邮箱或手机是否按格式输入", ShadowToast.getTextOfLatestToast());
		}
		// No update request reached the server, so the checks run on the device before sending.
		assertEquals(0, s.received("updateuserinfov06").size());
		// The nickname already belongs to user 10002, so the server refuses. The dialog stays
		// open, and the page, client and server all keep 小明.
		Dialog d = settings(p, "对手", "", "", 1102);
		assertTrue(PkHost.waitFor(() -> "信息修改失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(d.isShowing());
		assertEquals("小明 小明 小明", String.join(" ", text(p, "nickname"), Apis.userInfo.getNickName(), u.nickname));
	}

	@Test
	public void settingsWithoutLoadedUserInfoStillShowTheChange() throws Exception {
		// Built directly rather than from the hall, so Apis.userInfo is still null from start();
		// the page and server must still take the change.
		MyHomePageActivity p = Robolectric.buildActivity(MyHomePageActivity.class).setup().get();
		Dialog d = settings(p, "小红", "", "", 1101);
		assertTrue(PkHost.waitFor(() -> !d.isShowing()));
		assertEquals("小红 男 小红", String.join(" ", text(p, "nickname"), text(p, "sex"), u.nickname));
	}

	/** The camera, gallery and crop are other apps: the test answers as they would. */
	@Test
	public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
		MyHomePageActivity p = openFromHall(true);
		ShadowActivity sp = shadowOf(p);
		ImageView icon = p.findViewById(id(p, "myicon"));
		// With storage removed, the camera choice only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		icon.performClick();
		button(ShadowDialog.getLatestDialog(), "拍照").performClick();
		assertEquals("没有sd卡，无法启动相机", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		icon.performClick();
		button(ShadowDialog.getLatestDialog(), "拍照").performClick();
		ShadowActivity.IntentForResult camera = sp.getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// Writes the photo to the Uri the intent passed as "output", as a camera would; the result
		// then carries no data intent.
		picture(camera.intent.getParcelableExtra("output"), Color.RED);
		sp.receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(p, Color.RED);
		assertTrue(PkHost.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
		// The server's stored icon is decoded and sampled at (50,50), inside the 100x100 crop.
		assertColor(Color.RED, BitmapFactory.decodeByteArray(u.icon, 0, u.icon.length).getPixel(50, 50));
		assertColor(Color.RED, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(50, 50));

		ShadowToast.reset();
		icon.performClick();
		button(ShadowDialog.getLatestDialog(), "我的相册").performClick();
		ShadowActivity.IntentForResult gallery = sp.getNextStartedActivityForResult();
		assertEquals("image/*", ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		File f = new File(p.getCacheDir(), "pick.png");
		picture(Uri.fromFile(f), Color.BLUE);
		// The gallery answers with the picked file's Uri as data.
		sp.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		crop(p, Color.BLUE);
		assertTrue(PkHost.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
		assertColor(Color.BLUE, BitmapFactory.decodeByteArray(u.icon, 0, u.icon.length).getPixel(50, 50));
	}

	/** The picture goes through JPEG (Tools.getBitmap): colours come back within a few steps. */
	static void assertColor(int want, int got) {
		// Passes when the summed per-channel difference is below 24, e.g. red ff0000 against
		// f80404 gives 7+4+4=15; the failure message is the received colour in hex.
		assertTrue(Integer.toHexString(got), Math.abs(Color.red(want) - Color.red(got)) + Math.abs(Color.green(want) - Color.green(got))
				+ Math.abs(Color.blue(want) - Color.blue(got)) < 24);
	}

	static void picture(Uri uri, int color) throws Exception {
		// A solid 300x200 PNG written to the Uri's path, so only file Uris work here.
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The crop app: reads the picture it is given and returns a 100x100 "data" bitmap. */
	static void crop(MyHomePageActivity p, int color) throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// Reads the file behind the crop intent's data Uri, so the activity must hand over a file
		// path.
		byte[] in = java.nio.file.Files.readAllBytes(new File(crop.intent.getData().getPath()).toPath());
		Bitmap src = BitmapFactory.decodeByteArray(in, 0, in.length);
		assertNotNull(src);
		// The pixel must equal the colour exactly, which shows the crop received the picture that
		// was just taken or picked.
		assertEquals(color, src.getPixel(0, 0));
		// Output size comes from the outputX/outputY extras, with 0 if they are absent. The bitmap
		// is returned under "data", as the activity reads it.
		Bitmap out = Bitmap.createScaledBitmap(src, crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0), true);
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", out));
	}
}
