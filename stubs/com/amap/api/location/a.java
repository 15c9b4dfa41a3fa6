// Stand-in for AMap location SDK's engine a: starts the GPS driver d and hands its fixes, through
// the handler a_2 (what=100, obj=AMapLocation), to the AMapLocationListener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class a {
  // Time (elapsedRealtime) of the last GPS status with at least three satellites in the fix.
  long i;
  final LocationManager manager;
  final a_2 handler = new a_2();
  private final d gps;
  AMapLocationListener listener;
  private Location last;

  a(Context context) {
    this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    this.gps = new d(context, manager, handler, this);
  }

  void a(long minTime, float minDistance, AMapLocationListener listener) {
    this.listener = listener;
    gps.a(minTime, minDistance);
  }

  // Both of d's listeners get the same fix; it is handed on once.
  void a(Location fix) {
    if (last != null && last.getTime() == fix.getTime() && last.getLatitude() == fix.getLatitude()
        && last.getLongitude() == fix.getLongitude()) {
      return;
    }
    last = fix;
    handler.sendMessage(handler.obtainMessage(100, new AMapLocation(fix)));
  }

  // GPS started (true) or stopped (false); once stopped no satellites are in a fix.
  void b(boolean started) {
    if (!started) i = 0;
  }

  void a() {
    gps.b();
    listener = null;
    last = null;
    handler.removeMessages(100);
  }

  class a_2 extends Handler {
    a_2() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 100 && listener != null) listener.onLocationChanged((AMapLocation) msg.obj);
    }
  }
}
