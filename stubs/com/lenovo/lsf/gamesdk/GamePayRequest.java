package com.lenovo.lsf.gamesdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Lenovo's game SDK (sign-in and billing), which can't be had here: a plain stand-in
 * with only what the Lenovo adapters call.
 */
public class GamePayRequest {

    public final Map<String, Object> params = new HashMap<String, Object>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addParam(String key, int value) {
        params.put(key, value);
    }
}
