/*
 * Loads and shows one rewarded video ad through TTAdSdk, then relays its events to Dart. show()
 * builds an AdSlot, starts an asynchronous load with this object as the load listener, and answers
 * the Flutter result right away. The SDK later calls onRewardVideoAdLoad, which registers this
 * object for interaction events and shows the ad on the stored activity. Each event after that is
 * passed to FlutterCsjPlugin.invokeMethod under a fixed name. show() and the callbacks share
 * isShowed and activity.
 */
package com.example.flutter_csj

import android.app.Activity
import android.os.Bundle

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

import io.flutter.plugin.common.MethodChannel

/**
 * 激励广告
 */
class RewardVideoAd : TTRewardVideoAd.RewardAdInteractionListener,
    TTAdNative.RewardVideoAdListener {

    /**
     * Holds the ad delivered by onRewardVideoAdLoad and is replaced on every successful load.
     */
    private var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * The activity from the latest show() call, kept because the ad is displayed later in
     * onRewardVideoAdLoad, after the asynchronous load finishes.
     */
    private var activity: Activity? = null
    private var isShowed = false

    fun show(
        slotID: String,
        userID: String,
        extra: String,
        result: MethodChannel.Result,
        activity: Activity
    ) {
        // isShowed refuses a second request, with an error, while one is loading or on screen. Only
        // skip, close, video error and load error clear it, so a completed view must end in one of
        // them before show() works again.
        if (isShowed) return result.error("", "an ad is already loading or showing", "")
        // Set before the load request, so a second show() that arrives before the SDK answers is
        // refused.
        isShowed = true
        this.activity = activity
        try {
            val adSlot = AdSlot.Builder()
                //广告位的代码位ID
                .setCodeId(slotID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //用来标记此次广告请求用户的id，
                .setUserID(userID)
                //额外参数
                .setMediaExtra(extra)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向
                .build()
            // loadRewardVideoAd returns at once; its outcome arrives later through
            // onRewardVideoAdLoad or onError on this same object.
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            ttAdNative.loadRewardVideoAd(adSlot, this)
        } catch (e: Exception) {
            // Cleared here so that a request which throws does not block later show() calls;
            // success is skipped, because a MethodChannel result may be answered only once.
            isShowed = false
            result.error("", e.localizedMessage, "")
            return
        }

        //默认需要先调用success方法，再调用MethodChannel的invokeMethod()方法
        result.success("")
    }


    override fun onRewardVideoCached() {
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        // Sent for every verify callback, whatever rewardVerify says; amount, name and error
        // details are not passed to Dart.
        FlutterCsjPlugin.invokeMethod("rewardVideoRewardDidSucceed", null)
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        // The validity flag, reward type and extra bundle are not forwarded; Dart gets a call with
        // no arguments.
        FlutterCsjPlugin.invokeMethod("onRewardArrived", null)
    }

    override fun onSkippedVideo() {
        isShowed = false
        FlutterCsjPlugin.invokeMethod("rewardVideoDidClickSkip", null)
    }

    override fun onAdShow() {
        FlutterCsjPlugin.invokeMethod("rewardVideoDidVisible", null)
    }

    override fun onAdVideoBarClick() {
        FlutterCsjPlugin.invokeMethod("rewardVideoDidClick", null)
    }

    override fun onAdClose() {
        isShowed = false
        FlutterCsjPlugin.invokeMethod("rewardVideoDidClose", null)
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
        isShowed = false
        // Sends an empty string as the argument, while onError sends the SDK message, so Dart's
        // rewardVideoError handler sees both forms.
        FlutterCsjPlugin.invokeMethod("rewardVideoError", "")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        mttRewardVideoAd = ad
        // The listener is attached before showRewardVideoAd, so onAdShow and the later events
        // reach this object.
        ad?.setRewardAdInteractionListener(this)
        //展示广告
        mttRewardVideoAd?.showRewardVideoAd(activity)
    }


    override fun onError(code: Int, message: String?) {
        isShowed = false
        FlutterCsjPlugin.invokeMethod("rewardVideoError", message)
    }
}
