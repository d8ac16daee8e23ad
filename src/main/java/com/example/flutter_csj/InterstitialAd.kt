/*
 * Loads one express interstitial ad per request and shows it once it has rendered, reporting
 * events to Dart through FlutterCsjPlugin.invokeMethod. show sets isShowed, requests one ad sized
 * w by h and answers Dart at once. onNativeExpressAdLoad takes the first ad and renders it, and
 * onRenderSuccess displays it on the saved activity. Dismiss, render failure or load error clear
 * isShowed so that another show can run.
 */
package com.example.flutter_csj

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.example.flutter_csj.FlutterCsjPlugin.Companion.invokeMethod
import io.flutter.plugin.common.MethodChannel

class InterstitialAd : TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
    private var mTTAd: TTNativeExpressAd? = null
    private var activity: Activity? = null
    private var isShowed = false

    fun show(slotID: String, w: Int, h: Int, result: MethodChannel.Result, activity: Activity) {
        if (isShowed) return result.error("", "an ad is already loading or showing", "")
        isShowed = true

        // The try covers slot building and the load request, so any exception there clears the
        // flag and answers Dart with an error instead of success.
        try {
            this.activity = activity
            val adSlot = AdSlot.Builder()
                .setCodeId(slotID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w.toFloat(), h.toFloat())
                .setImageAcceptedSize(640, 320)
                .build()

            val adManager = TTAdSdk.getAdManager()
            val adNativeLoader = adManager.createAdNative(activity)
            adNativeLoader.loadInteractionExpressAd(adSlot, this)
        } catch (e: Exception) {
            isShowed = false
            result.error("", e.localizedMessage, "")
            return
        }
        result.success("")
    }

    // 广告加载回调
    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // With no ad, the flag is cleared and no event is sent to Dart, which has already received
        // success.
        if (ads == null || ads.size == 0) {
            isShowed = false
            return
        }
        mTTAd = ads[0]
        mTTAd?.setExpressInteractionListener(this)
        mTTAd?.render()
    }

    // 渲染成功回调
    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        invokeMethod("interstitialAdRenderSuccess", null)
        // The ad is shown only once rendering has succeeded, on the activity saved by show.
        mTTAd?.showInteractionExpressAd(activity)
    }

    // 渲染失败回调
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        isShowed = false
        invokeMethod("interstitialAdError", msg)
    }

    override fun onError(code: Int, message: String?) {
        isShowed = false
        invokeMethod("interstitialAdError", message)
    }

    // 广告被点击回调
    override fun onAdClicked(view: View?, type: Int) {
        invokeMethod("interstitialAdDidClick", null)
    }

    override fun onAdShow(view: View?, type: Int) {}

    // 广告被关闭回调
    override fun onAdDismiss() {
        isShowed = false
        invokeMethod("interstitialAdDidClose", null)
    }
}
