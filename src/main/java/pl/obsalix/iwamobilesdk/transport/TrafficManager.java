/*
 * Orders outgoing tracking messages on the main thread and holds new ones back while a reply is
 * awaited. postRecord hops onto the handler, and processMessage then either sends at once or
 * queues. flushQueue drains the queue until it sends a message expecting a reply. Replies arrive
 * on the sender's thread; handleResponse records the page-view ID and posts flushQueue, releasing
 * the next batch. Nothing is sent before start().
 */
package pl.obsalix.iwamobilesdk.transport;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

import pl.obsalix.iwamobilesdk.DebugLog;
import pl.obsalix.iwamobilesdk.EventRecord;
import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.MessageType;
import pl.obsalix.iwamobilesdk.traffic.message.payload.AckLoadData;
import pl.obsalix.iwamobilesdk.traffic.message.payload.AckPageData;
import pl.obsalix.iwamobilesdk.traffic.message.types.BaseEventMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.BaseTrackingData;
import pl.obsalix.iwamobilesdk.traffic.message.types.EventMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.LoadMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.PageViewMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.Session;
import pl.obsalix.iwamobilesdk.transport.websocket.WebSocketSender;

public class TrafficManager {
    private Queue<Message> messageQueue;
    private LoadMessage pageViewMessage;//last, stored for reconnection
    private PageViewMessage eventsData;//last page view, resent before events after reconnection
    /**
     * Session attached to each BaseTrackingData at send time; null until updateSetupData.
     */
    private Session setupData;
    /**
     * Written by handleResponse on the sender's thread and read at send time.
     */
    private String pageViewId;
    private boolean awaitingAck;
    private boolean notStarted;
    /**
     * When true, page views are not stored and failed events trigger no reconnect.
     */
    private boolean eventsOnly;
    private MessageSender sender;
    private Handler mainHandler;

    /**
     * Must run on the main thread, because createSender checks it; the sender connects
     * immediately.
     */
    public TrafficManager(boolean eventsOnly, Handler handler) {
        messageQueue = new LinkedList<>();
        awaitingAck = false;
        notStarted = true;
        this.eventsOnly = eventsOnly;
        this.mainHandler = handler;
        MessageListener listener = json -> handleResponse(handler, json);
        createSender(listener);
    }

    /**
     * Any reply of a known type posts flushQueue, which clears awaitingAck. Malformed JSON, a
     * missing Msg_Type or an unknown type is only printed, so queued messages keep waiting.
     */
    private void handleResponse(Handler handler, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String rawType = jsonObject.getString("Msg_Type");
            MessageType type = MessageType.valueOf(rawType);
            switch (type) {
                case ACK_PAGE_VIEW:
                    DebugLog.log("deserialize to AckPageData");
                    AckPageData dataPage = new Gson().fromJson(json, AckPageData.class);
                    pageViewId = dataPage.getPageViewId();
                    DebugLog.log("set pageViewID: %s", pageViewId);
                    break;
                case ACK_LOAD:
                    DebugLog.log("deserialize to AckLoadData");
                    AckLoadData dataLoad = new Gson().fromJson(json, AckLoadData.class);
                    break;
                default:
                    DebugLog.log("!HANDLE DATA: %s", MessageType.valueOf(rawType));
                    break;
            }
            handler.post(this::flushQueue);
        } catch (IllegalArgumentException | JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatchMessage(EventRecord record) {
            processMessage(record);
    }

    /**
     * Callable from any thread, but mainHandler must use the main looper, or processMessage
     * throws.
     */
    public void postRecord(EventRecord record) {
        mainHandler.post(() -> dispatchMessage(record));
    }

    private void processMessage(EventRecord message) {
        checkMainThread();

        Message messageToSend = message.getEvent();

        if (messageToSend instanceof LoadMessage) {
            pageViewMessage = (LoadMessage)messageToSend;
        }

        boolean isPageView = messageToSend instanceof PageViewMessage;
        if (isPageView && !eventsOnly) {
            //kept to be resent with events after reconnecting
            eventsData = (PageViewMessage) messageToSend;
            DebugLog.log("First (and only) PageData for events only is stored.");
        }
        // Before start() or while a reply is pending, the message waits its turn.
        if (notStarted) {
            enqueueMessage(messageToSend);
        } else if (awaitingAck) {
            enqueueMessage(messageToSend);
        } else {
            // Draining first keeps order; if a queued message expects a reply, this one queues
            // behind it.
            flushQueue();//first send messages waiting in queue
            if (awaitingAck) {
                enqueueMessage(messageToSend);
            } else if (sendMessage(messageToSend)) {
                if (messageToSend.expectsReply()) {
                    awaitingAck = true;
                }
            } else {//services is not available, cannot send current message -> enqueue it
                // A failed page view reconnects, re-sends the stored load and queues itself; a
                // failed event also re-sends the stored page view. Other failures are dropped.
                if (isPageView) {
                    reconnectSender();
                    sendMessage(pageViewMessage);
                    enqueueMessage(messageToSend);
                } else if((messageToSend instanceof EventMessage) && !eventsOnly){
                    reconnectSender();
                    sendMessage(pageViewMessage);
                    sendMessage(eventsData);
                    enqueueMessage(messageToSend);
                }
            }
        }
    }

    public void updateSetupData(Session setupData) {
        DebugLog.log("updateParamsForSetupData");
        checkMainThread();
        this.setupData = setupData;
    }

    public void start() {
        checkMainThread();
        notStarted = false;
        flushQueue();
    }

    private void createSender(MessageListener listener) {
        checkMainThread();
        sender = new WebSocketSender(listener);
    }

    private void reconnectSender() {
        checkMainThread();
        sender.connect();
    }

    /**
     * Setup values are applied here, so queued messages carry the session and page-view ID current
     * when sent.
     */
    private boolean sendMessage(Message message) {
        checkMainThread();

        applySetupParams(message);

        return sender.sendMessage(message);
    }

    /**
     * Before the first ACK_PAGE_VIEW the ID stamped is null.
     */
    private void applySetupParams(Message message) {
        if(message instanceof BaseTrackingData) {
            BaseTrackingData t2 = (BaseTrackingData) message;
            t2.setSession(setupData);
        }

        if(message instanceof BaseEventMessage) {
            BaseEventMessage e = (BaseEventMessage)message;
            e.setPageViewId(pageViewId);
        }
    }

    private void enqueueMessage(Message message) {
        DebugLog.log("addMessageToQueue: %s", message.getType());
        checkMainThread();
        messageQueue.add(message);
    }

    /**
     * Each entry is removed whether or not its send succeeds. Example: queue [load expecting
     * reply, event, event] sends only the load; its reply posts another flush that sends both
     * events.
     */
    private void flushQueue() {
        checkMainThread();
        awaitingAck = false;
        Message message;
        while ((message = messageQueue.poll()) != null) {
            DebugLog.log("send message from queue: %s", message.getType());
            sendMessage(message);
            if (message.expectsReply()) {
                awaitingAck = true;
                DebugLog.log("send message from queue, break");
                break;
            }
        }
    }

    /**
     * A thread with no looper also fails, since myLooper() then returns null.
     */
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new UnsupportedOperationException("Execute this operation on main thread!");
        }
    }
}
