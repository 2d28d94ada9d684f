/*
 * A board piece that holds its own per-tick animation state. updata runs one phase per tick (stone
 * countdown, burning, entry delay, shrink-out, then scale and slide easing), and draw paints the
 * piece with its skill, fire and transform overlays. A move sets the new grid cell at once and
 * stores a pixel offset that updata eases to zero, so getX and getY slide the sprite. clear,
 * changeSkill, changeColor, fire and heise start these animations, and isCanSelect reports when
 * they have settled.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;
import com.valroto.game.SoundsResources;
import com.valroto.game.screen.GameScreen;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public class Block extends AbsBlock {
	public static final int MoveSpeed = 25;
	public static final int PTCount = 7;
	private int aFlag = 0;
	private int speed = MoveSpeed;
	private int frameIndex = 0;
	private float degrees = 0f;
	/**
	 * While positive, draw skips the block and updata does nothing but count it down.
	 */
	public long showWaitTime = 0;// 出场等待时间毫秒

	/**
	 * Starts at scale 0.1 so that updata grows it by 0.15 per tick up to exactly 1.0.
	 */
	public Block(int color, int i, int j) {
		super(color);
		setScale(0.1f);
		setCi(i);
		setCj(j);
		setX(BlockManager.getX(j));
		setY(BlockManager.getY(i));
	}

	@Override
	public void draw(LGraphics g, int ci, int cj, boolean fouce) {
		draw(g);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Phases that return early block all later ones, so a block that is waiting, clearing or
	 * counting down neither rescales nor slides that tick.
	 */
	@Override
	public void updata(LTimerContext context) {
		if (!isVisible()) {
			return;
		}
		if (stoneWaitclear > 0) {// 等待删除
			stoneWaitclear--;
			// clear is raised during the countdown, but the shrink phase only runs after the
			// countdown reaches zero.
			if (showWaitTime<=0) {
				clear = true;
			}
			return;
		}
		if (changAnimIndex == 0 && fire) {// 燃烧
			// The pre-increment hides the block on the 31st burning tick.
			if (++fireIndex > 30) {
				setVisible(false);
			}
		}
		if (context != null && showWaitTime > 0) {// 出场等待
			showWaitTime -= context.timeSinceLastUpdate;
			if (showWaitTime <= 0) {
				SoundsResources.playSound("menu_selected.mp3", 0);
			}
			return;
		}
		// At 0.15 per tick, a scale of 1.0 drops below 0.3 after 5 ticks; a heise block shrinks at
		// 0.05, about three times slower.
		if (isClear()) {// 删除
			if (heise) {
				scale -= 0.05f;
			} else {
				scale -= 0.15f;
			}
			if (scale < 0.3) {
				setVisible(false);
			}
			return;
		}
		if (changAnimIndex > 0) {// 变身
			changAnimIndex--;
		}
		// Clamps land exactly on 1.0, which isCanSelect needs because it compares with ==.
		if (scale > 1.0f) {
			scale -= 0.15f;
			if (scale <= 1.0f) {
				scale = 1.0f;
			}
		} else if (scale < 1.0f) {
			scale += 0.15f;
			if (scale >= 1.0f) {
				scale = 1.0f;
			}
		}
		// The step cap is the smaller of speed and MoveSpeed, so heise blocks (speed 3) slide
		// slowly.
		int tmp = MoveSpeed;
		if (speed < MoveSpeed) {
			tmp = speed;
		}
		int d;
		// Halves while half the offset exceeds 100, steps by the cap while it exceeds the cap,
		// then halves down to 0. Example with cap 25: 64 becomes 39, 19, 9, 4, 2, 1, 0.
		if (moveX != 0) {
			d = moveX / 2;
			if (Math.abs(d) > 100) {
				moveX /= 2;
			} else {
				if (d > tmp) {
					moveX -= tmp;
				} else if (d < -tmp) {
					moveX += tmp;
				} else {
					moveX /= 2;
				}
			}
		}
		if (moveY != 0) {
			d = moveY / 2;
			if (Math.abs(d) > 100) {
				moveY /= 2;
			} else {
				if (d > tmp) {
					moveY -= tmp;
				} else if (d < -tmp) {
					moveY += tmp;
				} else {
					moveY /= 2;
				}
			}
		}
	}

	private boolean clear = false;

	/**
	 * A hidden block reports false even after clear was set.
	 */
	public boolean isClear() {
		if (!isVisible()) {
			return false;
		}
		return clear;
	}

	private int stoneWaitclear = 0;

	private void drawDaoju(LGraphics g, int cx, int cy) {

	}

	/**
	 * Matches on equal color when neither block is a stone (skill 7); null gives false.
	 */
	public boolean compareClear(Block bl) {
		if (bl != null && skill != 7 && bl.skill != 7 && color == bl.color) {
			return true;
		}
		return false;
	}

	public void setReFlash() {

	}

	public void changeCType(int selectDaoju) {

	}

	public boolean drawReflash(LGraphics g) {

		return false;
	}

	private int changAnimIndex = 0;
	private boolean heise = false;

	@Override
	public void draw(LGraphics g) {
		if (showWaitTime > 0 || !isVisible()) {
			return;
		}
		int cx = getX(), cy = getY();
		if (skill == 7) {
			CTool.draw(g, CTool.getImage("qiu/stone.png"), cx, cy, 3);
		} else {
			if (fouce) {
				// A focused block turns 1 degree per frame; setFouce resets the angle to 0.
				degrees = (degrees + 1) % 360;
				CTool.draw(g, CTool.getImage("qiu/foucebg.png"), cx, cy, 3);
			}
			CTool.draw(g, getImage(), cx, cy, degrees, getScale(), 3);
			LImage img;
			int cw, ch;
			if (skill > 0) {
				// Each skill overlay is a 4-frame strip chosen by frameIndex % 4, and frameIndex
				// wraps after 1000.
				switch (skill) {
				case 1:
					img = CTool.getImage("qiu/shandian.png");
					cw = img.getWidth() / 4;
					ch = img.getHeight();
					CTool.draw(g, img, (frameIndex % 4) * cw, 0, cw, ch, 0, cx, cy, 3);
					if (++frameIndex > 1000) {
						frameIndex = 0;
					}
					break;
					
				case 2:
					img = CTool.getImage("qiu/heng.png");
					cw = img.getWidth() / 4;
					ch = img.getHeight();
					CTool.draw(g, img, (frameIndex % 4) * cw, 0, cw, ch, 0, cx, cy, 3);
					if (++frameIndex > 1000) {
						frameIndex = 0;
					}
					break;
				case 3:
					img = CTool.getImage("qiu/shu.png");
					cw = img.getWidth() / 4;
					ch = img.getHeight();
					CTool.draw(g, img, (frameIndex % 4) * cw, 0, cw, ch, 0, cx, cy, 3);
					if (++frameIndex > 1000) {
						frameIndex = 0;
					}
					break;
				case 4:
					img = CTool.getImage("qiu/shizi.png");
					cw = img.getWidth() / 4;
					ch = img.getHeight();
					CTool.draw(g, img, (frameIndex % 4) * cw, 0, cw, ch, 0, cx, cy, 3);
					if (++frameIndex > 1000) {
						frameIndex = 0;
					}
					break;
				}
			}
			// Flames cycle through 5 images and only appear after the transform animation has
			// ended.
			if (changAnimIndex == 0 && fireIndex > 0 && fire) {
				CTool.draw(g, CTool.getImage("qiu/ranshao" + fireIndex % 5 + ".png"), cx, cy, 3);
			}
			if (changAnimIndex > 0) {
				img = CTool.getImage("/changxg.png");
				cw = img.getWidth() / 4;
				ch = img.getHeight();
				CTool.draw(g, img, cw * (changAnimIndex % 4), 0, cw, ch, 0, cx, cy - 10, 3);
			}
		}
	}

	public void setShowWaitTime(long showWaitTime) {
		this.showWaitTime = showWaitTime;
	}

	/**
	 * updata pulls the 1.1 focus scale back to 1.0 on the next tick, because 1.1 - 0.15 clamps.
	 */
	public void setFouce(boolean b) {
		fouce = b;
		if (fouce) {
			scale = 1.1f;
		} else {
			scale = 1.0f;
		}
		degrees = 0f;
	}

	public boolean isCanSelect() {
		return !isClear() && isMoveOver() && scale == 1;
	}

	private boolean fouce = false;

	/**
	 * 设置移动到当前
	 * 
	 * @param ci2
	 * @param cj2
	 */
	public void moveCiCj(int ci2, int cj2) {
		// The offset is the old cell's distance from the new one at 64 px per column and 65 per
		// row, so the sprite starts at the old cell and eases to the new one.
		moveX = (cj - cj2) * 64;
		moveY = (ci - ci2) * 65;
		ci = ci2;
		cj = cj2;
		setX(BlockManager.getX(cj));
		setY(BlockManager.getY(ci));
	}

	@Override
	public int getX() {
		return super.getX() + moveX;
	}

	@Override
	public int getY() {
		// Every block adds the same static VibrationY, so the whole board shakes together.
		return super.getY() + moveY + GameScreen.VibrationY;
	}

	/**
	 * An overload of equals, not an override; it compares grid cells only and throws on null.
	 */
	public boolean equals(Block b) {
		return b.getCi() == getCi() && b.getCj() == getCj();
	}

	/**
	 * Returns the skill so the caller can trigger its effect. A stone returns 0 and waits 80
	 * ticks; with wait set, the shrink is delayed 30 ticks.
	 */
	public int clear(int score, boolean wait) {
		int i = 0;
		setScore(score);
		if (skill == 7) {
			stoneWaitclear = 80;
		} else {
			clear = true;
			if (wait) {
				stoneWaitclear = 30;
			}
			if (skill > 0) {
				i = skill;
			}
		}
		return i;
	}

	/**
	 * Resets clear so the block stays on the board, then regrows it from 0.1 under a 30-tick
	 * transform animation.
	 */
	public void changeSkill(int s) {
		skill = s;
		changAnimIndex = 30;
		setScale(0.1f);
		clear = false;
	}

	public void changeColor(int c) {
		color = c;
		changAnimIndex = 30;
		setImage("qiu/qiu" + color + ".png");
		setScale(0.1f);
	}

	public void heise() {
		setSpeed(3);
		heise = true;
	}

	public boolean isStone() {
		return skill == 7;
	}

	private int fireIndex = 0;
	public boolean fire = false;

	/**
	 * Removes the skill and scores 10. Burning starts after the 30 transform ticks, then hides the
	 * block 31 ticks later.
	 */
	public void fire() {
		skill = 0;
		changAnimIndex = 30;
		fire = true;
		setScore(10);
		fireIndex = 0;
	}

}
