/*
 * Receives a network task's outcome, either an IOException or a parsed Response.
 */
package com.solberia.ccinstall.network;

import java.io.IOException;

public interface Callback {

    void onFailure(Task task, IOException e);

    void onResponse(Task task, Response response) throws IOException;

}
