/*
 * Gives each Content-Type header value a constant; getContentType returns the full string, charset
 * included, for the request header.
 */
package com.solberia.ccinstall.network;

/**
 * Content-Type header values that FutureTask sends.
 */
public enum ContentType {
    JSON("application/json;charset=utf-8");

    private final String contentType;

    ContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
