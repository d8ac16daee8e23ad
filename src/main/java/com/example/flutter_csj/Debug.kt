/*
 * Package-wide switch, plus a logger gated by it and tagged flutter_csj.
 */
package com.example.flutter_csj

import android.util.Log

/** Set from Dart by "init"; log() writes only while it is on. */
var DEBUG = false

fun log(msg: String) {
    if (DEBUG) Log.d("flutter_csj", msg)
}
