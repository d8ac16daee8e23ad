/*
 * Tests of the app's own sudoku channel (store page, app-or-store opening, initUmeng) and of the
 * UMeng push and analytics start-up that initUmeng triggers. Started activities are read from
 * Robolectric's shadows rather than actually opened. Push registration finishes off the main
 * thread, so those tests poll with waitFor. To reach failure paths, the manifest meta-data that
 * initUmeng reads is edited through the shadow package manager before launch.
 */
package co.galrodor.sudoku

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.example.flutter_umeng_plus.UMengHelper
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SudokuChannelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun toMarketOpensTheAppsOwnStorePage() {
        val activity = launchApp()
        activity.dart.call("sudoku", "toMarket")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The store page's id is the app's own package name.
        assertEquals("market://details?id=co.galrodor.sudoku", opened.dataString)
    }

    @Test
    fun toAppOrMarketFallsBackFromDeepLinkToMarketToPlainUri() {
        val activity = launchApp()
        val deepLink = "puzzles://open"
        val resolver = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.puzzles"; name = "Open" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)), resolver)
        fun open(link: String, useMarket: Boolean): Intent {
            activity.dart.call("sudoku", "toAppOrMarket",
                mapOf("targetPkgOrUrl" to "https://example.com/puzzles", "deepLink" to link, "useMarketDownload" to useMarket))
            return shadowOf(activity).nextStartedActivity
        }

        // A resolvable deep link is opened directly, with NEW_TASK and CLEAR_TOP set.
        val byLink = open(deepLink, true)
        assertEquals(deepLink, byLink.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, byLink.flags)
        // An unresolvable link with useMarketDownload true opens the store page, using
        // targetPkgOrUrl as the id unchanged even though it is a URL.
        assertEquals("market://details?id=https://example.com/puzzles", open("missing://x", true).dataString)
        // With useMarketDownload false, targetPkgOrUrl itself is opened, with only NEW_TASK set.
        val plain = open("missing://x", false)
        assertEquals("https://example.com/puzzles", plain.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, plain.flags)
    }

    @Test
    fun initUmengRegistersPushAndHandsTheTokenToDart() {
        val activity = launchApp()
        // Clears the token held on UMengHelper, so the empty answer below cannot come from an
        // earlier registration.
        UMengHelper.deviceToken = ""
        assertEquals("", activity.dart.call("flutter_umeng_plus", "deviceToken").value)

        activity.dart.call("sudoku", "initUmeng")
        // Registration answers from another thread, so poll until onPushRegisterSuccess reaches
        // Dart.
        waitFor("push token") { "onPushRegisterSuccess" in activity.dart.methods("flutter_umeng_plus") }
        val token = activity.dart.argumentsOf("flutter_umeng_plus", "onPushRegisterSuccess") as String
        assertTrue(token.isNotEmpty())
        // deviceToken then returns the same token that Dart was sent.
        assertEquals(token, activity.dart.call("flutter_umeng_plus", "deviceToken").value)
        assertTrue(logs("UMConfigure").any { it.startsWith("init appKey=local-appkey channel=local") })
        // Registers once, with the id and key from the manifest.
        assertEquals(listOf("register local-xiaomi-id local-xiaomi-key"), logs("MiPushRegistar"))
    }

    /** Launches the app with one manifest meta-data value replaced, and has Dart call initUmeng. */
    private fun initUmengWith(key: String, value: String): MainActivity {
        // Changes the installed package's meta-data in place, so the launch and initUmeng that
        // follow read the new value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString(key, value)
        return launchApp().also { it.dart.call("sudoku", "initUmeng") }
    }

    @Test
    fun failedPushRegistrationReachesDartAsAnError() {
        val activity = initUmengWith("UMENG_APPKEY", "")
        waitFor("push error") { "onPushRegisterError" in activity.dart.methods("flutter_umeng_plus") }
        // The failure reaches Dart as the string -1 rather than as a number, and no success
        // follows it.
        assertEquals("-1", activity.dart.argumentsOf("flutter_umeng_plus", "onPushRegisterError"))
        assertFalse("onPushRegisterSuccess" in activity.dart.methods("flutter_umeng_plus"))
    }

    @Test
    fun emptyMessageSecretRunsAnalyticsOnly() {
        initUmengWith("UMENG_MESSAGE_SECRET", "")
        // With an empty message secret, analytics are still configured, but push is off and
        // neither PushAgent nor MiPushRegistar logs anything.
        assertTrue(logs("UMConfigure").any { it.endsWith("push=false") })
        assertEquals(listOf("setCatchUncaughtExceptions true", "setPageCollectionMode AUTO"), logs("MobclickAgent"))
        assertEquals(emptyList<String>(), logs("PushAgent") + logs("MiPushRegistar"))
    }

    @Test
    fun tappedNotificationReachesDartAndRunsTheDefaultAction() {
        val activity = launchApp()
        activity.dart.call("sudoku", "initUmeng")
        // The click handler that initUmeng installed on PushAgent; calling handleMessage acts as a
        // notification tap.
        val handler = PushAgent.getInstance(app).notificationClickHandler
        // Each after_open value must reach Dart as its own method, with the message's extra map as
        // arguments, and then run its default action.
        fun tap(afterOpen: String, method: String): Intent? {
            val message = UMessage().apply {
                after_open = afterOpen
                url = "https://example.com/news"
                this.activity = MainActivity::class.java.name
                extra = mapOf("level" to afterOpen)
            }
            handler.handleMessage(app, message)
            idle()
            assertEquals(mapOf("level" to afterOpen), activity.dart.argumentsOf("flutter_umeng_plus", method))
            // nextStartedActivity removes what it returns, so each tap sees only its own start, or
            // null when nothing started.
            return shadowOf(app).nextStartedActivity
        }

        assertEquals(MainActivity::class.java.name, tap("go_app", "lanuchApp")!!.component!!.className)
        assertEquals("https://example.com/news", tap("go_url", "openUrl")!!.dataString)
        assertEquals(MainActivity::class.java.name, tap("go_activity", "openActivity")!!.component!!.className)
        // go_custom is passed to Dart only, and nothing is started.
        assertNull(tap("go_custom", "dealWithCustomAction"))
    }

    @Test
    fun vendorPushClickLaunchesTheAppWithTheMessage() {
        val json = """{"after_open":"go_app","extra":{"puzzle":"daily"}}"""
        val push = Robolectric.buildActivity(MipushActivity::class.java, Intent().putExtra("body", json)).setup().get()
        val started = shadowOf(push).nextStartedActivity
        // The vendor activity must finish at once and pass the JSON on unchanged under data.
        assertTrue(push.isFinishing)
        assertEquals(json, started.getStringExtra("data"))

        // Launching with the intent it started opens the app as the system would after the tap.
        val activity = launchApp(started)
        // Advances the paused main looper's clock by 500 ms so that delayed posts due by then run;
        // the idle after it drains whatever they post.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        idle()
        // The extra object from the JSON reaches Dart as the arguments of lanuchApp.
        assertEquals(mapOf("puzzle" to "daily"), activity.dart.argumentsOf("flutter_umeng_plus", "lanuchApp"))

        val plain = launchApp()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // A plain launch carries no data, so nothing is sent to Dart.
        assertEquals(emptyList<String>(), plain.dart.methods("flutter_umeng_plus"))
    }
}
