/*
 * Robolectric tests drive the record tab's sound-level meter against a fake microphone. startMeter
 * wraps the tab's handler so each message is copied into the shared list before the app handles
 * it. level starts the meter, waits for the first message, then stops it. The tests check the
 * reported levels, the error path, and the reset dialog's two choices.
 */
package golden.paradisellc.newvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

import golden.paradisellc.newvoicechanger.splMetter.SplEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

public class SplMeterTest extends AppTest {

	private final List<Message> messages = new ArrayList<Message>();
	private TabFragment1 meter;

	/** Starts the app and has the record tab's handler note each message before handling it. */
	private void startMeter() {
		start();
		meter = tab(0);
		final Handler app = meter.mhandle;
		meter.mhandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The copy keeps what and obj readable after the original message is recycled once
				// dispatch ends.
				messages.add(Message.obtain(msg));
				app.handleMessage(msg);
			}
		};
	}

	/** The microphone hears a square wave of the given amplitude, or fails to read with -1. */
	private static void microphone(final int amplitude) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					// The pause paces the reading loop; an interrupt ends the read with zero
					// samples.
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					// Alternating signs make every sample's magnitude equal the amplitude; with -1
					// the buffer holds ±1 but the read below reports an error.
					data[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
				}
				return amplitude < 0 ? AudioRecord.ERROR_INVALID_OPERATION : size;
			}
		});
	}

	private double level(int amplitude) throws Exception {
		microphone(amplitude);
		// Clearing drops messages from an earlier run so index 0 belongs to this one.
		messages.clear();
		meter.start_meter();
		assertTrue(waitFor(() -> !messages.isEmpty()));
		meter.stop_meter();
		// Draining the main looper lets pending handler work finish before the list is read.
		idle();
		assertEquals(TabFragment1.MY_MSG, messages.get(0).what);
		return ((double[]) messages.get(0).obj)[0];
	}

	@Test
	public void levelsRiseWithLoudness() throws Exception {
		startMeter();
		double quiet = level(100);
		double loud = level(10000);
		// A hundredfold amplitude, 100 to 10000, should add 20·log10(100) = 40 dB, from 40 to 80.
		assertEquals(40, quiet, 0.1);
		assertEquals(80, loud, 0.1);
	}

	@Test
	public void failedReadStopsTheEngine() throws Exception {
		startMeter();
		microphone(-1);
		meter.start_meter();
		assertTrue(waitFor(() -> !messages.isEmpty()));
		assertEquals(TabFragment1.ERROR_MSG, messages.get(0).what);
		Thread thread = field(meter.mEngine, "mThread");
		assertFalse(thread.isAlive());
		AudioRecord record = field(meter.mEngine, "mRecorder");
		assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
	}

	@Test
	public void resetAsksThenReplacesTheEngine() throws Exception {
		startMeter();
		microphone(10000);
		meter.start_meter();
		SplEngine first = meter.mEngine;
		meter.reset_meter();
		idle();
		// Declining keeps the running engine.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertSame(first, meter.mEngine);
		meter.reset_meter();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNotSame(first, meter.mEngine);
		// The old engine's thread has ended and the new one runs, so stop_meter afterwards keeps
		// it from outliving the test.
		assertFalse(((Thread) field(first, "mThread")).isAlive());
		assertTrue(((Thread) field(meter.mEngine, "mThread")).isAlive());
		meter.stop_meter();
	}
}
