/*
 * Bridges a Flutter method channel named "flutter_umeng_plus" to the Umeng analytics SDK on
 * Android, in both directions. onAttachedToEngine creates the channel and keeps it in the
 * companion, so native code such as UMengHelper can push events to Dart through invokeMethod.
 * Calls from Dart arrive in onMethodCall, which dispatches on the method name to MobclickAgent or
 * UMConfigure and answers through result. Names it does not match go to the UVerify instance that
 * "init" creates. The activity comes from the ActivityAware callbacks and must be attached before
 * any branch that uses it runs.
 */
package com.example.flutter_umeng_plus

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterUmengPlusPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    companion object {

        /**
         * Kept in the companion so static callers can reach Dart; it is null before attachment and
         * after detach, and then invokeMethod sends nothing.
         */
        private var channel: MethodChannel? = null

        /**
         * Posting to the main looper lets callers on any thread use the channel, since
         * MethodChannel calls must run on the platform thread; the null check runs when the posted
         * block executes, not at call time.
         */
        fun invokeMethod(method: String, arguments: Any?) {
            println("^^^  channel $channel")
            Handler(Looper.getMainLooper()).post {
                channel?.invokeMethod(method, arguments)
            }
        }
    }


    private var uVerify: UVerify? = null
    /**
     * lateinit, so reading it before onAttachedToActivity throws; "init", "onEvent", "reportError"
     * and "getOaid" all need an attached activity.
     */
    private lateinit var activity: Activity

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "flutter_umeng_plus")
        channel!!.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "init") {
            // 初始化
            setDebug(call.argument<Boolean>("isDebug")!!)
            // uVerify exists only after init, and any method not matched above is handed to it;
            // before init such a method is not implemented.
            uVerify = UVerify(channel!!, activity)
            result.success(0)
        } else if (call.method == "onPageStart") {
            // 打开页面
            val arg = call.arguments as String
            log("MobclickAgent onPageStart $arg")
            MobclickAgent.onPageStart(arg)
            result.success(null)
        } else if (call.method == "onPageEnd") {
            // 退出页面
            val arg = call.arguments as String
            log("MobclickAgent onPageEnd $arg")
            MobclickAgent.onPageEnd(arg)
            result.success(null)
        } else if (call.method == "onProfileSignIn") {
            // 登录
            val userID = call.argument<String>("userID")
            val provider = call.argument<String>("provider")
            log("MobclickAgent onProfileSignIn $userID  $provider")
            // A missing or empty provider selects the one-argument sign-in, e.g.
            // {"userID":"u1","provider":""} calls onProfileSignIn("u1").
            if (provider == null || provider.isEmpty()) {
                MobclickAgent.onProfileSignIn(userID)
            } else {
                MobclickAgent.onProfileSignIn(provider, userID)
            }
            result.success(null)
        } else if (call.method == "onProfileSignOff") {
            // 注销
            log("MobclickAgent onProfileSignOff")
            MobclickAgent.onProfileSignOff()
            result.success(null)
        } else if (call.method == "onEvent") {
            // 自定义事件
            val event = call.argument<String>("event")
            // The whole argument map is read here, including the "event" key, and its size decides
            // the branch below.
            val eventArguments = call.arguments<Map<String, Any>>()
            eventArguments?.let {
                log("MobclickAgent onEvent $event $eventArguments ${eventArguments.size}")
            }
            if (eventArguments != null) {
                // A map holding only "event" is sent as a plain event; {"event":"buy","price":3}
                // has size 2, so "price" alone goes to onEventObject as attributes.
                if (eventArguments.size == 1) {
                    MobclickAgent.onEvent(activity, event)
                } else {
                    // 过滤event
                    val attributes = eventArguments.filter {
                        it.key != "event"
                    }
                    MobclickAgent.onEventObject(activity, event, attributes)
                }
            }
            // Success is returned whichever branch ran above, including when no map was sent.
            result.success(null)
        } else if (call.method == "reportError") {
            // 自定义错误
            val arg = call.arguments as String
            log("MobclickAgent reportError $arg")
            MobclickAgent.reportError(activity, arg)
            result.success(null)
        } else if (call.method == "deviceToken") {
            // deviceToken
            result.success(UMengHelper.deviceToken)
        } else if (call.method == "getOaid") {
            // Oaid
            UMConfigure.getOaid(activity) { s ->
                Handler(Looper.getMainLooper()).post {
                    // The OAID callback may arrive off the main thread, so the reply is posted
                    // back to the main looper.
                    result.success(s)
                }
            }
        } else {
            // verify
            uVerify?.handlerCallback(call, result) ?: result.notImplemented()
        }

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // With the shared channel cleared, later invokeMethod posts do nothing.
        channel = null
    }

    override fun onDetachedFromActivity() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A configuration change recreates the activity, so the reference is replaced with the new
        // one.
        activity = binding.activity
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }
}
