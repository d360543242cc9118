// Stand-in for the number auth SDK (a sign-in service, not rebuilt): the answer to accelerateLoginPage.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
