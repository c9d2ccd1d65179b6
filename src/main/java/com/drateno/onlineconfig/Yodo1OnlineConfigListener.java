package com.drateno.onlineconfig;

/**
 * Handed in by the game; gets the result code and the config JSON.
 */
public interface Yodo1OnlineConfigListener {

    void getDataFinish(int code, String json);
}
