/*
 * Robolectric tests for the toolbox helpers. Each test builds intents, views or sensor events on a
 * fresh activity and asserts what the helper produces: started intents, requested permissions,
 * logged lines, child bounds, backgrounds and image URLs. Started activities and permission
 * requests are read back from the activity's shadow in the order they were made. Two tests read
 * the images.url system property, and the one that clears it restores it in a finally block so
 * other tests still see the host they expect.
 */
package pl.obsalix.androidtoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.obsalix.androidtoolbox.intents.IntentUtils;
import pl.obsalix.androidtoolbox.layout.LayoutUtils;
import pl.obsalix.androidtoolbox.location.LocationUtils;
import pl.obsalix.androidtoolbox.shake.ShakeDetector;
import pl.obsalix.androidtoolbox.string.StringUtils;
import pl.obsalix.androidtoolbox.traffic.TrafficUtils;
import pl.obsalix.androidtoolbox.utils.TimberUtils;
import pl.obsalix.androidtoolbox.view.ImprovedLinearLayout;
import pl.obsalix.androidtoolbox.view.imageview.ImageClass;
import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentHelper;
import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentHelper.AttachmentImageData;
import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {
    /**
     * A bare id rather than a URL, so the attachment helpers build the whole address from it; the
     * expected URLs put it after the host and before the size suffix.
     */
    private static final String ID = "abcdefghijklmnop";

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh, resumed activity whose
     * shadow holds no started activities or permission requests from another test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // The menu's "like" opens the app's store page and "share" offers a chooser.
    @Test
    public void storePageAndShareChooser() {
        // Starts a view intent whose data is the store page for the app's package;
        // getNextStartedActivity returns the first intent the shadow recorded.
        IntentUtils.openAppMarketUrl(activity);
        assertEquals("https://play.google.com/store/apps/details?id=pl.obsalix.quizeirro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Only the subject, text and title resource are asserted; the second argument is not
        // checked here.
        IntentUtils.sendSystemShareIntent(activity, "Quizeirro", "Zagraj", "Link", R.string.shareTitle);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.shareTitle), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The ACTION_SEND intent is wrapped inside the chooser as its EXTRA_INTENT, so its extras
        // are read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Link", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Zagraj", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Location is asked for until both coarse and fine are granted; either provider is enough.
    @Test
    public void locationNeedsBothPermissionsAndOneProvider() {
        // Nothing is granted yet, so the helper returns false and requests both permissions with
        // the given code, coarse first.
        assertFalse(LocationUtils.checkAndRequestLocationPermissionGranted(activity, 7));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(asked.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse alone is not enough; both permissions must be granted.
        assertFalse(LocationUtils.isLocationPermissionGranted(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(LocationUtils.checkAndRequestLocationPermissionGranted(activity, 8));
        // The last request still has code 7, so the call with code 8 returned true without asking
        // again.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        LocationManager manager = activity.getSystemService(LocationManager.class);
        // With GPS off and network on, the helper reports true; turning network off as well makes
        // it false.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(LocationUtils.isLocalizationEnabled(manager));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(LocationUtils.isLocalizationEnabled(manager));
    }

    /**
     * Builds an accelerometer event with x and y in the screen plane and z at zero, so only the
     * in-plane force changes between moves.
     */
    private static SensorEvent move(float x, float y) {
        return SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{x, y, 0}).build();
    }

    // A shake is the second move over 2 g in the screen plane, at least 300 ms after the first.
    @Test
    public void shakeIsTwoStrongMovesApart() throws Exception {
        ShakeDetector detector = new ShakeDetector();
        // (13, 13) has an in-plane magnitude of about 18.4 m/s², under 2 g (about 19.6), so it
        // must not count even as a first move.
        assertFalse(detector.detectShake(move(13f, 13f)));
        // 25 is above 2 g, so this is the first strong move; on its own it is not a shake.
        assertFalse(detector.detectShake(move(25f, 0f)));
        // This move is strong, but it comes within 300 ms of the first, so the result is still
        // false.
        assertFalse(detector.detectShake(move(0f, -25f)));
        // 310 ms of real time clears the 300 ms gap, so the next strong move completes the shake.
        Thread.sleep(310);
        assertTrue(detector.detectShake(move(-25f, 0f)));
    }

    // Text helpers.
    @Test
    public void textHelpers() {
        // Polish diacritics map to base Latin letters; the expected result keeps the capital Ł as
        // it is.
        assertEquals("Zazolc gesla jazn Ł", StringUtils.normalizePolish("Zażółć gęślą jaźń Ł"));
        // The tab, the zero-width space and the newline are all removed.
        assertEquals("abc", StringUtils.removeAllNoPrintableCharacters("a\tb\u200Bc\n"));
        // The expected agent is the app name and version, then the parenthesized part of the
        // system agent, then EmbeddedBrowser; the leading Dalvik/2.1.0 token is dropped.
        assertEquals("Quizeirro/1.0 (Linux; U; Android 15) EmbeddedBrowser",
                TrafficUtils.buildGemiusUserAgent("Quizeirro", "1.0", "Dalvik/2.1.0 (Linux; U; Android 15)"));
    }

    // The version checker's expected network errors are logged without a stack trace.
    @Test
    public void expectedErrorsAreLoggedWithoutStackTrace() {
        final List<String> logged = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Timber appends the stack trace to the message after a newline, so only the first
                // line is kept, and a throwable is marked as " +trace".
                logged.add(message.split("\n")[0] + (t == null ? "" : " +trace"));
            }
        };
        Timber.plant(tree);
        try {
            // The exception's class is in the expected list, so it is logged as ": slow" with no
            // throwable.
            TimberUtils.logError(new SocketTimeoutException("slow"), SocketTimeoutException.class);
            // IllegalStateException is not in the list, so the given message is logged together
            // with its throwable.
            TimberUtils.logError(new IllegalStateException("bad"), "load", SocketTimeoutException.class);
        } finally {
            // Uprooting in finally keeps this tree from collecting later tests' logs even if a
            // call throws.
            Timber.uproot(tree);
        }
        assertEquals(Arrays.asList(": slow", "load +trace"), logged);
    }

    // Layout helpers place measured children.
    @Test
    public void layoutHelpersPlaceMeasuredChildren() {
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        // The parent is 301×100 and the child 100×50; the odd width shows that centering rounds
        // down.
        parent.measure(View.MeasureSpec.makeMeasureSpec(301, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        child.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        LayoutUtils.centerChild(parent, child);
        // (301 − 100) / 2 = 100 in integer arithmetic and (100 − 50) / 2 = 25, so the child spans
        // 100..200 across and 25..75 down.
        assertEquals(Arrays.asList(100, 25, 200, 75), Arrays.asList(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        LayoutUtils.alignRightInParent(parent, child, 5, 16);
        // 185 = 301 − 16 − 100, so with these arguments the child's right edge sits 16 pixels in
        // from the parent's right edge.
        assertEquals(185, child.getLeft());
        View next = new View(activity);
        // next gets the same measured size as child, so its width is known when it is placed.
        next.measure(child.getMeasuredWidthAndState(), child.getMeasuredHeightAndState());
        LayoutUtils.layoutChildRightOf(next, child, 0, 4);
        // child's right edge is now 185 + 100 = 285, and the 4-pixel gap gives 289.
        assertEquals(289, next.getLeft());
    }

    // vector_background in XML becomes the layout's background.
    @Test
    public void vectorBackgroundAttributeIsApplied() {
        // The attribute set is built by hand, so the constructor reads vector_background exactly
        // as it is given here.
        ImprovedLinearLayout layout = new ImprovedLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vector_background, "@drawable/avatar_f_0_camisole_1").build());
        assertTrue(layout.getBackground() instanceof VectorDrawableCompat);
        // Without the attribute, no background is set.
        assertNull(new ImprovedLinearLayout(activity, Robolectric.buildAttributeSet().build()).getBackground());
    }

    // An attachment id is loaded once the view is measured, in the image class of its size.
    @Test
    public void attachmentIsLoadedInTheSizeOfItsView() {
        final List<String> requested = new ArrayList<>();
        ObsalixAttachmentImageView view = new ObsalixAttachmentImageView(activity);
        // The loader only records URIs, so the test sees which address would be loaded without
        // touching the network.
        view.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(String uri, ImageAware imageAware) {
                requested.add(uri);
            }
        });
        // Width match_parent and height wrap_content, the same params the next test uses for wide.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setImageUrlOrId(ID);
        // The view has not been laid out, so it has no size and nothing is requested.
        assertTrue(requested.isEmpty());
        // A 100×50 layout gives the view the size that the URL's class suffix is derived from.
        view.layout(0, 0, 100, 50);
        // Exactly one URL is expected after this second call.
        view.setImageUrlOrId(ID);
        // from the attachment host of the "images.url" setting (the stand-in)
        assertEquals(Arrays.asList(System.getProperty("images.url") + ID + "-C105.jpg"), requested);
    }

    @Test
    public void attachmentUrlsFollowSizeFormatAndEnvironment() {
        // The same 100×50 size with match_parent on the other axis and a different format yields a
        // different suffix and extension: C105.jpg for wide, C200.png for tall.
        AttachmentImageData wide = AttachmentImageData.create(100, 50,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), ImageClass.Type.STATIC_WIDTH, ImageClass.Format.JPG);
        AttachmentImageData tall = AttachmentImageData.create(100, 50,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), ImageClass.Type.STATIC_WIDTH, ImageClass.Format.PNG);
        // the setting sends both environments to its host; unset, each has the host the code names
        String host = System.getProperty("images.url");
        // With the property set, passing true still uses the property's host.
        assertEquals(host + ID + "-C105.jpg", ObsalixAttachmentHelper.resolveUrl(ID, wide, true));
        try {
            // Cleared so that resolveUrl falls back to the hosts it names itself; restored in
            // finally because other tests read it.
            System.clearProperty("images.url");
            assertEquals("https://images.example/" + ID + "-C200.png", ObsalixAttachmentHelper.resolveUrl(ID, tall, false));
            assertEquals("https://images.example.staging.example/" + ID + "-C105.jpg", ObsalixAttachmentHelper.resolveUrl(ID, wide, true));
        } finally {
            System.setProperty("images.url", host);
        }
        // A URL that already carries an id and a class suffix has its suffix and extension
        // replaced by those of wide.
        assertEquals("https://images.example/qwerty-C105.jpg",
                ObsalixAttachmentHelper.resolveUrl("https://images.example/qwerty-C103.png", wide, false));
        // A URL not of that form is returned unchanged.
        assertEquals("https://example.org/a.png", ObsalixAttachmentHelper.resolveUrl("https://example.org/a.png", wide, false));
        // With wrap_content on both axes, create returns null, so there is no size to resolve.
        assertNull(AttachmentImageData.create(100, 50,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), ImageClass.Type.STATIC_WIDTH, ImageClass.Format.JPG));
    }
}
