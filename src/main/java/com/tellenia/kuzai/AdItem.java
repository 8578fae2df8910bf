/*
 * Holds one ad parsed from the ad server's JSON. parseFrom reads the keys "a" to "g" into the
 * fields, and toJson writes them back under the same keys, so a saved list can be parsed again.
 */
package com.tellenia.kuzai;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad: an app as an app row shows it.
 */
public class AdItem
  implements JsonEntity
{
  public int id;
  public String name;
  public String packageName;
  public String type;
  public String version;
  /**
   * In kilobytes.
   */
  public int size;
  public String iconUrl;

  /**
   * Key "e" holds the ads in the ad server's answers.
   */
  public String getTypeKey()
  {
    return "e";
  }

  /**
   * A missing or null "a" or "f" gives -1, and any other missing key gives null. On a parse error
   * the fields set so far are kept.
   */
  public void parseFrom(JSONObject object)
  {
    if (object == null) {
      return;
    }try {
      // Example: {"a": 2, "b": "Word Hunt"} gives id 2 and name "Word Hunt", with size -1 and the
      // other strings null.
      this.id = (object.isNull("a") ? -1 : object.getInt("a"));
      this.name = (object.isNull("b") ? null : object.getString("b"));
      this.packageName = (object.isNull("c") ? null : object.getString("c"));
      this.type = (object.isNull("d") ? null : object.getString("d"));
      this.version = (object.isNull("e") ? null : object.getString("e"));
      this.size = (object.isNull("f") ? -1 : object.getInt("f"));
      this.iconUrl = (object.isNull("g") ? null : object.getString("g"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The keys that parseFrom reads; a null field is left out.
   */
  JSONObject toJson() throws JSONException
  {
    // A parsed id or size of -1 is written as -1 and reads back as -1, so a round trip keeps it.
    return new JSONObject().put("a", this.id).put("b", this.name).put("c", this.packageName)
      .put("d", this.type).put("e", this.version).put("f", this.size).put("g", this.iconUrl);
  }
}
