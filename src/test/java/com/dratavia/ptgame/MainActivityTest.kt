/*
 * Checks that both channels MainActivity sets up answer: the portal's waitForUnity gives true, and
 * an unknown auth method gives an error whose message ends with the method's name.
 */
package com.dratavia.ptgame

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun answersOnBothChannels() {
        val dart = Dart()
        assertEquals(listOf(true), dart.call(PORTAL, "unity#waitForUnity"))
        assertEquals(listOf("error error: Unkown operationnope"), dart.call(AUTH, "nope"))
    }
}
