// Stand-in for Umeng push (a server: not rebuilt here). A tapped notification is handled by its
// message's after_open; the default actions open the app, the message's url, its activity.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

  public void handleMessage(Context context, UMessage msg) {
    if ("go_url".equals(msg.after_open)) {
      openUrl(context, msg);
    } else if ("go_activity".equals(msg.after_open)) {
      openActivity(context, msg);
    } else if ("go_custom".equals(msg.after_open)) {
      dealWithCustomAction(context, msg);
    } else {
      launchApp(context, msg);
    }
  }

  public void launchApp(Context context, UMessage msg) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent != null) {
      start(context, intent);
    }
  }

  public void openUrl(Context context, UMessage msg) {
    if (!TextUtils.isEmpty(msg.url)) {
      start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
    }
  }

  public void openActivity(Context context, UMessage msg) {
    if (!TextUtils.isEmpty(msg.activity)) {
      start(context, new Intent().setClassName(context, msg.activity));
    }
  }

  public void dealWithCustomAction(Context context, UMessage msg) {}

  private static void start(Context context, Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
