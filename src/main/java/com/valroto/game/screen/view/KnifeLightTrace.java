/*
 * Collects touch points from a swipe and draws them as a tapering trail. It also runs its own
 * thread that reports those points through IKnifeEvent once they have aged. draw, addPoint and run
 * all lock on the instance because the point list is shared between the UI calls and that thread.
 * The constructor starts the thread, and it runs until stop is called.
 */
package com.valroto.game.screen.view;

import java.util.ArrayList;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.geom.Polygon;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.SystemTimer;

public class KnifeLightTrace implements Runnable {

	/**
	 * Ages are measured in units of 100 ms, so 1.5 means a point lives for 150 ms.
	 */
	public static final float KnifeLightTraceLen = 1.5f;

	public static SystemTimer time = LSystem.getSystemTimer();

	// 切刀事件监听器
	IKnifeEvent event = null;

	ArrayList<VolatilePoint> listPoint = new ArrayList<VolatilePoint>();

	Polygon trace = null;

	private volatile boolean isOver = false;

	public KnifeLightTrace(IKnifeEvent event) {
		this.event = event;
		// Starts the thread that fires knife events, which runs until stop() sets isOver.
		new Thread(this).start();
	}

	/** Ends the thread that fires knife events. */
	public void stop() {
		isOver = true;
	}

	/*---------------------
	 * 去掉过期的点并画刀光
	 * @param g
	 ---------------------*/
	public synchronized void draw(LGraphics g) {
		int size = listPoint.size();
		long now = time.getTimeMillis();
		VolatilePoint p = null;
		float st = 0;
		for (int i = 0; i < size; i++) {
			p = listPoint.get(i);
			if (i == 0) {
				// Age is always read from the first, oldest point. After a removal, i drops back
				// to 0 so st is recomputed for the new head, which trims expired points from the
				// front until the head is younger than 150 ms.
				st = (now - p.birth) / 100.0f;
			}
			if (st > KnifeLightTraceLen) {
				listPoint.remove(i);
				i--;
				size--;
				continue;
			}
		}
		// Fewer than three points cannot form a polygon. The three passes are drawn from widest,
		// 15, to narrowest, 8, so each later colour shows as a core inside the earlier one.
		if (size > 2) {
			drawTrace(g, 0x00DD0000, 15, now);
			drawTrace(g, 0x00DDDD00, 13, now);
			drawTrace(g, 0x00FFFFFF, 8, now);
		}

	}

	/*-------------------------
	 * //画带宽度的刀光效果
	 * @param g
	 * @param color//颜色
	 * @param hight//宽度
	 * @param now//当前时间
	 * -----------------------*/
	private void drawTrace(LGraphics g, int color, int hight, long now) {
		try {
			if (listPoint.size() < 3) {
				return;
			}
			VolatilePoint pp = listPoint.get(0);
			VolatilePoint p;
			double angle, len;
			int size = listPoint.size();
			// The outline goes down one side and back up the other: with 4 points there are 6
			// vertices, where vertex 0 is the first point, 1 and 2 are offset to one side, 3 is
			// the last point, and 5 and 4 are offset to the other side.
			int nponit = (size - 1) * 2;
			int[] ponitx = new int[nponit];
			int[] ponity = new int[nponit];
			ponitx[0] = (int) pp.x;
			ponity[0] = (int) pp.y;
			for (int i = 1; i < size - 1; i++) {
				p = listPoint.get(i);
				// The angle is measured from the first point and stored in radians on the point,
				// and run later passes it to the event.
				angle = Math.atan2(p.y - pp.y, p.x - pp.x);
				p.angle = (float) angle;
				// The half-width shrinks linearly with age: with width 15, a point 75 ms old gives
				// (1 - 0.75/1.5) * 15 = 7.5 pixels.
				len = (1 - ((now - p.birth) / 100.0f) / KnifeLightTraceLen)
						* hight;
				ponitx[i] = (int) (p.x + Math.cos(Math.PI / 2 + angle) * len);
				ponity[i] = (int) (p.y + Math.sin(Math.PI / 2 + angle) * len);
				ponitx[nponit - i] = (int) (p.x + Math.cos(angle - Math.PI / 2)
						* len);
				ponity[nponit - i] = (int) (p.y + Math.sin(angle - Math.PI / 2)
						* len);
				listPoint.set(i, p);
			}
			p = listPoint.get(size - 1);
			ponitx[nponit / 2] = (int) p.x;
			ponity[nponit / 2] = (int) p.y;
			trace = new Polygon(ponitx, ponity, nponit);
			g.setColor(color);
			g.fillPolygon(trace);
		} catch (Exception e) {
			System.out.println("drawTracedrawTracedrawTracedrawTrace");
		}
	}

	public synchronized void addPoint(Screen.LTouch t) {
        if (listPoint.size() > 0) {
        	// Each new point's constructor angle is taken against the first point, not the
        	// previous one.
        	listPoint.add(new VolatilePoint(t.getX(), t.getY(), listPoint.get(0)));
		} else {
			listPoint.add(new VolatilePoint(t.getX(), t.getY(), null));
		}
	}

	@Override
	public void run() {
		while(!isOver){
			try {
				// the points are shared with draw and addPoint
				synchronized (this) {
					int size = listPoint.size();
					long now = time.getTimeMillis();
					VolatilePoint p = null;
					float st = 0;
					for (int i = 0; i < size; i++) {
						p = listPoint.get(i);
						if (i == 0) {
							st = (now - p.birth) / 100.0f;
						}
						// Once the oldest point is older than 50 ms (one third of 1.5 units),
						// every point still flagged fires its event, and clearing the flag keeps
						// each point from firing twice.
						if (st > KnifeLightTraceLen / 3 && p.event) {
							event.knifeLightEevnt(p.x, p.y, p.angle);
							p.event=false;
						}
					}
				}
				// The sleep happens outside the lock so that draw and addPoint can get in between
				// passes.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				
			}catch (NullPointerException e) {
				
			}
		}
	}

}
