// Stand-in for Umeng push's message entity (com.umeng.message.entity.UMessage), which is not
// served: it holds the raw JSON of a message.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
