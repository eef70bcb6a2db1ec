package velnerel.lib;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws on the Canvas of the frame being painted. Colours given as 0xRRGGBB come out opaque;
 * a colour with an alpha byte keeps it.
 */
public class Graphics {
	public static Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Canvas canvas;

	public Graphics(Canvas canvas) { this.canvas = canvas; }

	public static void setFontSize(float size) { drawPaint.setTextSize(size); }

	static int argb(int color) { return (color >>> 24) == 0 ? color | 0xFF000000 : color; }

	public void clearScreen(int color) { canvas.drawColor(argb(color)); }
	public void setColor(int color) { drawPaint.setColor(argb(color)); }
	public void drawString(String str, float x, float y) { canvas.drawText(str, x, y, drawPaint); }
	public void fillRect(float x, float y, float width, float height) {
		canvas.drawRect(x, y, x + width, y + height, drawPaint);
	}
	public void save() { canvas.save(); }
	public void restore() { canvas.restore(); }
	public void scale(float sx, float sy, float px, float py) { canvas.scale(sx, sy, px, py); }
	public void translate(float x, float y) { canvas.translate(x, y); }
	public void rotate(float degrees) { canvas.rotate(degrees); }
}
