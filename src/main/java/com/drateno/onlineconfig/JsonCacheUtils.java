/*
 * Keeps JSON text in UTF-8 files, and file() builds the path for a name, so a read and a write of
 * the same name meet at one file.
 */
package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The config cache: name + ".json" in the app's files folder.
 */
public class JsonCacheUtils {

    public static String readJson(Context context, String name) {
        try {
            return new String(Files.readAllBytes(file(context, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file reads as an empty string, so callers must treat "" as
            // no cache.
            return "";
        }
    }

    public static void writeJson(Context context, JSONObject json, String name) {
        try {
            // Files.write replaces any earlier content of the file.
            Files.write(file(context, name).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only logged; the caller isn't told.
            YLog.e("writeJson " + name + " failed: " + e.getMessage());
        }
    }

    private static File file(Context context, String name) {
        return new File(context.getFilesDir(), name + ".json");
    }
}
