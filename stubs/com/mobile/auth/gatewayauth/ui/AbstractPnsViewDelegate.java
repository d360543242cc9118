// Stand-in for the number auth SDK (a sign-in service, not rebuilt): handed the app's layout on the login page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
