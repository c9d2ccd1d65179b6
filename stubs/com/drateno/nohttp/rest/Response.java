package com.drateno.nohttp.rest;

/**
 * Stand-in for the NoHttp HTTP library, which no registry serves: a small working replacement on
 * HttpURLConnection with only the members that this project calls.
 */
public class Response<T> {

    private final T result;

    public Response(T result) {
        this.result = result;
    }

    /**
     * The body, null when nothing answered or the status was an HTTP error.
     */
    public T get() {
        return result;
    }
}
