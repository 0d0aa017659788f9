/*
 * Adds a visible action button to the subject detail screen, whose listener is given this
 * activity. openSubjectList starts ThemeDetailsActivity with type 48 and the subject title, then
 * finishes this screen.
 */
package com.zenlanor.elegant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.tuyi.tubur.R;

public class ThemeSubjectDtailActivity extends ThemeDetailsActivity {

	@Override
	public final void showFragment() {
		// The parent's fragment setup runs first, then the button is configured.
		super.showFragment();
		ImageView relatedButton = (ImageView) findViewById(R.id.actionButton);
		relatedButton.setImageResource(R.drawable.subject_icon);
		relatedButton.setVisibility(View.VISIBLE);
		relatedButton.setOnClickListener(new ThemeSubjectMoreClickListener(this));
	}

	public final void openSubjectList() {
		Intent intent = new Intent(this, ThemeDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("frgment_type", 48);
		// putExtras copies this bundle into the intent, so ThemeDetailsActivity reads it back
		// through getStringExtra("title") and the "frgment_type" extra.
		bundle.putString("title", getString(R.string.subjectTitle));
		intent.putExtras(bundle);
		// CLEAR_TOP makes an existing ThemeDetailsActivity in the task come to the front with the
		// activities above it removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 291);
		finish();
	}
}
