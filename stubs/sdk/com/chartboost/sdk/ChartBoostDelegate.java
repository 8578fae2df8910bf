package com.chartboost.sdk;

import android.view.View;

/**
 * Stand-in for the interstitial ad SDK's delegate (an ad service, not rebuilt): the callbacks that
 * MobileAds overrides.
 */
public interface ChartBoostDelegate
{
  boolean shouldRequestInterstitial();

  boolean shouldDisplayInterstitial(View interstitialView);

  void didFailToLoadInterstitial();

  void didDismissInterstitial(View interstitialView);

  void didCloseInterstitial(View interstitialView);

  void didClickInterstitial(View interstitialView);
}
