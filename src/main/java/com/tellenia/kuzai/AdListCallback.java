package com.tellenia.kuzai;

/**
 * Receives a loaded ad list, or null when none could be loaded.
 */
public abstract interface AdListCallback
{
  public abstract void onListLoaded(AdItem[] items, int listType);
}
