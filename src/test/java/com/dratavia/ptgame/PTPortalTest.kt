/*
 * Checks PTPortal in both directions: Dart's portal calls reach the Unity helpers and return true
 * or notImplemented, and UnityToNative from Unity's thread returns the Dart handler's answer as a
 * string.
 */
package com.dratavia.ptgame

import android.os.Looper

import com.bloks.flutter_unity.UnityUtils
import com.unity3d.player.UnityPlayer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PTPortalTest {
    private val dart = Dart()

    @Test
    fun sendMessageReachesUnity() {
        assertEquals(listOf(true), dart.call(PORTAL, "unity#sendMessage", mapOf("message" to "hi")))
        // A message goes to the PTUGame object's NativeToUnity method, with the text as its
        // params.
        assertEquals(listOf("PTUGame", "NativeToUnity", "hi"), UnityPlayer.messages.last())
        dart.call(PORTAL, "unity#sendMessage")
        // Without arguments, the message becomes the string "null" rather than a null params.
        assertEquals("null", UnityPlayer.messages.last()[2])
    }

    @Test
    fun willPopHidesUnity() {
        // hidden is static, so it is cleared first to show that willPop is what sets it.
        UnityUtils.hidden = false
        assertEquals(listOf(true), dart.call(PORTAL, "unity#base#willPop"))
        assertTrue(UnityUtils.hidden)
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        assertEquals(listOf("notImplemented"), dart.call(PORTAL, "unity#other"))
    }

    @Test
    fun unityToNativeReturnsDartsAnswer() {
        // With no Dart handler set, the executor answers notImplemented, and UnityToNative turns
        // that into an empty string.
        assertEquals("", dart.unityToNative("no handler"))
        dart.executor.setDartHandler(PORTAL) { call, result ->
            assertEquals("events#onUnityToNative", call.method)
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            when (call.arguments) {
                "value" -> result.success(42)
                "null" -> result.success(null)
                else -> result.error("E", "broken", null)
            }
        }
        // Dart's answers come back as text: 42 as "42", a null result as "", and an error as its
        // message alone.
        assertEquals("42", dart.unityToNative("value"))
        assertEquals("", dart.unityToNative("null"))
        assertEquals("broken", dart.unityToNative("error"))
    }
}
