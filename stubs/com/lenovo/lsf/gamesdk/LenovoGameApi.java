package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import java.util.UUID;

/**
 * Stand-in for Lenovo's game SDK (sign-in and billing), which can't be had here: a plain stand-in
 * with only what the Lenovo adapters call.
 */
public class LenovoGameApi {

    /** The answer to a pay that nobody paid: neither paid (1001) nor cancelled (1003). */
    public static final int PAY_UNPAID = -1;

    private static boolean refuseLogin = false;

    private static int payResult = PAY_UNPAID;

    /** The last pay request, for a test to read. */
    public static GamePayRequest lastPayRequest;

    /** Only a test's own call: whether login is refused. */
    public static void setRefuseLoginForTest(boolean refuse) {
        refuseLogin = refuse;
    }

    /** Only a test's own call: the answer that the next pays get. */
    public static void setPayResultForTest(int resultCode) {
        payResult = resultCode;
    }

    /**
     * Signs in with a new token, unless a test made it refuse.
     */
    public static void doAutoLogin(Activity activity, IAuthResult result) {
        if (refuseLogin) {
            result.onFinished(false, "");
        } else {
            result.onFinished(true, UUID.randomUUID().toString());
        }
    }

    public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
        lastPayRequest = request;
        result.onPayResult(payResult, "", "");
    }
}
