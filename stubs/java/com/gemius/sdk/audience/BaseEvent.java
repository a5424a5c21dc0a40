// Stand-in for the Gemius SDK's BaseEvent (not served): holds the event's fields; sendEvent only logs them.
package com.gemius.sdk.audience;

import android.util.Log;

public abstract class BaseEvent {

    public enum EventType {
        PARTIAL_PAGEVIEW
    }

    private EventType eventType;
    private String scriptIdentifier;

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setScriptIdentifier(String scriptIdentifier) {
        this.scriptIdentifier = scriptIdentifier;
    }

    public void sendEvent() {
        Log.d("Gemius", "sendEvent " + eventType + " " + scriptIdentifier);
    }
}
