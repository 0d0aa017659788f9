/*
 * Support-library fragment whose only override defers straight to the superclass.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class MyFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
