// Stand-in for AMap location SDK's AMapLocation: an android.location.Location with its error.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
  private AMapLocException exception = new AMapLocException();

  public AMapLocation(String provider) {
    super(provider);
  }

  public AMapLocation(Location fix) {
    super(fix);
  }

  public void setAMapException(AMapLocException exception) {
    this.exception = exception;
  }

  public AMapLocException getAMapException() {
    return exception;
  }
}
