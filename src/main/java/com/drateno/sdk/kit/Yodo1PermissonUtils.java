/*
 * Answers two separate permission questions: whether the manifest requests each given permission,
 * and whether each is granted at run time. A caller that needs both must call both.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

public class Yodo1PermissonUtils {

    /**
     * Whether the manifest requests each of the permissions.
     */
    public static boolean hasPermissionForManifest(Context context, String[] permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest that requests no permissions gives null here, so the check fails even for
            // an empty list.
            if (info.requestedPermissions == null) {
                return false;
            }
            // containsAll ignores order and duplicates; an empty permissions array yields true.
            return Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(permissions));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether each of the permissions is granted.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array passes too.
        return true;
    }
}
