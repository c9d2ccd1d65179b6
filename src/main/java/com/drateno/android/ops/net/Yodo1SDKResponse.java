package com.drateno.android.ops.net;

public class Yodo1SDKResponse {

    private final String responseString;

    public Yodo1SDKResponse(String responseString) {
        this.responseString = responseString;
    }

    /**
     * The body of a request that succeeded, null for one that failed.
     */
    public String getResponseString() {
        return responseString;
    }
}
