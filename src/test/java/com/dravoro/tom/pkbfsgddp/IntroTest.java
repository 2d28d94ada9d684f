package com.dravoro.tom.pkbfsgddp;

import static org.junit.Assert.assertEquals;

import com.valroto.game.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	@Test
	public void swipeAcrossTheAppleEndsTheIntro() {
		GameHost host = new GameHost();
		assertEquals(Tag.TagID.STARTANIM, host.guide().getPanelTag());
		host.toMainMenu();
		assertEquals(Tag.TagID.MAINMENU, host.guide().getPanelTag());
	}
}
