/*
 * Plays the app end to end once and prints what each step returns, asserting nothing. It runs
 * init, the carrier check and prelogin on a CMCC SIM, then the login page's privacy box and login
 * tap, then a Unity message, willPop and a UnityToNative round trip.
 */
package com.dratavia.ptgame

import android.widget.TextView

import com.bloks.flutter_unity.UnityUtils
import com.unity3d.player.UnityPlayer

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The start: MainActivity under Robolectric, with Dart, Unity and the user played, printing each reply. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val dart = Dart()
        // 46000 is in the auth helper's CMCC list, so the SDK checks below can pass.
        dart.sim("46000")
        println("Dart init {sk}: ${dart.call(AUTH, "init", mapOf("sk" to "demo-secret"))}")
        println("Dart checkVerifyEnable: ${dart.call(AUTH, "checkVerifyEnable")}")
        println("Dart preLogin {timeOut: 3000}: ${dart.call(AUTH, "preLogin", mapOf("timeOut" to 3000))}")
        // login's list is still empty here; the token arrives only after the checked tap and the
        // idle below, and the later print reads the same list.
        val login = dart.call(AUTH, "login")
        val page = dart.page()
        println("login page opens: ${page.findViewById<TextView>(R.id.tv_slogan).text}")
        page.login.performClick()
        // An unchecked box posts no token, so login's list stays empty and only the toast appears.
        println("user taps login, privacy box unchecked: toast ${ShadowToast.getTextOfLatestToast()}")
        page.privacy.isChecked = true
        page.login.performClick()
        // The token answer waits on the main looper until this idle delivers it to login's list.
        dart.idle()
        println("user ticks the box and taps login: Dart login gets $login, page closed: ${page.isFinishing}")

        println("Dart unity#sendMessage {message}: ${dart.call(PORTAL, "unity#sendMessage", mapOf("message" to "{\"level\":1}"))}, Unity got ${UnityPlayer.messages.last()}")
        println("Dart unity#base#willPop: ${dart.call(PORTAL, "unity#base#willPop")}, Unity view hidden: ${UnityUtils.hidden}")
        // This Dart handler echoes each method and its arguments, so the UnityToNative line prints
        // the call that Dart received.
        dart.executor.setDartHandler(PORTAL) { call, result -> result.success("Dart got ${call.method} ${call.arguments}") }
        println("Unity UnityToNative({\"score\":10}) returns: ${dart.unityToNative("{\"score\":10}")}")
    }
}
