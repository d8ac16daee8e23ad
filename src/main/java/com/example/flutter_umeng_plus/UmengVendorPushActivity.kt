/*
 * Trampoline activity: a subclass names the activity to open, and onCreate forwards the push body
 * there and closes at once, so this activity shows nothing of its own.
 */
package com.example.flutter_umeng_plus

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Opened by a vendor push channel (Xiaomi, Meizu, OPPO) when its notification is tapped, with the
 * message JSON under extra "body". Starts the app's main activity with that JSON under "data",
 * which UMengHelper.initActivity reads, and finishes.
 */
abstract class UmengVendorPushActivity<T : Activity> : Activity() {

    abstract fun getMainActivity(): Class<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val body = intent.getStringExtra("body")
        log("^^^ vendor push message $body")
        val main = Intent(this, getMainActivity())
        // With no body the main activity still starts, only without a data extra.
        if (body != null) {
            main.putExtra("data", body)
        }
        startActivity(main)
        finish()
    }
}
