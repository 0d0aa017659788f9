package com.zenlanor.elegant.util;

import android.support.v4.app.Fragment;

/**
 * 实例池.
 */
public class MyPooledClass extends Fragment {

    /** 对象池. */
    private static final LockedObjectPool<MyPooledClass> instancePool = new LockedObjectPool<MyPooledClass>();
}
