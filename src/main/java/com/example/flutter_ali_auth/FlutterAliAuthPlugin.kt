/*
 * Bridges the Dart method channel "flutter_ali_auth" to the PhoneNumberAuthHelper one-tap login
 * SDK and replies to Dart with maps holding returnCode, returnMsg and returnData. Dart must call
 * init first, because init creates mAlicomAuthHelper and the shared token listener that preLogin,
 * login and checkVerifyEnable depend on. Each pending Result is kept in a nullable field until an
 * SDK callback answers it on the UI thread, and the field is cleared after the reply. login
 * rebuilds a landscape custom auth page before it asks for a token, and the buttons on that page
 * also answer the pending login Result.
 */
package com.example.flutter_ali_auth

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.flutter_ali_auth.DensityUtils.px2dp
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * Can be registered through the embedding v2 lifecycle callbacks or through registerWith, which
 * builds its own separate instance.
 */
class FlutterAliAuthPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Assigned in onAttachedToEngine; registerWith keeps its channel in a local variable and never
     * assigns this field.
     */
    lateinit var channel: MethodChannel
    lateinit var mContext: Context
    /**
     * Assigned only by init, so calling preLogin, login, checkVerifyEnable or checkCarrierName
     * before init throws UninitializedPropertyAccessException when this field is read.
     */
    lateinit var mAlicomAuthHelper: PhoneNumberAuthHelper
    private val TAG = "AliAuthPlugin"
    /**
     * The listener callbacks post their replies through this activity's runOnUiThread; the detach
     * callbacks below never clear or replace it.
     */
    lateinit var activity: Activity
    /**
     * Each of these three Results is answered at most once and then nulled; storing a new one
     * replaces whatever Result was still pending.
     */
    private var loginResult: Result? = null
    private var checkEnvResult: Result? = null
    private var initResult: Result? = null
    /**
     * Set only when the listener receives code 600000; the same token is also sent to Dart in
     * returnData.
     */
    lateinit var mToken:String
    /**
     * Shown as a Toast when the login button is tapped while the privacy checkbox is unchecked;
     * init may replace it.
     */
    var needAgreePrivacyToast:String? = "请同意服务条款"
    private lateinit var mTokenListener: TokenResultListener
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "flutter_ali_auth")
        mContext = flutterPluginBinding.applicationContext
        channel.setMethodCallHandler(this)
    }

    /**
     * Builds a fresh plugin, gives it the registrar's context and activity, and installs that
     * instance as the channel handler, not this one.
     */
    fun registerWith(registrar: Registrar) {
        val channel = MethodChannel(registrar.messenger(), "flutter_ali_auth")
        channel.setMethodCallHandler(FlutterAliAuthPlugin().apply { mContext = registrar.context(); activity = registrar.activity() })
    }

    /**
     * Values passed to checkEnvAvailable; only SERVICE_TYPE_LOGIN is used in this class.
     */
    companion object {
        private const val SERVICE_TYPE_AUTH = 1
        private const val SERVICE_TYPE_LOGIN = 2
    }

    /**
     * An unknown method name throws IllegalArgumentException out of the handler instead of calling
     * result.notImplemented().
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "init" -> {
                init(call, result)
            }
            "preLogin" -> {
                preLogin(call, result)
            }
            "login" -> {
                login(call, result)
            }
            "checkVerifyEnable" -> {
                checkVerifyEnable(call, result)
            }
            else -> throw IllegalArgumentException("Unkown operation" + call.method)
        }
    }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        activity = activityPluginBinding.activity
    }

    /**
     * These three callbacks are empty, so activity keeps pointing at whichever Activity was
     * attached last.
     */
    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {

    }

    override fun onDetachedFromActivity() {

    }


    /**
     * Stores methodResult before starting the SDK, so the asynchronous environment check can
     * answer it later through mTokenListener.
     */
    private fun init(call: MethodCall, methodResult: Result) {
        val sk: String? = call.argument("sk")
        initResult = methodResult
        // The default stays when init omits needAgreePrivacyToast.
        needAgreePrivacyToast = call.argument("needAgreePrivacyToast") ?: needAgreePrivacyToast
        // One listener serves both checkEnvAvailable and getLoginToken; the outcome is told apart
        // only by the code in the returned JSON.
        mTokenListener = object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                // Flutter requires channel replies on the platform main thread, and the SDK may
                // call back on another thread.
                activity.runOnUiThread {
                    Log.e(
                        "xxxxxx",
                        "onTokenSuccess:$ret"
                    )
                    var tokenRet: TokenRet? = null
                    // If parsing fails, tokenRet stays null and no pending Result is answered for
                    // this callback.
                    try {
                        tokenRet = JSON.parseObject(ret, TokenRet::class.java)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                    if (tokenRet != null) {
                        val map = JSONObject()
                        // 600024 is the environment check passing: init gets the map and
                        // checkVerifyEnable gets true, while a pending login is left waiting.
                        if (tokenRet.code == "600024") {
                            map["returnCode"] = tokenRet.code
                            map["returnMsg"] = "终端自检成功！"
                            map["returnData"] = ""
                            if (initResult != null) {
                                initResult!!.success(map)
                                initResult = null
                            }
                            if (checkEnvResult != null) {
                                checkEnvResult!!.success(true)
                                checkEnvResult = null
                            }
                        } else if (tokenRet.code == "600000") {
                            mToken = tokenRet.token
                            mAlicomAuthHelper.quitLoginPage()
                            map["returnCode"] = tokenRet.code
                            map["returnMsg"] = "获取token成功！"
                            map["returnData"] = tokenRet.token
                            if (loginResult != null) {
                                loginResult!!.success(map)
                                loginResult = null
                            }
                        }
                    }
                }
            }

            // Every pending Result is answered by any failure: init and login get the same map,
            // and checkVerifyEnable gets false, whichever call triggered the failure.
            override fun onTokenFailed(ret: String) {
                activity.runOnUiThread {
                    Log.e(
                        "xxxxxx",
                        "onTokenFailed:$ret"
                    )
                    var tokenRet: TokenRet? = null
                    try {
                        tokenRet = JSON.parseObject(ret, TokenRet::class.java)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                    if (tokenRet != null) {
                        val map = JSONObject()
                        map["returnCode"] = tokenRet.code
                        map["returnMsg"] = tokenRet.msg
                        map["returnData"] = ""
                        if (initResult != null) {
                            initResult!!.success(map)
                            initResult = null
                        }
                        if (checkEnvResult != null) {
                            checkEnvResult!!.success(false)
                            checkEnvResult = null
                        }
                        if (loginResult != null) {
                            loginResult!!.success(map)
                            loginResult = null
                        }
                    }
                }
            }
        }
        // The instance is created with a null listener, and the listener is attached right after
        // so that the next line's call takes effect.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, null)
        mAlicomAuthHelper.setAuthListener(mTokenListener)
        mAlicomAuthHelper.setAuthSDKInfo(sk) // 一键登录
        // Turns off the SDK's own logging; the Log calls in this class still run.
        mAlicomAuthHelper.reporter.setLoggerEnable(false)
        // The SDK answers no call for the secret alone, so init waits for this check: 600024 or
        // the failure.
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN)
    }

    /**
     * Returns true only for the three carrier codes CMCC, CUCC and CTCC; an empty or any other
     * name gives false.
     */
    fun checkCarrierName():Boolean{
        val currentCarrierName: String = mAlicomAuthHelper.currentCarrierName
        Log.d("currentCarrierName", currentCarrierName)
        if ("CMCC" == currentCarrierName || "CUCC" == currentCarrierName || "CTCC" == currentCarrierName) {
            return true
        }

        return false
    }
    /**
     * The Result is stored after the check starts, but the reply arrives through the listener on
     * the UI thread. Posting the reply there lets the assignment run first whenever the callback
     * thread is not the UI thread.
     */
    fun checkVerifyEnable(call: MethodCall?, result: Result) {
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN)
        checkEnvResult = result
    }

    /**
     * Defaults to a 3000 ms timeout; a missing or null timeOut argument keeps that default.
     */
    fun preLogin(call: MethodCall, result: Result) {
        var timeOut: Int = 3000
        if (call.hasArgument("timeOut")) {
            val argTimeOut: Int? = call.argument("timeOut")
            if (argTimeOut != null) {
                timeOut = argTimeOut
            }
        }
        // The result is answered directly in one of the two callbacks, and the reply codes are the
        // fixed values 600001 or 600012 whatever the SDK reports in ret.
        mAlicomAuthHelper.accelerateLoginPage(timeOut, object : PreLoginResultListener {
            override fun onTokenSuccess(vendor: String) {
                activity.runOnUiThread {
                    Log.d(TAG, "${vendor}预取号成功！")
                    val map = JSONObject()
                    map["returnCode"] = "600001"
                    map["returnMsg"] = "预取号成功！"
                    map["returnData"] = ""
                    result.success(map)
                }
            }

            override fun onTokenFailed(vendor: String, ret: String) {
                activity.runOnUiThread {
                    Log.d(TAG, "${vendor}预取号失败:$ret")
                    val map = JSONObject()
                    map["returnCode"] = "600012"
                    map["returnMsg"] = "预取号失败"
                    map["returnData"] = ""
                    result.success(map)
                }
            }
        })
    }

    /**
     * loginResult is stored before the page is built, so the close and switch buttons and the
     * token listener all have a Result to answer.
     */
    fun login(call: MethodCall, methodResult: Result) {
        loginResult = methodResult
        configLoginTokenLand()
        mAlicomAuthHelper.getLoginToken(mContext, 3000)
    }

    /**
     * Builds a Rect whose width and height size the login button and set vertical offsets. Its
     * left and top are only logged.
     */
    private fun configLoginTokenLand() {
        val rect = Rect()
        val screenWidth = DensityUtils.screenWidth(mContext)
        val screenHeight = DensityUtils.screenHeight(mContext)
        // Example with a landscape screen of 2400×1080 px: the dialog is 1896 px wide and 734 px
        // high.
        val dialogWidth = (screenWidth * 0.79).toInt()
        val dialogHeight = (screenHeight * 0.68).toInt()

        // With the sample numbers, left is 1200 + (1200 − 1896) / 2 = 852 and right is 852 + 663 =
        // 1515; integer division truncates at each step.
        rect.left = screenWidth / 2 + (screenWidth / 2 - dialogWidth) / 2
        rect.right = rect.left + (dialogWidth * 0.35).toInt()
        // With the sample numbers, top is (1080 + 734) / 2 = 907 and bottom is 1641, so
        // rect.height() equals the dialog height, 734.
        rect.top = (screenHeight + dialogHeight) / 2
        rect.bottom = rect.top + dialogHeight

        // The base_58 dimension is turned into pixels and then back to dp, because the SDK size
        // setters take dp.
        val logBtnHeight =
            DensityUtils.px2dp(mContext, DensityUtils.dimen2pxOffset(mContext, R.dimen.base_58))
        // Half the rect height in dp: 367 px with the sample numbers.
        val logBtnOffsetY =
            DensityUtils.px2dp(mContext, rect.height() / 2)
        // 28% of the dialog height: 734 × 0.28 = 205.52, which truncates to 205 px before the dp
        // conversion.
        val phoneNumberOffsetY =
            DensityUtils.px2dp(mContext, (dialogHeight * 0.28).toInt())


        Log.d("configLoginTokenLand", "rect.left = " + rect.left)
        Log.d("configLoginTokenLand", "rect.right = " + rect.right)
        Log.d("configLoginTokenLand", "rect.top = " + rect.top)
        Log.d("configLoginTokenLand", "rect.bottom = " + rect.bottom)
        Log.d("configLoginTokenLand", "rect.width = " + rect.width())
        Log.d("configLoginTokenLand", "rect.height = " + rect.height())
        Log.d("configLoginTokenLand", "logBtnHeight = $logBtnHeight")
        Log.d("configLoginTokenLand", "logBtnOffsetY = $logBtnOffsetY")
        Log.d("configLoginTokenLand", "phoneNumberOffsetY = $phoneNumberOffsetY")

        val screenOrientation: Int
        // Only API level 26 gets SCREEN_ORIENTATION_BEHIND, which follows the activity beneath the
        // page; every other level forces sensor landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        // Both configs are removed first so that repeated login calls do not stack several custom
        // layouts on the page.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        mAlicomAuthHelper.addAuthRegisterXmlConfig(AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.layout_phone_number_auth_layout, object : AbstractPnsViewDelegate() {
            // Runs each time the SDK inflates the custom layout; each button closes the page and
            // answers the pending login once.
            override fun onViewCreated(view: View) {
                val btn_close: ImageButton? = view.findViewById(R.id.btn_close)
                if (btn_close != null) {
                    btn_close.setOnClickListener {
                        mAlicomAuthHelper.quitLoginPage();
                        val map = JSONObject()
                        map["returnCode"] = "700000"
                        map["returnMsg"] = "取消登录"
                        map["returnData"] = ""
                        loginResult?.success(map)
                        loginResult = null
                    }
                }
                val tv_auth_switch: TextView? = view.findViewById(R.id.tv_auth_switch)
                if (tv_auth_switch != null) {
                    tv_auth_switch.setOnClickListener {
                        mAlicomAuthHelper.quitLoginPage();
                        val map = JSONObject()
                        map["returnCode"] = "700001"
                        map["returnMsg"] = "验证码登录"
                        map["returnData"] = ""
                        loginResult?.success(map)
                        loginResult = null
                    }
                }
                // For an unknown or empty carrier code, zhCarrierName stays empty and the slogan
                // is shown with a blank name.
                val carrierName = mAlicomAuthHelper.getCurrentCarrierName()
                var zhCarrierName = ""
                when (carrierName) {
                    "CMCC" -> {
                        zhCarrierName = "中国移动"
                    }
                    "CUCC" -> {
                        zhCarrierName = "中国联通"
                    }

                    "CTCC" -> {
                        zhCarrierName = "中国电信"
                    }
                }
                val tv_slogan = view.findViewById<TextView>(R.id.tv_slogan)
                tv_slogan.setText("认证服务由 ${zhCarrierName} 提供" )
            }
        }).build())
        // Code 700002 is the login button click and 700003 is ignored; other codes only get
        // logged.
        mAlicomAuthHelper.setUIClickListener { code, context, jsonObj ->
            Log.d(
                TAG,
                "UIClickListener ==== code = $code, jsonObj = $jsonObj"
            )
            when (code) {
                "700002" ->
                    try {
                        val jObj = JSON.parseObject(jsonObj)
                        // Because the Toast condition treats a missing isChecked the same as
                        // false, the prompt appears unless the JSON reports isChecked as true.
                        val isUnchecked =
                            jObj.containsKey("isChecked") && !jObj.getBoolean(
                                "isChecked"
                            )
                        // 未勾选隐私协议时提示
                        if (!jObj.containsKey("isChecked") || isUnchecked) {
                            Toast.makeText(
                                context,
                                needAgreePrivacyToast,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Error) {
                    }
                "700003" -> {
                }
            }
        }
        // The checkbox starts unchecked and the SDK's own login-button Toast is hidden, so the
        // 700002 branch above is the only prompt about agreeing to the terms.
        mAlicomAuthHelper.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setLogoHidden(true)
                // setPrivacyState 设置隐私栏的 CheckBox 是否默认勾选，true：默认勾选，false：默认不勾选
                .setPrivacyState(false)
                //设置Toast的隐藏
                .setLogBtnToastHidden(true)
                // 隐藏切换账号按钮
                .setSwitchAccHidden(true)
                // 隐藏 slogan
                .setSloganHidden(true)
                // 隐藏导航栏
                .setNavHidden(true)
                .setStatusBarHidden(true)

                // 设置隐私条款 CheckBox 是否隐藏
                .setCheckboxHidden(false)
                // 设置勾选框未选中图片
                .setUncheckedImgPath("android_check_circular_nor")
                // 设置勾选框选中图片
                .setCheckedImgPath("android_check_circular_sel")
                // 设置手机号距离导航栏上边缘
                .setNumFieldOffsetY(phoneNumberOffsetY)

                .setNumberLayoutGravity(Gravity.CENTER)
                .setNumberSizeDp(24)
                .setLogBtnTextSizeDp(14)
                .setLogBtnOffsetY(logBtnOffsetY)
                // 设置登录按钮背景图片
                .setLogBtnBackgroundPath("btn_48_red")
                // 设置登录按钮文本
                .setLogBtnText("本机手机号一键登录")
                // 设置登录按钮宽高
                .setLogBtnWidth(px2dp(mContext, rect.width()))
                .setLogBtnHeight(logBtnHeight)
                // 设置隐私栏的应用协议名称及地址
                .setAppPrivacyOne("《隐私政策》", "https://app.example/privacy/privacy.html")
                .setAppPrivacyTwo("《用户协议》", "https://app.example/privacy/protocol.html")
                // 设置隐私栏左右边距
                .setPrivacyMargin(px2dp(mContext, (screenWidth * 0.15).toInt()))
                // 隐私栏协议的颜色
                .setAppPrivacyColor(
                    ContextCompat.getColor(mContext, R.color.text_959595),
                    ContextCompat.getColor(mContext, R.color.text_F92549)
                )

                //  协议名称前的文字
                .setPrivacyBefore("同意")
                // 协议文本的前缀
                .setVendorPrivacyPrefix("《")
                // 协议文本的后缀
                .setVendorPrivacySuffix("》")
                .setPrivacyTextSize(12)
                .setPrivacyOffsetY(px2dp(mContext, rect.height())-28)
                // 设置授权界面方向
                .setScreenOrientation(screenOrientation)

                .create()
        )
    }

}
