/*
 * Parses one navigation entry from the JSON keys "a", "b" and "c" into an id and two URLs, under
 * the type key "f".
 */
package com.tellenia.kuzai;

import org.json.JSONObject;

class AutoNavigation
  implements JsonEntity
{
  public int id;
  public String url1;
  public String url2;

  public String getTypeKey()
  {
    return "f";
  }

  public void parseFrom(JSONObject object)
  {
    if (object == null) {
      return;
    }try {
      // isNull is also true for an absent key, so a missing id gives -1 and a missing URL gives
      // null; if an exception occurs, fields already set keep their values.
      this.id = (object.isNull("a") ? -1 : object.getInt("a"));
      this.url1 = (object.isNull("b") ? null : object.getString("b"));
      this.url2 = (object.isNull("c") ? null : object.getString("c"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String toString()
  {
    return 
      "AutoNavigation [id=" + this.id + 
      ", url1=" + this.url1 + 
      ", url2=" + this.url2 + 
      "]";
  }
}
