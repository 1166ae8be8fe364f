/*
 * Drives the recordings tab (page 1). It checks rows of name and length, newest first, and
 * playback started by a tap, with its progress and FFT bars. It also checks the pause button's
 * pause, resume and replay cycle, and the context menu's rename, delete, delete-all and send
 * items. Rows are read from the fragment's items field, and the player through its playItem field.
 */
package golden.paradisellc.newvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import golden.paradisellc.newvoicechanger.listAdapter.ItemAdapter;
import golden.paradisellc.newvoicechanger.listAdapter.PlayClass;
import golden.paradisellc.newvoicechanger.recAndPlay.PlayFile;
import golden.paradisellc.newvoicechanger.visualizer.VisualizerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

/**
 * Native graphics gives real pixel colors for the bar drawing checked below.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListTabTest extends AppTest {

	private View list() {
		return tab(1).getView();
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Each row becomes "name mm:ss", built from the fragment's items list rather than from
		// list views.
		for (PlayClass item : ((TabFragment2) tab(1)).items) {
			rows.add(item.nameFile + " " + item.time);
		}
		return rows;
	}

	private void tap(int position) {
		ListView listView = (ListView) list().findViewById(R.id.listViewPlay);
		// Clicks with a null view, which is enough to reach the item click listener.
		listView.performItemClick(null, position, position);
		idle();
	}

	private String text(int id) {
		return ((TextView) list().findViewById(id)).getText().toString();
	}

	private MediaPlayer player() throws Exception {
		// Reads the fragment's playItem, then that object's mp field. A new call can return a
		// different player after a replay.
		return field(field(tab(1), "playItem"), "mp");
	}

	@Test
	public void listsNamesAndLengthsNewestFirstAndRefreshes() throws Exception {
		// Durations trace to the labels: 75400 ms is 75 s, shown as "01:15". 5000 ms is "00:05".
		// The expected rows leave out notes.txt.
		recording("a.amr", 9000, 75400);
		recording("b.wav", 5000, 5000);
		recording("notes.txt", 0, 1000);
		start();
		assertEquals(Arrays.asList("b.wav 00:05", "a.amr 01:15"), rows());
		// The new file appears only after the update button is pressed. 600000 ms is 10 minutes,
		// so its label is "10:00".
		recording("c.3gpp", 0, 600000);
		click(list(), R.id.listUpdate);
		assertEquals(Arrays.asList("c.3gpp 10:00", "b.wav 00:05", "a.amr 01:15"), rows());
		ListView listView = (ListView) list().findViewById(R.id.listViewPlay);
		// A null convertView makes the adapter build a fresh row.
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("c.3gpp", ((TextView) row.findViewById(R.id.TextViewName)).getText().toString());
		assertEquals("10:00", ((TextView) row.findViewById(R.id.TextViewTime)).getText().toString());
	}

	@Test
	public void tapPlaysWithProgressMarkAndBars() throws Exception {
		// Rows run newest first, so row 1 is the older a.amr and tap(1) must load its path.
		File a = recording("a.amr", 9000, 2000);
		recording("b.amr", 5000, 1000);
		start();
		tap(1);
		MediaPlayer player = player();
		assertTrue(player.isPlaying());
		assertTrue(musicAtFullVolume());
		assertEquals(DataSource.toDataSource(a.getPath()), shadowOf(player).getDataSource());
		// 2000 ms shows as "00:02", and the progress bar's max of 2 means it counts in seconds.
		assertEquals("00:02", text(R.id.listTotalTimeVieww));
		assertEquals(2, ((ProgressBar) list().findViewById(R.id.ListprogressBar)).getMax());
		ListView listView = (ListView) list().findViewById(R.id.listViewPlay);
		ItemAdapter adapter = ((TabFragment2) tab(1)).itemadapter;
		// The playing row's last child carries play_pressed and other rows carry play.
		// ConstantState is compared because each getDrawable call returns a new instance.
		ViewGroup marked = (ViewGroup) adapter.getView(1, null, listView);
		ViewGroup other = (ViewGroup) adapter.getView(0, null, listView);
		assertEquals(activity.getResources().getDrawable(R.drawable.play_pressed).getConstantState(),
				marked.getChildAt(marked.getChildCount() - 1).getBackground().getConstantState());
		assertEquals(activity.getResources().getDrawable(R.drawable.play).getConstantState(),
				other.getChildAt(other.getChildCount() - 1).getBackground().getConstantState());
		// Reusing the marked row as convertView for row 0 must restore play and add no children.
		ViewGroup recycled = (ViewGroup) adapter.getView(0, marked, listView);
		assertEquals(other.getChildCount(), recycled.getChildCount());
		assertEquals(activity.getResources().getDrawable(R.drawable.play).getConstantState(),
				recycled.getChildAt(recycled.getChildCount() - 1).getBackground().getConstantState());
		// Polls real time until the elapsed label shows one second of playback.
		assertTrue(waitFor(() -> "00:01".equals(text(R.id.ListTextHoourr))));

		VisualizerView bars = (VisualizerView) list().findViewById(R.id.visualizerView1);
		Visualizer visualizer = field(bars, "mVisualizer");
		ShadowVisualizer shadow = shadowOf(visualizer);
		// Every FFT byte becomes 30, and triggerDataCapture delivers this to the view's listener,
		// which stores the bytes and invalidates.
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				Arrays.fill(fft, (byte) 30);
				return Visualizer.SUCCESS;
			}
		});
		shadow.triggerDataCapture();
		Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
		bars.draw(new Canvas(picture));
		// Each bin has re = im = 30, so BarGraphRenderer draws bars hypot(30, 30), about 42.4 px
		// tall, up from the bottom edge. Pixels 2 and 40 px up are green, but 45 px up is above
		// every bar.
		assertTrue(green(picture, bars.getHeight() - 2) > 0);
		assertTrue(green(picture, bars.getHeight() - 40) > 0);
		assertEquals(0, green(picture, bars.getHeight() - 45));
	}

	/**
	 * Counts the pixels in row y that are exactly Color.GREEN.
	 */
	private static int green(Bitmap picture, int y) {
		int count = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			count += picture.getPixel(x, y) == Color.GREEN ? 1 : 0;
		}
		return count;
	}

	@Test
	public void pauseResumesAndReplaysAfterTheEnd() throws Exception {
		recording("a.amr", 0, 1000);
		start();
		// Pause is pressed before any tap; the test only requires that this does not fail.
		click(list(), R.id.listbtnPause);
		tap(0);
		MediaPlayer player = player();
		// With a player active, each click toggles between pause and play.
		click(list(), R.id.listbtnPause);
		assertFalse(player.isPlaying());
		click(list(), R.id.listbtnPause);
		assertTrue(player.isPlaying());
		Drawable.ConstantState ended = activity.getResources().getDrawable(R.drawable.play_pressed_2).getConstantState();
		// After the 1000 ms file ends, the button shows play_pressed_2 and progress stands at 1
		// second.
		assertTrue(waitFor(() -> list().findViewById(R.id.listbtnPause).getBackground().getConstantState() == ended));
		assertEquals(1, ((ProgressBar) list().findViewById(R.id.ListprogressBar)).getProgress());
		// A click after the end must start a new player, checked by assertNotSame, that is
		// playing.
		click(list(), R.id.listbtnPause);
		assertNotSame(player, player());
		assertTrue(player().isPlaying());
	}

	private void rename(int position, String name) {
		// Menu item 0 is rename. The dialog's view is the name field.
		menu(0, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void renameKeepsTheExtension() throws Exception {
		// memo.amr and voice.3gpp are registered with their durations and then deleted. This frees
		// the names while letting the renamed files report lengths.
		recording("a.amr", 9000, 1000);
		recording("b.3gpp", 5000, 2000);
		recording("memo.amr", 0, 1000).delete();
		recording("voice.3gpp", 0, 2000).delete();
		start();
		// Row 0 is b.3gpp and becomes voice.3gpp; row 1 is a.amr and becomes memo.amr. Each keeps
		// its old extension.
		rename(0, "voice");
		rename(1, "memo");
		assertEquals(Arrays.asList("voice.3gpp 00:02", "memo.amr 00:01"), rows());
		// After a refresh the rows are unchanged, and the folder holds exactly two files, so
		// renaming moved the files rather than copying them.
		click(list(), R.id.listUpdate);
		assertEquals(Arrays.asList("voice.3gpp 00:02", "memo.amr 00:01"), rows());
		assertEquals(2, sounds.list().length);

		recording("x.amr", 0, 3000);
		click(list(), R.id.listUpdate);
		// x.amr is row 0. Renaming it to "memo" would clash with memo.amr, so a toast appears and
		// neither rows nor files change.
		rename(0, "memo");
		assertEquals("This file already exist", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("x.amr 00:03", "voice.3gpp 00:02", "memo.amr 00:01"), rows());
		assertEquals(3, sounds.list().length);
	}

	@Test
	public void deleteAndDeleteAllRemoveFilesAndRows() throws Exception {
		File a = recording("a.amr", 9000, 1000);
		File b = recording("b.wav", 5000, 1000);
		recording("c.mp3", 0, 1000);
		start();
		// Item 1 deletes the middle row, b.wav.
		menu(1, 1);
		assertFalse(b.exists());
		assertEquals(Arrays.asList("c.mp3 00:01", "a.amr 00:01"), rows());
		// Item 2, delete-all, runs while c.mp3 plays. It must return true, empty the folder and
		// rows, and leave the player not playing.
		tap(0);
		assertTrue(menu(2, 0));
		assertFalse(a.exists());
		assertEquals(0, sounds.list().length);
		assertEquals(0, rows().size());
		assertFalse(player().isPlaying());
	}

	@Test
	public void sendsAmrByMmsAndAnyByBluetooth() throws Exception {
		File a = recording("a.amr", 9000, 1000);
		File b = recording("b.wav", 5000, 1000);
		start();
		// Item 5 on row 0, b.wav, shows a "Sorry" dialog and starts nothing. On row 1, a.amr, it
		// starts a chooser with type audio/amr and a file URI.
		menu(5, 0);
		assertEquals("Sorry", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		menu(5, 1);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
		Intent mms = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/amr", mms.getType());
		assertEquals("file://" + a.getPath(), mms.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		menu(6, 0);
		Intent bluetooth = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", bluetooth.getType());
		assertEquals("file://" + b.getPath(), bluetooth.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void unreadableFolderShowsInsertSdcard() throws Exception {
		// Writing to sounds makes it a regular file, so it cannot be listed as a folder. The tab
		// must show the toast and still wire the pause button.
		write(sounds);
		start();
		assertEquals("Insert SDCard", ShadowToast.getTextOfLatestToast());
		assertTrue(list().findViewById(R.id.listbtnPause).hasOnClickListeners());
	}
}
