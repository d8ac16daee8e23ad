// Stand-in for Umeng push (a server: not rebuilt here). register answers off the main thread with a
// device token it makes, or onFailure when UMConfigure.init had no app key or message secret. A
// tapped notification reaches getNotificationClickHandler().handleMessage.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.umeng.commonsdk.UMConfigure;
import java.util.UUID;

public class PushAgent {
  private static PushAgent instance;

  /**
   * Made afresh each time the process starts, while the real token comes from the push server.
   */
  private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
  private String resourcePackageName;
  private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

  public static synchronized PushAgent getInstance(Context context) {
    if (instance == null) {
      instance = new PushAgent();
    }
    return instance;
  }

  public String getResourcePackageName() {
    return resourcePackageName;
  }

  public void setResourcePackageName(String resourcePackageName) {
    this.resourcePackageName = resourcePackageName;
  }

  public UmengNotificationClickHandler getNotificationClickHandler() {
    return notificationClickHandler;
  }

  public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    this.notificationClickHandler = handler;
  }

  public void register(IUmengRegisterCallback callback) {
    new Thread(() -> {
      if (TextUtils.isEmpty(UMConfigure.appKey) || TextUtils.isEmpty(UMConfigure.pushSecret)) {
        callback.onFailure("-1", "UMConfigure.init had no app key or message secret");
      } else {
        callback.onSuccess(deviceToken);
      }
    }).start();
  }

  public void onAppStart() {
    Log.i("PushAgent", "onAppStart");
  }
}
