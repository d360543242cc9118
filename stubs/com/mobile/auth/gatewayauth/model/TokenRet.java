// Stand-in for the number auth SDK's answer (a sign-in service, not rebuilt), filled from its JSON.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    public String code;
    public String msg;
    public String token;
}
