/*
 * Turns a server reply body into a code: string2Response parses it as a JSON object and reads its
 * "code" member, falling back to NO_CODE.
 */
package com.solberia.ccinstall.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: a JSON object whose "code" is 200 on success.
 */
public class Response {
    /** The code of a body that is empty, not JSON or without a code. */
    private static final int NO_CODE = -1;

    private final int code;

    private Response(int code) {
        this.code = code;
    }

    public static Response string2Response(String msg) {
        try {
            // optInt also yields NO_CODE when the code is absent or not numeric; text that is not
            // a JSON object throws and ends in the catch.
            return new Response(new JSONObject(msg).optInt("code", NO_CODE));
        } catch (JSONException e) {
            return new Response(NO_CODE);
        }
    }

    public int getCode() {
        return code;
    }
}
