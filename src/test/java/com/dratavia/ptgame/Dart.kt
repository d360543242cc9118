/*
 * A test harness that builds MainActivity and then plays the other ends of its channels: Dart
 * through the engine's DartExecutor, the SIM through the shadow TelephonyManager, and Unity
 * through a background thread. The auth helper posts its answers to the main looper, so call idles
 * that looper before it hands back its reply list. unityToNative keeps idling while its thread
 * runs. Each test makes its own Dart, so the activity, engine and channel handlers are new for
 * every test.
 */
package com.dratavia.ptgame

import android.os.Looper
import android.telephony.TelephonyManager

import com.mobile.auth.gatewayauth.LoginPageActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import kotlin.concurrent.thread

const val AUTH = "flutter_ali_auth"
const val PORTAL = "plugin.bloks.com/unity_view"

/** Launches MainActivity under Robolectric and plays the hosts of its engine: Dart, Unity and the device. */
class Dart {
    /**
     * setup() creates, starts and resumes the activity, so configureFlutterEngine has already
     * registered both channel handlers by the time the activity is returned.
     */
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val executor = activity.flutterEngine.dartExecutor

    /** Calls a platform method as Dart does; the list holds its replies once the main looper has run. */
    fun call(channel: String, method: String, arguments: Any? = null): List<Any?> {
        // The result object appends to this list, so answers that are posted later still land in
        // it; a caller can keep the list and read it again after a later idle.
        val replies = mutableListOf<Any?>()
        executor.invokePlatform(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { replies += result }
            // Errors are flattened into one string: code "error" with message "x" becomes "error
            // error: x".
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += "error $errorCode: $errorMessage" }
            override fun notImplemented() { replies += "notImplemented" }
        })
        idle()
        return replies
    }

    /**
     * Runs the tasks waiting on the main looper, which is where the auth helper delivers the
     * answers it posts.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The auth helper reads this operator code to name the carrier; an empty code means there is
     * no supported carrier.
     */
    fun sim(operator: String) = shadowOf(activity.getSystemService(TelephonyManager::class.java)).setSimOperator(operator)

    /** The login page that the SDK started last. */
    fun page(): LoginPageActivity =
        Robolectric.buildActivity(LoginPageActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup().get()

    /** Unity's thread calls UnityToNative while the main looper runs. */
    fun unityToNative(data: String): String {
        var answer: String? = null
        // UnityToNative runs off the main thread, while the Dart handler is answered on the main
        // looper. The loop therefore idles that looper between 10 ms joins so the call can
        // complete, instead of blocking on join.
        val unity = thread { answer = PTPortal.UnityToNative(data) }
        while (unity.isAlive) {
            idle()
            unity.join(10)
        }
        // If UnityToNative throws, the thread ends with answer still null and this !! throws
        // instead.
        return answer!!
    }
}
