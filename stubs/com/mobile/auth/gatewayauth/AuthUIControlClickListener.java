// Stand-in for the number auth SDK (a sign-in service, not rebuilt): told of taps on the login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
