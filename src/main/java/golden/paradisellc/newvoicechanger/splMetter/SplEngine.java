package golden.paradisellc.newvoicechanger.splMetter;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Reads the microphone on its own thread and sends the handler the sound level of every buffer.
 */
public class SplEngine implements Runnable {

	static final int MY_MSG = 1;
	static final int ERROR_MSG = -1;
	private static final int RATE = 8000;

	private final Handler mHandler;
	private AudioRecord mRecorder;
	private Thread mThread;
	private volatile boolean mRunning = false;
	private volatile double mMaxValue = 0;

	public SplEngine(Handler handler, Context context) {
		mHandler = handler;
	}

	/**
	 * Opens the microphone and starts reading; when it can't be opened, the handler gets
	 * ERROR_MSG.
	 */
	public void start_engine() {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
			mHandler.obtainMessage(ERROR_MSG).sendToTarget();
			return;
		}
		mRecorder.startRecording();
		mRunning = true;
		mThread = new Thread(this);
		mThread.start();
	}

	/**
	 * Sends MY_MSG with {level in dB, highest level} for each buffer, ERROR_MSG when a read fails.
	 */
	public void run() {
		short[] buffer = new short[RATE / 10];
		while (mRunning) {
			int read = mRecorder.read(buffer, 0, buffer.length);
			if (read < 0) {
				mHandler.obtainMessage(ERROR_MSG).sendToTarget();
				return;
			}
			double sum = 0;
			for (int i = 0; i < read; i++) {
				sum += buffer[i] * buffer[i];
			}
			double level = 20 * Math.log10(Math.sqrt(sum / read));
			mMaxValue = Math.max(mMaxValue, level);
			mHandler.obtainMessage(MY_MSG, new double[] { level, mMaxValue }).sendToTarget();
		}
	}

	public void stop_engine() {
		mRunning = false;
		try {
			if (mThread != null) {
				mThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mRecorder.release();
	}

	public void reset() {
		mMaxValue = 0;
	}
}
