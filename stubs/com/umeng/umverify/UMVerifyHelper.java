// Stand-in for Umeng's one-tap phone login (a sign-in service: not rebuilt here). With a secret key
// set, checkEnvAvailable answers code 600024 and getLoginToken opens the page (600001) and answers
// a token it makes (600000); without one, onTokenFailed with code 600017. Answers are JSON text.
package com.umeng.umverify;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;
import java.util.UUID;

public class UMVerifyHelper {
  private final UMTokenResultListener listener;
  private final String verifyId = UUID.randomUUID().toString();
  private String secretKey;

  private UMVerifyHelper(UMTokenResultListener listener) {
    this.listener = listener;
  }

  public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
    return new UMVerifyHelper(listener);
  }

  public void setAuthSDKInfo(String secretKey) {
    this.secretKey = secretKey;
  }

  public void setAuthUIConfig(UMAuthUIConfig config) {
    Log.i("UMVerifyHelper", "setAuthUIConfig " + config);
  }

  /**
   * Answers without checking the SIM or the network, and ignores type.
   */
  public void checkEnvAvailable(int type) {
    if (hasSecretKey()) {
      listener.onTokenSuccess(answer("600024", null));
    }
  }

  /**
   * Ignores the context and timeout and shows no page; both answers reach the listener at once, on
   * the calling thread.
   */
  public void getLoginToken(Context context, int timeout) {
    if (hasSecretKey()) {
      listener.onTokenSuccess(answer("600001", null));
      listener.onTokenSuccess(answer("600000", UUID.randomUUID().toString()));
    }
  }

  public String getVerifyId(Context context) {
    return verifyId;
  }

  public void hideLoginLoading() {}

  public void quitLoginPage() {
    Log.i("UMVerifyHelper", "quitLoginPage");
  }

  private boolean hasSecretKey() {
    if (!TextUtils.isEmpty(secretKey)) {
      return true;
    }
    listener.onTokenFailed(answer("600017", null));
    return false;
  }

  private static String answer(String code, String token) {
    UMTokenRet ret = new UMTokenRet();
    ret.code = code;
    ret.token = token;
    return JSON.toJSONString(ret);
  }
}
