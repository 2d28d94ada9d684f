/*
 * Opens the game list from the hall's fourth row against the local GameServer, which offers two
 * games. The tests check the rows, the states a tap moves a game through, the bean reward for a
 * finished download, the help dialog and the back button. Each item's state is read through the
 * adapter. It is "0" before any tap and "1" once a download has started, when a second tap only
 * toasts. It becomes "2" once the file is written, and a failed write sets it back to "0".
 */
package com.norvavel.pkgame.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PkHost;
import com.norvavel.pkgame.service.vo.PkgameListItem;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

/** 大家都在玩 (issue 13), opened from the hall, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GamelistTest {
	GameServer s;
	/**
	 * 300 KB of seeded random bytes; seed 7 gives the same content every run, so the saved file
	 * can be compared byte for byte.
	 */
	byte[] apk = new byte[300 * 1024];
	GamelistActivity g;
	ListView list;

	@Before
	public void start() throws Exception {
		new Random(7).nextBytes(apk);
		s = PkHost.start("10001");
		s.addUser("10001", "小明", 900, 3000);
		s.addGame("消消乐", "com.x.a", apk, 4, 9054);
		s.addGame("连连看", "com.x.b", new byte[10], 2, 10);
		PkHallActivity hall = Robolectric.buildActivity(PkHallActivity.class).setup().get();
		// Waits for the hall's user-info reply before a row is tapped.
		assertTrue(PkHost.waitFor(() -> Apis.userInfo != null));
		ListView rows = hall.findViewById(ProfileTest.id(hall, "course_list"));
		rows.performItemClick(null, 3, 3);
		g = Robolectric.buildActivity(GamelistActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
		list = g.findViewById(ProfileTest.id(g, "gamelist"));
		// The icons arrive after the adapter is set, so the wait also covers both of them; the row
		// check below needs a drawable.
		assertTrue(PkHost.waitFor(() -> list.getAdapter() != null && item(0).getgameIcon() != null && item(1).getgameIcon() != null));
	}

	@After
	public void stop() {
		s.stop();
	}

	PkgameListItem item(int i) {
		return (PkgameListItem) list.getAdapter().getItem(i);
	}

	void tap(int i) {
		list.performItemClick(null, i, i);
	}

	File file(int i) {
		// Path where item i's download lands: the file accessor's current directory, then
		// "downgameload/", then the game id with ".apk".
		return new File(Apis.getInstance().getFileAccessor().getCurrentDir() + "downgameload/" + item(i).getId() + ".apk");
	}

	@Test
	public void listDownloadsAGameHelpAndBackToHall() throws Exception {
		assertEquals(2, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("消消乐", ((TextView) row.findViewById(ProfileTest.id(g, "gamename"))).getText().toString());
		assertEquals("9054人在玩", ((TextView) row.findViewById(ProfileTest.id(g, "gameusercount"))).getText().toString());
		assertNotNull(((ImageView) row.findViewById(ProfileTest.id(g, "gameitemicon"))).getDrawable());
		tap(0);
		assertEquals("1", item(0).getgamestate());
		tap(0);
		assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
		// The download runs off the main thread, so the state is polled until it reads "2".
		assertTrue(PkHost.waitFor(() -> "2".equals(item(0).getgamestate())));
		assertArrayEquals(apk, Files.readAllBytes(file(0).toPath()));
		// the finished download is reported and earns its 200 beans, on the server and in the player's info
		assertTrue(PkHost.waitFor(() -> "1100".equals(Apis.userInfo.getBean())));
		// The server's own record: 900 starting beans plus the 200 reward.
		assertEquals(1100, s.user("10001").bean);
		tap(0);
		assertEquals("已经下载", ShadowToast.getTextOfLatestToast());
		// The second game was never tapped, so it stays at "0".
		assertEquals("0", item(1).getgamestate());

		g.findViewById(ProfileTest.id(g, "inflate_rightbtn")).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		ProfileTest.button(help, "1.每下载1个应用可赚钱200豆");
		g.findViewById(ProfileTest.id(g, "inflate_leftbtn")).performClick();
		assertTrue(g.isFinishing());
	}

	/** A download that fails (the file cannot be written) gives the game back its state and its slot. */
	@Test
	public void failedDownloadCanBeTriedAgain() throws Exception {
		File blocker = file(0);
		// Turning the target path into a non-empty directory makes the apk impossible to write
		// there.
		assertTrue(new File(blocker, "x").mkdirs());
		tap(0);
		assertTrue(PkHost.waitFor(() -> "0".equals(item(0).getgamestate())));
		// The child goes first, because delete fails on a directory that still has entries.
		new File(blocker, "x").delete();
		blocker.delete();
		tap(0);
		assertEquals("1", item(0).getgamestate());
		assertTrue(PkHost.waitFor(() -> "2".equals(item(0).getgamestate())));
		assertArrayEquals(apk, Files.readAllBytes(file(0).toPath()));
	}
}
