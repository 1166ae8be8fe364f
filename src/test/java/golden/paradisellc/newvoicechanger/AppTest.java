/*
 * Base class for the Robolectric tests. Before each test, external storage is marked mounted and
 * the sounds folder path is set. Subclasses seed recordings, launch the launcher activity, then
 * drive it with clicks, context-menu picks and main-looper idling. Helpers read private fields by
 * reflection and compare the music stream with its maximum volume.
 */
package golden.paradisellc.newvoicechanger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app from its launcher activity with the storage card mounted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Set before every test, but the folder itself is created only by recording.
	 */
	protected File sounds;
	protected VoiceRecActivity activity;
	protected ActivityController<VoiceRecActivity> controller;

	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sounds = new File(Environment.getExternalStorageDirectory(), "sounds");
	}

	protected void start() {
		// setup takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(VoiceRecActivity.class).setup();
		activity = controller.get();
		// Runs the work that launch posted to the main looper before tests inspect the tabs.
		idle();
	}

	protected <T extends Fragment> T tab(int page) {
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
		// page 0 is the record tab and page 1 the list tab. The result is null for a page that has
		// not been created. The cast is unchecked, so the caller picks T.
		return (T) activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.viewpager + ":" + page);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a recording into sounds/, aged ageMs, that the player knows to last durationMs. */
	protected File recording(String name, long ageMs, int durationMs) throws Exception {
		sounds.mkdirs();
		File file = new File(sounds, name);
		write(file);
		// A larger ageMs means an older file. For example, ages 9000 and 5000 make the second file
		// the newer one.
		file.setLastModified(System.currentTimeMillis() - ageMs);
		// Registers the duration so that a ShadowMediaPlayer given this path reports durationMs.
		// The second MediaInfo argument is the preparation delay, here 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return file;
	}

	protected static void write(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
		}
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** Picks a context menu item on the row at position, as a long press does. */
	protected boolean menu(int item, int position) {
		// The target view is null, and both position and id are set to position.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		// Passes the item through the activity's context-menu route, with the item id as given.
		boolean done = activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		idle();
		return done;
	}

	/** Runs the main looper until cond holds, for up to five seconds. */
	protected static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		// 500 rounds with a 10 ms sleep each give about five seconds. The condition is checked
		// after each idle, so it can pass on the first round.
		for (int i = 0; i < 500; i++) {
			idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			// A real sleep lets timer threads advance between idles.
			Thread.sleep(10);
		}
		return false;
	}

	/** Whether the stream that the players use is at its full volume. */
	protected boolean musicAtFullVolume() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC) == audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	protected static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, not at its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
