/*
 * Points the inherited vendor-push activity at MainActivity through the getMainActivity override.
 */
package co.galrodor.sudoku

import com.example.flutter_umeng_plus.UmengVendorPushActivity

class MipushActivity : UmengVendorPushActivity<MainActivity>() {
    override fun getMainActivity(): Class<MainActivity> {
        return MainActivity::class.java
    }
}
