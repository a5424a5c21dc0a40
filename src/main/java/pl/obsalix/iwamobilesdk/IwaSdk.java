package pl.obsalix.iwamobilesdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import pl.obsalix.iwamobilesdk.device.DeviceInfo;
import pl.obsalix.iwamobilesdk.traffic.ObjectType;
import pl.obsalix.iwamobilesdk.traffic.message.Message;
import pl.obsalix.iwamobilesdk.traffic.message.types.EndPageViewMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.EventMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.LoadMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.PageViewMessage;
import pl.obsalix.iwamobilesdk.traffic.message.types.Session;
import pl.obsalix.iwamobilesdk.traffic.message.types.UserInfo;
import pl.obsalix.iwamobilesdk.transport.TrafficManager;

/**
 * Entry point of the traffic SDK. init() opens the collector connection and sends the LOAD
 * handshake (app, device and installed apps); then each screen is a PAGE_VIEW, taps are EVENTs
 * and leaving a screen is an END_PAGE_VIEW, all through one TrafficManager, which sends them in
 * order. Calls made before init() are dropped.
 */
public enum IwaSdk {
    /**
     * As an enum constant, this is the one SDK instance in the process.
     */
    INSTANCE;

    /** Told of every activity's lifecycle, to know when a visit of the app starts. */
    public final ActivityTracker activityTracker = new ActivityTracker();

    private TrafficManager trafficManager;
    /** When the current page view was sent, for END_PAGE_VIEW's Time_Spent. */
    private long pageViewStartMillis;

    /**
     * Must run on the main thread, once, before any tracking (Application.onCreate). The session
     * key (sent as IDFA) is the SDK's own random device id, kept in the app's preferences.
     */
    public void init(Context context, String appId, String appName, String appVersion) {
        // Only the application context is passed on, so nothing built here can hold an activity
        // through it.
        Context appContext = context.getApplicationContext();
        DeviceInfo device = new DeviceInfo();

        // trafficManager is set before the LOAD below is posted; otherwise post() would see null
        // and drop the handshake.
        trafficManager = new TrafficManager(false, new Handler(Looper.getMainLooper()));
        trafficManager.updateSetupData(new Session.Builder().setKey(device.getDeviceId(appContext)).build());

        pl.obsalix.iwamobilesdk.traffic.message.types.DeviceInfo deviceInfo =
                new pl.obsalix.iwamobilesdk.traffic.message.types.DeviceInfo(Locale.getDefault().getLanguage(),
                        "Android", Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, appContext);
        // App_List is null when the list was already sent in the last 7 days.
        post(new LoadMessage(appId, appName, appVersion, device.getInstalledApps(appContext), new UserInfo(), deviceInfo));
        // LOAD was queued before start(), so it is the first message in the queue.
        trafficManager.start();
    }

    /**
     * A screen was shown. objectType and objectId name what it shows, or are null; bAuto marks an
     * automatic view (Continue = 1), which alone gets a PageView_ID.
     */
    public void trackPageView(String pageName, String title, String referrer, String visitReferer,
                              ObjectType objectType, Integer objectId, boolean bAuto) {
        // The start time is reset even when post() drops the page view before init().
        pageViewStartMillis = System.currentTimeMillis();
        // Before any screen is resumed, the visit start sent is the current time.
        post(new PageViewMessage(activityTracker.getVisitStartTimestamp(), pageName, title, referrer, visitReferer,
                objectType, objectId, bAuto, null, null, true));
    }

    /**
     * args fill ec1 to ec5 in order (action, label, ...).
     */
    public void trackEvent(String category, String... args) {
        post(new EventMessage(category, args));
    }

    /**
     * The current screen was left. Time_Spent is the whole seconds since the last page view; the
     * scroll values give Scroll as EndPageViewMessage explains.
     */
    public void trackEndPageView(float contentOffset, float contentSize, float bounds, boolean enableScroll) {
        // 0 when no page view was tracked; toSeconds truncates, so 4,999 ms gives 4.
        long timeSpent = pageViewStartMillis == 0 ? 0 : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - pageViewStartMillis);
        post(new EndPageViewMessage(timeSpent, contentOffset, contentSize, bounds, enableScroll));
    }

    private void post(Message message) {
        // Before init() the message is only logged by type, never kept for later.
        if (trafficManager == null) {
            DebugLog.log("not initialised, dropped: %s", message.getType());
            return;
        }
        trafficManager.postRecord(new EventRecord(message));
    }

    /**
     * Follows which activities are resumed, by the ids BaseActivity passes (its hashCode). A visit
     * starts when a screen is resumed while none is, unless the app left the foreground less than
     * VISIT_TIMEOUT ago (switching between the app's own screens pauses one before resuming the
     * next). Must be called on the main thread.
     */
    public static class ActivityTracker {
        /**
         * 30 minutes, i.e. 1,800,000 ms.
         */
        private static final long VISIT_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(30);

        /**
         * A set, so one activity resumed twice still counts once and a single pause removes it.
         */
        private final Set<Integer> resumedActivities = new HashSet<>();
        private long lastPausedMillis;
        /** Unix seconds; 0 until the first screen is resumed. */
        private long visitStartTimestamp;

        public void onActivityCreated(int activityId) {
            DebugLog.log("activity created: %d", activityId);
        }

        public void onActivityResumed(int activityId) {
            long now = System.currentTimeMillis();
            // A screen paused 20 minutes before continues the visit; one paused 31 minutes before
            // starts a new one. The very first resume always starts one.
            if (resumedActivities.isEmpty()
                    && (visitStartTimestamp == 0 || now - lastPausedMillis > VISIT_TIMEOUT_MILLIS)) {
                visitStartTimestamp = TimeUnit.MILLISECONDS.toSeconds(now);
                DebugLog.log("visit started: %d", visitStartTimestamp);
            }
            // Added after the check, so the resuming screen does not count as one already resumed.
            resumedActivities.add(activityId);
        }

        public void onActivityPaused(int activityId) {
            // Removing an id that was never added changes nothing.
            resumedActivities.remove(activityId);
            if (resumedActivities.isEmpty()) {
                // The background time starts only when the last resumed screen pauses.
                lastPausedMillis = System.currentTimeMillis();
            }
        }

        /**
         * Start of the current visit in Unix seconds (App_Visit_First_Timestamp); now, if no
         * screen has been resumed yet.
         */
        long getVisitStartTimestamp() {
            return visitStartTimestamp != 0 ? visitStartTimestamp : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }
    }
}
