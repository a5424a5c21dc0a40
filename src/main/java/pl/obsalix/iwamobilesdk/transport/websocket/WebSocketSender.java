/*
 * Serialises outgoing messages with Gson and hands incoming text frames to the MessageListener.
 * The URL comes from the endpoint's toUrl(), read anew on every connect. sendMessage is called
 * both by its owner and by the ping Timer's thread, and received frames are delivered on OkHttp's
 * thread.
 */
package pl.obsalix.iwamobilesdk.transport.websocket;

import com.google.gson.GsonBuilder;

import okio.ByteString;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import pl.obsalix.iwamobilesdk.DebugLog;
import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.types.AliveMessage;
import pl.obsalix.iwamobilesdk.transport.Endpoint;
import pl.obsalix.iwamobilesdk.transport.MessageListener;
import pl.obsalix.iwamobilesdk.transport.MessageSender;

/**
 * OkHttp WebSocket transport that connects on construction. Each connect() replaces the previous
 * socket and ping timer.
 */
public class WebSocketSender implements MessageSender {
    private Endpoint endpoint;
    private OkHttpClient httpClient;
    private WebSocket webSocket;
    private MessageListener listener;
    private Timer pingTimer;

    public WebSocketSender(MessageListener listener) {
        DebugLog.log("constructor");
        this.endpoint = new DefaultEndpoint();
        this.listener = listener;
        initClient();
        connect();
    }

    /**
     * One client is reused across reconnects.
     */
    public void initClient() {
        DebugLog.log("init");
        httpClient = new OkHttpClient.Builder().build();
    }

    @Override
    public void connect() {
        DebugLog.log("connect");
        String url = endpoint.toUrl();

        Request request = new Request.Builder()
                .url(url)
                .build();

        SocketListener listener = new SocketListener();
        // cancel() drops the old socket at once, discarding anything still queued on it.
        if (webSocket != null) {
            webSocket.cancel();
        }
        // Returns before the handshake completes; sends made meanwhile are queued by OkHttp.
        webSocket = httpClient.newWebSocket(request, listener);
        schedulePing();
    }

    @Override
    public boolean sendMessage(Message message) {
        String json = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create().toJson(message);
        boolean sent = webSocket.send(json);
        if (sent) {
            DebugLog.log("send: %s", json);
        } else {
            DebugLog.log("not send: %s", json);
        }

        return sent;
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            DebugLog.log("ws:onOpen");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            DebugLog.log("ws:onMessage:text: %s", text);
            onReceive(text);
        }

        /**
         * Binary frames are only logged, never forwarded.
         */
        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            DebugLog.log("ws:onMessage:bytes: %s", bytes.hex());
        }

        /**
         * Answers the server's close with normal closure code 1000; no reconnect happens here.
         */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            DebugLog.log("ws:onClosing: " + code + " / " + reason);
            webSocket.close(1000, null);
        }

        /**
         * Only logged; a dead socket shows up later as sendMessage returning false.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            DebugLog.log("ws:onFailure: " + t.getMessage() + " code = " + (response != null ? response.code() : "response==null"));
        }
    }

    /**
     * Runs on OkHttp's thread for each text frame.
     */
    public void onReceive(String json) {
        DebugLog.log("receive jsonObject: %s", json);
        listener.onMessage(json);
    }

    /**
     * First ping after 25 s, then every 50 s, on the Timer's own thread. The previous timer is
     * cancelled when a new one is scheduled.
     */
    private void schedulePing() {
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        // A new Timer is needed because a cancelled one cannot be scheduled again.
        pingTimer = new Timer();
        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DebugLog.log("ping");
                // The send result is ignored, so a failed ping is only logged.
                sendMessage(new AliveMessage());
            }
        }, 25_000, 50_000);
    }
}
