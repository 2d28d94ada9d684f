// Plain stand-in for the LGame engine's LGameAndroid2DActivity: an Activity that runs the current
// Screen at a fixed frame rate on the main looper and shows it in a view.
package org.loon.framework.android.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.loon.framework.android.game.core.timer.LTimerContext;

public abstract class LGameAndroid2DActivity extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LTimerContext timerContext = new LTimerContext();
	private int fps = 30;
	private long lastTime;
	private Bitmap frame;
	private Canvas canvas;
	private LGraphics graphics;
	private GameView view;

	/** Builds the game: called from onCreate once LSystem is set up. */
	public abstract void onMain();

	public void onGamePaused() {
	}

	public void onGameResumed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LSystem.init(this);
		onMain();
	}

	/** Fixes the logical screen size and orientation; Fill stretches it over the whole view. */
	public void initialization(int width, int height, boolean landscape, LMode mode) {
		LSystem.MAX_SCREEN_WIDTH = width;
		LSystem.MAX_SCREEN_HEIGHT = height;
		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setScreen(Screen screen) {
		LSystem.getSystemHandler().setScreen(screen);
	}

	public void setFPS(int fps) {
		this.fps = fps;
	}

	/** This stand-in draws no FPS counter. */
	public void setShowFPS(boolean show) {
	}

	/** This stand-in shows no engine logo. */
	public void setShowLogo(boolean show) {
	}

	/** Puts the game view on screen and starts the frame loop. */
	public void showScreen() {
		frame = Bitmap.createBitmap(LSystem.MAX_SCREEN_WIDTH, LSystem.MAX_SCREEN_HEIGHT,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
		graphics = new LGraphics(canvas);
		view = new GameView();
		setContentView(view);
		startLoop();
	}

	/** The last drawn frame, at logical size (for screenshots). */
	public Bitmap getFrameBitmap() {
		return frame;
	}

	private void startLoop() {
		handler.removeCallbacks(loop);
		lastTime = SystemClock.uptimeMillis();
		handler.post(loop);
	}

	/** One frame: alter with the time since the last frame, then draw the screen into the bitmap. */
	private final Runnable loop = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			handler.postAtTime(this, now + 1000 / fps);
			timerContext.timeSinceLastUpdate = now - lastTime;
			lastTime = now;
			canvas.drawColor(Color.BLACK);
			int saved = canvas.save();
			LSystem.getSystemHandler().getScreen().frame(timerContext, graphics);
			canvas.restoreToCount(saved);
			view.invalidate();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(loop);
		onGamePaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (view != null) {
			startLoop();
		}
		onGameResumed();
	}

	/** One-button dialog: OK calls l.clicked(). */
	public void showAndroidAlert(LInput.ClickListener l, String title, String message) {
		alert(l, title, message, false);
	}

	/** OK/Cancel dialog: OK calls l.clicked(), Cancel calls l.cancled(). */
	public void showAndroidConfim(LInput.ClickListener l, String title, String message) {
		alert(l, title, message, true);
	}

	private void alert(final LInput.ClickListener l, final String title, final String message,
			final boolean withCancel) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(LGameAndroid2DActivity.this)
						.setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								l.clicked();
							}
						});
				if (withCancel) {
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							l.cancled();
						}
					});
				}
				builder.show();
			}
		});
	}

	/** Shows the frame bitmap stretched to the view and passes touches on in logical coordinates. */
	private class GameView extends View {
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Rect dst = new Rect();

		GameView() {
			super(LGameAndroid2DActivity.this);
		}

		@Override
		protected void onDraw(Canvas c) {
			dst.set(0, 0, getWidth(), getHeight());
			c.drawBitmap(frame, null, dst, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			Screen screen = LSystem.getSystemHandler().getScreen();
			Screen.LTouch t = new Screen.LTouch(e.getX() * LSystem.MAX_SCREEN_WIDTH / getWidth(),
					e.getY() * LSystem.MAX_SCREEN_HEIGHT / getHeight());
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				screen.onTouchDown(t);
				break;
			case MotionEvent.ACTION_MOVE:
				screen.onTouchMove(t);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				screen.onTouchUp(t);
				break;
			}
			return true;
		}
	}
}
