/*
 * Drives the auth plugin through the Dart harness. Each test sets a SIM operator and a secret,
 * calls a method on the auth channel, and checks the returnCode and returnData of its single map
 * reply. Login tests also work the login page: they tap its views and idle the main looper so that
 * posted token answers reach Dart's kept reply list. The codes checked come from the auth helper's
 * answers or from the plugin's own mapping.
 */
package com.example.flutter_ali_auth

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import com.dratavia.ptgame.AUTH
import com.dratavia.ptgame.Dart
import com.mobile.auth.gatewayauth.LoginPageActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry.Registrar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FlutterAliAuthPluginTest {
    private val dart = Dart()

    /**
     * Auth replies here are single maps holding returnCode and returnData; single throws when
     * there is no reply or more than one.
     */
    private fun reply(replies: List<Any?>) = replies.single() as Map<*, *>

    /** Dart's init with a secret on a CMCC SIM; init's replies. */
    private fun ready(vararg initArguments: Pair<String, String>): List<Any?> {
        // The SIM goes first because init's check fails without a supported carrier as well as
        // without a secret.
        dart.sim("46000")
        // Extra pairs such as needAgreePrivacyToast go into init's arguments alongside sk.
        return dart.call(AUTH, "init", mapOf("sk" to "secret", *initArguments))
    }

    /** A ready SDK, then login; the replies to login and its page. */
    private fun login(vararg initArguments: Pair<String, String>): Pair<List<Any?>, LoginPageActivity> {
        ready(*initArguments)
        // The login list stays empty until a checked login tap and an idle; page() then opens the
        // activity the SDK started.
        return dart.call(AUTH, "login") to dart.page()
    }

    @Test
    fun initAnswersTheSdkCheckOrTheFailure() {
        // 600024 is the auth helper's ready answer to the environment check. A blank sk fails the
        // secret check first, with 600017 and an empty returnData.
        assertEquals("600024", reply(ready())["returnCode"])
        val reply = reply(dart.call(AUTH, "init", mapOf("sk" to "")))
        assertEquals("600017", reply["returnCode"])
        assertEquals("", reply["returnData"])
    }

    @Test
    fun registerWithGivesThePluginContextAndActivity() {
        // The Registrar path takes the executor, context and activity from here; an init that is
        // answered afterwards shows the channel works through that path.
        FlutterAliAuthPlugin().registerWith(object : Registrar {
            override fun messenger(): BinaryMessenger = dart.executor
            override fun context(): Context = dart.activity.applicationContext
            override fun activity(): Activity = dart.activity
        })
        assertEquals("600017", reply(dart.call(AUTH, "init", mapOf("sk" to "")))["returnCode"])
    }

    @Test
    fun checkVerifyEnableNeedsACarrierSim() {
        ready()
        // 46000 is a CMCC code; 310260 is in none of the helper's carrier lists, so the same check
        // turns false.
        assertEquals(listOf(true), dart.call(AUTH, "checkVerifyEnable"))
        dart.sim("310260")
        assertEquals(listOf(false), dart.call(AUTH, "checkVerifyEnable"))
    }

    @Test
    fun preLoginTellsReadyFromNotReady() {
        ready()
        // timeOut is optional: the call below passes no arguments at all.
        assertEquals("600001", reply(dart.call(AUTH, "preLogin", mapOf("timeOut" to 1000)))["returnCode"])
        // An empty operator leaves no carrier name, so the same prelogin now fails.
        dart.sim("")
        assertEquals("600012", reply(dart.call(AUTH, "preLogin"))["returnCode"])
    }

    @Test
    fun loginAnswersTheTokenOnceThePrivacyBoxIsChecked() {
        val (replies, page) = login()
        assertEquals("认证服务由 中国移动 提供", page.findViewById<TextView>(R.id.tv_slogan).text.toString())
        // The plugin's AuthUIConfig holds a LogBtnHeight of 58; getInstance with a null listener
        // returns the same helper and keeps its listener.
        assertEquals(58, PhoneNumberAuthHelper.getInstance(page, null).uiConfig.settings["LogBtnHeight"])
        page.privacy.isChecked = true
        page.login.performClick()
        // The token answer is posted to the main looper, so this idle delivers it to the kept
        // list.
        dart.idle()
        assertEquals("600000", reply(replies)["returnCode"])
        assertTrue((reply(replies)["returnData"] as String).isNotBlank())
        assertTrue(page.isFinishing)
    }

    @Test
    fun loginWithoutACarrierSimAnswersTheFailure() {
        // No SIM operator is set here, so the carrier name is empty and login's check fails.
        dart.call(AUTH, "init", mapOf("sk" to "secret"))
        assertEquals("600007", reply(dart.call(AUTH, "login"))["returnCode"])
    }

    @Test
    fun uncheckedPrivacyBoxShowsInitsToastOrTheDefault() {
        val (replies, page) = login()
        page.login.performClick()
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast())
        // No token is posted for an unchecked box, so login has no reply at all.
        assertEquals(listOf<Any?>(), replies)
        // A second login, whose init passes needAgreePrivacyToast, shows that text instead of the
        // default.
        login("needAgreePrivacyToast" to "请先同意").second.login.performClick()
        assertEquals("请先同意", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closeAndSwitchAnswerAndClose() {
        // Each view is paired with the code the plugin answers when it is tapped, and each pair
        // gets a fresh login.
        for ((id, code) in listOf(R.id.btn_close to "700000", R.id.tv_auth_switch to "700001")) {
            val (replies, page) = login()
            page.findViewById<View>(id).performClick()
            // Emptying the SIM and then making a call that idles the looper shows that the tap's
            // answer remains login's only reply.
            dart.sim("")
            dart.call(AUTH, "checkVerifyEnable") // a token failure after the page has closed
            assertEquals(code, reply(replies)["returnCode"])
            assertTrue(page.isFinishing)
        }
    }

    @Test
    fun checkCarrierNameIsTrueForTheThreeCarriersOnly() {
        val plugin = FlutterAliAuthPlugin()
        // A second instance is added so the test can call checkCarrierName on it directly.
        dart.activity.flutterEngine.plugins.add(plugin)
        dart.call(AUTH, "init", mapOf("sk" to "secret"))
        // 46001 and 46003 are in the helper's CUCC and CTCC lists; 310260 is in none of them.
        for ((operator, expected) in listOf("46000" to true, "46001" to true, "46003" to true, "310260" to false)) {
            dart.sim(operator)
            // The operator code is the assertion message, so it names the case that failed.
            assertEquals(operator, expected, plugin.checkCarrierName())
        }
    }
}
