package com.chartboost.sdk;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the interstitial ad SDK (an ad service, not rebuilt): one shared instance that
 * caches interstitials by location and shows a cached one once.
 */
public class ChartBoost
{
  private static final String DEFAULT_LOCATION = "Default";
  private static ChartBoost sharedChartBoost = null;

  private final Context context;
  private final Set<String> cached = new HashSet<String>();
  private ChartBoostDelegate delegate = null;
  private boolean installed = false;

  private ChartBoost(Context context)
  {
    this.context = context;
  }

  public static synchronized ChartBoost getSharedChartBoost(Context context)
  {
    if (sharedChartBoost == null)
    {
      sharedChartBoost = new ChartBoost(context);
    }
    return sharedChartBoost;
  }

  public void setDelegate(ChartBoostDelegate delegate)
  {
    this.delegate = delegate;
  }

  /**
   * The app id and signature are ignored, unlike the real SDK, which sends them with its requests.
   */
  public void setAppId(String appId)
  {
  }

  public void setAppSignature(String appSignature)
  {
  }

  public void install()
  {
    installed = true;
  }

  public void cacheInterstitial()
  {
    cacheInterstitial(DEFAULT_LOCATION);
  }

  public void cacheInterstitial(String location)
  {
    if (!installed)
    {
      if (delegate != null)
      {
        delegate.didFailToLoadInterstitial();
      }
      return;
    }
    if (delegate == null || delegate.shouldRequestInterstitial())
    {
      cached.add(location);
    }
  }

  public boolean hasCachedInterstitial()
  {
    return hasCachedInterstitial(DEFAULT_LOCATION);
  }

  public boolean hasCachedInterstitial(String location)
  {
    return cached.contains(location);
  }

  public void showInterstitial()
  {
    showInterstitial(DEFAULT_LOCATION);
  }

  public void showInterstitial(String location)
  {
    // Nothing is displayed, and didDismiss, didClose and didClick are never called, unlike the
    // real SDK, which shows the ad.
    View interstitialView = new View(context);
    if (cached.contains(location) && (delegate == null || delegate.shouldDisplayInterstitial(interstitialView)))
    {
      cached.remove(location);
    }
  }
}
