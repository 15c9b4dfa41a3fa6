/*
 * Forwards each GPS status event, with the location manager's current GpsStatus, to its owning d.
 */
package com.amap.api.location;

import android.location.GpsStatus;

class g implements GpsStatus.Listener
{
  final d a;

  g(d owner)
  {
    this.a = owner;
  }

  @Override
  public void onGpsStatusChanged(int event)
  {
    GpsStatus status = this.a.a.getGpsStatus(null);
    this.a.a(event, status);
  }
}
