// Stand-in for AMap location SDK's AMapLocException: the error carried by an AMapLocation (code 0: none).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
  private final int a;

  public AMapLocException() {
    this.a = 0;
  }

  public AMapLocException(String message) {
    super(message);
    this.a = 1;
  }

  public int getErrorCode() {
    return a;
  }
}
