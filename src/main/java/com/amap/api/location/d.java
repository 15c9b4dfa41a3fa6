/*
 * Drives GPS positioning through Android's LocationManager and passes results to a handler and an
 * engine object supplied at construction. a(long, float) registers the status listener g plus two
 * location listeners on the main looper: c at the caller's interval and distance, and b at a fixed
 * interval. b() unregisters those three. Satellite status events feed a(int, GpsStatus), which
 * stamps e.i when a fix uses enough satellites, and a GPS stopped event calls e.b(false). A
 * missing location permission is reported to the handler as message 100.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.Iterator;

public class d {
  Context f;
  public LocationManager a = null;
  a.a_2 d;
  a e;
  LocationListener b = new e(this);
  LocationListener c = new f(this);

  private final GpsStatus.Listener g = new g(this);

  d(Context context, LocationManager locationManager, a.a_2 handler, a engine) {
    this.f = context;
    this.a = locationManager;
    this.e = engine;
    this.d = handler;
  }

  // Records the time of the last status update in which at least three satellites were used in a fix.
  void a(int event, GpsStatus status) {
    switch (event) {
      case GpsStatus.GPS_EVENT_FIRST_FIX:
        break;
      case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
        int maxSatellites = status.getMaxSatellites();
        Iterator<GpsSatellite> it = status.getSatellites().iterator();
        int usedSatelliteCount = 0;
        while (true) {
          // Counting stops when the iterator is exhausted or the count passes getMaxSatellites;
          // for example, with a maximum of 4 the loop ends once the count reaches 5.
          if ((!it.hasNext()) || (usedSatelliteCount > maxSatellites)) {
            break;
          }
          GpsSatellite satellite = it.next();
          if (satellite.usedInFix()) {
            usedSatelliteCount++;
          }
        }
        if (usedSatelliteCount < 3) {
          break;
        }
        e.i = SystemClock.elapsedRealtime();

        break;
      case GpsStatus.GPS_EVENT_STARTED:
        break;
      case GpsStatus.GPS_EVENT_STOPPED:
        e.b(false);
    }
  }

  void b() {
    // Undoes the three registrations made by a(long, float): both location listeners and the GPS
    // status listener.
    if (c != null) a.removeUpdates(c);
    if (g != null) a.removeGpsStatusListener(g);
    if (b != null) a.removeUpdates(b);
  }

  void a(long locatingTimeout, float locatingDistanceInterval) {
    try {
      Looper mainLooper = this.f.getMainLooper();
      if (Looper.myLooper() == null) Looper.prepare();
      this.a.addGpsStatusListener(this.g);
      // Listener c follows the caller's minimum time and distance, while b asks for updates at
      // least 5000 ms apart with no minimum distance.
      this.a.requestLocationUpdates("gps", locatingTimeout, locatingDistanceInterval, this.c, mainLooper);
      this.a.requestLocationUpdates("gps", 5000L, 0.0F, this.b, mainLooper);
    } catch (SecurityException ex) {
      // Missing location permission: report the failure through the handler.
      Message localMessage = new Message();
      AMapLocation location = new AMapLocation("");
      location.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
      location.setProvider("gps");
      localMessage.obj = location;
      localMessage.what = 100;
      if (this.d != null) {
        this.d.sendMessage(localMessage);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  void a()
  {
  }

}
