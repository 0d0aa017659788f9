package com.zenlanor.elegant.stat;

import android.support.v4.app.FragmentActivity;

/** Base of the store's tabbed and fragment screens. */
public class StatFragmentActivity extends FragmentActivity {
}
