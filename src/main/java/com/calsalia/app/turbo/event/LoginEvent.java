/*
 * Event carrying one mutable string, the JavaScript callback named at construction, readable
 * directly or through its getter.
 */
package com.calsalia.app.turbo.event;

public class LoginEvent extends BaseEvent {

  public String jsCallback;

  public LoginEvent(String jsCallback) {
    this.jsCallback = jsCallback;
  }

  public String getJsCallback() {
    return jsCallback;
  }

  public void setJsCallback(String jsCallback) {
    this.jsCallback = jsCallback;
  }
}
