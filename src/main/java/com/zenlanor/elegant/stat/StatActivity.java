package com.zenlanor.elegant.stat;

import android.app.Activity;

/** Base of the store's plain screens. */
public class StatActivity extends Activity {
}
