/*
 * Helpers that every test shares: launching MainActivity under Robolectric, calling a channel as
 * Dart would and keeping the Reply, reading back what the platform invoked on a channel, draining
 * or polling the main looper, reading log lines by tag, and reading private fields by reflection.
 * call returns only after idling the main looper, so answers delivered by a main-looper post are
 * already in the Reply. Answers produced on another thread need waitFor.
 */
package co.galrodor.sudoku

import android.content.Intent
import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Launches MainActivity as the launcher does, or with the given intent. */
fun launchApp(intent: Intent? = null): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // Without an intent, the launcher intent for the app's package is used. The next line asserts
    // that it targets MainActivity, so moving the launcher entry elsewhere fails every test.
    val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(MainActivity::class.java.name, launch.component!!.className)
    // setup() drives the activity through create, start and resume before returning it.
    return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
}

val MainActivity.dart: DartExecutor get() = flutterEngine.dartExecutor

/** What the platform answered to one call from Dart. */
class Reply : MethodChannel.Result {
    var answered = false
    var value: Any? = null
    var error: String? = null
    var notImplemented = false
    var onMainThread = false

    private fun answer() {
        answered = true
        // Records which thread delivered the answer, so tests can check that background results
        // are handed back on the main thread.
        onMainThread = Looper.myLooper() == Looper.getMainLooper()
    }

    override fun success(result: Any?) { answer(); value = result }
    /**
     * Only the error code is kept; the message and details are dropped.
     */
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer(); error = errorCode }
    override fun notImplemented() { answer(); notImplemented = true }
}

fun DartExecutor.call(channel: String, method: String, arguments: Any? = null): Reply {
    val reply = Reply()
    invokeMethod(channel, method, arguments, reply)
    idle()
    return reply
}

/** Method names the platform invoked on a channel, in order. */
fun DartExecutor.methods(channel: String): List<String> = getReceived(channel).map { it.method }

fun DartExecutor.argumentsOf(channel: String, method: String): Any? =
    getReceived(channel).last { it.method == method }.arguments

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until a background answer has arrived. */
fun waitFor(what: String, done: () -> Boolean) {
    // 500 rounds, each with a 10 ms sleep, give a background thread roughly five seconds before
    // the test fails.
    repeat(500) {
        idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("no $what")
}

fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(this) as T }
