/*
 * Implemented by whoever starts an AdListLoader; the example stores the items it receives.
 */
package com.tellenia.kuzai;

/**
 * Receives a loaded ad list, or null when none could be loaded.
 */
public interface AdListCallback
{
  public void onListLoaded(AdItem[] items, int listType);
}
