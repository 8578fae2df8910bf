package com.tellenia.kuzai;

/**
 * Notified once when a task finishes, with no result.
 */
public abstract interface Callback
{
  public abstract void onComplete();
}
