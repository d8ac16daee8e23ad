// Stand-in for Umeng push's message: the fields the click actions use, as Gson reads them.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
  /** go_app, go_url, go_activity or go_custom. */
  public String after_open;
  public String url;
  public String activity;
  public Map<String, String> extra;
}
