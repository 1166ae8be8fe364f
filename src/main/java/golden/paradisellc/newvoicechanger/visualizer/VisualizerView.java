package golden.paradisellc.newvoicechanger.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import golden.paradisellc.newvoicechanger.renderer.BarGraphRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the FFT of what a MediaPlayer plays through the renderers added to it.
 */
public class VisualizerView extends View {

	private byte[] mFFTBytes;
	private final Rect mRect = new Rect();
	private Visualizer mVisualizer;
	private final List<BarGraphRenderer> mRenderers = new ArrayList<BarGraphRenderer>();

	public VisualizerView(Context context) {
		super(context);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Attaches a Visualizer to the player's audio session; each FFT capture redraws the view.
	 */
	public void link(MediaPlayer player) {
		mVisualizer = new Visualizer(player.getAudioSessionId());
		// 256 lies inside the capture size range of every Visualizer (128 to 1024).
		mVisualizer.setCaptureSize(256);
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
			}

			public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
				mFFTBytes = bytes;
				invalidate();
			}
		}, Visualizer.getMaxCaptureRate() / 2, false, true);
		mVisualizer.setEnabled(true);
	}

	public void addRenderer(BarGraphRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void clearRenderers() {
		mRenderers.clear();
	}

	public void release() {
		if (mVisualizer != null) {
			mVisualizer.release();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mFFTBytes == null) {
			return;
		}
		mRect.set(0, 0, getWidth(), getHeight());
		for (BarGraphRenderer renderer : mRenderers) {
			renderer.render(canvas, mFFTBytes, mRect);
		}
	}
}
