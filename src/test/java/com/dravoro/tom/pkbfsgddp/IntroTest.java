/*
 * Checks the intro: after 90 frames, about three seconds at 34 ms each, the guide still shows
 * STARTANIM with the background music playing and looping, and GameHost's swipe across the upper
 * screen brings the main menu.
 */
package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	@Test
	public void introPlaysTheMusicUntilASwipeAcrossTheAppleEndsIt() {
		GameHost host = new GameHost();
		GameHost.frames(90);
		assertEquals(Tag.TagID.STARTANIM, host.guide().getPanelTag());
		Music music = SoundsResources.getMusic("gamebg.mp3");
		assertTrue(music.isPlaying() && music.isLooping());
		host.toMainMenu();
		assertEquals(Tag.TagID.MAINMENU, host.guide().getPanelTag());
	}
}
