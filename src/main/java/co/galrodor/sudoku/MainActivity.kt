/*
 * Hosts the Flutter UI and serves the "sudoku" method channel. Through it Dart can open this app's
 * store page, open another app by deep link, store page or URI, or run SudokuApp.initUmeng.
 * configureFlutterEngine registers the generated plugins and installs the handler. Each call then
 * goes to channelMethodHandler, which runs one action and replies with success(null). onCreate
 * makes the window edge-to-edge before the engine starts, then calls the push helper's activity
 * hook.
 */
package co.galrodor.sudoku

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.view.WindowCompat
import com.example.flutter_umeng_plus.UMengHelper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    private var channel: MethodChannel? = null
    private var handler: Handler? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        handler = Handler(Looper.getMainLooper())
        // The name must match the channel that Dart opens; the handler is installed each time the
        // engine is configured.
        channel = MethodChannel(flutterEngine.dartExecutor, "sudoku")
        channel?.setMethodCallHandler { call, result ->
            channelMethodHandler(call, result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the content is laid out under the status and navigation
        // bars from the first layout.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // The engine and its plugins are up now: a launch from a push notification reaches Dart.
        UMengHelper.initActivity(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Unknown method names are not implemented. For "toAppOrMarket", a missing argument throws a
     * NullPointerException through the !! operators.
     */
    private fun channelMethodHandler(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "toMarket" -> toMarket()
            "toAppOrMarket" -> toAppOrMarket(
                call.argument<String>("targetPkgOrUrl")!!,
                call.argument<String>("deepLink")!!,
                call.argument<Boolean>("useMarketDownload")!!
            )
            "initUmeng" -> SudokuApp.initUmeng(application)
            else -> return result.notImplemented()
        }
        // Reached only when the chosen action returned without throwing; the reply carries no
        // value.
        result.success(null)
    }

    private fun toAppOrMarket(targetPkg: String, deepLink: String, useMarket: Boolean) {
        // Deep Link 唤起
        if (canOpenDeeplink(deepLink)) {
            toDeeplink(deepLink)
        } else if (useMarket) {
            toMarketWithPkg(targetPkg)
        } else {
            val uriData = Uri.parse(targetPkg)
            val intent = Intent(Intent.ACTION_VIEW, uriData)
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun toDeeplink(deepLink: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun canOpenDeeplink(deeplink: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
        intent.flags = FLAG_ACTIVITY_NEW_TASK
        // Flags 0 list every activity that resolves this VIEW intent; an empty list means nothing
        // installed can open the link.
        val activities = application.packageManager.queryIntentActivities(intent, 0)
        return activities.isNotEmpty()
    }

    private fun toMarketWithPkg(pkg: String) {
        // Opens the store page of the given package id; toMarket below builds the same URI from
        // this app's own package name.
        val uri = Uri.parse("market://details?id=$pkg")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    private fun toMarket() {
        val uri = Uri.parse("market://details?id=${application.packageName}")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
}
