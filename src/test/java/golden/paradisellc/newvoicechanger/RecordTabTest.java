/*
 * Drives the record tab (page 0) and covers the format radio buttons. It covers the Rec button's
 * start and stop, the move from a temp folder into sounds/, and the naming dialog. It also covers
 * playing the newest recording and releasing recorder, player and timers on teardown. It checks
 * LastModifiedFile too.
 */
package golden.paradisellc.newvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import golden.paradisellc.newvoicechanger.primapaagina.LastModifiedFile;
import golden.paradisellc.newvoicechanger.recAndPlay.PlayOneFile;
import golden.paradisellc.newvoicechanger.recAndPlay.RecordFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class RecordTabTest extends AppTest {

	@Test
	public void opensOnTheRecordTabWithTheListNext() {
		start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The pager opens on page 0, and the neighbouring page's fragment is already created, so
		// tab(1) is not null.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(tab(0) instanceof TabFragment1);
		assertTrue(tab(1) instanceof TabFragment2);
		assertTrue(tab(0).getView().findViewById(R.id.RecBtn1).isShown());
	}

	@Test
	public void formatChoiceChecksOneAndGivesTheExtension() throws Exception {
		start();
		View tab = tab(0).getView();
		// The five format radios in order. Clicking radioButton4 must check it alone, give the
		// next recording a ".wav" name, and disable radioButton5 while recording.
		int[] radios = { R.id.radioStopRecBtn, R.id.radioButton2, R.id.radioButton3,
				R.id.radioButton4, R.id.radioButton5 };
		click(tab, R.id.radioButton4);
		for (int id : radios) {
			assertEquals(id == R.id.radioButton4, ((RadioButton) tab.findViewById(id)).isChecked());
		}
		click(tab, R.id.RecBtn1);
		RecordFile record = field(tab(0), "recordFile");
		assertTrue(record.getTempNameOfFileSound().endsWith(".wav"));
		assertFalse(tab.findViewById(R.id.radioButton5).isEnabled());
	}

	/** Rec, then Rec again: returns the naming dialog for the recording moved into sounds/. */
	private Dialog recordOne() throws Exception {
		View tab = tab(0).getView();
		click(tab, R.id.RecBtn1);
		RecordFile record = field(tab(0), "recordFile");
		// Recording writes nothing to the temp file in this test setup, so content is written
		// before the second click stops recording.
		write(new File(record.getTempNameOfFileSound()));
		click(tab, R.id.RecBtn1);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void recordCountsAndMovesTheFileIntoSounds() throws Exception {
		start();
		View tab = tab(0).getView();
		click(tab, R.id.RecBtn1);
		RecordFile record = field(tab(0), "recordFile");
		MediaRecorder recorder = field(record, "mr");
		File temp = new File(record.getTempNameOfFileSound());
		// The temp file lives in sounds/tempFolder, and the default format names it
		// soundFile<digits>.amr.
		assertEquals(new File(sounds, "tempFolder").getCanonicalFile(),
				temp.getParentFile().getCanonicalFile());
		assertTrue(temp.getName().matches("soundFile\\d+\\.amr"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// Polls until the record counter reaches one second.
		assertTrue(waitFor(() -> "00:01"
				.equals(((TextView) tab.findViewById(R.id.RecHourTime)).getText().toString())));
		write(temp);
		click(tab, R.id.RecBtn1);
		// Stopping moves the file into sounds/ under the same name, removes tempFolder, releases
		// the recorder, resets the counter to 00:00 and shows the naming dialog.
		assertTrue(new File(sounds, temp.getName()).exists());
		assertFalse(temp.getParentFile().exists());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals("00:00", ((TextView) tab.findViewById(R.id.RecHourTime)).getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void namingDialogRenamesRefusesOrDeletes() throws Exception {
		start();
		Dialog dialog = recordOne();
		File recorded = LastModifiedFile.lastFileModified(sounds.getPath());
		// OK with an empty name gives a "Wrong Name" alert and leaves the dialog open.
		dialog.findViewById(R.id.btnOK).performClick();
		idle();
		assertEquals("Wrong Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.editStop)).setText("memo");
		dialog.findViewById(R.id.btnOK).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(recorded.exists());
		assertTrue(new File(sounds, "memo.amr").exists());

		// A second recording named "memo" clashes: a toast appears and the file stays. Cancel then
		// deletes it, which leaves only memo.amr.
		dialog = recordOne();
		recorded = LastModifiedFile.lastFileModified(sounds.getPath());
		((EditText) dialog.findViewById(R.id.editStop)).setText("memo");
		dialog.findViewById(R.id.btnOK).performClick();
		idle();
		assertEquals("This file already exist", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(recorded.exists());
		dialog.findViewById(R.id.btnCancel).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(recorded.exists());
		assertEquals(Arrays.asList("memo.amr"), Arrays.asList(sounds.list()));
	}

	@Test
	public void playsTheNewestRecordingUntilStopOrItsEnd() throws Exception {
		recording("old.amr", 5000, 1000);
		// Age 0 makes new.amr the newest, so the play button must load its path.
		File newest = recording("new.amr", 0, 1000);
		start();
		View tab = tab(0).getView();
		click(tab, R.id.playRecButton);
		PlayOneFile one = field(tab(0), "onePlay");
		MediaPlayer player = field(one, "mp");
		assertEquals(DataSource.toDataSource(newest.getPath()), shadowOf(player).getDataSource());
		assertTrue(one.isPlaying());
		assertTrue(musicAtFullVolume());
		click(tab, R.id.StopRecBtn);
		assertFalse(one.isPlaying());

		// The field is read again after each press, because a press can store a new PlayOneFile.
		// The 1000 ms file ends on its own, and a further press plays again.
		click(tab, R.id.playRecButton);
		PlayOneFile again = field(tab(0), "onePlay");
		assertTrue(again.isPlaying());
		assertTrue(waitFor(() -> !again.isPlaying()));
		click(tab, R.id.playRecButton);
		assertTrue(((PlayOneFile) field(tab(0), "onePlay")).isPlaying());

		// Rec during playback: the recording's seconds go on past the end of the playback.
		click(tab, R.id.RecBtn1);
		assertTrue(waitFor(() -> "00:02"
				.equals(((TextView) tab.findViewById(R.id.RecHourTime)).getText().toString())));
	}

	@Test
	public void stopWithNoRecordedFileLeavesOlderRecordingsAlone() throws Exception {
		File old = recording("old.amr", 0, 1000);
		start();
		View tab = tab(0).getView();
		click(tab, R.id.RecBtn1);
		MediaRecorder recorder = field(field(tab(0), "recordFile"), "mr");
		// The second press comes with no file written. It must toast "Recording failed", show no
		// dialog, release the recorder and leave old.amr in place.
		click(tab, R.id.RecBtn1);
		assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertTrue(old.exists());
	}

	@Test
	public void leavingWhileRecordingAndPlayingReleasesThemAndTheirTimers() throws Exception {
		recording("a.amr", 0, 60000);
		start();
		// A thread-safe list, because the handler can run on timer threads while the main thread
		// reads it.
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Collects uncaught exceptions from any thread, including timers that outlive the
		// activity.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			((ListView) tab(1).getView().findViewById(R.id.listViewPlay)).performItemClick(null, 0, 0);
			click(tab(0).getView(), R.id.RecBtn1);
			MediaRecorder recorder = field(field(tab(0), "recordFile"), "mr");
			MediaPlayer player = field(field(tab(1), "playItem"), "mp");
			// Takes the activity down through pause, stop and destroy while recording and playback
			// are both running.
			controller.pause().stop().destroy();
			assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
			// Waits 1.5 s so that any timer still scheduled would fire and its crash would be
			// collected.
			Thread.sleep(1500);
			assertEquals(new ArrayList<Throwable>(), crashes);
		} finally {
			// Restores the handler so later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void lastFileModifiedSkipsFoldersAndPicksTheNewest() throws Exception {
		File old = recording("a.amr", 9000, 1000);
		File newer = recording("b.amr", 5000, 1000);
		File folder = new File(sounds, "tempFolder");
		folder.mkdirs();
		// The folder was just created and is the newest entry, yet lastFileModified returns b.amr.
		// The trailing slash on the path is also accepted.
		assertEquals(newer, LastModifiedFile.lastFileModified(sounds.getPath() + "/"));
		// arraySortedOfFiles keeps folders, so the new folder comes first.
		assertEquals(Arrays.asList(folder, newer, old),
				new LastModifiedFile().arraySortedOfFiles(sounds.getPath()));
	}
}
