/*
 * AdItem implements it, answering "e" as its key and filling its fields in parseFrom.
 */
package com.tellenia.kuzai;

import org.json.JSONObject;

/**
 * An entity of the ad server's JSON; the type key names the list that holds entities of its type.
 */
interface JsonEntity
{
  public String getTypeKey();

  public void parseFrom(JSONObject object);
}
