/*
 * Creates a SplashView for each platform view request. It casts the codec-decoded creation args to
 * a map and passes on the stored messenger and activity rather than the supplied context.
 */
package com.example.flutter_csj.view

import android.app.Activity
import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class SplashViewFactory(private val messenger: BinaryMessenger, private val activity: Activity) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String, Any>?
        return SplashView(activity, messenger, id, creationParams)
    }
}
