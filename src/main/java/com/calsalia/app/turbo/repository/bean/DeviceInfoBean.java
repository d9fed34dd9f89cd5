/*
 * Device description sent to the server by LoginServiceImpl's signIn and signOut, which fill
 * brand, model, OS version, platform, device id and app version from Build and helper classes.
 */
package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

public class DeviceInfoBean extends BaseBean {

  public String brand;
  public String model;
  /**
   * No constructor sets this, and LoginServiceImpl never calls setUserId, so the reports built
   * there leave it null.
   */
  public String userId;
  public String osVersion;
  public String platform;
  public String deviceId;
  public String appVersion;

  public DeviceInfoBean() {
  }

  /**
   * Takes six of the seven fields; userId must be set separately.
   */
  public DeviceInfoBean(String brand, String model, String osVersion, String platform, String deviceId, String appVersion) {
    this.brand = brand;
    this.model = model;
    this.osVersion = osVersion;
    this.platform = platform;
    this.deviceId = deviceId;
    this.appVersion = appVersion;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getBrand() {
    return brand;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getModel() {
    return model;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getPlatform() {
    return platform;
  }

  public String getUserId() {
    return userId;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public String toString() {
    // Lists every field, with a null one printed as the text null inside quotes, for example
    // brand='null'.
    return "DeviceInfoBean{" +
      "brand='" + brand + '\'' +
      ", model='" + model + '\'' +
      ", userId='" + userId + '\'' +
      ", osVersion='" + osVersion + '\'' +
      ", platform='" + platform + '\'' +
      ", deviceId='" + deviceId + '\'' +
      ", appVersion='" + appVersion + '\'' +
      '}';
  }
}
