package pl.obsalix.iwamobilesdk;

import pl.obsalix.iwamobilesdk.traffic.message.Message;

/**
 * One message handed to TrafficManager.postRecord, to be queued and sent in order.
 */
public class EventRecord {
    private final Message event;

    /**
     * The record only carries the message and adds no time or id of its own.
     */
    public EventRecord(Message event) {
        this.event = event;
    }

    public Message getEvent() {
        return event;
    }
}
