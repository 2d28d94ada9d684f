/*
 * Builds the splash activity and checks its content holds one view, then polls up to 40 times,
 * sleeping 100 ms of real time and running the main looper each time, until the splash has started
 * DuiduipengActivity and is finishing.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.norvavel.pkgame.Apis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashShowsFoxThenStartsTheGameAfterTwoSeconds() throws Exception {
		assertNotNull("Apis is the Application", Apis.getInstance());
		SPLogo logo = Robolectric.buildActivity(SPLogo.class).setup().get();
		ViewGroup content = logo.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		Intent next = null;
		for (int i = 0; i < 40 && (next == null || !logo.isFinishing()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			if (next == null) {
				// getNextStartedActivity hands each started intent out once, so the first one seen
				// is kept rather than read again.
				next = shadowOf(logo).getNextStartedActivity();
			}
		}
		assertEquals(DuiduipengActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}
}
