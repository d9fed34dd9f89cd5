/*
 * Event carrying one mutable string, the name of a callback method, which toString also shows.
 */
package com.calsalia.app.turbo.event;

public class CheckEvent extends BaseEvent {
  /**
   * Public, so it can be changed without going through the setter.
   */
  public String callbackMethod;

  public CheckEvent(String callbackMethod) {
    this.callbackMethod = callbackMethod;
  }

  public String getCallbackMethod() {
    return this.callbackMethod;
  }

  public void setCallbackMethod(String callbackMethod) {
    this.callbackMethod = callbackMethod;
  }

  @Override
  public String toString() {
    return "CheckEvent{callbackMethod='" + this.callbackMethod + '\'' + '}';
  }
}
