/*
 * Connects a Flutter MethodChannel to the one-tap login SDK. Calls from Dart arrive in
 * handlerCallback, which does one of four things: creates the helper with a token listener, checks
 * the environment, shows the configured login page and requests a token, or returns the verify id.
 * Results of the asynchronous SDK work reach Dart only through that listener, which parses the
 * JSON reply and forwards isSupport, getToken or onFail through invokeMethod. setVerifySDKInfo
 * must come first, because the helper field starts as null and the other branches skip their SDK
 * calls until it is set.
 */
package com.example.flutter_umeng_plus

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.umeng.umverify.view.UMAuthUIConfig
import io.flutter.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 融合一键登录
 */
class UVerify(private val channel: MethodChannel, private val context: Context) {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set only by setVerifySDKInfo; each call replaces it with whatever getInstance returns for a
     * freshly built listener.
     */
    private var verifyHelper: UMVerifyHelper? = null


    fun invokeMethod(method: String, arguments: Any?) {
        // Flutter channel calls belong on the platform thread, so the call is posted to the main
        // looper whichever thread the listener runs on.
        mainHandler.post { channel.invokeMethod(method, arguments) }
    }

    /**
     * Until setVerifySDKInfo has run, verifyHelper is null and the SDK calls below do nothing.
     * Outcomes of isSupport and getLoginToken reach Dart later through invokeMethod; result only
     * acknowledges the call.
     */
    fun handlerCallback(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setVerifySDKInfo" -> {
                // A missing key is passed on as null to setAuthSDKInfo rather than rejected.
                val secretKey: String? = call.argument("secretKey")

                val listener =
                    object : UMTokenResultListener {
                        override fun onTokenSuccess(ret: String?) {
                            Log.e("UVerify", "onTokenSuccess...")
                            // A parse exception leaves tokenRet null, and then neither branch
                            // below runs, so Dart hears nothing for this callback.
                            val tokenRet: UMTokenRet? = try {
                                JSON.parseObject(ret, UMTokenRet::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            Log.e("UVerify", "tokenRet " + tokenRet?.code)
                            // Code "600024" sends only isSupport true. Any other code except
                            // "600001" is treated as a token and closes the login page. Code
                            // "600001" sends nothing.
                            if (tokenRet != null && "600024" == tokenRet.code) {
                                Log.e("UVerify", "invokeMethod isSupport true")
                                invokeMethod("isSupport", true)
                            } else if (tokenRet != null && "600001" != tokenRet.code) {
                                Log.e("UVerify", "invokeMethod getToken " + tokenRet.token)
                                invokeMethod("getToken", tokenRet.token)
                                verifyHelper?.quitLoginPage()
                            }
                        }

                        override fun onTokenFailed(ret: String?) {
                            Log.e("UVerify", "onTokenFailed...")
                            // Unlike the success path, every failure reaches Dart; the code sent
                            // is null when parsing failed.
                            val tokenRet: UMTokenRet? = try {
                                JSON.parseObject(ret, UMTokenRet::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            Log.e("UVerify", "tokenRet $tokenRet")
                            Log.e("UVerify", "invokeMethod onFail " + tokenRet?.code)
                            invokeMethod("onFail", tokenRet?.code)
                            verifyHelper?.hideLoginLoading()
                            verifyHelper?.quitLoginPage()
                        }
                    }

                //初始化
                verifyHelper = UMVerifyHelper.getInstance(context, listener)

                Log.e("UVerify", "setAuthSDKInfo start...")
                //设置秘钥
                verifyHelper?.setAuthSDKInfo(secretKey)
                Log.e("UVerify", "setAuthSDKInfo end...")
                result.success(null)
            }
            "isSupport"-> {
                //检查环境是否支持认证
                Log.e("UVerify", "isSupport")
                // A supported environment comes back as isSupport true, while an unsupported one
                // goes through onTokenFailed and arrives as onFail.
                verifyHelper?.checkEnvAvailable(2)
                result.success(null)
            }
            "getLoginToken" -> {
                //初始化界面设置
                Log.e("UVerify", "getLoginToken")

                // The !! throws if Dart omitted the argument or sent null, and that exception
                // leaves before result is answered.
                val isAgreed: Boolean = call.argument("isAgreed")!!
                val privacyTitle: String = call.argument("privacyTitle")!!
                val privacyURL: String = call.argument("privacyURL")!!

                // The UI config is applied before getLoginToken so the page it opens uses these
                // privacy settings.
                setLoginUI(isAgreed, privacyTitle, privacyURL)

                //获取登录token，超时3000毫秒
                verifyHelper?.getLoginToken(context, 3000)
                // The token itself comes later through getToken or onFail.
                result.success(null)
            }
            "getVerifyId" -> {
                //获取本次认证唯一id
                val verifyId: String? = verifyHelper?.getVerifyId(context)
                Log.e("UVerify", "getVerifyId $verifyId")
                // Dart receives null here if setVerifySDKInfo has not run yet.
                result.success(verifyId)
            }
            else -> {
                // Any method name not matched above is reported to Dart as not implemented.
                result.notImplemented()
            }
        }
    }


    /**
     * 配置登录页面
     */
    private fun setLoginUI(isAgreed: Boolean, privacyTitle: String, privacyURL: String) {
        //初始化控件
        verifyHelper?.setAuthUIConfig(
            UMAuthUIConfig.Builder()
                .setAppPrivacyOne(privacyTitle, privacyURL)//隐私条款
                .setAppPrivacyColor(Color.GRAY, Color.BLUE) //隐私 协议颜色
                .setSloganHidden(true) //隐藏slogan
                .setNavHidden(false) //显示页面头部
                .setNavText("一键登录") //页面头部栏文字
                .setStatusBarHidden(true) //是否隐藏状态栏
                .setLogoWidth(50)//logo宽度
                .setPrivacyState(isAgreed)//勾选框默认状态
                .setLogoHeight(50)//logo高度
                .setLogBtnWidth(339)
                .setLogBtnText("手机号一键登录")
                .setAuthPageActIn("in_activity", "out_activity")//页面打开关闭动画
                .setAuthPageActOut("in_activity", "out_activity")
                // 协议冠字
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》"
                ).create()
        )
    }
}
