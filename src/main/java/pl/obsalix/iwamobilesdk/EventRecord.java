package pl.obsalix.iwamobilesdk;

import pl.obsalix.iwamobilesdk.traffic.message.Message2;

/**
 * One message handed to TrafficManager.postRecord, to be queued and sent in order.
 */
public class EventRecord {
    private final Message2 event;

    public EventRecord(Message2 event) {
        this.event = event;
    }

    public Message2 getEvent() {
        return event;
    }
}
