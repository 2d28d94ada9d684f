/*
 * Builds the shared menu buttons and blinking sprites once, then draws the common backdrop that
 * the help, about, shop and rank panels share. draw lays down the background with its pulsing
 * mushroom, a title strip picked by the panel tag, foliage, and the back button, in that order.
 * Other views reach these objects through Config.commView to draw the same buttons and register
 * them for touches.
 */
package com.valroto.game.screen.view;

import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.SimpleSprite;
import com.valroto.common.TouchObj;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/*---------------------------------------------------
 * 主菜单，帮助，关于，排行榜等数据 ------------------------------------------------------
 */
public class CommView {
	private LImage imgtile = null;
	private int imgtileW = 0;// 题目显示的尺寸
	private int imgtileH = 0;// 题目显示的尺寸
	public SimpleSprite zhayan = new SimpleSprite();
	public SimpleSprite zhayan1 = new SimpleSprite();
	public SimpleSprite zhayan2 = new SimpleSprite();

	public TouchObj tSound = null;
	public TouchObj tMusic = null;
	public TouchObj tStart = null;
	public TouchObj tJixu = null;
	public TouchObj tShop = null;
	public TouchObj tPkGame = null;
	public TouchObj tAbout = null;
	public TouchObj tRank = null;
	public TouchObj tExit = null;
	public TouchObj tBuy = null;
	public TouchObj tOption = null;
	public TouchObj tHelp = null;

	public TouchObj tBack=null;
	public TouchObj tPause=null;
	public TouchObj tClose=null;
	public CommView() {
		zhayan.initSprite("zhayan.png", 2, 1, null, 10);
		zhayan2.initSprite("zhayan2.png", 2, 1, null, 12);
		zhayan1.initSprite("zhayan1.png", 2, 1, null, 14);

		hideImage = CTool.getImage("hidebg.png");
		imgtile = CTool.getImage("title.png");
		imgtileW = imgtile.getWidth();
		// title.png holds four titles stacked vertically, so one strip is a quarter of the height;
		// an image 400 pixels tall gives strips 100 high.
		imgtileH = imgtile.getHeight() / 4;
		
		// The sound and music buttons override draw so they still record their touch rectangle,
		// then overlay no.png when the matching SoundsResources flag is off.
		tSound = new TouchObj(getKeyId(), "pause_sound.png", 1, 1) {
			@Override
			public void draw(LGraphics g, int cx, int cy) {
				super.rectXY(cx, cy);
				g.drawRegion(getImage(), 0, 0, imgw, imgh, 0, cx, cy,
						3);
				if (!SoundsResources.soundOpen) {
					CTool.draw(g, "no.png", cx, cy, 3);				}
			}
		};
		tSound.setAnthor(3);
		tMusic = new TouchObj(getKeyId(), "pause_music.png", 1, 1) {
			@Override
			public void draw(LGraphics g, int cx, int cy) {
				super.rectXY(cx, cy);
				g.drawRegion(getImage(), 0, 0, imgw, imgh, 0, cx, cy,
						3);
				if (!SoundsResources.musicOpen) {
					CTool.draw(g, "no.png", cx, cy, 3);				}
			}
		};
		tMusic.setAnthor(3);
		tAbout = new TouchObj(getKeyId(), "btnabout.png", 1, 1);
		tAbout.setAnthor(3);
		tHelp = new TouchObj(getKeyId(), "btnhelp.png", 1, 1);
		tHelp.setAnthor(3);
		tRank=new TouchObj(getKeyId(), "btnrank.png", 1, 1);
		tRank.setAnthor(3);
		tOption = new TouchObj(getKeyId(), "btnoption.png", 1, 1);
		tOption.setAnthor(3);
		tBack=new TouchObj(getKeyId(),"btnback.png",1,1);
		tPause=new TouchObj(getKeyId(),"btnpause.png",1,1);
		tClose=new TouchObj(getKeyId(), "btnclose.png",1,1);
		tStart=new TouchObj(getKeyId(), "bstart.png",1,1);
		tStart.setAnthor(3);
		tShop=new TouchObj(getKeyId(), "bshop.png",1,1);
		tShop.setAnthor(3);
		tJixu=new TouchObj(getKeyId(), "bjixu.png",1,1);
		tJixu.setAnthor(3);
		tPkGame=new TouchObj(getKeyId(), "pkgame.png",1,1);
		tPkGame.setAnthor(3);
		tBuy = new TouchObj(getKeyId(), "btnbuy.png", 1, 1);
		
	}

	/**
	 * Every button takes its touch key id from Config.getKeyId, one call per button in
	 * construction order.
	 */
	private int getKeyId() {
		return Config.getKeyId();
	}


	/*---------------------------
	 * 画公共背景、对应窗口的标题和返回按钮
	 * 
	 *----------------------------*/
	public void draw(LGraphics g,Tag.TagID tag) {
		// Drawing order matters: the backdrop goes first so the title, foliage and back button at
		// 440,732 of the 480x800 layout land on top of it.
		drawBommbg(g);
		// Only HELP, ABOUT, SHOP and RANK get a title, using strips 2, 3, 0 and 1; any other tag
		// shows no title.
		switch (tag) {
		case HELP:
			drawTile(g, 2);
			break;
		case ABOUT:
			drawTile(g, 3);
			break;
		case SHOP:
			drawTile(g, 0);
			break;
		case RANK:
			drawTile(g, 1);
			break;
		default:
			break;
		}
		CTool.draw(g, "cshuye.png", 0, -10,0);
		tBack.draw(g,480-40,800-68);

	} 
	public void drawBommbg(LGraphics g) {
		g.drawImage(CTool.getImage("cover.png"), 0, 0,0);
		//背景的树和石头
		CTool.draw(g, CTool.getImage("/commbg.png"), 240, 420,3);
		Config.commView.zhayan1.draw(g, 480, 0,24);
		//画小磨菇
		if (++xiaomoguIndex < 15) {
			CTool.drawScale(g,
					CTool.getImage("/xiaomogu.png"),
					10 + 190, 800,1.0f,
					36 );
		} else {
			if (xiaomoguIndex > 20) {
				xiaomoguIndex = 0;
			}
			CTool.drawScale(g,
					CTool.getImage("/xiaomogu.png"),
					10 + 190, 800,0.95f, 36);
		}
	}
	/*---------------------------------------
	 * 画标题
	 * ---------------------------------------
	 */
	private void drawTile(LGraphics g, int index) {
		int cx=170;
		int cy=171;
		CTool.draw(g, CTool.getImage("/titlebg.png"), cx, cy,33);
		// The source row is imgtileH times index, so with 100-pixel strips index 2 copies rows 200
		// to 299 of title.png.
		g.drawRegion(imgtile, 0, imgtileH * index, imgtileW, imgtileH, 0, cx, 153, 33);
	}

	private LImage hideImage = null;

	public void drawHidebg(LGraphics g) {
		CTool.drawScale(g, CTool.getImage("/hidebg.png"), 0, 0, 8, 0);
	}
	/**
	 * Frame counter for the mushroom pulse in drawBommbg.
	 */
	private int xiaomoguIndex=0;
}
