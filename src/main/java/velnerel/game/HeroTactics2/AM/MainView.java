/*
 * A Runnable that invalidates the view and reposts itself every 30 ms drives repainting; onResume
 * starts it, onPause stops it, and each onDraw wraps the canvas in a new Graphics.
 */
package velnerel.game.HeroTactics2.AM;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import velnerel.lib.Graphics;

/**
 * The game view: paints the intro on every frame while the activity is resumed.
 */
public class MainView extends View {
	public static int W, H;
	public static Handler mHandler;
	public static boolean isFake;

	IntroVelnerel intro = new IntroVelnerel();

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			invalidate();
			postDelayed(this, 30);
		}
	};

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		W = w;
		H = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		intro.paint(new Graphics(canvas));
	}

	public void onResume() {
		// Removing first keeps a repeated resume from starting a second loop.
		removeCallbacks(frame);
		post(frame);
	}

	public void onPause() {
		removeCallbacks(frame);
	}

	public boolean onBackPressed() {
		// Quitting is left to whatever handles EXIT; mHandler must be set beforehand.
		mHandler.sendEmptyMessage(MainActivity.EXIT);
		return true;
	}
}
