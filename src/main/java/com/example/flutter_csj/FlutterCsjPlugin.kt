/*
 * Bridges Dart to the ad SDK over the "flutter_csj" channel and hosts its banner and splash
 * platform views. Engine attach keeps the channel, messenger and view registry. Activity attach
 * stores the activity and registers the view factories, so "init" and the show calls need an
 * attached activity first. "init" sets DEBUG, creates fresh FullScreenVideoAd, InterstitialAd and
 * RewardVideoAd objects and starts the SDK. Each show call forwards to one of them with the
 * current activity, and they report events back through the companion's invokeMethod, which posts
 * to the main thread and sends on the static sChannel.
 */
package com.example.flutter_csj

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.NonNull
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.example.flutter_csj.view.BannerViewFactory
import com.example.flutter_csj.view.SplashViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.platform.PlatformViewRegistry

/** FlutterCsjPlugin */
class FlutterCsjPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /// The MethodChannel for the communication between Flutter and native Android, set when the plugin is attached
    private lateinit var channel: MethodChannel // 用来调用flutter的方法
    private lateinit var activity: Activity
    private lateinit var platformViewRegistry: PlatformViewRegistry
    private lateinit var messenger: BinaryMessenger
    /**
     * Null until "init"; a show call before then reaches no ad object, and a repeated "init"
     * replaces all three, dropping any in-progress state.
     */
    private var fullScreenVideoAd: FullScreenVideoAd? = null
    private var interstitialAd: InterstitialAd? = null
    private var rewardVideoAd: RewardVideoAd? = null
    private var inited = false

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_csj")
        // A static copy so that ad classes without a plugin reference can call Dart through
        // invokeMethod; each engine attach overwrites it.
        sChannel = channel
        channel.setMethodCallHandler(this)
        platformViewRegistry = flutterPluginBinding.platformViewRegistry
        messenger = flutterPluginBinding.binaryMessenger
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == "init") {
            val appID = call.argument<String>("appID")!!
            val isDebug = call.argument<Boolean>("isDebug")!!
            DEBUG = isDebug
            fullScreenVideoAd = FullScreenVideoAd()
            interstitialAd = InterstitialAd()
            rewardVideoAd = RewardVideoAd()

            log("init Ad with appID $appID  isDebug $isDebug")
            // The activity serves as the SDK context, and the app_name string resource as the app
            // name.
            init(activity, appID, isDebug, activity.getString(R.string.app_name), result)

            // Answered as soon as initialization has started; the SDK reports its outcome later to
            // the callback in init.
            result.success(0)
        }
        else if (call.method == "showFullScreenVideoAd") {
            val slotID = call.argument<String>("slotID")!!
            val isPortraitUp = call.argument<Boolean>("isPortraitUp")!!
            fullScreenVideoAd?.show(slotID, result, activity)
        }
        else if (call.method == "showInterstitialAd") {
            val slotID = call.argument<String>("slotID")!!
            // Dart may send an int or a double, so both arrive as Number; toInt truncates, e.g.
            // 320.9 becomes 320.
            val width = call.argument<Number>("width")!!.toInt()
            val height = call.argument<Number>("height")!!.toInt()
            interstitialAd?.show(slotID, width, height, result, activity)
        }
        else if (call.method == "showRewardVideo") {
            val slotID = call.argument<String>("slotID")!!
            val userID = call.argument<String>("userID")!!
            val extra = call.argument<String>("extra")!!
            rewardVideoAd?.show(slotID, userID, extra, result, activity)
        }
        else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    private fun init(context: Context, appID: String, isDebug: Boolean, appName: String, result: Result) {
        Log.w("flutter_csj", "init appName $appName")
        TTAdSdk.init(context, TTAdConfig.Builder()
            .appId(appID)
            .useTextureView(false) // 使用 TextureView 控件播放视频,默认为 SurfaceView
            .appName(appName)
            .titleBarTheme(0)
            .allowShowNotify(true)
            .allowShowPageWhenScreenLock(true)
            .debug(isDebug)
            .directDownloadNetworkType(4, 3)
            .supportMultiProcess(false)
            .asyncInit(true)
            .build(), object : TTAdSdk.InitCallback {
            // Runs only when asynchronous SDK setup succeeds; fail below ignores its code and
            // message.
            override fun success() {
                inited = true
            }

            override fun fail(code: Int, msg: String?) {}
        })
    }

    override fun onDetachedFromActivity() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A configuration change brings a new activity instance; storing it keeps later show calls
        // on the live one.
        activity = binding.activity
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        registerViewFactory(platformViewRegistry, messenger, activity)
    }

    override fun onDetachedFromActivityForConfigChanges() {}

    companion object {
        /// 执行flutter调用方法的前置
        private var handler = Handler(Looper.getMainLooper())

        /// 为了代码能执行传递的channel
        private var sChannel: MethodChannel? = null

        /// 注册View，供flutter调用
        @JvmStatic
        fun registerViewFactory(registrar: PlatformViewRegistry, messenger: BinaryMessenger, activity: Activity) {
            // These view type strings must match the ones Dart uses to create the platform views.
            registrar.registerViewFactory("flutter_csj/banner_view", BannerViewFactory(messenger, activity))
            registrar.registerViewFactory("flutter_csj/splash_view", SplashViewFactory(messenger, activity))
        }

        /// 调用flutter方法
        fun invokeMethod(method: String, arguments: Any?) {
            // Posting moves SDK callbacks from any thread onto the main thread, where the channel
            // must be used; with no attached plugin, sChannel is null and the event is dropped.
            handler.post { sChannel?.invokeMethod(method, arguments) }
        }
    }
}
