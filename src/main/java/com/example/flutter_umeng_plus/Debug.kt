/*
 * Keeps this package's debug flag private behind setDebug and isDebug, and log checks the flag
 * before every write.
 */
package com.example.flutter_umeng_plus

import android.util.Log

private var debug = false

fun setDebug(isDebug: Boolean) {
    debug = isDebug
}

fun isDebug(): Boolean = debug

/** Writes only while debug is on. */
fun log(msg: String) {
    if (debug) Log.d("flutter_umeng_plus", msg)
}
