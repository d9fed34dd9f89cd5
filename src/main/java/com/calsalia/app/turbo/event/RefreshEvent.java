/*
 * Field-less event whose class alone tells subscribers what happened.
 */
package com.calsalia.app.turbo.event;

public class RefreshEvent extends BaseEvent {
  public RefreshEvent() {
  }
}
