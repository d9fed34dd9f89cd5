// Stand-in for OpenInstall (com.fm.openinstall.model.AppData): the attribution data of an install or wake-up:
// the channel code and the custom data (JSON text).
package com.fm.openinstall.model;

import java.io.Serializable;

public class AppData implements Serializable {

    public String channel;
    public String data;

    public AppData() {
        this("", "");
    }

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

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
        return (channel == null || channel.isEmpty()) && (data == null || data.isEmpty());
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
