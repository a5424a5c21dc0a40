package pl.obsalix.iwamobilesdk.traffic.message;

/**
 * A message the SDK sends to the collector (LOAD, PAGE_VIEW, EVENT, END_PAGE_VIEW, ALIVE):
 * getType() names the frame's Msg_Type.
 */
public interface Message {
    /**
     * Sent as Msg_Type, and logged when a message is dropped before init.
     */
    MessageType getType();
    /**
     * True makes TrafficManager hold later messages until a server reply arrives.
     */
    boolean expectsReply();
}
