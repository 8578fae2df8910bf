package com.ubikod.capptain;

/**
 * Stand-in for the analytics SDK's configuration (an analytics service, not rebuilt).
 */
public class CapptainConfiguration
{
  private String appId = null;

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public String getAppId()
  {
    return appId;
  }
}
