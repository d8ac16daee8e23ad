/*
 * Configures the Umeng SDK at app start from manifest meta-data and forwards push events to Dart
 * through FlutterUmengPlusPlugin.invokeMethod. initApp reads each key through metaValue,
 * initialises UMConfigure and MobclickAgent, and registers with PushAgent only when a message
 * secret is present. Registration stores the token in deviceToken, and it and notification clicks
 * are sent to the channel. initActivity handles a launch whose intent carries a serialized message
 * and sends its extras after 500 ms. invokeMethod sends nothing while the channel is null, so
 * events raised before the engine attaches do not reach Dart.
 */
package com.example.flutter_umeng_plus

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.android.agoo.xiaomi.MiPushRegistar

object UMengHelper {


    /**
     * Written by the push registration callback and read by the plugin's "deviceToken" method; it
     * stays "" if registration never succeeds or no secret is configured.
     */
    var deviceToken = ""

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    @JvmStatic
    fun initActivity(context: Activity) {
        // The "data" extra must be a String of message JSON; any other type, or no extra, gives
        // null through the safe cast and nothing is sent.
        val messageJson =
                context.intent.extras?.get("data") as? String
        if (messageJson != null) {
            val message = Gson().fromJson(messageJson, UMessage::class.java)
            // Handler() binds to the calling thread's looper, so this must run on a thread that
            // has one, such as the activity's main thread; "lanuchApp" is sent after 500 ms.
            Handler().postDelayed({
                FlutterUmengPlusPlugin.invokeMethod("lanuchApp", message.extra)
            }, 500)
        }
    }


    @JvmStatic
    fun initApp(context: Application) {
        // Each key is read through metaValue; only a package lookup failure is caught there.
        val UMENG_MESSAGE_SECRET = metaValue("UMENG_MESSAGE_SECRET", context)
        val UMENG_APPKEY = metaValue("UMENG_APPKEY", context)
        val UMENG_CHANNEL = metaValue("UMENG_CHANNEL", context)
        val UMENG_DEBUG = metaValue("UMENG_DEBUG", context)
        val RES_PKG = metaValue("RES_PKG", context)

        val XIAOMI_ID = metaValue("XIAOMI_ID", context)
        val XIAOMI_KEY = metaValue("XIAOMI_KEY", context)
        val MEIZU_ID = metaValue("MEIZU_ID", context)
        val MEIZU_KEY = metaValue("MEIZU_KEY", context)
        val OPPO_KEY = metaValue("OPPO_KEY", context)
        val OPPO_SECRET = metaValue("OPPO_SECRET", context)

        // A manifest value of true, whether stored as a Boolean or as a string, becomes "true"
        // through toString in metaValue, so both enable debug, and the flag is then reused for SDK
        // log output.
        setDebug(UMENG_DEBUG == "true")
        UMConfigure.setLogEnabled(isDebug())
        UMConfigure.init(
            context,
            UMENG_APPKEY,
            UMENG_CHANNEL,
            UMConfigure.DEVICE_TYPE_PHONE,
            UMENG_MESSAGE_SECRET
        )
        // 选用AUTO页面采集
        MobclickAgent.setCatchUncaughtExceptions(true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        if (isDebug()) {
            Log.w("flutter_umeng_plus", "友盟统计初始化完成 $UMENG_APPKEY")
        }

        // Push setup runs only with a non-empty message secret; without it deviceToken stays ""
        // and no notification events reach Dart.
        if (UMENG_MESSAGE_SECRET.isNotEmpty()) {

            // 获取消息推送代理示例
            val pushAgent = PushAgent.getInstance(context)
            pushAgent.resourcePackageName = RES_PKG
            // 注册推送服务，每次调用register方法都会回调该接口
            pushAgent.register(object : IUmengRegisterCallback {
                // The token is stored before it is sent, so a later "deviceToken" call from Dart
                // returns it even if this channel message is dropped.
                override fun onSuccess(deviceToken: String?) {
                    log("^^^ onPushRegisterSuccess $deviceToken")
                    UMengHelper.deviceToken = deviceToken!!
                    FlutterUmengPlusPlugin.invokeMethod("onPushRegisterSuccess", deviceToken)
                }

                override fun onFailure(errCode: String?, errDesc: String?) {
                    log("^^^ onPushRegisterError $errCode $errDesc")
                    FlutterUmengPlusPlugin.invokeMethod("onPushRegisterError", errCode)
                }
            })


            // 推送
            pushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {

                // Each handler logs the extras, forwards them to Dart under its own method name,
                // then calls super so the SDK's default handling still runs; dealWithCustomAction
                // skips super and only forwards.
                override fun launchApp(context: Context, msg: UMessage?) {
                    msg?.extra?.let {
                        it.entries.map {
                            log("^^^ launchApp ${it.key} : ${it.value}")
                        }
                    }

                    // The method name is spelled as here and must match the name that Dart listens
                    // for; initActivity uses the same spelling.
                    FlutterUmengPlusPlugin.invokeMethod("lanuchApp", msg?.extra)
                    super.launchApp(context, msg)
                }

                override fun openUrl(context: Context, msg: UMessage) {
                    msg.extra?.let {
                        it.entries.map {
                            log("^^^ openUrl ${it.key} : ${it.value}")
                        }
                    }

                    FlutterUmengPlusPlugin.invokeMethod("openUrl", msg.extra)
                    super.openUrl(context, msg)
                }

                override fun openActivity(context: Context, msg: UMessage) {
                    msg.extra?.let {
                        it.entries.map {
                            log("^^^ openActivity ${it.key} : ${it.value}")
                        }
                    }
                    FlutterUmengPlusPlugin.invokeMethod("openActivity", msg.extra)

                    super.openActivity(context, msg)
                }

                override fun dealWithCustomAction(context: Context?, msg: UMessage) {
                    msg.extra?.let {
                        it.entries.map {
                            log("^^^ dealWithCustomAction ${it.key} : ${it.value}")
                        }
                    }
                    FlutterUmengPlusPlugin.invokeMethod("dealWithCustomAction", msg.extra)
                }
            }

            pushAgent.onAppStart()

            // Xiaomi_Push
            if (XIAOMI_ID.isNotEmpty() && XIAOMI_KEY.isNotEmpty()) {
                log("^^^ MiPushRegistar $XIAOMI_ID $XIAOMI_KEY")
                MiPushRegistar.register(context, XIAOMI_ID, XIAOMI_KEY)
            }
        }
    }

    /**
     * Returns the meta-data value as text; it returns "" only when the package lookup throws
     * NameNotFoundException.
     */
    private fun metaValue(metaKey: String, context: Context): String {
        var metaValue = "";
        val packageManager = context.packageManager
        try {
            val applicationInfo =
                packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            // The meta-data value may be any type, e.g. an integer id comes back as an Int and
            // becomes its decimal text through toString.
            val value = applicationInfo.metaData.get(metaKey)!!
            // only the key is printed, values may hold secrets
            println("^^^ meta: $metaKey");
            metaValue = value.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return metaValue
    }

}
