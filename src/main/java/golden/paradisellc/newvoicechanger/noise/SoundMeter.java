/*
 * Holds the microphone open through a MediaRecorder that encodes AMR-NB into /dev/null, so nothing
 * is stored. start and stop share the single recorder field.
 */
package golden.paradisellc.newvoicechanger.noise;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Keeps the microphone open through a MediaRecorder that writes to /dev/null.
 */
public class SoundMeter {

	private MediaRecorder mRecorder = null;

	public void start() {
		// While a recorder exists, further start calls do nothing.
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile("/dev/null");
			try {
				mRecorder.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mRecorder.start();
		}
	}

	public void stop() {
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			// Clearing the field lets a later start build a new recorder.
			mRecorder = null;
		}
	}
}
