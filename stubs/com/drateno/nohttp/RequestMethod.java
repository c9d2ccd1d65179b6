package com.drateno.nohttp;

/**
 * Stand-in for the NoHttp HTTP library, which no registry serves: a small working replacement on
 * HttpURLConnection with only the members that this project calls.
 */
public enum RequestMethod {
    GET, POST
}
