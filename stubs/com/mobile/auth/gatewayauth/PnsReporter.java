// Stand-in for the number auth SDK's reporter (a sign-in service, not rebuilt): keeps whether it logs.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnabled = true;

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }
}
