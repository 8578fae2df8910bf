/*
 * Given to TabNavigationBar's constructor; the example's lambda prints each selected id.
 */
package com.tellenia.kuzai;

/**
 * Told the id of the tab that a touch selected.
 */
public interface TabSelectListener
{
  public void onTabSelected(int tabId);
}
