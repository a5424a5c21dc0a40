package pl.obsalix.iwamobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pl.obsalix.iwamobilesdk.device.DeviceInfo;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class IwaSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Up before the first test's application starts the SDK, which connects at once. */
    @BeforeClass
    public static void startCollector() {
        TestServer.get();
    }

    /**
     * Parses every frame the collector has received so far, fresh on each call, so frames that
     * arrived since the last call are included. A frame that isn't a JSON object throws.
     */
    private static List<JsonObject> frames() {
        List<JsonObject> frames = new ArrayList<>();
        for (String frame : TestServer.get().trafficFrames()) {
            frames.add(JsonParser.parseString(frame).getAsJsonObject());
        }
        return frames;
    }

    /** Index of the first frame from index {@code from} on whose field has this value, after waiting for it. */
    private static int indexOf(String field, String value, int from) {
        // waitFor only reports that a match exists, so the index is looked up once more after it.
        // With no match after 10 s the test fails.
        TestServer.waitFor(() -> find(field, value, from) >= 0);
        return find(field, value, from);
    }

    private static int find(String field, String value, int from) {
        List<JsonObject> frames = frames();
        for (int i = from; i < frames.size(); i++) {
            // Frames without the field are skipped rather than failing the search.
            if (frames.get(i).has(field) && frames.get(i).get(field).getAsString().equals(value)) {
                return i;
            }
        }
        // -1 means no match yet, which is what indexOf keeps polling on.
        return -1;
    }

    private String idfa() {
        return "IDFA=" + new DeviceInfo().getDeviceId(app);
    }

    /**
     * getDeclaredField sees only the owner's own class, so a field declared in a superclass throws
     * NoSuchFieldException.
     */
    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // Every screen tells the tracker when it is resumed and paused.
    @Test
    public void screensReportTheirLifecycle() throws Exception {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        IwaSdk.ActivityTracker tracker = IwaSdk.INSTANCE.activityTracker;
        // The tracker keeps activities by hash code, which is why the lookup uses the screen's
        // hashCode.
        Set<?> resumed = (Set<?>) field(tracker, "resumedActivities").get(tracker);
        assertTrue(resumed.contains(screen.get().hashCode()));
        screen.pause();
        assertFalse(resumed.contains(screen.get().hashCode()));
    }

    @Test
    public void visitOutlivesScreenChangesButNotHalfAnHourAway() throws Exception {
        IwaSdk.ActivityTracker tracker = new IwaSdk.ActivityTracker();
        // Driven with plain ids in place of activities.
        tracker.onActivityResumed(1);
        // a visit that began long ago
        field(tracker, "visitStartTimestamp").setLong(tracker, 1);
        tracker.onActivityPaused(1);
        // Moving from screen 1 to screen 2 without a long pause keeps the visit's start.
        tracker.onActivityResumed(2);
        assertEquals(1, tracker.getVisitStartTimestamp());
        tracker.onActivityPaused(2);
        // This is 31 minutes before now (1,860,000 ms), just past the half hour, so the next
        // resume starts a new visit.
        field(tracker, "lastPausedMillis").setLong(tracker, System.currentTimeMillis() - 31 * 60_000);
        tracker.onActivityResumed(1);
        assertNotEquals(1, tracker.getVisitStartTimestamp());
    }

    // The application's start introduces the app and the device to the collector.
    @Test
    public void appStartSendsTheHandshake() {
        // Searched from the first frame, since the application sends the handshake when it starts,
        // before this test runs.
        int index = indexOf("User_Info", idfa(), 0);
        JsonObject load = frames().get(index);
        assertEquals("LOAD", load.get("Msg_Type").getAsString());
        assertEquals("pl.obsalix.quizeirro", load.get("App_ID").getAsString());
        assertEquals("Quizeirro", load.get("App_Name").getAsString());
        assertEquals(3, load.get("App_Type").getAsInt());
        assertEquals("1.0", load.get("App_Version").getAsString());
        assertTrue(load.get("Device_Info").getAsString().startsWith("System_Language=en&System_Name=Android&"));
        assertTrue(load.has("App_List"));
        // App_List is sent even when getInstalledApps gives null, as it does here.
        assertNull(new DeviceInfo().getInstalledApps(app));
    }

    // A screen, a tap on it and leaving it reach the collector in order; the tap waits for
    // the page view's id.
    @Test
    public void pageViewEventAndEndArriveInOrder() {
        // A name unique to this run, so frames left by other tests can't match.
        String page = "menu-" + System.nanoTime();
        IwaSdk.INSTANCE.trackPageView(page, "Menu", null, null, null, null, false);
        IwaSdk.INSTANCE.trackEvent(page, "klik", "graj");
        IwaSdk.INSTANCE.trackEndPageView(0, 0, 0, false);
        // Each search starts at the previous match, so finding all three proves their order.
        int event = indexOf("ec0", page, indexOf("Page_Name", page, 0));
        indexOf("Msg_Type", "END_PAGE_VIEW", event);
        JsonObject tap = frames().get(event);
        assertEquals("klik", tap.get("ec1").getAsString());
        assertTrue(tap.get("PageView_ID").getAsString().startsWith("pv-"));
    }

    // A new device id marks this session's LOAD; it can't reach the collector at init, so the
    // first page view has to reconnect and send it again before itself.
    @Test
    public void collectorDownAtStartIsReconnectedByTheNextPageView() throws Exception {
        // The SDK's stored app info is cleared so this init doesn't reuse what earlier tests
        // stored.
        app.getSharedPreferences("IwaSdkAppInfo", 0).edit().clear().commit();
        // Nothing answers here, so the connection at init fails. The previous value is kept to
        // restore.
        String collector = System.setProperty("iwa.url", "ws://localhost:1/traffic");
        try {
            IwaSdk.INSTANCE.init(app, app.getPackageName(), "Quizeirro", "1.0");
            // Gives the failing connection attempt time to happen while the property still points
            // at the dead address.
            Thread.sleep(500);
        } finally {
            // Restored, so later tests reach the collector again.
            if (collector == null) {
                System.clearProperty("iwa.url");
            } else {
                System.setProperty("iwa.url", collector);
            }
        }
        String page = "menu-" + System.nanoTime();
        IwaSdk.INSTANCE.trackPageView(page, "Menu", null, null, null, null, false);
        // The page view has to come after a frame with this device's User_Info.
        indexOf("Page_Name", page, indexOf("User_Info", idfa(), 0));
    }
}
