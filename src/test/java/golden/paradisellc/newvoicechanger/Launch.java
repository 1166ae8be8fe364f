/*
 * Launches the launcher activity with storage mounted, lays out its window at 480 by 800, draws it
 * into a bitmap and saves that as a PNG. It asserts nothing, so it fails only if launch, layout,
 * drawing or writing throws.
 */
package golden.paradisellc.newvoicechanger;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app as its launcher does and saves a picture of its window to target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VoiceRecActivity activity = Robolectric.buildActivity(VoiceRecActivity.class).setup().get();
		// Lets the work posted during launch run before the window is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// Exact measure specs and the layout call fix the decor view at 480 by 800, which matches
		// the bitmap size.
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(picture));
		// The path is relative to the working directory, so the target folder must exist or the
		// stream constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
