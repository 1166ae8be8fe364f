package golden.paradisellc.newvoicechanger.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws an FFT as vertical bars, one for every divisions bins, each as tall as its bin's magnitude.
 */
public class BarGraphRenderer {

	private final int mDivisions;
	private final Paint mPaint;
	private final boolean mTop;

	/**
	 * @param top true hangs the bars from the top edge, false stands them on the bottom edge
	 */
	public BarGraphRenderer(int divisions, Paint paint, boolean top) {
		mDivisions = divisions;
		mPaint = paint;
		mTop = top;
	}

	/**
	 * fft holds a Visualizer capture: bin k's real and imaginary parts at 2k and 2k + 1.
	 */
	public void render(Canvas canvas, byte[] fft, Rect rect) {
		int bars = fft.length / 2 / mDivisions;
		for (int i = 0; i < bars; i++) {
			int bin = i * mDivisions;
			float magnitude = (float) Math.hypot(fft[2 * bin], fft[2 * bin + 1]);
			float x = rect.left + rect.width() * (i + 0.5f) / bars;
			if (mTop) {
				canvas.drawLine(x, rect.top, x, rect.top + magnitude, mPaint);
			} else {
				canvas.drawLine(x, rect.bottom, x, rect.bottom - magnitude, mPaint);
			}
		}
	}
}
