/*
 * A Flutter platform view that requests one full-screen splash ad and puts the SDK's splash view
 * into its container once it loads. Load, error, timeout, click, skip and countdown-end events go
 * to Dart on a channel named by the view id. All events pass through invokeMethod, which posts
 * them to the main looper.
 */
package com.example.flutter_csj.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.example.flutter_csj.R

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class SplashView(
    private val activity: Activity,
    private val messenger: BinaryMessenger,
    private val id: Int,
    params: Map<String, Any>?
) :
    PlatformView, TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    private var channel: MethodChannel? = null
    private var splashContainer: ViewGroup? = null
    /**
     * Assigned in the init block only after init(params) returns; any invokeMethod call made
     * before that assignment would throw, because the property is lateinit.
     */
    private lateinit var handler: Handler

    init {
        init(params)
        handler = Handler(Looper.getMainLooper())
    }


    private fun init(params: Map<String, Any>?) {
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        //填充布局
        splashContainer = inflater.inflate(R.layout.banner_container, null) as ViewGroup
        if (params == null) {
            println("^^^^ SplashView init params == null")
            return
        }
        // For view id 0 the Dart side must listen on "flutter_csj/splash_view_0".
        channel = MethodChannel(messenger, "flutter_csj/splash_view_${id}")
        val adSlotID = params["adSlotID"] as? String
        val metrics = DisplayMetrics()
        // The requested image size is the screen's pixel size, for example 1080 by 2340 on such a
        // display.
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        //期望图片的宽高取屏幕像素尺寸
        val imageWidth = metrics.widthPixels
        val imageHeight = metrics.heightPixels
        //广告参数设置
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
            AdSlot.Builder().setCodeId(adSlotID).setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(1)
                .build(), this, 4000
        )
    }


    override fun getView(): View {
        return splashContainer!!
    }


    override fun dispose() {
    }


    private fun invokeMethod(method: String, arguments: Any?) {
        handler.post {
            channel?.invokeMethod(method, arguments)
        }
    }

    override fun onSplashAdLoad(ttSplashAd: TTSplashAd?) {
        if (ttSplashAd == null) {
            invokeMethod("onError", "ttSplashAd is null")
            return
        }
        invokeMethod("onLoad", null)
        splashContainer?.removeAllViews()
        splashContainer?.visibility = View.VISIBLE
        splashContainer?.addView(ttSplashAd.splashView)

        //设置广告的交互监听
        ttSplashAd.setSplashInteractionListener(this)

    }

    override fun onTimeout() {
        invokeMethod("onError", "timeout")
    }

    override fun onError(code: Int, msg: String?) {
        invokeMethod("onError", msg)
    }

    override fun onAdShow(view: View?, type: Int) {

    }

    override fun onAdClicked(view: View?, type: Int) {
        invokeMethod("onClicked", null)
    }

    override fun onAdSkip() {
        invokeMethod("onSkip", null)
    }

    override fun onAdTimeOver() {
        // The natural end of the countdown is reported as onClose, while a skip is reported
        // separately as onSkip, so Dart has to handle both.
        invokeMethod("onClose", null)
    }
}
