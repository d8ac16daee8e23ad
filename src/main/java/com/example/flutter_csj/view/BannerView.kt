/*
 * A Flutter platform view that loads one express banner ad and reports its life cycle to Dart on a
 * channel tied to the view id. Construction inflates the container and starts the load from the
 * creation params. onNativeExpressAdLoad keeps the first ad, applies the carousel interval, binds
 * the listeners and renders it. On render success the size goes to Dart, and the rendered view is
 * added to the container only after Dart replies with success. Every channel call is posted to the
 * main looper.
 */
package com.example.flutter_csj.view

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.example.flutter_csj.R
import com.example.flutter_csj.log

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class BannerView(
    private val activity: Activity,
    private val messenger: BinaryMessenger,
    private val id: Int,
    params: Map<String, Any>?
) :
    PlatformView, TTAdNative.NativeExpressAdListener {


    private var bannerAd: TTNativeExpressAd? = null
    /**
     * Returned by getView(); it stays empty until Dart acknowledges onRenderSuccess.
     */
    var bannerContainer: ViewGroup? = null
    /**
     * Stays null when the creation params are null, so each channel?.invokeMethod does nothing and
     * Dart receives no events for this view.
     */
    private var channel: MethodChannel? = null
    /**
     * A value of 0 or less leaves the SDK's own carousel timing; a positive value is passed to
     * setSlideIntervalTime.
     */
    private var slideIntervalTime: Int = 0
    /**
     * Flutter method channels must be called on the platform (main) thread, so each invokeMethod
     * is posted through this handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        init(params)
    }


    /**
     * The container is inflated before the null check, so getView() has a view even when no ad is
     * requested.
     */
    private fun init(params: Map<String, Any>?) {
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        //填充布局
        bannerContainer = inflater.inflate(R.layout.banner_container, null) as ViewGroup
        if (params == null) {
            println("^^^^ BannerView init params == null")
            return
        }
        // The name includes the platform view id, so the Dart side must use the same name; for id
        // 3 that is "flutter_csj/banner_view_3". This lets several banners run side by side.
        channel = MethodChannel(messenger, "flutter_csj/banner_view_${id}")
        val adSlotID = params["adSlotID"] as? String
        val width = params["width"] as? Int
        val height = params["height"] as? Int
        // Required: a missing or non-Int value throws here and the view is not created. Width and
        // height must also be Ints, because they are unwrapped with !! below.
        slideIntervalTime = params["slideIntervalTime"] as Int
        val adManager = TTAdSdk.getAdManager();
        adManager.createAdNative(activity).loadBannerExpressAd(
            AdSlot.Builder()
                .setCodeId(adSlotID) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width!!.toFloat(), height!!.toFloat())
                .setImageAcceptedSize(600, 300) //这个参数设置即可，不影响模板广告的size
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .build(), this
        )
    }


    override fun getView(): View {
        return bannerContainer!!
    }


    /**
     * Only the ad is destroyed; the channel and the container are left as they are.
     */
    override fun dispose() {
        bannerAd?.destroy()
    }

    override fun onNativeExpressAdLoad(data: MutableList<TTNativeExpressAd>?) {
        // A null or empty list is reported to Dart as onError with a fixed message, as is done for
        // SDK errors.
        if (data == null || data.isEmpty()) {
            handler.post {
                channel?.invokeMethod("onError", "无广告")
            }

            return
        }
        // Only the first ad in the list is used.
        bannerAd = data[0]
        val ad = bannerAd
        if (ad != null) {
            handler.post {
                channel?.invokeMethod("onAdLoad", null)
            }
            if (slideIntervalTime > 0) {
                ad.setSlideIntervalTime(slideIntervalTime)
            }
            // Listeners are bound before render(), so its outcome reaches onRenderSuccess or
            // onRenderFail.
            bindAdListener(ad)
            ad.render()
        }
    }

    override fun onError(code: Int, msg: String?) {
        handler.post {
            channel?.invokeMethod("onError", msg)
        }
    }


    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                handler.post {
                    channel?.invokeMethod("onAdClicked", null)
                }
            }

            override fun onAdShow(view: View, type: Int) {
                handler.post {
                    channel?.invokeMethod("onAdShow", null)
                }

            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                handler.post {
                    channel?.invokeMethod("onRenderFail", msg)
                }
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                handler.post {
                    // The view is attached only in the reply's success branch. An error reply is
                    // logged and notImplemented does nothing, and in both cases the container
                    // stays empty.
                    channel?.invokeMethod(
                        "onRenderSuccess",
                        mapOf("width" to width, "height" to height),
                        object : MethodChannel.Result {
                            override fun success(result: Any?) {
                                // Removing old children first means a second successful render
                                // replaces the earlier ad view instead of stacking on it.
                                bannerContainer?.removeAllViews()
                                bannerContainer?.visibility = View.VISIBLE
                                bannerContainer?.addView(view)
                            }

                            override fun error(
                                errorCode: String,
                                errorMessage: String?,
                                errorDetails: Any?
                            ) {
                                Log.e("CSJ", "$errorCode$errorMessage")
                            }

                            override fun notImplemented() {
                            }

                        }
                    )
                }
            }

        })
        bindDislike(ad);
        // Only download-type ads get a download listener; other ads return here after the dislike
        // callback is bound.
        if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }
        // Download progress is only logged and never sent over the channel.
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {}
            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                println("^^^ onDownloadPaused")
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                println("^^^ onDownloadFailed")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                log("^^^ onDownloadFinished")
            }

            override fun onInstalled(fileName: String, appName: String) {
                log("^^^ onInstalled")
            }
        })
    }

    /**
     * 设置广告的不喜欢
     * @param ad
     */
    private fun bindDislike(ad: TTNativeExpressAd) {
        // A selected dislike reason is forwarded to Dart with its position and text; this code
        // does not remove the banner view itself.
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                handler.post {
                    channel?.invokeMethod(
                        "onDislikeSelected",
                        mapOf("position" to position, "value" to value)
                    )
                }
            }

            override fun onCancel() {
                log("^^^  onCancel")
            }
        }
        )
    }
}
