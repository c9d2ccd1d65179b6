/*
 * Stores strings and booleans in one private preferences file named drateno_sdk and reads strings
 * back from it.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

public class Yodo1SharedPreferences {

    private static final String NAME = "drateno_sdk";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the value is stored when put returns.
     */
    public static void put(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    /**
     * The stored text, empty when absent.
     */
    public static String getString(Context context, String key) {
        // Only a key put as a string can be read back here.
        return get(context).getString(key, "");
    }
}
