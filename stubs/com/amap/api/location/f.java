// Stand-in for AMap location SDK's class f: d's GPS listener at the caller's interval, hands each fix to the engine.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class f implements LocationListener {
  final d a;

  f(d owner) {
    this.a = owner;
  }

  @Override
  public void onLocationChanged(Location location) {
    this.a.e.a(location);
  }
}
