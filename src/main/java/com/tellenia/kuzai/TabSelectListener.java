package com.tellenia.kuzai;

/**
 * Told the id of the tab that a touch selected.
 */
public abstract interface TabSelectListener
{
  public abstract void onTabSelected(int tabId);
}
