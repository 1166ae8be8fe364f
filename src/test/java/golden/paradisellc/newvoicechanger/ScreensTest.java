/*
 * Covers the screens opened from the list tab's context menu: delete-selection (item 3) and email
 * (item 4). Each test builds a new activity from the intent the list tab started. It also checks
 * the delete screen on an unreadable folder and on Back.
 */
package golden.paradisellc.newvoicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTest {

	@Test
	public void deletesTheCheckedRecordingsAndReturns() throws Exception {
		recording("a.amr", 9000, 1000);
		recording("b.amr", 5000, 1000);
		recording("c.amr", 0, 1000);
		// A subfolder that the folder lists before the recordings, so that rows and listing differ.
		for (int i = 0; !sounds.listFiles()[0].isDirectory() && i < 1000; i++) {
			// Tries folder names until the listing starts with a directory, deleting the previous
			// try so that at most one folder remains. The first round's delete of folder-1 finds
			// nothing.
			new File(sounds, "folder" + (i - 1)).delete();
			new File(sounds, "folder" + i).mkdir();
		}
		start();
		// Item 3 opens DeleteSelectedFiles, and the list activity finishes.
		menu(3, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeleteSelectedFiles.class.getName(), opened.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		DeleteSelectedFiles screen = Robolectric.buildActivity(DeleteSelectedFiles.class, opened).setup().get();
		ListView files = (ListView) screen.findViewById(R.id.listView3);
		// Three entries with a folder present: the screen lists the three recordings.
		assertEquals(3, files.getCount());
		// Positions 0 and 2 are checked and 1 is kept, so after deleting exactly its name must
		// survive.
		String kept = (String) files.getItemAtPosition(1);
		files.performItemClick(null, 0, 0);
		files.performItemClick(null, 2, 2);
		screen.findViewById(R.id.delete).performClick();
		assertTrue(new File(sounds, kept).exists());
		// The filter ignores the subfolder and counts only files.
		assertEquals(1, sounds.listFiles(File::isFile).length);
		// After deleting, the screen starts the launcher again and finishes itself.
		assertEquals(VoiceRecActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deleteScreenOpensOnAnUnreadableFolderAndBackAsks() throws Exception {
		// sounds is a regular file, so the screen opens with an empty list. Back asks for
		// confirmation and does not finish.
		write(sounds);
		DeleteSelectedFiles screen = Robolectric.buildActivity(DeleteSelectedFiles.class).setup().get();
		assertEquals(0, ((ListView) screen.findViewById(R.id.listView3)).getCount());
		screen.onBackPressed();
		assertEquals("Are You sure to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emailSendsTheTypedMailWithTheRecording() throws Exception {
		File a = recording("a.amr", 0, 1000);
		start();
		// Item 4 opens Email with the row's path in the "url" extra.
		menu(4, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Email.class.getName(), opened.getComponent().getClassName());
		assertEquals(a.getPath(), opened.getStringExtra("url"));

		Email screen = Robolectric.buildActivity(Email.class, opened).setup().get();
		((EditText) screen.findViewById(R.id.editTxtTo)).setText("me@example.org");
		((EditText) screen.findViewById(R.id.editTxtSubject)).setText("Memo");
		((EditText) screen.findViewById(R.id.editTxtBody)).setText("Listen");
		screen.findViewById(R.id.btnEmailSend).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The typed address arrives as a one-element array.
		assertArrayEquals(new String[] { "me@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Memo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Listen", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("file://" + a.getPath(), mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}
}
