/*
 * Drives the game-over score upload through Apis.upLoadScore and the UpLoadScoreAcitvity it
 * starts, against the local GameServer or a port that refuses connections. The network is switched
 * off and on through the ConnectivityManager shadow. The tests check that a failed upload keeps
 * the best score in the "gamescore" preferences and sends it on the next upload, and that a
 * success opens the hall with a percentage only for a new best. They also check that a connection
 * error reaches the error alert and closes the loading dialog.
 */
package com.norvavel.pkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.norvavel.pkgame.activity.PkHallActivity;
import com.norvavel.pkgame.activity.UpLoadScoreAcitvity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UploadScoreTest {
	/**
	 * Stopped after each test; the unreachable-server test never starts one, so it stays null
	 * there.
	 */
	GameServer s;
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences cache = app.getSharedPreferences("gamescore", 0);

	@After
	public void stop() {
		if (s != null) {
			s.stop();
		}
	}

	/** Game over: Apis.upLoadScore starts the upload screen, which runs with the intent it was given. */
	UpLoadScoreAcitvity upload(int score) {
		Apis.getInstance().upLoadScore(app, score);
		// Apis only starts the activity; the test builds it from the recorded intent, so onCreate
		// sees the same extras.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(UpLoadScoreAcitvity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(UpLoadScoreAcitvity.class, i).setup().get();
	}

	ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * The network active when the test object was made, kept so offline(false) can restore it
	 * after offline(true) set it to null.
	 */
	NetworkInfo net = cm.getActiveNetworkInfo();

	void offline(boolean off) {
		shadowOf(cm).setActiveNetworkInfo(off ? null : net);
	}

	Intent hall() throws Exception {
		Intent[] hall = new Intent[1];
		// The reply comes on a worker thread, so the next started activity is polled while the
		// looper idles; the one-element array carries it out of the lambda.
		assertTrue(PkHost.waitFor(() -> (hall[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(PkHallActivity.class.getName(), hall[0].getComponent().getClassName());
		assertEquals("c14", hall[0].getStringExtra("cpActivityonClick"));
		assertEquals("上传积分成功！去挑战下其他玩家吧！", ShadowToast.getTextOfLatestToast());
		return hall[0];
	}

	@Test
	public void offlineScoresAreKeptAndTheBestIsSentOnTheNextUploadThenTheHallOpens() throws Exception {
		s = PkHost.start("10001");
		s.addUser("10002", "B", 1000, 500);
		s.addUser("10003", "C", 1000, 900);
		offline(true);
		assertTrue(upload(700).isFinishing());
		assertEquals("上传积分失败请检查网络，成绩将在下次上传！", ShadowToast.getTextOfLatestToast());
		upload(600);
		// The offline 600 did not replace the kept 700: the cache holds the highest score seen so
		// far.
		assertEquals(700, cache.getInt("gamescore", 0));
		assertTrue(s.received("uploadscorev06").isEmpty());

		offline(false);
		upload(100);
		Intent hall = hall();
		// The first reachable upload sends the kept 700, not the 100 just scored.
		assertEquals("700", s.received("uploadscorev06").get(0).get("score"));
		assertEquals("0", s.received("uploadscorev06").get(0).get("flag"));
		// Of the two other players, 700 passes B's 500 but not C's 900, and the hall gets 50%.
		assertEquals("50%", hall.getStringExtra("percentage"));
		assertFalse(cache.contains("gamescore"));
		assertTrue(app.getSharedPreferences("pkgame6.1_yingzhan", 0).getBoolean("IsHighestScore", false));

		upload(650); // not a new best: the hall opens without a percentage
		assertFalse(hall().hasExtra("percentage"));
		// The server keeps the week best of 700; the lower 650 leaves it as it was.
		assertEquals(700, s.user("10001").week);
	}

	@Test
	public void anUnreachableServerReachesOnErrorOnTheUiThreadAndTheLoadingDialogCloses() throws Exception {
		// Binding port 0 takes a free port; closing the socket right after leaves a URL that
		// refuses connections.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Apis.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/cogame/v06/op.jsp";
		closed.close();
		Apis.Uid = "10001";
		UpLoadScoreAcitvity up = upload(400);
		// BaseActivity.onError builds its alert on the UI thread (a Dialog made on the worker would throw)
		assertTrue(PkHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Apis.LOCAL_NET_ERROR, shadowOf(alert).getMessage().toString());
		// The first dialog shown is the upload's progress dialog; it has to be dismissed once the
		// error arrives.
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertTrue(loading instanceof ProgressDialog);
		assertFalse("the loading dialog is closed", loading.isShowing());
		// A failed connection keeps the score for the next upload, just as the offline case does.
		assertEquals(400, cache.getInt("gamescore", 0));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("OK closes the upload screen", up.isFinishing());
	}
}
