// Stand-in for AMap location SDK's class e: d's 5-second GPS listener, hands each fix to the engine.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class e implements LocationListener {
  final d a;

  e(d owner) {
    this.a = owner;
  }

  @Override
  public void onLocationChanged(Location location) {
    this.a.e.a(location);
  }
}
