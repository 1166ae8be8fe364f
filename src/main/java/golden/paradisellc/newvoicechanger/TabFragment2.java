/*
 * Lists the audio recordings in the "sounds" folder on external storage, plays the tapped one and
 * lets a long press rename, delete or share files. A row tap stores the selected PlayClass, starts
 * playback through PlayFile and starts a one-second Timer that moves the elapsed label and
 * progress bar. The pause button and the timer share the flags varPlay, varPause, isPlaying and
 * isFinish to choose between pausing, resuming and replaying. onCreate must create the probe
 * MediaPlayer before onCreateView, because building the list reads each file's duration with it.
 */
package golden.paradisellc.newvoicechanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import golden.paradisellc.newvoicechanger.listAdapter.ItemAdapter;
import golden.paradisellc.newvoicechanger.listAdapter.PlayClass;
import golden.paradisellc.newvoicechanger.primapaagina.LastModifiedFile;
import golden.paradisellc.newvoicechanger.recAndPlay.PlayFile;
import golden.paradisellc.newvoicechanger.visualizer.VisualizerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TabFragment2  extends Fragment{

	

	/**
	 * Length of the selected recording in whole seconds, parsed from its "mm:ss" label. It is the
	 * progress bar maximum and the point at which the timer declares playback finished.
	 */
	protected  int totalSeconds;
	
	
	/**
	 * Row last tapped. It stays null until the first tap, and getSelectedItemList and
	 * getTimeOfSelectedFile dereference it.
	 */
	private PlayClass item; 
	private Button btnPause;
	private Button btnUpdateList;
	private int itemPostion;
	/**
	 * TimerStart replaces this on every start, because a cancelled Timer cannot be scheduled
	 * again.
	 */
	private Timer tickTimer;
	public ItemAdapter itemadapter;
	public ListView myListView;
	private TextView textHour;
	private TextView TotalTime;
	private ProgressBar progress;

	private String path;
	private File soundFolder;
	/**
	 * Becomes 1 after the first tap on a row and is not set back to 0 in this class. Delete All
	 * uses it to decide whether playback must be stopped first.
	 */
	protected int varPlay=0;
	/**
	 * 1 while paused or after the timer marks the end, 0 while playing. The pause button picks
	 * pause, resume or replay from it.
	 */
	protected int varPause=0;
	/**
	 * The timer only advances elapsedSeconds while this is true, so pausing freezes the progress
	 * bar without cancelling the timer.
	 */
	private boolean isPlaying=false;
	/**
	 * Set by the timer when elapsedSeconds reaches totalSeconds. It turns the next pause-button
	 * tap into a replay from the start.
	 */
	private boolean isFinish=false;
	private PlayFile playItem ;
	public ArrayList<PlayClass> items;

	private VisualizerView mVisualizerView;
	/**
	 * Seconds played so far. It is only written inside runnables posted to the UI thread.
	 */
	private int elapsedSeconds;
	/**
	 * Used only to read file durations while the list is built; playback itself goes through
	 * playItem.
	 */
	private MediaPlayer mp;
	
	private LastModifiedFile last;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_frag2_layout, container, false);
		
		myListView =(ListView) view.findViewById(R.id.listViewPlay);
		textHour = (TextView) view.findViewById(R.id.ListTextHoourr);
		TotalTime = (TextView) view.findViewById(R.id.listTotalTimeVieww);
		progress = (ProgressBar) view.findViewById(R.id.ListprogressBar);
		 btnPause = (Button) view
				.findViewById(R.id.listbtnPause);
		btnUpdateList = (Button) view
				.findViewById(R.id.listUpdate);
		mVisualizerView = (VisualizerView) view
				.findViewById(R.id.visualizerView1);
		
		
	

		// The list is built from this folder, and file names are joined to it for playback,
		// rename, delete and sharing.
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds/";
		soundFolder = new File(path);
		 items = new ArrayList<PlayClass>();
		 
		 // Any exception while reading the folder is reported as a missing SD card, and the
		 // adapter is then not attached.
		 try{
			 
			  
			 	initiateListView();
			 	
			 	
		 }catch (Exception e) {
			 	Toast.makeText(getActivity(), "Insert SDCard", Toast.LENGTH_LONG).show();

		}
		myListView.setOnItemClickListener(ListViewListener); 
		playItem = new PlayFile(path, view);
		
		btnPause.setOnClickListener(pauseListener);
		btnPause.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_btn_2));
		btnUpdateList.setOnClickListener(updateListener);
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(myListView);
		// With no container, the inflated view is discarded and null is returned.
		return container == null ? null : view;
	
	}
	
	/**
	 * Rebuilds items from disk on every call. It keeps files ending in .amr, .mp3, .wav, .3gpp or
	 * .m4a, in the order arraySortedOfFiles returns them, each paired with its duration as text. A
	 * new adapter is attached, so the Update button and Delete All both end here.
	 */
	private void initiateListView() {
		
		// The list is cleared in place rather than replaced, because the context-menu handlers
		// index this same list.
		if(items!=null){
			
			items.clear();
			
		}
	last = new LastModifiedFile();
	List<File> files = last.arraySortedOfFiles(path);
	for (int i = 0; i < files.size(); i++) {
		File	f = files.get(i);
		if (f.getName().endsWith(".amr") || f.getName().endsWith(".mp3")
				|| f.getName().endsWith(".wav")
				|| f.getName().endsWith(".3gpp") || f.getName().endsWith(".m4a")) {
			try {
				// Errors are printed and the loop continues, so one unreadable file does not stop
				// the scan.
				mp.setDataSource(path + f.getName());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int duration = mp.getDuration();
			// reset returns the player to its idle state, which is the only state where
			// setDataSource is accepted. Without it, the next file in the loop would fail.
			mp.reset();
			items.add(new PlayClass(f.getName(), fromMilliToHour(duration)));

		}
	}
    	itemadapter = new ItemAdapter(getActivity(),
				R.layout.list_view_item, items);
		myListView.setAdapter(itemadapter); 
		itemadapter.notifyDataSetChanged();
	}
	
	 /**
	  * Formats milliseconds as "mm:ss" and drops the part under one second. For example, 125000 ms
	  * gives 125 s, minute 2 and rest 5, so "02:05". 42000 ms takes the under-a-minute branch and
	  * gives "00:42". Exactly 3600 s gives "01:00:00".
	  */
	 private String fromMilliToHour(int miliseconds){
		 
			int seconds = miliseconds/ 1000;
			int minute = 0;
			int rest = 0;
			String Total = null;

			 if (seconds > 59) {
				minute = seconds / 60;
				rest = seconds % 60;
				seconds = rest;
				if (minute < 10 && seconds < 10) {
					Total = "0" + Integer.toString(minute) + ":0"
							+ Integer.toString(seconds);

				} else if (minute < 10 && seconds >= 10) {
					Total = "0" + Integer.toString(minute) + ":"
							+ Integer.toString(seconds);

				} else if (minute >= 10 && seconds < 10 && minute < 60) {
					Total = Integer.toString(minute) + ":0"
							+ Integer.toString(seconds);
				} else if (minute >= 10 && seconds >= 10 && minute < 60) {
					Total = Integer.toString(minute) + ":"
							+ Integer.toString(seconds);
				} else if (minute == 60 && seconds == 0) {

					Total = "01:00:00";
				}
			}

			else if (seconds  <= 59) {
				rest = seconds % 60;

				if (rest < 10) {

					Total = "00:0" + Integer.toString(rest);

				} else if (rest >= 10) {
					Total = "00:" + Integer.toString(rest);

				}

			}
			
				
			

			return Total;
	 }
	
	
	 /**
	  * Tapping a row always starts that file from zero, whether or not another file was already
	  * playing.
	  */
	 private AdapterView.OnItemClickListener ListViewListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				try{
				PlayClass clicked = (PlayClass) myListView.getItemAtPosition(position);
					setSelectedItemList(clicked);
				// Get position in list
				setItemPostion(position);
				
				progress.setProgress(0);
				// The total is rebuilt from the row's "mm:ss" text. For example, "02:05" gives
				// 2*60+5 = 125, so each progress step is one second.
				totalSeconds = totalTimeinSeconds(
						parseTimeMinute(getTimeOfSelectedFile()),
						parseTimesecond(getTimeOfSelectedFile()));
				progress.setMax(totalSeconds);
				itemadapter.setSelectedItem(getItemPostion());
				TotalTime.setText(getTimeOfSelectedFile());
				btnPause.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pause_pressed_2));
				isFinish = false;

				varPause = 0;

				// Both branches reset elapsedSeconds and restart the timer the same way. The first
				// branch also records in varPlay that playback has started.
				if (varPlay == 0) {
					elapsedSeconds = 0;
					varPlay = 1;
					isPlaying=true;
					// Any running timer is cancelled before a new one starts. Otherwise two timers
					// would both advance elapsedSeconds and the progress bar would run at double
					// speed.
					if(tickTimer!=null){
						stopTimer();
					}
					
					try {
						// Playback errors are only printed, and the timer still starts.
						playItem.playRecording(getActivity(), getSelectedItemList());
					} catch (Exception e) {
						e.printStackTrace();
					}
					TimerStart();
					System.gc();

				} else if (varPlay == 1) {
					isPlaying = true;
					elapsedSeconds = 0;
			
					if(tickTimer!=null){
						stopTimer();
					}
					
					try {
						playItem.playRecording(getActivity(), getSelectedItemList());
					} catch (Exception e) {
						e.printStackTrace();
					}
					TimerStart();
					System.gc();
				}
				
				

				// The equalizer and bar renderers are attached after playRecording, once the new
				// playback has begun.
				if(mVisualizerView!=null){
					playItem.initEqualizer();
					playItem.addBarGraphRenderers();
				}
				
				}catch (Exception ee) {
					ee.printStackTrace();
				}

			}

		};

		private View.OnClickListener pauseListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Until a row is tapped there is no player to pause or resume.
				if (item == null) {
					return;
				}
				// A first tap pauses playback but leaves the timer running. It stops advancing
				// because isPlaying is false.
				if (varPause == 0) {
					btnPause.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.play_pressed_2));
					varPause = 1;
					isPlaying=false;
					playItem.pause();
					playItem.clearPressed();
				} else if (varPause == 1 && !isFinish && !isPlaying) {
					btnPause.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.pause_pressed_2));
					varPause = 0;
					isPlaying=true;
					playItem.resume();
					playItem.addBarGraphRenderers();
				}
				/**
				 * In case the song has been finished we press on pause button;
				 * */
				
				if(isFinish && varPause==1){
			
					// At the end of a file the timer has set varPause to 1 and isFinish to true,
					// so neither branch above runs. This block replays the file from zero with a
					// new timer.
					progress.setProgress(0);
					if(tickTimer!=null){
						stopTimer();
					}
					TimerStart();
					btnPause.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.pause_pressed_2));
					isFinish = false;
					varPause = 0;
					isPlaying =true;
					try {
						playItem.playRecording(getActivity(), getSelectedItemList());
					} catch (Exception e) {
						e.printStackTrace();
					}
					  
				}

			}

		};
		private View.OnClickListener updateListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the folder so that files added or removed outside this tab appear.
				initiateListView();
			}

		};
		
		/***
		 * Popup window with list items 
		 * 
		 */
		@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
		  {
		    if (v.getId()==R.id.listViewPlay) 
		    {
		      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		      menu.setHeaderTitle("Do something with - " +getSelectedItemContextList(items .get(info.position)));
		      // Each entry's id and order is its index in this array. onContextItemSelected looks
		      // the id up in an identical array, so both arrays must keep the same order.
		      String[] menuItems = {"Rename","Delete","Delete All","Delete Selected Files" ,"Send Via Email","Send Via MMS","Send Via Bluetooth"};
		      for (int i = 0; i<menuItems.length; i++) 
		      {
		        menu.add(Menu.NONE, i, i, menuItems[i]);
		      }
		    }
		  }
		
	protected String getSelectedItemContextList(PlayClass plClss) {
		return plClss.nameFile;
	}
	protected String getSelectedItemTimeContextList(PlayClass plClss) {
		return plClss.time;
	}	
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
	    // info.position is the long-pressed row and is used directly as an index into items.
	    final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); 
	    int menuItemIndex = item.getItemId();
	    String[] menuItems = {"Rename","Delete","Delete All","Delete Selected Files" , "Send Via Email","Send Via MMS","Send Via Bluetooth"};
	  
	    String menuItemName = menuItems[menuItemIndex];
	   
	    if(menuItemName.equals("Send Via Email")){
	    	   Intent emailIntent = new Intent(getActivity(), Email.class);
	    	   emailIntent.putExtra("url", path+getSelectedItemContextList(items.get(info.position)));
	           startActivity(emailIntent);
	    }
	    else if(menuItemName.equals("Rename")){
	    	 AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

	           alert.setTitle("Audio File ");
	           alert.setMessage("Set Name");

	           // Set an EditText view to get user input 
	           final EditText input = new EditText(getActivity());
	           alert.setView(input);

	         alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        	  public void onClick(DialogInterface dialog, int whichButton) {
	        	      // The typed name gets the old file's extension appended. For example, typing
	        	      // "memo" for "a.mp3" gives "memo.mp3".
	        	      String valueofName = input.getText().toString();
	        	      String timeOfFile =getSelectedItemTimeContextList(items.get(info.position));
	        	      if(getSelectedItemContextList(items.get(info.position)).endsWith(".mp3")){
	        	    	     valueofName+=".mp3";
	        	      }else if(getSelectedItemContextList(items.get(info.position)).endsWith(".m4a")){
	        	    	  valueofName+=".m4a"; 
	        	      }else if(getSelectedItemContextList(items.get(info.position)).endsWith(".wav")){
	        	    	  valueofName+=".wav"; 
	        	      }else if(getSelectedItemContextList(items.get(info.position)).endsWith(".3gpp")){
	        	    	  valueofName+=".3gpp"; 
	        	      }else if(getSelectedItemContextList(items.get(info.position)).endsWith(".amr")){
	        	    	  valueofName+=".amr"; 
	        	      }
	        	      File from=new File(path,getSelectedItemContextList(items.get(info.position)));
	        	      File to=new File(path,valueofName);
	        	      // A taken name is refused, as on the record tab, so no recording is overwritten.
	        	      if (to.exists()) {
	        	    	  Toast.makeText(getActivity(), "This file already exist", Toast.LENGTH_LONG).show();
	        	    	  return;
	        	      }
	        	      // If the rename fails, the list is left unchanged.
	        	      if (!from.renameTo(to)) {
	        	    	  return;
	        	      }
	        	     // Removing and then inserting at the same position keeps the row order and
	        	     // reuses the stored duration.
	        	     items.remove(info.position);
	        	      items.add(info.position, new PlayClass(valueofName,timeOfFile));
					
					
					
						itemadapter.notifyDataSetChanged();
					
	        	  }
	        	});

	        	alert.setNegativeButton("Cancel",
	        	  new DialogInterface.OnClickListener() {
	        	    public void onClick(DialogInterface dialog, int whichButton) {
	        	    }
	        	});

	        	alert.show();
	    	   
	       }
	    else if(menuItemName.equals("Delete")){
	    	 // The file is removed from disk, and the row at the same position is dropped from the
	    	 // list.
	    	 File file=new File(path+getSelectedItemContextList(items.get(info.position)));
	    	 file.delete();
	    	 
	    	 items.remove(info.position);
			 itemadapter.notifyDataSetChanged();
	    }
	    else if(menuItemName.equals("Delete All")){
	    	
	    	// Both branches delete every non-directory file in the sounds folder and rebuild the
	    	// list from disk. The second branch first stops the timer and playback and resets the
	    	// controls, because a file may be playing.
	    	if (varPlay== 0 ){
	 		   File[] files = soundFolder.listFiles();
	   		    for (int i=0; i < files.length; i++)
	   		    {
	   		    	File file = files[i];
	   		        if (!file.isDirectory())
	   		        {
	   		        	file.delete();
	   		        	items.remove(file.getName());
	   		       }

	   		  }
	    		initiateListView(); 
	    		return true;
	    	}else if(varPlay==1) 
	    	{
	     		isPlaying=false;
	        	varPause= 0;
	        	if(tickTimer!=null){
	        		stopTimer();
	        	}
				playItem.stopPlay();
				progress.setProgress(0);
				
				btnPause.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_btn_2));
				   File[] files = soundFolder.listFiles();
	    		    for (int i=0; i < files.length; i++)
	    		    {
	    		    	File file = files[i];
	    		        if (!file.isDirectory())
	    		        {
	    		        	file.delete();
	    		        	items.remove(file.getName());
	    		       }

	    		  }
	    		    initiateListView();
	    		return true;
	    		
	    	}
	    }
	    else if(menuItemName.equals("Delete Selected Files")){
	    	
	    	// Selection happens in a separate activity, and the host activity is finished.
	    	Intent deleteIntent = new Intent(getActivity(), DeleteSelectedFiles.class);
	        startActivity(deleteIntent);  
	        getActivity().finish();
	    }
	    else if(menuItemName.equals("Send Via MMS")){
	       // MMS sharing is offered only for .amr files; any other type gets an explanatory dialog
	       // instead.
	       if(getSelectedItemContextList(items .get(info.position)).endsWith(".amr")){
	    	   Intent shareIntent = new Intent();
	           shareIntent.setAction(Intent.ACTION_SEND);
	           shareIntent.setType("audio/amr");
	           shareIntent.putExtra("sms_body", "some text");
	           shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ path+getSelectedItemContextList(items.get(info.position))));
	           startActivity(Intent.createChooser(shareIntent, "MMS"));  
	    	   
	       }else{
	    	   AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

	           alert.setTitle("Sorry");
	           alert.setMessage("You need to send only amr files");

	         
	        	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        	  public void onClick(DialogInterface dialog, int whichButton) {
	        	      
	        	  }
	        	});

	        

	        	alert.show();
	       }
	    	   
	       }
	    else if(menuItemName.equals("Send Via Bluetooth")){
	    	  
	    	   Intent shareIntent = new Intent();
	           shareIntent.setAction(Intent.ACTION_SEND);
	           shareIntent.setType("audio/*");
	           // Builds the same location as path, from the external storage directory plus
	           // "/sounds/".
	           shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + 
						"/sounds/"+getSelectedItemContextList(items.get(info.position))));
	           startActivity(Intent.createChooser(shareIntent, "Bluetooth Device"));  
	    }
	   
	    
	    return true;
	}
	
/**
 * Assumes tickTimer is non-null, which callers outside the timer check first. cancel stops future
 * ticks, and purge removes the cancelled tasks from the timer's queue.
 */
private void stopTimer() {
		
		tickTimer.cancel();
		tickTimer.purge();
		
	}
	
	protected void setSelectedItemList(PlayClass selectedItem) {
		this.item = selectedItem;
	
	}

	/**
	 * Throws NullPointerException if no row has been tapped yet.
	 */
	protected String getSelectedItemList() {
		
		return item.nameFile;
	}

	protected String getTimeOfSelectedFile() {

		return item.time;
	}
	
	private void setItemPostion(int selectedItemPostion){
		this.itemPostion = selectedItemPostion; 
	}
	private int getItemPostion(){
		return itemPostion; 
	}

	/**
	 * Must run only after totalSeconds is set for the current file, because every tick compares
	 * against it.
	 */
	private void TimerStart() {

		tickTimer = new Timer();
		// The timer ticks once a second after a one-second delay. Each tick advances elapsedSeconds
		// by one second of playback. elapsedSeconds is incremented on the UI thread and read here on
		// the timer thread, so k holds the value seen at the start of this tick.
		tickTimer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				final int k = elapsedSeconds;
				// A fragment that has left its activity has no UI thread to post to.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				// Reaching the total is handled on the UI thread. The timer is cancelled from
				// within its own task, and the controls switch to the finished state that the
				// pause button replays from.
				if (elapsedSeconds >= totalSeconds) {

					
					activity.runOnUiThread(new Runnable() {

						public void run() {
							stopTimer();
							elapsedSeconds = 0;
							isPlaying = false;
							btnPause.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.play_pressed_2));
							varPause = 1;
							isFinish = true;
						}
					});

				} else if (isPlaying && k < totalSeconds) {

					activity.runOnUiThread(new Runnable() {

						public void run() {

							textHour.setText(formatTime(++elapsedSeconds));

							progress.setProgress(elapsedSeconds);

						}
					});
				}
			}
		}, 1000, 1000);

	}

	/**
	 * Uses the same "mm:ss" layout as fromMilliToHour but takes whole seconds. For example, 605
	 * gives minute 10 and rest 5, so "10:05", and 9 gives "00:09".
	 */
	private String formatTime(int tic) {
		String Total = null;
		int seconds = tic;
		int minute = 0;
		int rest = 0;

			if (seconds > 59) {
				minute = seconds / 60;
				rest = seconds % 60;
				seconds = rest;
				if (minute < 10 && seconds < 10) {
					Total = "0" + Integer.toString(minute) + ":0"
							+ Integer.toString(seconds);

				} else if (minute < 10 && seconds >= 10) {
					Total = "0" + Integer.toString(minute) + ":"
							+ Integer.toString(seconds);

				} else if (minute >= 10 && seconds < 10 && minute < 60) {
					Total = Integer.toString(minute) + ":0"
							+ Integer.toString(seconds);
				} else if (minute >= 10 && seconds >= 10 && minute < 60) {
					Total = Integer.toString(minute) + ":"
							+ Integer.toString(seconds);
				} else if (minute == 60 && seconds == 0) {

					Total = "01:00:00";
				}
			}

			else if (seconds <= 59) {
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
	
	
		// Created here so that it exists when onCreateView calls initiateListView.
		mp = new MediaPlayer();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stops the progress timer and releases both players.
	 */
	@Override
	public void onDestroy() {
		if (tickTimer != null) {
			stopTimer();
		}
		if (playItem != null) {
			playItem.ditchMediaPlayer();
		}
		// onCreate always created mp, so it needs no null check here, unlike playItem, which
		// exists only after onCreateView.
		mp.release();
		super.onDestroy();
	}

	/**
	 * Reads the part before the first colon and drops one leading zero. For example, "02:05" gives
	 * 2, "00:45" gives 0 and "12:30" gives 12.
	 */
	private int parseTimeMinute(String time) {
		// Parse minute from time file
			int k = time.indexOf(":");
			String substring = time.substring(0, k);
			if (substring.startsWith("0")) {
				substring = time.substring(1, k);
			}
			
			return Integer.parseInt(substring);
		
	}
	private int totalTimeinSeconds(int minute, int seconds ) {
		// parse total time in seconds
		
		
		return minute * 60 + seconds;
		
	}
	
	/**
	 * Reads everything after the first colon and drops one leading zero. For example, "02:05"
	 * gives 5 and "00:00" gives 0.
	 */
	private int parseTimesecond(String time) {
	
			int k = time.indexOf(":");
			String substring = time.substring(k + 1, time.length());
			if (substring.startsWith("0")) {
				substring = time.substring(k + 2, time.length());
			}
			
			return Integer.parseInt(substring);
		
	}


	
	
}
