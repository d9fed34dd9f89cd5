/*
 * Common parent of this package's event types, adding nothing to BaseBean.
 */
package com.calsalia.app.turbo.event;

import com.calsalia.app.turbo.base.presenter.BaseBean;

public class BaseEvent extends BaseBean {

  public BaseEvent(){}
}
