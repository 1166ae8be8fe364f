/*
 * Drives the recorder tab. A record toggle writes audio, in the format picked by five radio
 * buttons, into a temporary subfolder of the sounds folder; on stop it moves the newest file up
 * into that folder and opens a dialog to name it. Play and stop buttons play the newest file in
 * the sounds folder. The integer flags varRec, varPlay and varStop hold the button states, decide
 * what each click does, and let onCreateView redraw the buttons. Three java.util.Timer tasks run
 * off the UI thread and post back through runOnUiThread, while mPollTask, run by mHandler, turns
 * the recorder amplitude into a Draw2D level.
 */
package golden.paradisellc.newvoicechanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import golden.paradisellc.newvoicechanger.canvas.Draw2D;
import golden.paradisellc.newvoicechanger.listAdapter.ItemAdapter;
import golden.paradisellc.newvoicechanger.listAdapter.PlayClass;
import golden.paradisellc.newvoicechanger.noise.SoundMeter;
import golden.paradisellc.newvoicechanger.primapaagina.LastModifiedFile;
import golden.paradisellc.newvoicechanger.recAndPlay.PlayOneFile;
import golden.paradisellc.newvoicechanger.recAndPlay.RecordFile;
import golden.paradisellc.newvoicechanger.splMetter.SplEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TabFragment1 extends Fragment {

	/**
	 * Message codes read by mhandle from the SplEngine it is given: ERROR_MSG stops the meter,
	 * MAXOVER_MSG clears mMax, and MY_MSG is accepted with no action.
	 */
	static final int ERROR_MSG = -1;
	static final int MY_MSG = 1;
	static final int RESET_OPTION = 1;
	static final int ABOUT_OPTION = 2;
	static final int EXIT_OPTION = 3;
	static final int FEEDBACK_OPTION = 4;
	static int PREFERENCES_GROUP_ID = 0;
	static final int MAXOVER_MSG = 2;

	private View view;

	private ListView lv;
	private MediaPlayer mp;
	private Button stopPlay, playBtn, recordButton;
	private RadioButton radioamr, radioMp3, radioM4a, radioWav, radio3gpp;
	private LastModifiedFile last;
	private PlayOneFile onePlay;
	protected String path;
	/**
	 * varPlay and varStop are set to 1 together while playback runs and to 0 together when it
	 * ends. varRec is 1 while recording. varRadioChecked is 1 to 5, selecting amr, mp3, m4a, wav
	 * or 3gpp in both selectRadio and getExtension.
	 */
	private int varPlay = 0, varStop = 0, varRec = 0, varRadioChecked = 1;
	private Runnable r;
	/**
	 * Base name handed to RecordFile for each new recording; the user's chosen name replaces it
	 * later in stopRecordindFile.
	 */
	protected String file = "soundFile";
	private boolean isRecording = false;
	private RecordFile recordFile;
	/**
	 * tickTimer updates the time label each second, playFinishTimer ends playback after the file's
	 * duration, and oneHourTimer ends a recording after an hour. Each is null until its start
	 * method first runs.
	 */
	private Timer tickTimer, playFinishTimer, oneHourTimer;
	/**
	 * Seconds shown in timeRecorded. Only the tick task increments it, on the UI thread, and the
	 * stop helpers set it back to 0.
	 */
	private int elapsedSeconds = 0;
	TextView mSplModeTV = null;
	TextView mSplDataTV = null;
	Button mSplMaxButton = null;
	Button mSplOnOffButton = null;
	Button mSplModeButton = null;
	Button mSplCalibButton = null;
	Button mSplLogButton = null;
	ImageButton mSplCalibUpButton = null;
	ImageButton mSplCalibDownButton = null;
	Boolean mMode = false;
	Boolean mCalib = false;
	Boolean mLog = false;
	Boolean mMax = false;
	SplEngine mEngine = null;
	private Draw2D dr;
	private ImageView imageBackground;
	private ArrayList<PlayClass> items;
	private TextView timeRecorded, text1, text2, text3, text4, text5;
	private Context mContext;
	private String pathTempFolder;
	private File soundFolder;
	public ItemAdapter itemadapter;
	public ListView myListView;

	/**
	 * Milliseconds between amplitude polls in mPollTask.
	 */
	private static final int POLL_INTERVAL = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_frag1_layout, container, false);
		mContext = getActivity();
		lv = (ListView) view.findViewById(R.id.listViewPlay);
		stopPlay = (Button) view.findViewById(R.id.StopRecBtn);
		playBtn = (Button) view.findViewById(R.id.playRecButton);

		recordButton = (Button) view.findViewById(R.id.RecBtn1);
		imageBackground = (ImageView) view
				.findViewById(R.id.imageViewBackground);
		radioamr = (RadioButton) view.findViewById(R.id.radioStopRecBtn);
		radioMp3 = (RadioButton) view.findViewById(R.id.radioButton2);
		radioM4a = (RadioButton) view.findViewById(R.id.radioButton3);
		radioWav = (RadioButton) view.findViewById(R.id.radioButton4);
		radio3gpp = (RadioButton) view.findViewById(R.id.radioButton5);
		text1 = (TextView) view.findViewById(R.id.textView1);
		text2 = (TextView) view.findViewById(R.id.textView2);
		text3 = (TextView) view.findViewById(R.id.textView3);
		text4 = (TextView) view.findViewById(R.id.textView4);
		text5 = (TextView) view.findViewById(R.id.textView5);
		timeRecorded = (TextView) view.findViewById(R.id.RecHourTime);
		myListView = (ListView) view.findViewById(R.id.listViewPlay);
		items = new ArrayList<PlayClass>();


		// The Object that Draws the circle for the decibel
		dr = new Draw2D(getActivity());
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.relativeDecibel);
		rl.addView(dr);
		// -75 is the lowest level updateDisplay produces, so the circle starts at rest before any
		// amplitude is read.
		dr.setLevel(-75);
		Activity activity = getActivity();
		Typeface font1 = Typeface.createFromAsset(activity.getAssets(),
				"fonts/cooper.otf");
		text1.setTypeface(font1);
		text2.setTypeface(font1);
		text3.setTypeface(font1);
		text4.setTypeface(font1);
		text5.setTypeface(font1);

		// With no mounted external storage, a dialog offers to exit the process, but path still
		// falls back to the data directory so the code below has a folder to work with.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStorageDirectory();
			path = dir.getAbsolutePath() + "/sounds/";
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);

			alert.setTitle("SDCard Problem");
			alert.setMessage("To Run This pplication you need SDCard");
			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							try {
								System.exit(0);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			alert.show();
			File dir = Environment.getDataDirectory();
			path = dir.getAbsolutePath() + "/sounds/";

		}

		// mkdirs also creates missing parents; recordings, playback and the naming dialog all work
		// inside this folder.
		soundFolder = new File(path);
		if (!soundFolder.exists()) {
			soundFolder.mkdirs();
		}

		// The flags outlive the view, so a recreated view gets the radio choice and the button
		// drawables back from them here.
		selectRadio();

		if (varRec == 0) {

			recordButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rec_icon_white));
			imageBackground.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.recorder));
		} else if (varRec == 1) {

			recordButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rec_icon_yellow));
			imageBackground.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.recorder_rec));
		}
		if (varPlay == 0) {
			stopPlay.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.stop_btn));
			playBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.play_btn_pressed));
		} else if (varPlay == 1) {

			stopPlay.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.stop_btn_pressed));
			playBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.play_btn));
		}

		playBtn.setOnClickListener(PlayButtonListener);
		stopPlay.setOnClickListener(StopButtonListener);
		recordButton.setOnClickListener(RecordButtonListener);
		radioamr.setOnClickListener(RadioButtonListener);
		radioMp3.setOnClickListener(RadioButtonListener);
		radioM4a.setOnClickListener(RadioButtonListener);
		radioWav.setOnClickListener(RadioButtonListener);
		radio3gpp.setOnClickListener(RadioButtonListener);

		// With no container the fragment shows no UI, so null is returned even though the view was
		// inflated.
		return container == null ? null : view;
	}

	/**
	 * Checks exactly one of the five radios to match varRadioChecked; a value outside 1 to 5
	 * leaves all of them as they were.
	 */
	private void selectRadio() {

		if (varRadioChecked == 1) {
			radioamr.setChecked(true);
			radioMp3.setChecked(false);
			radioM4a.setChecked(false);
			radioWav.setChecked(false);
			radio3gpp.setChecked(false);

		} else if (varRadioChecked == 2) {
			radioamr.setChecked(false);
			radioMp3.setChecked(true);
			radioM4a.setChecked(false);
			radioWav.setChecked(false);
			radio3gpp.setChecked(false);

		} else if (varRadioChecked == 3) {
			radioamr.setChecked(false);
			radioMp3.setChecked(false);
			radioM4a.setChecked(true);
			radioWav.setChecked(false);
			radio3gpp.setChecked(false);

		} else if (varRadioChecked == 4) {
			radioamr.setChecked(false);
			radioMp3.setChecked(false);
			radioM4a.setChecked(false);
			radioWav.setChecked(true);
			radio3gpp.setChecked(false);

		} else if (varRadioChecked == 5) {
			radioamr.setChecked(false);
			radioMp3.setChecked(false);
			radioM4a.setChecked(false);
			radioWav.setChecked(false);
			radio3gpp.setChecked(true);

		}

	}

	private View.OnClickListener PlayButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Activity activity = getActivity();

			int durFile = 0;
			if (activity != null) {
				// A second press while playing does nothing, because varPlay stays 1 until stop,
				// the finish timer or a new recording resets it.
				if (varPlay == 0) {
					isStopped = false;
					varStop = 1;
					varPlay = 1;
					stopPlay.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.stop_btn_pressed));
					playBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.play_btn));
					// Plays whichever file in path was modified last, so a file written there
					// after the recording would be played instead.
					onePlay = new PlayOneFile(path);
					try {
						onePlay.playRecording(
								activity,
								LastModifiedFile.lastFileModified(path)
										.getName());
						// If playRecording throws, durFile stays 0 and the finish task is
						// scheduled with no delay, so the play state is reset almost at once.
						durFile = onePlay.getMaxDuration();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The elapsed-time display starts from zero because stopTimer always resets
					// elapsedSeconds.
					TimerStart();
					TimerStopPlayAtFinish(durFile);
				}
			}
		};
	};

	private View.OnClickListener StopButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Activity activity = getActivity();
			if (activity != null) {
				// varStop is 1 only after a play press, so stop does nothing unless a playback was
				// started.
				if (varStop == 1) {
					isStopped = true;
					varStop = 0;
					varPlay = 0;
					stopPlay.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.stop_btn));
					playBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.play_btn_pressed));
					// onePlay is set by the play listener; because varStop is 1 here, that
					// listener has run.
					onePlay.stopPlay();
					stopTimer();
					stopTimerAtFinish();
				}
			}
		}
	};

	private View.OnClickListener RecordButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Activity activity = getActivity();
			if (activity != null) {
				if (varRec == 0) {

					// path already ends in a slash. A separate subfolder lets the stop branch find
					// this recording as the newest file in pathTempFolder.
					pathTempFolder = path + "/tempFolder/";

					File tempFolder = new File(pathTempFolder);
					if (tempFolder.exists()) {
						tempFolder.delete();

					}
					tempFolder.mkdirs();
					varRec = 1;
					// A running playback and its finish timer are stopped first, so playback and
					// recording never overlap.
					if (varStop == 1) {
						varStop = 0;
						varPlay = 0;
						stopPlay.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.stop_btn));
						playBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.play_btn_pressed));
						onePlay.stopPlay();
						stopTimer();
						stopTimerAtFinish();
					}
					isStopped = false;
					// Play, stop and the format radios are disabled while recording. getExtension
					// is read again when naming, so the extension keeps matching the format that
					// was recorded.
					stopPlay.setEnabled(false);
					playBtn.setEnabled(false);

					recordButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rec_icon_yellow));
					imageBackground.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.recorder_rec));
					recordFile = new RecordFile(pathTempFolder, file,
							getExtension(), 60 * 60);
					try {
						recordFile.beginRecording();
						isRecording = true;
						// mTestMode true makes mPollTask stop the sensor, rather than sleep, once
						// mTickCount passes 100.
						mTestMode = true;
						mHandler.postDelayed(mPollTask, POLL_INTERVAL);

					} catch (Exception e) {
						e.printStackTrace();
					}

					TimerStart();
					radioamr.setEnabled(false);
					radioMp3.setEnabled(false);
					radioM4a.setEnabled(false);
					radioWav.setEnabled(false);
					radio3gpp.setEnabled(false);
					// Arms the one-hour task, which runs the same stop sequence as the varRec == 1
					// branch below.
					TimerStopAfterOneHour();

				} else if (varRec == 1) {

					varRec = 0;

					// Both sensor callbacks are removed before the circle is reset, so a pending
					// poll cannot redraw a level after it.
					mHandler.removeCallbacks(mSleepTask);
					mHandler.removeCallbacks(mPollTask);
					mRunning = false;

					mTestMode = false;
					dr.setLevel(-75);

					recordButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rec_icon_white));
					imageBackground.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.recorder));
					stopTimer();
					boolean moved = false;
					try {
						// Takes the newest file in the temp folder and moves it under the same
						// name into path. An exception leaves moved false and leads to the failure
						// toast below.
						File source = LastModifiedFile
								.lastFileModified(pathTempFolder);

						File to = new File(path + source.getName());

						moved = FileTools.moveFile(source, to);
						File tempFolder = new File(pathTempFolder);
						if (tempFolder.exists()) {
							tempFolder.delete();
						}

					} catch (Exception e) {

						e.printStackTrace();
					}

					// Without a moved file, the naming dialog would act on an older recording.
					if (moved) {
						// stopRecordindFile stops the recorder and then asks for a name for the
						// moved file, which must be the newest file in path.
						stopRecordindFile();
					} else {
						recordFile.stopRecording();
						Toast.makeText(activity, "Recording failed", Toast.LENGTH_LONG).show();
					}
					isRecording = false;

					stopPlay.setEnabled(true);
					playBtn.setEnabled(true);
					radioamr.setEnabled(true);
					radioMp3.setEnabled(true);
					radioM4a.setEnabled(true);
					radioWav.setEnabled(true);
					radio3gpp.setEnabled(true);
					// Cancels the hour timer armed when recording started; this also resets the
					// label and elapsedSeconds, as stopTimer did.
					stopTimerAfterOneHour();
				}
			}
		}
	};

	private View.OnClickListener RadioButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Activity activity = getActivity();
			if (activity != null) {
				// Each id maps to the number used by selectRadio and getExtension; radioButton4 is
				// wav (4) and radioButton5 is 3gpp (5).
				switch (v.getId()) {
				case R.id.radioStopRecBtn:
					varRadioChecked = 1;
					selectRadio();
					break;
				case R.id.radioButton2:
					varRadioChecked = 2;
					selectRadio();
					break;
				case R.id.radioButton3:
					varRadioChecked = 3;
					selectRadio();
					break;
				case R.id.radioButton5:
					varRadioChecked = 5;
					selectRadio();
					break;
				case R.id.radioButton4:
					varRadioChecked = 4;
					selectRadio();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Maps varRadioChecked 1 to 5 to an extension with its leading dot; any other value returns
	 * null.
	 */
	private String getExtension() {
		String extensionRadio = null;

		if (varRadioChecked == 1) {
			extensionRadio = ".amr";

		} else if (varRadioChecked == 2) {
			extensionRadio = ".mp3";

		} else if (varRadioChecked == 3) {
			extensionRadio = ".m4a";

		} else if (varRadioChecked == 4) {
			extensionRadio = ".wav";

		} else if (varRadioChecked == 5) {
			extensionRadio = ".3gpp";

		}
		return extensionRadio;
	}

	public void stopRecordindFile() {
		if (recordFile != null)
			recordFile.stopRecording();

		// The dialog stays open until a name is saved or cancel is pressed; an empty name or a
		// taken name only shows a message.
		final Activity act = getActivity();
		final Dialog dialog = new Dialog(act);

		dialog.setContentView(R.layout.stop_dialog);
		dialog.setTitle("Set Name of File");

		Button btnOk = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		final EditText input = (EditText) dialog.findViewById(R.id.editStop);
		InputFilter[] FilterArray = new InputFilter[1];
		// Names are limited to 10 typed characters, before the extension is added.
		FilterArray[0] = new InputFilter.LengthFilter(10);
		input.setFilters(FilterArray);

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String value = input.getText().toString();
				if (value.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(act);

					alert.setTitle("Wrong Name");
					alert.setMessage("Please type at least one character");
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});

					alert.show();
				} else {

					// For example, "memo" with varRadioChecked 1 becomes "memo.amr" inside path.
					value = value + getExtension();

					// The file to rename is chosen as the newest in path, which is the recording
					// only if nothing in path was modified after it.
					File from = LastModifiedFile.lastFileModified(path);
					File to = new File(path, value);
					if (to.exists()) {

						Toast.makeText(getActivity(),
								"This file already exist", Toast.LENGTH_LONG)
								.show();
					} else {
						// The result of renameTo is not checked, so the dialog closes even if the
						// rename did not happen.
						from.renameTo(to);
						dialog.cancel();
					}
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancelling deletes the newest file in path, which discards the just-moved
				// recording.
				File newest = LastModifiedFile.lastFileModified(path);
				newest.delete();
				dialog.cancel();
			}
		});

		dialog.show();
	}

	private boolean isStopped = false;
	/**
	 * Receives SplEngine messages on the thread that created the fragment, since the Handler is
	 * made without a Looper argument.
	 */
	public Handler mhandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MY_MSG:
				break;
			case ERROR_MSG:
				stop_meter();
				break;
			case MAXOVER_MSG:
				mMax = false;
				break;
			default:
				super.handleMessage(msg);
			}

		}
	};
	private int mTickCount = 0;
	private Handler mHandler = new Handler();
	private SoundMeter mSensor = new SoundMeter();
	private boolean mTestMode = false;
	/**
	 * Posted by sleep(); after mPollDelay seconds it restarts the sensor and the polling through
	 * start().
	 */
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			start();
		}
	};

	/**
	 * Seconds to pause the sensor between polling bursts; with 0 and mTestMode false, polling
	 * continues without a pause.
	 */
	protected int mPollDelay = 0;

	private Runnable mPollTask = new Runnable() {
		public void run() {

			// The recorder amplitude is scaled by 10 before mapping; a reading of 9 gives 90,
			// which updateDisplay turns into level 37.
			double amp = 10 * recordFile.getAmplitude();
			updateDisplay(amp);
			// While mTickCount is 100 or less, the task reposts itself every POLL_INTERVAL ms;
			// past that it stops in test mode, or else sleeps.
			if (((mTestMode) || (mPollDelay > 0)) && mTickCount > 100) {
				if (mTestMode)
					stop();
				else
					sleep();
			} else {
				mHandler.postDelayed(mPollTask, POLL_INTERVAL);
			}
		}
	};

	/**
	 * Runs on a Timer thread, so the text update is posted to the UI thread. The first tick comes
	 * after 1 s, then one tick per second. The isStopped flag suppresses ticks without cancelling
	 * the timer, and so does a fragment that has left its activity.
	 */
	private void TimerStart() {

		tickTimer = new Timer();
		tickTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				Activity activity = getActivity();
				if (!isStopped && activity != null) {

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							timeRecorded.setText("");
							// The pre-increment makes the first tick, 1 s after start, show
							// "00:01".
							timeRecorded.setText(formatTime(++elapsedSeconds));
						}
					});
				}
			}

		}, 1000, 1000);
	}

	/**
	 * Cancels the tick timer and resets the display and elapsedSeconds to zero. Requires TimerStart
	 * to have run, since tickTimer is otherwise null.
	 */
	private void stopTimer() {
		isStopped = true;
		tickTimer.cancel();
		tickTimer.purge();
		timeRecorded.setText("00:00");
		elapsedSeconds = 0;
	}

	/**
	 * Scheduled once for 60 * 60 * 1000 = 3,600,000 ms. If the activity is gone when it fires, the
	 * recording is left running.
	 */
	private void TimerStopAfterOneHour() {

		oneHourTimer = new Timer();
		oneHourTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				final Activity activity = getActivity();
				if (activity == null)
					return;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						varRec = 0;

						mHandler.removeCallbacks(mSleepTask);
						mHandler.removeCallbacks(mPollTask);
						mRunning = false;

						mTestMode = false;
						dr.setLevel(-75);

						recordButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.rec_icon_white));
						imageBackground.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.recorder));
						// stopTimer requires tickTimer, which the record branch created with
						// TimerStart before arming this timer.
						stopTimer();
						boolean moved = false;
						try {
							File source = LastModifiedFile
									.lastFileModified(pathTempFolder);

							File to = new File(path + source.getName());

							moved = FileTools.moveFile(source, to);
							File tempFolder = new File(pathTempFolder);
							if (tempFolder.exists()) {
								tempFolder.delete();
							}

						} catch (Exception e) {

							e.printStackTrace();
						}

						if (moved) {
							stopRecordindFile();
						} else {
							recordFile.stopRecording();
							Toast.makeText(activity, "Recording failed", Toast.LENGTH_LONG).show();
						}
						isRecording = false;

						stopPlay.setEnabled(true);
						playBtn.setEnabled(true);
						radioamr.setEnabled(true);
						radioMp3.setEnabled(true);
						radioM4a.setEnabled(true);
						radioWav.setEnabled(true);
						radio3gpp.setEnabled(true);
						// Cancelling the timer from its own task is allowed: the task has already
						// run, and purge clears the queue.
						stopTimerAfterOneHour();
					}
				});

			}
		}, 60 * 60 * 1000);

	}

	/**
	 * Requires TimerStopAfterOneHour to have run first, since oneHourTimer is otherwise null.
	 */
	private void stopTimerAfterOneHour() {

		isStopped = true;
		oneHourTimer.cancel();
		oneHourTimer.purge();
		timeRecorded.setText("00:00");
		elapsedSeconds = 0;
	}

	/**
	 * duration is taken as seconds: 5 gives a 5000 ms delay. A negative value would make schedule
	 * throw IllegalArgumentException.
	 */
	private void TimerStopPlayAtFinish(int duration) {

		playFinishTimer = new Timer();

		playFinishTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				Activity activity = getActivity();
				if (activity == null)
					return;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Does the same reset as the stop button, but on the UI thread, because
						// Timer tasks run on their own thread.
						onePlay.stopPlay();
						stopTimer();
						timeRecorded.setText("00:00");

						isStopped = true;
						varStop = 0;
						varPlay = 0;
						stopPlay.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.stop_btn));
						playBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.play_btn_pressed));
						stopTimerAtFinish();
					}
				});

			}
		}, duration * 1000);

	}

	/**
	 * Requires TimerStopPlayAtFinish to have run; unlike stopTimer, it leaves the label and
	 * isStopped alone.
	 */
	private void stopTimerAtFinish() {

		playFinishTimer.cancel();
		playFinishTimer.purge();
		elapsedSeconds = 0;

	}

	/**
	 * Formats seconds as MM:SS. For example, 125 gives minute 2 and rest 5, so "02:05", and 3600
	 * gives "01:00:00". For 3601, minute is 60 and seconds is 1, no branch matches and Total stays
	 * null.
	 */
	private String formatTime(int tic) {
		int rest;
		int seconds = tic;
		int minute;
		String Total = null;

		if (seconds > 59) {

			minute = seconds / 60;
			// rest holds the seconds left over after the whole minutes.
			rest = seconds % 60;
			seconds = rest;
			if (minute < 10 & seconds < 10) {

				Total = "0" + Integer.toString(minute) + ":0"
						+ Integer.toString(seconds);
			} else if (minute < 10 & seconds >= 10) {

				Total = "0" + Integer.toString(minute) + ":"
						+ Integer.toString(seconds);

			} else if (minute >= 10 & seconds < 10 & minute < 60) {

				Total = Integer.toString(minute) + ":0"
						+ Integer.toString(seconds);

			} else if (minute >= 10 & seconds >= 10 & minute < 60) {

				Total = Integer.toString(minute) + ":"
						+ Integer.toString(seconds);

			} else if (minute == 60 & seconds == 0) {

				Total = "01:00:00";

			}

		} else if (seconds <= 59) {

			// Here tic is 59 or less, so the modulo leaves a non-negative tic unchanged: 7 gives
			// "00:07" and 42 gives "00:42".
			rest = seconds % 60;
			if (rest < 10) {
				Total = "00:0" + Integer.toString(rest);

			} else if (rest >= 10) {
				Total = "00:" + Integer.toString(rest);

			}

		}
		return Total;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The player is created before super.onCreate and released in onDestroy.
		mp = new MediaPlayer();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * Releases the recorder and the players, and stops the timers and the level polling.
	 */
	@Override
	public void onDestroy() {
		if (recordFile != null)
			recordFile.stopRecording();
		if (onePlay != null)
			onePlay.ditchMediaPlayer();
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		// Each timer is null until its start method has run, hence the null checks before cancel.
		for (Timer timer : new Timer[] { tickTimer, playFinishTimer, oneHourTimer }) {
			if (timer != null)
				timer.cancel();
		}
		mp.release();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	/**
	 * Clears the meter flags and starts a fresh SplEngine that reports to mhandle; stop_meter and
	 * reset_meter need this to have run first, since mEngine starts null.
	 */
	public void start_meter() {
		mCalib = false;
		mMax = false;
		mLog = false;
		mMode = false;

		mEngine = new SplEngine(mhandle, mContext);
		mEngine.start_engine();
	}

	public void stop_meter() {

		mEngine.stop_engine();
	}

	public void reset_meter() {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.setTitle("Reset SPL Meter");
		alertDialog.setMessage("Do you want to reset the SPL Meter?");
		// OK stops and resets the running engine, then replaces it with a new one started the same
		// way as in start_meter.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mEngine.stop_engine();
				mEngine.reset();
				mEngine = new SplEngine(mhandle, mContext);
				mEngine.start_engine();
			}// end onClick()
		});// end OK Button
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}// end onClick()
		});// end Cancel Button
		alertDialog.show();
	}

	// Sound meter
	private boolean mRunning = false;

	/**
	 * Resets the tick count that mPollTask compares with 100, then starts the sensor and the first
	 * poll.
	 */
	private void start() {

		mTickCount = 0;
		mSensor.start();
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Removes both pending callbacks before stopping the sensor, so neither a poll nor a wake-up
	 * can restart it.
	 */
	private void stop() {

		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		mRunning = false;
		mTestMode = false;
	}

	private void sleep() {

		mSensor.stop();
		// mPollDelay is in seconds, so 2 gives a 2000 ms pause before mSleepTask calls start().
		mHandler.postDelayed(mSleepTask, mPollDelay * 1000);
	}

	/**
	 * Maps 0 to 120 linearly onto -75 to 75, and clamps values outside that range. For example, 30
	 * gives (30 - 60) * 75 / 60 = -37.5, which the cast truncates to -37, and 120 gives 75.
	 */
	private void updateDisplay(double signalEMA) {
		if (signalEMA > 0 && signalEMA <= 60) {
			dr.setLevel((int) ((signalEMA - 60) * 75 / 60));

		} else if (signalEMA > 60 && signalEMA <= 120) {

			dr.setLevel((int) ((signalEMA - 60) * 75 / 60));

		} else if (signalEMA > 120) {
			dr.setLevel(75);

		} else if (signalEMA <= 0) {
			dr.setLevel(-75);
		}

	}

}
