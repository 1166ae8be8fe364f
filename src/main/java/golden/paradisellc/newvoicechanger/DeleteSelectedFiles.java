package golden.paradisellc.newvoicechanger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the plain files in the sounds folder on external storage so the user can check several and
 * delete them.
 */
public class DeleteSelectedFiles extends Activity {
	private ListView listView;
	private Button deleteButton;
	private ArrayList<String> fileNames;
	private ArrayAdapter<String> adapter;
	private File folder;
	private String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deleteitems);
		listView = (ListView) findViewById(R.id.listView3);
		deleteButton = (Button) findViewById(R.id.delete);
		String state = Environment.getExternalStorageState();
		// Without mounted media a dialog is shown and onCreate returns early, leaving the list
		// empty and the delete button with no listener.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sounds/";
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			// Set a title for alert dialog
			alert.setTitle("SDCard Problem");
			alert.setMessage("To Run This pplication you need SDCard");
			// Set the positive button
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			alert.show();
			return;
		}

		folder = new File(path);
		// Creates the folder on first run; when it already exists this simply returns false.
		folder.mkdirs();

		listView = (ListView) findViewById(R.id.listView3);
		fileNames = new ArrayList<String>();

		// get all files
		File[] files = folder.listFiles();
		// A folder that can't be read lists as empty.
		if (files == null) {
			files = new File[0];
		}

		// Subdirectories are skipped, so the list holds only file names, in listFiles order.
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (!file.isDirectory()) {
				fileNames.add(file.getName());
			}
		}

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, fileNames);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter.notifyDataSetChanged();
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keyed by list position; holds an entry for every row ever toggled.
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				String[] names = fileNames.toArray(new String[0]);

				for (int i = 0; i < checked.size(); i++) {
					// items that were checked and then unchecked stay in the array as false
					if (!checked.valueAt(i)) {
						continue;
					}
					int position = checked.keyAt(i);
					// Maps the checked row back to its File by the name that the row shows.
					File file = new File(folder, names[position]);
					if (!file.isDirectory()) {
						file.delete();
						fileNames.remove(file.getName());
					}
				}
				// A new adapter is built over the shortened list, so the deleted names no longer
				// show.
				adapter = new ArrayAdapter<String>(DeleteSelectedFiles.this, android.R.layout.simple_list_item_multiple_choice, fileNames);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				// After deleting, the recorder screen opens and this one finishes, so back does
				// not return here.
				Intent intent = new Intent(DeleteSelectedFiles.this, VoiceRecActivity.class);
				startActivityForResult(intent, 0);
				finish();
			}
		});
	}

	/**
	 * Ok ends the whole process through System.exit, not just this activity.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(DeleteSelectedFiles.this);
		// Set a title for alert dialog
		alert.setTitle("Are You sure to exit?");
		alert.setMessage("");
		// Set the positive button
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// user clicked yes
				try {
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Set the negative button
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// user clicked no
			}
		});
		alert.show();

	}
}
