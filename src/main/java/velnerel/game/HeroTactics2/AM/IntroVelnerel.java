/*
 * Plays a timed logo animation: the title text with four tinted bars that swing open from a shared
 * pivot, then a flattened mirror image of both below the title. Each paint call works out the
 * frame from the time since the first paint after construction or reset(). A vertical gradient
 * from opaque to half-transparent black is laid over the mirror image.
 */
package velnerel.game.HeroTactics2.AM;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.SystemClock;

import velnerel.lib.Graphics;

public class IntroVelnerel {
	int tick = 0;
	float fBarSize;
	/**
	 * -1 means no frame has been drawn yet; the next paint stores the current uptime here, and
	 * reset() restarts the animation.
	 */
	long tStartTime = -1; 
	public void reset() { tStartTime = -1; }
	int[] rgbBar = {0xEDF0F9, 0x8DF4E9, 0x04D2FC, 0x0463BC};
	float[] rBar = {0.6f, 0.8f, 1.0f, 1.0f};
	float[] degBar = {10, 55, 90, 120};
	int x, y;
	public void paint(Graphics g) {
		long now = SystemClock.uptimeMillis();
		if (tStartTime == -1) tStartTime = now;
		// One tick is 30 ms. For example, 450 ms after the start gives tick 15.
		tick = (int)(now - tStartTime) / 30;
		g.clearScreen(0x000000);
		// Title
		float rx = x + MainView.W * 0.3f;
		float ry = y + MainView.H * 0.5f;
		float fs = MainView.W / 9.0f;
		fBarSize = fs * 1.2f;
		float ox = rx - (MainView.W * 0.1f);
		float oy = ry + (fBarSize * 0.5f);
		Graphics.setFontSize(fs);
		g.setColor(0xFFFFFF);
		Graphics.drawPaint.setFakeBoldText(true);
		g.drawString("VelneRel", rx, oy - 0.2f*fs);
		for (int i = 0; i < 4; i++)				drawBar(g, i, ox, oy);
		// draw Reflection
		g.save();
		// Flips vertically and halves the height around y = 10 + oy, so the second pass draws a
		// squashed upside-down copy just under the baseline.
		g.scale(1, -0.5f, 0f, 10+oy);
		g.setColor(0xFFFFFF);
		g.drawString("VelneRel", rx, oy - 0.2f*fs);
		for (int i = 0; i < 4; i++)				drawBar(g, i, ox, oy);
		Graphics.drawPaint.setFakeBoldText(false);
		// BG
		final LinearGradient linear = new LinearGradient(
				0, oy - fBarSize - 1, 
				0, 10 + oy, 
				0xFF000000, 0x80000000, Shader.TileMode.CLAMP);
		Graphics.drawPaint.setShader(linear);
		g.fillRect(0, oy - fBarSize - 1, MainView.W, fBarSize + 11);
		Graphics.drawPaint.setShader(null);
		Graphics.setFontSize(20);
		g.restore();
	}
	private void drawBar(Graphics g, int nIndex, float ox, float oy) {
		g.save();
		g.setColor(rgbBar[nIndex] | 0x80000000);
		g.translate(ox, oy);
		// Bar n turns (n+1) degrees per tick until it reaches its cap in degBar. With tick 15, bar
		// 1 is at 30 of 55 degrees; bar 3 reaches 120 at tick 30, which is 900 ms.
		float deg = tick * (nIndex+1);
		g.rotate(-Math.min(deg, degBar[nIndex]));
		g.fillRect(0, -0.125f * fBarSize, rBar[nIndex] * fBarSize, 0.25f * fBarSize);
		g.restore();
	}
}
