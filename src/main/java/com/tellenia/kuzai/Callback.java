/*
 * A single-method listener told, without any data, that some work has completed.
 */
package com.tellenia.kuzai;

public interface Callback
{
  public void onComplete();
}
