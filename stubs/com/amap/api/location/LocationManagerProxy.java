// Stand-in for AMap location SDK's LocationManagerProxy (old API): GPS fixes through the engine a,
// GPS status straight from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
  private static LocationManagerProxy instance;
  private final a engine;
  private final List<GpsStatus.Listener> statusListeners = new ArrayList<GpsStatus.Listener>();
  private boolean gpsEnable;

  private LocationManagerProxy(Context context) {
    this.engine = new a(context.getApplicationContext());
  }

  public static synchronized LocationManagerProxy getInstance(Context context) {
    if (instance == null) instance = new LocationManagerProxy(context);
    return instance;
  }

  public void setGpsEnable(boolean enable) {
    this.gpsEnable = enable;
  }

  // "lbs" (network positioning) has no server here: only GPS gives fixes, when asked for or enabled.
  public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
    if (LocationManager.GPS_PROVIDER.equals(provider) || gpsEnable) engine.a(minTime, minDistance, listener);
  }

  public boolean addGpsStatusListener(GpsStatus.Listener listener) {
    boolean added = engine.manager.addGpsStatusListener(listener);
    statusListeners.add(listener);
    return added;
  }

  public GpsStatus getGpsStatus(GpsStatus status) {
    return engine.manager.getGpsStatus(status);
  }

  public void removeUpdates(AMapLocationListener listener) {
    if (engine.listener == listener) engine.a();
  }

  public void destory() {
    engine.a();
    for (GpsStatus.Listener l : statusListeners) engine.manager.removeGpsStatusListener(l);
    statusListeners.clear();
    synchronized (LocationManagerProxy.class) {
      if (instance == this) instance = null;
    }
  }
}
