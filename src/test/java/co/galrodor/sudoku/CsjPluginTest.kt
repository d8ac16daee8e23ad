/*
 * Robolectric tests of the flutter_csj channel and its two platform views, driven the way Dart
 * drives them through DartExecutor.call. Each test finds the FlutterCsjPlugin instance the engine
 * holds and reads its private listener fields by reflection, so it can fire ad callbacks directly.
 * Results are checked in three places: the reply to a call, the methods the plugin invoked back on
 * a channel, and the log lines the ad SDK classes write under their own tags. Loads and init
 * answer through posts on the main looper, so checks come after the idle that call or idle()
 * performs.
 */
package co.galrodor.sudoku

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.example.flutter_csj.FlutterCsjPlugin
import com.example.flutter_csj.view.SplashView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CsjPluginTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly launched activity,
     * engine and plugin.
     */
    private val activity = launchApp()
    private val dart = activity.dart
    /**
     * This is the very instance the registrant added, so reflection on it sees the plugin's live
     * state.
     */
    private val plugin = activity.flutterEngine.plugins.get(FlutterCsjPlugin::class.java)!!

    /**
     * Any non-empty app id makes TTAdSdk.init call success, and an empty one makes it call fail.
     */
    private fun init(appID: String = "5001") =
        dart.call("flutter_csj", "init", mapOf("appID" to appID, "isDebug" to true))

    /**
     * Every method the plugin invoked back on the main channel, in order, so each list checks both
     * which events fired and their sequence.
     */
    private fun events() = dart.methods("flutter_csj")

    @Test
    fun initStartsTheSdkAndShowsWaitForIt() {
        // A show before init: the empty TTAdNative log below shows that no ad load is even
        // requested.
        dart.call("flutter_csj", "showFullScreenVideoAd", mapOf("slotID" to "s1", "isPortraitUp" to true))
        assertEquals(emptyList<String>(), logs("TTAdNative"))

        // init replies 0; the SDK's posted success has already run when call's idle returns, which
        // is what sets inited.
        assertEquals(0, init().value)
        // Dart sends no app name, so the name Sudoku is filled in by the plugin.
        assertEquals(listOf("init appId=5001 appName=Sudoku debug=true"), logs("TTAdSdk"))
        assertTrue(plugin.field<Boolean>("inited"))
    }

    @Test
    fun failedInitLeavesTheSdkUninited() {
        // Empty app id: the SDK's posted fail callback runs, and inited stays false.
        init("")
        assertFalse(plugin.field<Boolean>("inited"))
    }

    @Test
    fun fullScreenVideoShowsOneAtATime() {
        init()
        fun show() = dart.call("flutter_csj", "showFullScreenVideoAd", mapOf("slotID" to "s1", "isPortraitUp" to true))
        // isPortraitUp true gives orientation 1, the value of TTAdConstant.VERTICAL. The load, the
        // loaded event and the show all happen within this one call.
        assertEquals("", show().value)
        assertTrue(logs("TTAdNative").single().contains("orientation=1"))
        assertEquals(listOf("fullscreenVideoAdVideoDataDidLoad"), events())
        assertEquals(listOf("show on MainActivity"), logs("TTFullScreenVideoAd"))
        // While that ad is still open, a second show is refused with an empty error code instead
        // of being queued.
        assertEquals("", show().error)

        // The plugin keeps its full-screen listener in this field, and calling it directly reports
        // playback the way the SDK would.
        val person = plugin.field<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener>("fullScreenVideoAd")
        person.onVideoComplete()
        // Once the ad has closed, a new show succeeds.
        person.onAdClose()
        assertEquals("", show().value)
        // The events below show that after a skip with no close, the empty-slot request is still
        // accepted and ends in fullscreenVideoAdError, and the show after it succeeds.
        person.onSkippedVideo()
        dart.call("flutter_csj", "showFullScreenVideoAd", mapOf("slotID" to "", "isPortraitUp" to true))
        assertEquals("", show().value)
        idle()
        assertEquals(listOf("fullscreenVideoAdVideoDataDidLoad", "fullscreenVideoAdDidPlayFinish", "fullscreenVideoAdDidClose",
            "fullscreenVideoAdVideoDataDidLoad", "fullscreenVideoAdDidClickSkip", "fullscreenVideoAdError",
            "fullscreenVideoAdVideoDataDidLoad"), events())
    }

    @Test
    fun interstitialRendersAtTheRequestedSizeThenShows() {
        init()
        // The width 300.7 reaches the slot as 300.0, so the fraction is cut off rather than
        // rounded up to 301.
        dart.call("flutter_csj", "showInterstitialAd", mapOf("slotID" to "i1", "width" to 300.7, "height" to 200))
        assertTrue(logs("TTAdNative").single().contains("express=300.0x200.0"))
        assertEquals(listOf("interstitialAdRenderSuccess"), events())
        assertEquals(listOf("show on MainActivity"), logs("TTNativeExpressAd"))

        val person = plugin.field<TTNativeExpressAd.AdInteractionListener>("interstitialAd")
        // Type 2 is the value of TTAdConstant.INTERACTION_TYPE_BROWSER. The click and the dismiss
        // become interstitialAdDidClick and interstitialAdDidClose.
        person.onAdClicked(null, 2)
        person.onAdDismiss()
        // An empty slot id makes TTAdNative answer onError, which Dart sees as
        // interstitialAdError.
        dart.call("flutter_csj", "showInterstitialAd", mapOf("slotID" to "", "width" to 300, "height" to 200))
        idle()
        assertEquals(listOf("interstitialAdRenderSuccess", "interstitialAdDidClick", "interstitialAdDidClose",
            "interstitialAdError"), events())
    }

    @Test
    fun rewardVideoCarriesTheUserAndReportsEachEvent() {
        init()
        // No orientation is sent, yet the slot carries 1. userID and extra reach the slot as
        // userID and mediaExtra.
        dart.call("flutter_csj", "showRewardVideo", mapOf("slotID" to "r1", "userID" to "u1", "extra" to "e1"))
        assertTrue(logs("TTAdNative").single().endsWith("orientation=1 userID=u1 mediaExtra=e1"))

        val person = plugin.field<TTRewardVideoAd.RewardAdInteractionListener>("rewardVideoAd")
        person.onAdVideoBarClick()
        person.onRewardVerify(true, 10, "coins", 0, null)
        // onRewardArrived is forwarded under its own name, while the other callbacks are renamed.
        person.onRewardArrived(true, 0, null)
        person.onSkippedVideo()
        person.onAdClose()
        // A playback error and a failed load both arrive as rewardVideoError, so the last two
        // events look the same to Dart.
        person.onVideoError()
        dart.call("flutter_csj", "showRewardVideo", mapOf("slotID" to "", "userID" to "u1", "extra" to "e1"))
        idle()
        assertEquals(listOf("rewardVideoDidVisible", "rewardVideoDidClick", "rewardVideoRewardDidSucceed", "onRewardArrived",
            "rewardVideoDidClickSkip", "rewardVideoDidClose", "rewardVideoError", "rewardVideoError"), events())
    }

    @Test
    fun bannerViewShowsTheAdOnceDartAgrees() {
        val params = mapOf("adSlotID" to "b1", "width" to 320, "height" to 50, "slideIntervalTime" to 30)
        // Each banner view talks on its own channel, numbered from 0 in creation order. Dart
        // refuses view 0 with an error and accepts view 1.
        dart.setDartHandler("flutter_csj/banner_view_0") { _, result -> result.error("busy", null, null) }
        dart.setDartHandler("flutter_csj/banner_view_1") { _, result -> result.success(null) }
        // Because Dart answered with an error, the ad view is never added to this container.
        val refused = activity.flutterEngine.createPlatformView("flutter_csj/banner_view", params)
        idle()
        assertEquals(0, (refused.view as ViewGroup).childCount)

        val banner = activity.flutterEngine.createPlatformView("flutter_csj/banner_view", params)
        idle()
        val channel = "flutter_csj/banner_view_1"
        assertEquals(listOf("onAdLoad", "onRenderSuccess"), dart.methods(channel))
        // The rendered size goes back to Dart as floats, although the request gave ints.
        assertEquals(mapOf("width" to 320f, "height" to 50f), dart.argumentsOf(channel, "onRenderSuccess"))
        val container = banner.view as ViewGroup
        assertEquals(1, container.childCount)
        assertEquals(View.VISIBLE, container.visibility)

        // Calling the dislike callback held by the view's express ad does what a user's choice in
        // the dislike dialog would do.
        banner.field<TTNativeExpressAd>("bannerAd").field<TTAdDislike.DislikeInteractionCallback>("dislikeCallback")
            .onSelected(2, "not interested", false)
        idle()
        // Only position and value reach Dart; the enforce flag is dropped.
        assertEquals(mapOf("position" to 2, "value" to "not interested"), dart.argumentsOf(channel, "onDislikeSelected"))
        banner.dispose()
        // dispose removes the ad view from the container.
        assertEquals(0, container.childCount)

        // The numbering counted the refused view too, so this third view uses channel 2. An empty
        // slot id yields only onError.
        activity.flutterEngine.createPlatformView("flutter_csj/banner_view", params + ("adSlotID" to ""))
        idle()
        assertEquals(listOf("onError"), dart.methods("flutter_csj/banner_view_2"))
        // Null creation params still give a view, but an empty one.
        assertEquals(0, (activity.flutterEngine.createPlatformView("flutter_csj/banner_view", null).view as ViewGroup).childCount)
    }

    @Test
    fun splashViewFillsTheDisplayAndReportsEachEvent() {
        val splash = activity.flutterEngine.createPlatformView("flutter_csj/splash_view", mapOf("adSlotID" to "sp1")) as SplashView
        // The splash request's image size must equal the display's full pixel size.
        val metrics = DisplayMetrics().also { activity.windowManager.defaultDisplay.getMetrics(it) }
        // single() also shows that creating the view sent exactly one load request, before any
        // idle.
        assertTrue(logs("TTAdNative").single().contains("image=${metrics.widthPixels}x${metrics.heightPixels}"))
        idle()
        assertEquals(1, (splash.view as ViewGroup).childCount)

        // onAdTimeOver reaches Dart as onClose. The second view's empty slot id gives only onError
        // on its own channel.
        splash.onAdClicked(null, 2)
        splash.onAdSkip()
        splash.onAdTimeOver()
        activity.flutterEngine.createPlatformView("flutter_csj/splash_view", mapOf("adSlotID" to ""))
        idle()
        assertEquals(listOf("onLoad", "onClicked", "onSkip", "onClose"), dart.methods("flutter_csj/splash_view_0"))
        assertEquals(listOf("onError"), dart.methods("flutter_csj/splash_view_1"))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // A method name the plugin doesn't handle gets notImplemented rather than an error.
        assertTrue(dart.call("flutter_csj", "showDrawAd").notImplemented)
    }
}
