/*
 * Lets the user type a recipient, subject and body, then on Send passes them, with the recording
 * whose path came in the "url" extra, to an app chooser. The intent is an ACTION_SEND of type
 * message/rfc822.
 */
package golden.paradisellc.newvoicechanger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Sends the recording whose full path arrives in the "url" extra through a mail app.
 */
public class Email extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		// Read once, when the screen is created. The click handler later uses this same value.
		final String url = getIntent().getStringExtra("url");
		final EditText to = (EditText) findViewById(R.id.editTxtTo);
		final EditText subject = (EditText) findViewById(R.id.editTxtSubject);
		final EditText body = (EditText) findViewById(R.id.editTxtBody);
		Button send = (Button) findViewById(R.id.btnEmailSend);
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("message/rfc822");
				// EXTRA_EMAIL takes an array of addresses, so the single typed address becomes a
				// one-element array.
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { to.getText().toString() });
				email.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString());
				email.putExtra(Intent.EXTRA_TEXT, body.getText().toString());
				email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + url));
				// The send intent is wrapped in a chooser titled "Email" instead of being started
				// directly.
				startActivity(Intent.createChooser(email, "Email"));
			}
		});
	}
}
