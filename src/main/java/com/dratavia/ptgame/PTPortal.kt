/*
 * Relays messages between Flutter and Unity over the "plugin.bloks.com/unity_view" method channel.
 * Creating a PTPortal registers it as the channel's handler and stores it in the static
 * controller. Unity calls UnityToNative, which posts "events#onUnityToNative" to the main looper
 * and sleeps until Flutter's answer arrives. Flutter calls onMethodCall, which forwards messages
 * to Unity through UnitySendMessage. A PTPortal must exist before UnityToNative can reach Flutter.
 */
package com.dratavia.ptgame

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.bloks.flutter_unity.UnityUtils
import com.unity3d.player.UnityPlayer

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.atomic.AtomicReferenceArray

class PTPortal(binaryMessenger: BinaryMessenger): MethodChannel.MethodCallHandler {

    companion object {

        fun logger(msg:String) {
            // Output appears only in debug builds, tagged "FlutterUnity".
            if(BuildConfig.DEBUG) {
                Log.d("FlutterUnity","===>$msg")
            }
        }

        /**
         * Set by init when a PTPortal is built; until then, UnityToNative skips Flutter and
         * returns "".
         */
        lateinit var controller:PTPortal;

        /**
         * Forwards the data to Flutter and blocks until Flutter answers.
         */
        @JvmStatic
        fun UnityToNative(data: String):String {
            logger("UnityToNative=>$data........")
            // A one-slot atomic array lets the callback below write the answer back into this frame,
            // seen by the wait loop; null means Flutter has not replied yet.
            val reply = AtomicReferenceArray<String?>(1)
            if (::controller.isInitialized) {
                controller.sendMethodToFlutter(
                    data,
                    object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            // A null result is stored as "", so the wait loop still ends.
                            reply[0] = result?.toString() ?: ""
                        }

                        override fun error(
                            errorCode: String,
                            errorMessage: String?,
                            errorDetails: Any?
                        ) {
                            reply[0] = errorMessage?:""
                        }

                        override fun notImplemented() {
                            reply[0] = ""
                        }
                    })

                // The loop ends only once one of the three callbacks stores a non-null value;
                // there is no timeout.
                while (reply[0] == null) {
                    Thread.sleep(100)
                }
            }
            logger("UnityToNative ===return:\n ${reply[0] ?: "null"} ")
            return reply[0]?:""
        }

        fun nativeToUnity(gameObject: String, methodName: String, params: String) {
            logger("NativeToUnity ===>gameObject:$gameObject methodName:$methodName params:$params")
            UnityPlayer.UnitySendMessage(
                gameObject,
                methodName,
                params
            )
        }

        /**
         * Always targets the game object "PTUGame" and its method "NativeToUnity".
         */
        fun nativeToUnity(jsonString: String) {
            nativeToUnity("PTUGame","NativeToUnity",jsonString)
        }
    }

    init {
        // A PTPortal built later replaces this instance as the one UnityToNative uses.
        controller = this
    }

    private val methodChannel: MethodChannel =
        MethodChannel(binaryMessenger, "plugin.bloks.com/unity_view")

    init {
        methodChannel.setMethodCallHandler(this)
    }


    /**
     * native——>flutter
     */
    fun sendMethodToFlutter(message: String, callBack: MethodChannel.Result?) {
        // Posting to the main looper makes the call run there later, whichever thread calls this
        // method.
        Handler(Looper.getMainLooper()).post {
            methodChannel.invokeMethod("events#onUnityToNative", message, callBack)
        }
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        logger("onMethodCall=>${methodCall.method}")
        when(methodCall.method) {
            "unity#base#willPop" -> {
                UnityUtils.hideByIntoRootView()
                result.success(true)
                return
            }
            "unity#waitForUnity" -> {
                result.success(true)
                return
            }
            "unity#sendMessage" -> {
                // If "message" is missing, msg is null and toString() sends the text "null" to
                // Unity.
                val msg = methodCall.argument<Any>("message")

                nativeToUnity(msg.toString())
                result.success(true)
                return
            }
        }

        // Only method names that match no branch reach here, because each branch returns after
        // answering.
        result.notImplemented()
    }

}
