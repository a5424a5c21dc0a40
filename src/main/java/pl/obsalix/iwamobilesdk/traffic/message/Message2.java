package pl.obsalix.iwamobilesdk.traffic.message;

public interface Message2 {
    MessageType getType();
    /**
     * True makes TrafficManager hold later messages until a server reply arrives.
     */
    boolean expectsReply();
}
