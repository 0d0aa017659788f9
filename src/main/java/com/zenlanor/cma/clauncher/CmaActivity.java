/*
 * Registers each activity with the LauncherApplication from onCreate until onDestroy, sets
 * destroyed once it is gone, and opens and closes a FlurryAgent analytics session in onStart and
 * onStop.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;

public class CmaActivity
  extends FixeOrientationActivity
{
  public boolean destroyed;
  private LauncherApplication launcherApplication;
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.launcherApplication = ((LauncherApplication)getApplication());
    this.launcherApplication.addActivity(this);
    this.destroyed = false;
  }

  protected void onDestroy()
  {
    this.launcherApplication.removeActivity(this);

    super.onDestroy();
    this.destroyed = true;
  }

  protected void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  }

  protected void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }
}
