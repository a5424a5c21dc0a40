/*
 * Message kinds; reply Msg_Type values must match these names exactly.
 */
package pl.obsalix.iwamobilesdk.traffic.message;

public enum MessageType {
    LOAD,
    PAGE_VIEW,
    EVENT,
    ALIVE,
    STREAM,
    END_PAGE_VIEW,
    ACK_LOAD,
    ACK_PAGE_VIEW
}
