/*
 * Reads two device identifiers: the advertising ID from Google Play services and the ANDROID_ID
 * setting.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class Yodo1DeviceUtils {

    /**
     * Declares Exception, so callers must handle a failed lookup.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
