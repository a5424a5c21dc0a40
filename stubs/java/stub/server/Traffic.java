// Stand-in for the IWA traffic collector (wss://tracking.example:8443/collector, not available):
// records every text frame and acknowledges LOAD and PAGE_VIEW as the app's TrafficManager expects.
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class Traffic {
    private final List<String> frames = new ArrayList<>();
    private int pageViews;

    synchronized List<String> frames() {
        return new ArrayList<>(frames);
    }

    /** One listener per connection; the user id is kept for the connection's life. */
    WebSocketListener listener() {
        return new WebSocketListener() {
            private String globalUid;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                globalUid = UUID.randomUUID().toString();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                String type;
                synchronized (Traffic.this) {
                    frames.add(text);
                }
                try {
                    type = JsonParser.parseString(text).getAsJsonObject().get("Msg_Type").getAsString();
                } catch (RuntimeException e) {
                    return;
                }
                JsonObject ack = new JsonObject();
                if (type.equals("LOAD")) {
                    ack.addProperty("Msg_Type", "ACK_LOAD");
                    ack.addProperty("Timestamp", System.currentTimeMillis() / 1000);
                    ack.addProperty("Global_UID", globalUid);
                    ack.addProperty("Reload", "0");
                } else if (type.equals("PAGE_VIEW")) {
                    ack.addProperty("Msg_Type", "ACK_PAGE_VIEW");
                    ack.addProperty("Timestamp", System.currentTimeMillis() / 1000);
                    synchronized (Traffic.this) {
                        ack.addProperty("PageView_ID", "pv-" + (++pageViews));
                    }
                    ack.addProperty("Global_UID", globalUid);
                } else {
                    return;
                }
                webSocket.send(ack.toString());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        };
    }
}
