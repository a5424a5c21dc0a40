package pl.obsalix.iwamobilesdk.transport.websocket;

import pl.obsalix.iwamobilesdk.transport.Endpoint;

/**
 * Fixed secure WebSocket address used by every WebSocketSender.
 */
class DefaultEndpoint extends Endpoint {
    DefaultEndpoint() {
        super("wss", "tracking.example", "8443", "collector");
    }
}
