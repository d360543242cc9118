// Stand-in for the number auth SDK's helper (a sign-in service, not rebuilt): it checks the secret and the SIM's
// carrier, shows its own login page and hands out a random token. Answers reach the listeners later, on the
// main looper, never inside the call that asked.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Arrays;

public class PhoneNumberAuthHelper {
    private static final String NO_SECRET = "{\"code\":\"600017\",\"msg\":\"no SDK secret is set\"}";
    private static final String NO_CARRIER = "{\"code\":\"600007\",\"msg\":\"no SIM of a supported carrier\"}";
    static PhoneNumberAuthHelper instance;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private String secret;
    TokenResultListener tokenListener;
    AuthUIControlClickListener clickListener;
    AuthRegisterXmlConfig xmlConfig;
    public AuthUIConfig uiConfig;
    LoginPageActivity page;

    private PhoneNumberAuthHelper(Context app) {
        this.app = app;
    }

    /** The one helper, bound to the context's application. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new PhoneNumberAuthHelper(context.getApplicationContext());
        }
        if (listener != null) {
            instance.tokenListener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** CMCC, CUCC or CTCC from the SIM's operator code, else "". */
    public String getCurrentCarrierName() {
        String operator = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (Arrays.asList("46000", "46002", "46004", "46007", "46008").contains(operator)) return "CMCC";
        if (Arrays.asList("46001", "46006", "46009").contains(operator)) return "CUCC";
        if (Arrays.asList("46003", "46005", "46011").contains(operator)) return "CTCC";
        return "";
    }

    public void checkEnvAvailable(int type) {
        answer(() -> tokenListener.onTokenSuccess("{\"code\":\"600024\",\"msg\":\"ready\"}"));
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        String failure = failure();
        String carrier = getCurrentCarrierName();
        post(() -> {
            if (failure == null) listener.onTokenSuccess(carrier);
            else listener.onTokenFailed(carrier, failure);
        });
    }

    /**
     * The timeout is ignored here; the real SDK fails the request once the timeout runs out.
     */
    public void getLoginToken(Context context, int timeout) {
        answer(() -> context.startActivity(new Intent(context, LoginPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
        }
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /** Nothing adds a view config here, so there is none to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    void post(Runnable runnable) {
        main.post(runnable);
    }

    /** Runs ok later when the SDK is ready, else sends the token listener the failure. */
    private void answer(Runnable ok) {
        String failure = failure();
        post(failure == null ? ok : () -> tokenListener.onTokenFailed(failure));
    }

    private String failure() {
        if (secret == null || secret.trim().isEmpty()) return NO_SECRET;
        return getCurrentCarrierName().isEmpty() ? NO_CARRIER : null;
    }
}
