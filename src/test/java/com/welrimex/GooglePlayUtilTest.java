package com.welrimex;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayUtilTest {
    @Test
    public void playIsNotInstalledOnABareDevice() {
        assertFalse(GooglePlayUtil.googlePlayIsInstalled(RuntimeEnvironment.getApplication()));
    }
}
