// Stand-in for the number auth SDK (a sign-in service, not rebuilt): receives the SDK's JSON answers.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
