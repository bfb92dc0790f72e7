/*
 * Carries the two strings of one install or wake-up answer through plain accessors; isEmpty holds
 * only when SDKUtils.isEmpty accepts both, so one filled value makes the whole answer non-empty.
 */
package com.solberia.ccinstall.model;

import com.solberia.ccinstall.SDKUtils;

/**
 * Install or wake-up data: the link's whole query and its channel parameter.
 */
public class AppData {
    private String channel;
    private String data;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isEmpty() {
        return SDKUtils.isEmpty(channel) && SDKUtils.isEmpty(data);
    }
}
