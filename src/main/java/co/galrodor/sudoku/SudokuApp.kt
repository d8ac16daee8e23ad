/*
 * Application subclass that starts no SDK on its own; its companion's initUmeng passes the
 * Application to UMengHelper.initApp on request.
 */
package co.galrodor.sudoku

import android.app.Application
import com.example.flutter_umeng_plus.UMengHelper

class SudokuApp : Application() {
    companion object {
        /**
         * Called from Dart ("initUmeng") rather than at start-up, so analytics and push begin only
         * when the Dart side asks for them.
         */
        fun initUmeng(application: Application) {
            UMengHelper.initApp(application)
        }
    }
}
