/*
 * Tests the push service against the local game server. boot stores the player's switches and
 * sends the boot broadcast; the receiver then starts PushInfomation, which polls for messages and
 * posts one notification per message under the message's id. Taps are replayed through
 * PushInfomationActivity. Game and update taps start APK downloads, whose notifications show
 * progress, completion or failure. The server's apkGate can hold a reply halfway. Setup clears
 * DownloadFileManager's static lists and counter, and tearDown restores the default time zone that
 * the reminder test changes.
 */
package com.norvavel.pkgame.service.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dravoro.tom.pkbfsgddp.SPLogo;
import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PkHost;
import com.norvavel.pkgame.activity.PkHallActivity;
import com.norvavel.pkgame.service.download.DownloadFileManager;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

/** Push messages, their taps and downloads, the reminder and the Wi-Fi receiver, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * DONE is the text a download notification shows when its file is complete.
	 */
	static final String UID = "10001", DONE = "下载完成！点击安装";
	GameServer s;
	Application app;
	NotificationManager nm;
	/**
	 * Saved so tearDown can undo the reminder test's time zone changes.
	 */
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		s = PkHost.start(UID);
		app = RuntimeEnvironment.getApplication();
		nm = app.getSystemService(NotificationManager.class);
		DownloadFileManager.m_HttpDownloadList.clear(); // the process-wide lists outlive each test's application
		DownloadFileManager.m_InstallApkList.clear();
		Field counter = DownloadFileManager.class.getDeclaredField("m_counter"); // downloads are numbered from 1 again
		counter.setAccessible(true);
		counter.setInt(null, 0);
	}

	@After
	public void tearDown() {
		s.stop();
		TimeZone.setDefault(zone);
	}

	/** Stores the player's switches; the boot broadcast reaches PushInfomationReceiver, which starts the service. */
	ServiceController<PushInfomation> boot(String push, String awaken) {
		// Push "1" turns on polling; awaken "1" turns on the play reminder.
		app.getSharedPreferences("pkgame_switch_push", 0).edit().putString("pkgame_switch_push", push).commit();
		app.getSharedPreferences(PushInfomation.AWAKEN_GAME, 0).edit().putString(PushInfomation.AWAKEN_GAME_KEY, awaken).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Returns the controller of the started service, so a test can destroy it.
		return next();
	}

	ServiceController<PushInfomation> next() {
		// Runs the queued broadcast so the receiver starts the service before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushInfomation.class.getName(), started.getComponent().getClassName());
		// Creates the service from the intent that was started and runs one start command with
		// flags 0 and start id 1.
		return Robolectric.buildService(PushInfomation.class, started).create().startCommand(0, 1);
	}

	/**
	 * Finds the first posted notification with this title, or null if there is none.
	 */
	Notification titled(String title) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (title.equals(shadowOf(n).getContentTitle().toString())) {
				return n;
			}
		}
		return null;
	}

	String text(String title) {
		Notification n = titled(title);
		return n == null ? null : shadowOf(n).getContentText().toString();
	}

	/** The intent a tap on the message's notification sends. */
	Intent msg(int msgId) {
		// Notifications for messages are posted under the message id, so the id finds the tap
		// intent.
		return shadowOf(shadowOf(nm).getNotification(msgId).contentIntent).getSavedIntent();
	}

	/** A tap: PushInfomationActivity runs and finishes; returns what it started. */
	Intent tap(Intent i) {
		// The activity must finish at once, so its whole effect is the activity it started.
		PushInfomationActivity a = Robolectric.buildActivity(PushInfomationActivity.class, i).setup().get();
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	GameServer.Push game(String name, byte[] apk) {
		// A type 7 message pointing at the game's APK on the server; its data carries the game
		// name and package that downloads and installs use.
		GameServer.Game g = s.addGame(name, "com." + name, apk, 3, 10);
		return s.addPush(UID, 7, name + "上线了", s.base() + "/apk/" + g.id + ".apk",
				"<gamename>" + name + "</gamename><gamepkg>com." + name + "</gamepkg>");
	}

	static byte[] apk(int size) {
		byte[] b = new byte[size];
		// Seeding with the size gives repeatable bytes that differ between sizes.
		new Random(size).nextBytes(b);
		return b;
	}

	File file(String name) {
		// Path joined by plain concatenation, so getCurrentDir must end with a separator.
		return new File(Apis.getInstance().getFileAccessor().getCurrentDir() + "downgameload/" + name);
	}

	@Test
	public void pollBringsOneNotificationPerMessage() throws Exception {
		// A null uid is public; the message for 20002 must not appear, so exactly two
		// notifications are expected.
		GameServer.Push pub = s.addPush(null, 2, "周末双倍积分", null, null);
		GameServer.Push pk = s.addPush(UID, 3, "玩家向你下了战书", null, null);
		s.addPush("20002", 3, "给别人的战书", null, null);
		boot("1", "0");
		assertTrue(PkHost.waitFor(() -> shadowOf(nm).size() == 2));
		assertEquals(UID, s.received("getmsgpushinfov06").get(0).get("uid"));
		assertEquals("周末双倍积分", text("公告"));
		assertEquals("玩家向你下了战书", text("PK消息"));
		// PK messages use sound, vibration and lights.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
				titled("PK消息").defaults);
		// the next poll (an hour on) carries the versions seen, so nothing is shown twice
		nm.cancelAll();
		// Advancing the main looper an hour fires the next scheduled poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		assertTrue(PkHost.waitFor(() -> s.received("getmsgpushinfov06").size() == 2));
		// Seen versions are sent as type,id pairs joined by "|", starting with type 1 at 4.1.6.
		assertEquals("1,4.1.6|2," + pub.id + "|3," + pk.id, s.received("getmsgpushinfov06").get(1).get("msgvsn"));
		// Gives a late reply time to post before checking that nothing was shown again.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void tappedMessagesDoTheirActionsAndReportTheRead() throws Exception {
		GameServer.Push pub = s.addPush(null, 2, "周末双倍积分", null, null);
		GameServer.Push pk = s.addPush(UID, 3, "玩家向你下了战书", null, null);
		boot("1", "0");
		assertTrue(PkHost.waitFor(() -> shadowOf(nm).size() == 2));
		// An announcement tap opens SPLogo and a PK message tap opens the hall; each tap reports
		// its type and id to msgpushalterv06.
		assertEquals(SPLogo.class.getName(), tap(msg(pub.id)).getComponent().getClassName());
		assertEquals(PkHallActivity.class.getName(), tap(msg(pk.id)).getComponent().getClassName());
		assertTrue(PkHost.waitFor(() -> s.received("msgpushalterv06").size() == 2));
		assertEquals(UID, s.received("msgpushalterv06").get(0).get("uid"));
		assertEquals("2/" + pub.id, s.received("msgpushalterv06").get(0).get("msgtype") + "/"
				+ s.received("msgpushalterv06").get(0).get("msgid"));
		assertEquals("3/" + pk.id, s.received("msgpushalterv06").get(1).get("msgtype") + "/"
				+ s.received("msgpushalterv06").get(1).get("msgid"));
	}

	@Test
	public void tappedUpdateAndGameDownloadWithProgressThenInstall() throws Exception {
		// The app's label is both the title of the update download's notification and its file
		// name.
		String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
		byte[] own = apk(200000), other = apk(150000);
		GameServer.Game g = s.addGame(label, app.getPackageName(), own, 3, 10);
		GameServer.Push update = s.addPush(UID, 1, "新版本", s.base() + "/apk/" + g.id + ".apk", "4.2.0");
		GameServer.Push fruit = game("fruit", other);
		// With no permits, APK replies stop halfway, which is why progress waits at 50%.
		s.apkGate = new Semaphore(0);
		boot("1", "0");
		assertTrue(PkHost.waitFor(() -> shadowOf(nm).size() == 2));
		Intent u = msg(update.id), f = msg(fruit.id);
		tap(u);
		tap(f);
		assertTrue(PkHost.waitFor(() -> "正在下载，已下载50%".equals(text(label))
				&& "正在下载，已下载50%".equals(text("fruit"))));
		assertEquals(4, shadowOf(nm).size()); // downloads 1 and 2 beside messages 2 and 4: none replaced
		// One permit for each of the two held downloads.
		s.apkGate.release(2);
		assertTrue(PkHost.waitFor(() -> DONE.equals(text(label)) && DONE.equals(text("fruit"))));
		assertArrayEquals(own, Files.readAllBytes(file(label + ".apk").toPath()));
		assertArrayEquals(other, Files.readAllBytes(file("fruit.apk").toPath()));
		// The finished download starts an installer with the APK MIME type; the loop drains any
		// further starts so only the tap below is read.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// a tap on a done notification opens the installer for its file
		Intent again = tap(shadowOf(titled("fruit").contentIntent).getSavedIntent());
		assertEquals(file("fruit.apk"), new File(again.getData().getPath()));
		// the installed game's notification goes away
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fruit")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(titled("fruit"));
		assertEquals(DONE, text(label));
	}

	@Test
	public void restartedServiceKeepsOnePollLoopAndTheRunningDownload() throws Exception {
		byte[] data = apk(120000);
		GameServer.Push fruit = game("fruit", data);
		s.apkGate = new Semaphore(0);
		ServiceController<PushInfomation> first = boot("1", "0");
		assertTrue(PkHost.waitFor(() -> shadowOf(nm).size() == 1));
		tap(msg(fruit.id));
		assertTrue(PkHost.waitFor(() -> "正在下载，已下载50%".equals(text("fruit"))));
		first.destroy(); // it starts itself again
		// Picks up the service start that followed the destroy.
		next();
		s.apkGate.release();
		assertTrue(PkHost.waitFor(() -> DONE.equals(text("fruit"))));
		assertArrayEquals(data, Files.readAllBytes(file("fruit.apk").toPath()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		// The first start, the restart and one hourly tick make three polls; a second loop would
		// add more during the 300 ms wait.
		assertTrue(PkHost.waitFor(() -> s.received("getmsgpushinfov06").size() >= 3));
		Thread.sleep(300);
		assertEquals(3, s.received("getmsgpushinfov06").size());
	}

	@Test
	public void resumedDownloadsContinueWhereTheyStopped() throws Exception {
		byte[] data = apk(180000), half = apk(100000);
		GameServer.Push fruit = game("fruit", data), pear = game("pear", half);
		boot("1", "0");
		assertTrue(PkHost.waitFor(() -> shadowOf(nm).size() == 2));
		File f = file("fruit.apk"), p = file("pear.apk");
		f.getParentFile().mkdirs();
		// Fruit has 70001 of its 180000 bytes, so the rest must come from a Range request to
		// finish.
		Files.write(f.toPath(), java.util.Arrays.copyOf(data, 70001)); // what stopped downloads left
		Files.write(p.toPath(), java.util.Arrays.copyOf(half, 50000)); // as many bytes as are still to come
		s.apkGate = new Semaphore(0); // a whole-file reply would wait here: only a Range request gets through
		tap(msg(fruit.id));
		tap(msg(pear.id));
		assertTrue(PkHost.waitFor(() -> DONE.equals(text("fruit")) && DONE.equals(text("pear"))));
		assertArrayEquals(data, Files.readAllBytes(f.toPath()));
		assertArrayEquals(half, Files.readAllBytes(p.toPath()));
	}

	@Test
	public void wholeFileTappedAgainEndsAsDoneAndFreesItsSlot() throws Exception {
		byte[] data = apk(60000), other = apk(40000);
		GameServer.Push fruit = game("fruit", data), pear = game("pear", other);
		boot("1", "0");
		assertTrue(PkHost.waitFor(() -> shadowOf(nm).size() == 2));
		File f = file("fruit.apk");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		Intent tf = msg(fruit.id), tp = msg(pear.id);
		// The file is already whole, so each tap ends as done at once; two rounds show the slot is
		// freed, and pear can still download after.
		for (int i = 0; i < 2; i++) { // as many taps as download slots
			nm.cancelAll();
			tap(tf);
			assertTrue(PkHost.waitFor(() -> DONE.equals(text("fruit"))));
		}
		assertArrayEquals(data, Files.readAllBytes(f.toPath()));
		tap(tp);
		assertTrue(PkHost.waitFor(() -> DONE.equals(text("pear"))));
		assertArrayEquals(other, Files.readAllBytes(file("pear.apk").toPath()));
	}

	@Test
	public void failedDownloadsShowTheErrorAndFreeTheirSlots() throws Exception {
		// Loopback port 1 gives a connection failure instead of an HTTP reply.
		GameServer.Push a = s.addPush(UID, 7, "甲", "http://127.0.0.1:1/a.apk", "<gamename>a</gamename><gamepkg>com.a</gamepkg>");
		GameServer.Push b = s.addPush(UID, 7, "乙", s.base() + "/apk/99.apk", "<gamename>b</gamename><gamepkg>com.b</gamepkg>"); // 404
		byte[] data = apk(50000);
		GameServer.Push fruit = game("fruit", data);
		boot("1", "0");
		assertTrue(PkHost.waitFor(() -> shadowOf(nm).size() == 3));
		Intent ta = msg(a.id), tb = msg(b.id), tf = msg(fruit.id);
		tap(ta);
		tap(tb);
		// Both errors are shown, then fruit still downloads, so failed downloads gave their slots
		// back.
		assertTrue(PkHost.waitFor(() -> "下载失败！请重新下载".equals(text("a")) && "下载失败！请重新下载".equals(text("b"))));
		tap(tf);
		assertTrue(PkHost.waitFor(() -> DONE.equals(text("fruit"))));
		assertArrayEquals(data, Files.readAllBytes(file("fruit.apk").toPath()));
	}

	@Test
	public void gameTappedBeforeTheServiceRanStartsItAndComesDown() throws Exception {
		byte[] data = apk(30000);
		GameServer.Push fruit = game("fruit", data);
		PushInfomation.m_DownloadFileManager = null; // no service has run in this process yet
		// The tap intent is built by hand with the extras a notification would carry.
		tap(new Intent().putExtra("msgpushinfotype", "7").putExtra("msgpushinfourl", fruit.url)
				.putExtra("msgpushinfogamedata", fruit.data).putExtra("msgpushinfomsgid", "" + fruit.id));
		assertEquals(PushInfomation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(PkHost.waitFor(() -> DONE.equals(text("fruit"))));
		assertArrayEquals(data, Files.readAllBytes(file("fruit.apk").toPath()));
	}

	@Test
	public void reminderShowsInItsHoursAndItsTapOpensTheGame() throws Exception {
		// The last start is set 25 hours back.
		app.getSharedPreferences(PushInfomation.AWAKEN_GAME, 0).edit()
				.putLong("start", System.currentTimeMillis() - 25 * 3600000L).commit();
		int utcHour = (int) (new Date().getTime() / 3600000 % 24);
		// Offset so local time is 3 o'clock: for UTC hour 20, (3-20+24)%24 = 7 hours, and 20+7
		// wraps to 3.
		TimeZone.setDefault(new SimpleTimeZone((3 - utcHour + 24) % 24 * 3600000, "T3")); // 3 o'clock: outside 09-22
		boot("0", "1");
		shadowOf(Looper.getMainLooper()).idle();
		// The reminder uses notification id 0, and nothing is posted outside its hours.
		assertNull(shadowOf(nm).getNotification(0));
		// Moves local time to noon, so the next hourly check posts the reminder.
		TimeZone.setDefault(new SimpleTimeZone((12 - utcHour + 24) % 24 * 3600000, "T12"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("对对碰", shadowOf(n).getContentTitle().toString());
		assertEquals("来玩一局对对碰吧", shadowOf(n).getContentText().toString());
		// Showing the reminder is reported as c55 and tapping it as c56.
		assertTrue(PkHost.waitFor(() -> s.received("clientcmdrecorderv06").size() == 1));
		assertEquals(UID + "/c55", s.received("clientcmdrecorderv06").get(0).get("uid") + "/"
				+ s.received("clientcmdrecorderv06").get(0).get("cmdcode"));
		AwakenActivity a = Robolectric.buildActivity(AwakenActivity.class,
				shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		assertEquals(SPLogo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(PkHost.waitFor(() -> s.received("clientcmdrecorderv06").size() == 2));
		assertEquals(UID + "/c56", s.received("clientcmdrecorderv06").get(1).get("uid") + "/"
				+ s.received("clientcmdrecorderv06").get(1).get("cmdcode"));
		assertTrue(s.received("getmsgpushinfov06").isEmpty()); // push switch off: no poll
	}

	@Test
	public void wifiChangeRechecksTheNetwork() {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// A mobile network with extra info cmwap puts the client in proxy mode.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo("cmwap");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		Apis.getInstance().checkNetProxy();
		assertTrue(Apis.getInstance().isProxy());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.getSystemService(WifiManager.class).setWifiEnabled(true);
		// The Wi-Fi broadcast makes the client check the network again: proxy goes off and the APN
		// becomes CMNET.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Apis.getInstance().isProxy());
		assertEquals(Apis.CMNET, Apis.getInstance().getAPN());
	}
}
