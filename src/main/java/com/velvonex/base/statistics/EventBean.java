/*
 * Holds one recorded event (a numeric id, an event tag and a click time) under the Gson keys id,
 * event_tag and click_time, and prints itself as JSON.
 */
package com.velvonex.base.statistics;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class EventBean {
    @SerializedName("id")
    private int id;
    @SerializedName("event_tag")
    private String eventTag;
    @SerializedName("click_time")
    private String clickTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, so the output uses the @SerializedName keys, and null
        // fields are left out under Gson's default settings.
        return new Gson().toJson(this);
    }
}
