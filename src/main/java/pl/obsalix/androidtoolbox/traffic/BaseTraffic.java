/*
 * Sends traffic events to two trackers, the audience SDK and Google Analytics, from one shared
 * object. The constructor configures both: it creates a tracker from an XML resource with IP
 * anonymisation on, turns off the audience SDK's logging and sets its hit collector host. The
 * shouldSendTraffic flag gates every send method, and the debug flag only adds log lines.
 * Subclasses call the protected senders.
 */
package pl.obsalix.androidtoolbox.traffic;

import android.content.Context;
import android.util.Log;

import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;
import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;

import pl.obsalix.androidtoolbox.R;

/**
 * Bazowa klasa do wysyłania informacji o ruchu do GEMIUS-a i google analytics
 */
public class BaseTraffic {

    private static final String TAG = "BaseTraffic";
    private final Tracker gaTracker;
    private boolean debug = false;
    /**
     * Defaults to true. While it is false, every send method returns without doing anything.
     */
    private boolean shouldSendTraffic = true;

    protected BaseTraffic(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

        gaTracker = analytics.newTracker(R.xml.global_tracker);
        gaTracker.setAnonymizeIp(true);

        Config.setLoggingEnabled(false);
        AudienceConfig.getSingleton().setHitCollectorHost("https://hits.example");
    }

    protected void sendGTCode(Context context, String gtCode) {
        // Uses PARTIAL_PAGEVIEW as the default event type.
        sendGTCode(context, gtCode, BaseEvent.EventType.PARTIAL_PAGEVIEW);
    }

    protected void sendGTCode(Context context, String gtCode, BaseEvent.EventType eventType) {
        // A null or empty code is silently skipped, so no event is built.
        if (shouldSendTraffic && gtCode != null && !gtCode.isEmpty()) {
            AudienceEvent event = new AudienceEvent(context);
            event.setEventType(eventType);
            event.setScriptIdentifier(gtCode);
            event.sendEvent();

            if (debug) {
                Log.d(TAG, "Send GT code " + gtCode + " type " + eventType);
            }
        }
    }

    public void sendGAScreen(String screen) {
        if(shouldSendTraffic) {
            gaTracker.setScreenName(screen);
            gaTracker.send(new HitBuilders.ScreenViewBuilder().build());

            if (debug) {
                Log.d(TAG, "Send GA screen " + screen);
            }
        }
    }

    /**
     * Arguments are positional: category, action, label. Arguments after the third are ignored.
     * With no arguments, an event with no fields is still sent.
     */
    protected void sendGAEvent(String... args) {
        if(shouldSendTraffic) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            if (args.length > 0) {
                eventBuilder.setCategory(args[0]);
            }
            if (args.length > 1) {
                eventBuilder.setAction(args[1]);
            }
            if (args.length > 2) {
                eventBuilder.setLabel(args[2]);
            }
            gaTracker.send(eventBuilder.build());

            if (debug) {
                Log.d(TAG, "Send GA event " + Arrays.toString(args));
            }
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setShouldSendTraffic(boolean shouldSendTraffic) {
        this.shouldSendTraffic = shouldSendTraffic;
    }

}
