/*
 * onCreate wires two text fields, each with a clear button and a count label, to text watchers and
 * to this activity's click handler. A submit click checks the content and the network, then starts
 * FeedbackSubmitRunnable on a new thread. That runnable is expected to call submitFeedback, and
 * every result goes back as a numeric code to FeedbackHandler. onCreateDialog supplies a
 * LoadingDialog with the sending text for id 1001.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.LoadingDialog;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.elegant.StoreHost;
import com.zenlanor.elegant.util.DeviceUtils;
import com.tuyi.tubur.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The feedback form: the text (required) and a way to reach the user, 300 characters each. A
 * sent feedback goes to the store's server (com.zenlanor.elegant.StoreHost). The extra
 * "background" is the blurred wallpaper shown behind the form.
 */
public final class UserFeedBack extends Activity implements View.OnClickListener {
	EditText contactEdit;
	EditText contentEdit;
	View contactClearButton;
	View contentClearButton;
	TextView contactCountText;
	TextView contentCountText;
	/**
	 * Receives the numeric codes sent by onClick on the UI thread and by submitFeedback on the
	 * worker thread.
	 */
	final Handler handler = new FeedbackHandler(this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback);
		// The bitmap arrives in the intent; without it the window keeps the background of its
		// theme.
		Bitmap background = getIntent().getParcelableExtra("background");
		if (background != null) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), background));
		}
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contentClearButton = findViewById(R.id.feedback_content_clear);
		contentCountText = (TextView) findViewById(R.id.feedback_content_count);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		contactClearButton = findViewById(R.id.feedback_contact_clear);
		contactCountText = (TextView) findViewById(R.id.feedback_contact_count);
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		contactEdit.addTextChangedListener(new ContactTextWatcher(this));
		contentClearButton.setOnClickListener(this);
		contactClearButton.setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		// The branches are tried in order, so any view that is neither clear button is handled as
		// the submit button.
		int id = v.getId();
		if (id == R.id.feedback_content_clear) {
			contentEdit.setText("");
		} else if (id == R.id.feedback_contact_clear) {
			contactEdit.setText("");
		} else if (contentEdit.getText().toString().trim().length() == 0) {
			// Content is required after trimming: text of only blanks sends code 5 and nothing is
			// posted.
			handler.sendEmptyMessage(5);
		} else if (!AppUtils.isNetworkConnected(this)) {
			// Without a connection, code 1 is sent and no thread starts.
			handler.sendEmptyMessage(1);
		} else {
			// Code 4 is queued before the worker starts, so the handler gets it before any result
			// the worker sends.
			handler.sendEmptyMessage(4);
			new Thread(new FeedbackSubmitRunnable(this)).start();
		}
	}

	/** Runs off the UI thread: posts the feedback to the store's server; the handler reports the result. */
	final void submitFeedback() {
		try {
			// Each value is trimmed and URL-encoded as UTF-8 into a form body; for example,
			// content "a b" becomes content=a+b.
			String form = "content=" + URLEncoder.encode(contentEdit.getText().toString().trim(), "UTF-8")
					+ "&contact=" + URLEncoder.encode(contactEdit.getText().toString().trim(), "UTF-8")
					+ "&channelId=" + URLEncoder.encode(DeviceUtils.getChannel(this), "UTF-8");
			// The address goes through StoreHost.url before the connection is opened.
			HttpURLConnection connection = (HttpURLConnection) new URL(
					StoreHost.url("http://api.themes.example/client/feedback.do")).openConnection();
			// Both the connect and the read time out after 6 seconds.
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(6000);
			// With output enabled, HttpURLConnection sends a POST carrying the body written below.
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes("UTF-8"));
			// getResponseCode completes the request; only status 200 sends code 2, and any other
			// status sends code 3.
			handler.sendEmptyMessage(connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 2 : 3);
			connection.disconnect();
		} catch (IOException e) {
			// Any I/O failure, a timeout included, also sends code 3.
			handler.sendEmptyMessage(3);
		}
	}

	final void showMessage(int resId) {
		// Shows a short toast for the given string resource.
		ToastUtils.show(this, resId, Toast.LENGTH_SHORT);
	}

	@Override
	protected final Dialog onCreateDialog(int id) {
		if (id == 1001) {
			LoadingDialog dialog = new LoadingDialog(this);
			dialog.setMessage(R.string.userfeedback_sending);
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
