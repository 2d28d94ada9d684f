/*
 * Checks the request layer below the screens. Replies records the callbacks a request makes. One
 * test makes the server answer with a WML page and checks the client asks again. The other feeds
 * bytes straight into Resource and checks they land in a file.
 */
package com.norvavel.pkgame.service.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.PkHost;
import com.norvavel.pkgame.service.ConsumerDataListener;
import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.vo.BaseInfo;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** Requests and their answers below the screens: a WAP gateway's page, a downloaded course file. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
	/** Keeps what a request hands back. */
	static class Replies implements ConsumerDataListener {
		/**
		 * Volatile because callbacks may arrive on the request thread while the test thread polls
		 * these fields.
		 */
		volatile BaseInfo finished;
		volatile Exception error;
		volatile String saved;
		public void showConnectionProgress(int progressStyle) {}
		public void closeConnectionProgress() {}
		public void onFinished(String requestKey, BaseInfo info) { finished = info; }
		public void onError(String errKey, Exception e) { error = e; }
		public void notifyDownState(String storage, String fileName, int state) {}
		public void notifyDownAction(String fileName, int currentSize, int total) {}
		public void notifyDownFinished(String storage, String fileName) { saved = storage + fileName; }
	}

	@Test
	public void aWmlAnswerIsAskedForOnceMoreThenTaken() throws Exception {
		GameServer server = PkHost.start("10001");
		try {
			// The server first answers with a WML page; the client must repeat the request, so the
			// server sees hallinfov06 twice and the second answer is delivered.
			server.wml = true;
			Replies r = new Replies();
			MobileEduService.getInstance().queryPkHall(r, "c00");
			assertTrue(PkHost.waitFor(() -> r.finished != null || r.error != null));
			assertTrue(r.finished != null);
			assertEquals(2, server.received("hallinfov06").size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void anScwAnswerIsSavedInTheWorkingFolder() throws Exception {
		Replies r = new Replies();
		Resource res = new Resource(r);
		res.setResourceType(Apis.DOWNLOAD);
		res.setContentType("application/scw");
		res.setDownFileName("course.scw");
		// Seed 1 gives the same 12000 bytes on every run.
		byte[] data = new byte[12000];
		new Random(1).nextBytes(data);
		// Called directly with a stream, so no connection is made; the scw content type selects
		// saving to a file.
		res.notifyProcess(new ByteArrayInputStream(data));
		assertTrue(r.finished != null);
		// The saved path is the storage and file name joined as reported to notifyDownFinished.
		assertArrayEquals(data, Files.readAllBytes(new File(r.saved).toPath()));
	}
}
