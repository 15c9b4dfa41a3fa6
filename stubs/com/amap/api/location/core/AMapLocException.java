// Stand-in for AMap location SDK's AMapLocException: the error carried by an AMapLocation (code 0: none).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
  private final int errorCode;

  public AMapLocException() {
    this.errorCode = 0;
  }

  public AMapLocException(String message) {
    super(message);
    this.errorCode = 1;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
