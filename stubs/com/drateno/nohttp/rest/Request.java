package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the NoHttp HTTP library, which no registry serves: a small working replacement on
 * HttpURLConnection with only the members that this project calls.
 */
public class Request<T> {

    private final StringBuilder url;
    private final RequestMethod method;
    private String body;
    private String contentType;

    public Request(String url, RequestMethod method) {
        this.url = new StringBuilder(url);
        this.method = method;
    }

    /**
     * Adds a parameter to the query string.
     */
    public void add(String key, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&')
                .append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String url() {
        return url.toString();
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public String getDefineRequestBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
