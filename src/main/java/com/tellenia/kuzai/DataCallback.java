package com.tellenia.kuzai;

/**
 * Receives a single result object when an operation finishes.
 */
public abstract interface DataCallback
{
  public abstract void onResult(Object paramObject);
}
