// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth.TokenResultListener): receives each
// step's result as TokenRet JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
