/*
 * show records the activity, builds a vertical slot request and asks the SDK to load it.
 * onFullScreenVideoAdLoad then attaches this object as the interaction listener and shows the ad
 * at once on that activity. Each lifecycle event goes back to Dart as a named call through
 * FlutterCsjPlugin.invokeMethod.
 */
package com.example.flutter_csj

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.example.flutter_csj.FlutterCsjPlugin.Companion.invokeMethod
import io.flutter.plugin.common.MethodChannel

/**
 * Loads and shows one full-screen video at a time. isShowed refuses overlapping requests and is
 * cleared on close, skip or error.
 */
class FullScreenVideoAd : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.FullScreenVideoAdListener {
    private var mttFullVideoAd: TTFullScreenVideoAd? = null
    private var activity: Activity? = null
    private var isShowed = false

    fun show(slotID: String, result: MethodChannel.Result, activity: Activity) {
        // A repeat call while an ad is loading or on screen is answered with an error at once.
        if (isShowed) return result.error("", "an ad is already loading or showing", "")
        isShowed = true
        // Kept for the load callback, which shows the ad on it.
        this.activity = activity

        val adSlot = AdSlot.Builder().setCodeId(slotID)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1920, 1080)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        val ttAdManager = TTAdSdk.getAdManager()
        val ttAdNative = ttAdManager.createAdNative(activity)
        try {
            ttAdNative.loadFullScreenVideoAd(adSlot, this)
        } catch (e: Exception) {
            // A synchronous load failure clears the flag so that the next show call can try again.
            isShowed = false
            result.error("", e.localizedMessage, "")
            return
        }
        // Means only that loading was requested; whether the ad appears is reported later through
        // the events.
        result.success("")
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {}
    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        // Dart hears of the load before the ad is put on screen.
        invokeMethod("fullscreenVideoAdVideoDataDidLoad", null)
        mttFullVideoAd = ad
        mttFullVideoAd?.setFullScreenVideoAdInteractionListener(this)
        mttFullVideoAd?.showFullScreenVideoAd(activity)
    }

    override fun onFullScreenVideoCached() {
        print("^^^ onFullScreenVideoCached")
    }

    override fun onAdShow() {
        print("^^^ onAdShow")
    }

    override fun onAdVideoBarClick() {
        print("^^^ onAdVideoBarClick")
    }

    override fun onAdClose() {
        isShowed = false
        invokeMethod("fullscreenVideoAdDidClose", null)
    }

    /**
     * Leaves isShowed set; only close, skip and error clear it.
     */
    override fun onVideoComplete() {
        invokeMethod("fullscreenVideoAdDidPlayFinish", null)
    }

    override fun onSkippedVideo() {
        isShowed = false
        invokeMethod("fullscreenVideoAdDidClickSkip", null)
    }

    override fun onError(code: Int, message: String?) {
        isShowed = false
        print("^^^ onError  $message")
        invokeMethod("fullscreenVideoAdError", message)
    }
}
