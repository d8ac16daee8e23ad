/*
 * Tests of the flutter_umeng_plus channel: init and the debug flag, analytics forwarding to
 * MobclickAgent, the oaid lookup, and one-tap login. Each forwarded analytics call is checked as
 * one MobclickAgent log line, in call order. Login results come back to Dart as channel methods
 * (isSupport, getToken, onFail) rather than as replies.
 */
package co.galrodor.sudoku

import com.example.flutter_umeng_plus.UMengHelper
import com.example.flutter_umeng_plus.isDebug
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UmengPluginTest {
    private val activity = launchApp()
    private val dart = activity.dart

    private fun call(method: String, arguments: Any? = null) = dart.call("flutter_umeng_plus", method, arguments)

    @Test
    fun initSetsDebugAndHandsOtherMethodsToUVerify() {
        // Before init, getVerifyId is notImplemented. After init it is answered, while a method
        // that nothing handles, such as shareText, still is not.
        assertTrue(call("getVerifyId").notImplemented)
        // init replies 0 and copies isDebug into the package-wide flag that isDebug reads.
        assertEquals(0, call("init", mapOf("isDebug" to false)).value)
        assertFalse(isDebug())
        call("init", mapOf("isDebug" to true))
        assertTrue(isDebug())
        assertTrue(call("getVerifyId").answered)
        assertTrue(call("shareText").notImplemented)
    }

    @Test
    fun analyticsCallsReachMobclickAgent() {
        call("init", mapOf("isDebug" to false))
        // Page calls take a bare string argument, not a map.
        val replies = listOf(call("onPageStart", "board"), call("onPageEnd", "board"))
        // Called directly on UMengHelper, these log the activity's simple class name.
        UMengHelper.onResume(activity)
        UMengHelper.onPause(activity)
        val more = listOf(call("onProfileSignIn", mapOf("userID" to "u1", "provider" to "WX")),
            call("onProfileSignIn", mapOf("userID" to "u2", "provider" to null)),
            call("onProfileSignIn", mapOf("userID" to "u3", "provider" to "")),
            call("onProfileSignOff"),
            call("onEvent", mapOf("event" to "solved")),
            call("onEvent", mapOf("event" to "solved", "seconds" to 95)),
            call("reportError", "stack"))
        assertTrue((replies + more).all { it.answered })
        // A null or empty provider falls back to the one-argument sign-in with only the user id.
        // An event with keys beyond event goes to onEventObject with those keys, and without them
        // it goes to plain onEvent.
        assertEquals(listOf("onPageStart board", "onPageEnd board", "onResume MainActivity", "onPause MainActivity",
            "onProfileSignIn WX u1", "onProfileSignIn u2", "onProfileSignIn u3", "onProfileSignOff",
            "onEvent solved", "onEventObject solved {seconds=95}", "reportError stack"), logs("MobclickAgent"))
    }

    @Test
    fun oaidIsTheDevicesOwnAndAnsweredOnTheMainThread() {
        // The lookup runs in the background, so poll for the reply; it must still be delivered on
        // the main thread.
        val first = call("getOaid")
        waitFor("oaid") { first.answered }
        assertTrue(first.onMainThread)
        assertTrue((first.value as String).isNotEmpty())
        val second = call("getOaid")
        waitFor("oaid") { second.answered }
        // A second lookup gives the same value.
        assertEquals(first.value, second.value)
    }

    @Test
    fun oneTapLoginAnswersDartWithSupportAndToken() {
        call("init", mapOf("isDebug" to false))
        // The privacy title and URL from getLoginToken go into the login page config that
        // UMVerifyHelper logs.
        val replies = listOf(call("setVerifySDKInfo", mapOf("secretKey" to "local-secret")), call("isSupport"),
            call("getLoginToken", mapOf("isAgreed" to true, "privacyTitle" to "Terms", "privacyURL" to "https://example.com/terms")))
        assertTrue(replies.all { it.answered })
        // setVerifySDKInfo sends nothing back; support arrives as isSupport(true) and the token as
        // getToken.
        assertEquals(listOf("isSupport", "getToken"), dart.methods("flutter_umeng_plus"))
        assertEquals(true, dart.argumentsOf("flutter_umeng_plus", "isSupport"))
        assertTrue((dart.argumentsOf("flutter_umeng_plus", "getToken") as String).isNotEmpty())
        val config = logs("UMVerifyHelper").first()
        assertTrue(config, config.contains("appPrivacyOne=Terms https://example.com/terms") && config.contains("privacyState=true"))
        // After setup, getVerifyId answers with a value.
        assertNotNull(call("getVerifyId").value)
    }

    @Test
    fun oneTapLoginWithoutSecretKeyFails() {
        call("init", mapOf("isDebug" to false))
        call("setVerifySDKInfo", emptyMap<String, Any>())
        call("isSupport")
        idle()
        // Without a secret key, isSupport produces only onFail, with its code as a string.
        assertEquals(listOf("onFail"), dart.methods("flutter_umeng_plus"))
        assertEquals("600017", dart.argumentsOf("flutter_umeng_plus", "onFail"))
    }
}
