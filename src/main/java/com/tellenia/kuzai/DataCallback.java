/*
 * A single-method listener that receives one untyped result when work finishes.
 */
package com.tellenia.kuzai;

public interface DataCallback
{
  public void onResult(Object result);
}
