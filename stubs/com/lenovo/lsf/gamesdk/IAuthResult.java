package com.lenovo.lsf.gamesdk;

/**
 * Stand-in for Lenovo's game SDK (sign-in and billing), which can't be had here: a plain stand-in
 * with only what the Lenovo adapters call.
 */
public interface IAuthResult {

    void onFinished(boolean isLogin, String token);
}
