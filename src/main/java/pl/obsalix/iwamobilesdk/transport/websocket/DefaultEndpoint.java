package pl.obsalix.iwamobilesdk.transport.websocket;

import pl.obsalix.iwamobilesdk.transport.Endpoint;

/**
 * Collector address used by every WebSocketSender. The collector's own address stays named here,
 * but the system property "iwa.url" decides where the socket goes; unset, it is the traffic
 * stand-in on this machine (ws://localhost:8089/traffic).
 */
class DefaultEndpoint extends Endpoint {
    static final String URL_PROPERTY = "iwa.url";
    static final String DEFAULT_URL = "ws://localhost:8089/traffic";

    DefaultEndpoint() {
        super("wss", "tracking.example", "8443", "collector");
    }

    @Override
    public String toUrl() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }
}
