/*
 * Checks that a single launch wires up everything Dart relies on: handlers for the three method
 * channels and factories for both platform view types.
 */
package co.galrodor.sudoku

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherStartsMainActivityWithItsChannelsAndViews() {
        val activity = launchApp()
        for (channel in listOf("sudoku", "flutter_csj", "flutter_umeng_plus")) {
            // The channel name is the assertion message, so a failure names the missing channel.
            assertTrue(channel, activity.dart.hasPlatformHandler(channel))
        }
        for (viewType in listOf("flutter_csj/banner_view", "flutter_csj/splash_view")) {
            assertNotNull(viewType, activity.flutterEngine.createPlatformView(viewType, null))
        }
        println("started ${activity.javaClass.simpleName} with its channels and platform views")
    }
}
