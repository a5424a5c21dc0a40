/*
 * Robolectric tests for the consent SDK's screen and its stored choices. Each test resets the
 * process-wide RodoManager and opens RodoActivity through the manager's own entry points from a
 * plain host activity. Instead of running the web page, the tests call the object the activity
 * registers on its WebView as a JavaScript interface. Checks read the loaded URL, the accept
 * button, whether the screen is finishing, the consent pair and any traffic listener events.
 */
package pl.obsalix.rodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.obsalix.rodo.RodoManager.ConsentType;

@RunWith(RobolectricTestRunner.class)
public class RodoTest {
    /**
     * The color resource passed to every entry point. It shows up in the color segment of the
     * expected URLs.
     */
    private static final int COLOR = R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor;
    /**
     * Shared prefix of every expected page URL. The comma-separated rest names the page and its
     * parameters.
     */
    private static final String PAGES = "https://prywatnosc.portal.example/app/cookies/";

    /**
     * Plain launcher whose start requests Robolectric records; each test gets a new one.
     */
    private Activity host;

    /** RodoManager and RodoPreferences are process-wide, so each test starts from a fresh install. */
    @Before
    public void freshInstall() {
        RodoManager rodo = RodoManager.getInstance(RuntimeEnvironment.getApplication());
        // Clears stored choices, drops any listener and restores the consent type one test
        // changes, so every test sees first-start defaults.
        rodo.clearData();
        rodo.setTrafficListener(null);
        rodo.setConsentType(ConsentType.INT_PARTNERS_ANALYTICS);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static RodoActivity open(Intent intent) {
        return Robolectric.buildActivity(RodoActivity.class, intent).setup().get();
    }

    /** The consent screen as RodoManager starts it from the host. */
    private RodoActivity openSplash() {
        // Consent is needed on a fresh install. The recorded start intent is then built into the
        // screen.
        assertTrue(RodoManager.showRodoIfNeeded(host, COLOR));
        return open(shadowOf(host).getNextStartedActivity());
    }

    private RodoActivity openSettings() {
        RodoManager.openSettings(host, COLOR);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static WebView web(RodoActivity rodo) {
        return rodo.findViewById(R.id.contentWebView);
    }

    /** What the consent page calls through its JavaScript bridge. */
    private static RodoView page(RodoActivity rodo) {
        // Robolectric keeps interfaces added under their JavaScript name. The cast expects the
        // activity to register its RodoView under "MobileAppConnector".
        return (RodoView) shadowOf(web(rodo)).getJavascriptInterface("MobileAppConnector");
    }

    private static Button acceptButton(RodoActivity rodo) {
        return rodo.findViewById(R.id.acceptButton);
    }

    private String consentCode() {
        return RodoManager.getInstance(host).getConsentPair().second;
    }

    // The demo host shows the consent splash at first start, gets RESULT_OK back and
    // doesn't show it again once accepted.
    @Test
    public void testActivityGatesFirstStartUntilConsentIsAccepted() {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView state = demo.findViewById(R.id.pl_obsalix_rodosdk_stateInfoTextView);
        // The demo host shows state 1 while consent is still pending.
        assertEquals("state = 1", state.getText().toString());
        ShadowActivity.IntentForResult started = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(RodoManager.RODO_REQUEST_CODE, started.requestCode);

        RodoActivity rodo = open(started.intent);
        assertEquals(PAGES + "splash2,app,android,color,2e7d32,lang,en", shadowOf(web(rodo)).getLastLoadedUrl());
        // Back is ignored on the splash; only accepting finishes it.
        rodo.onBackPressed();
        assertFalse(rodo.isFinishing());
        acceptButton(rodo).performClick();
        assertTrue(rodo.isFinishing());

        // The result is handed back by hand, since Robolectric does not return it between
        // separately built activities.
        shadowOf(demo).receiveResult(started.intent, shadowOf(rodo).getResultCode(), null);
        assertEquals("Result Ok", ShadowToast.getTextOfLatestToast());
        assertEquals("1", consentCode());
        // Queued starts are cleared so the null check sees only what the second demo instance
        // starts.
        shadowOf(demo).clearNextStartedActivities();
        TestActivity again = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // Privacy settings show the stored choices, store a change and close on back.
    @Test
    public void settingsShowStoredChoicesAndKeepChanges() {
        RodoActivity rodo = openSettings();
        // Settings hide the accept button, and back alone saves and closes.
        assertEquals(View.GONE, acceptButton(rodo).getVisibility());
        assertEquals(PAGES + "privacy-policy,checked,101,app,android,color,2e7d32,type,1",
                shadowOf(web(rodo)).getLastLoadedUrl());
        page(rodo).changeCheckbox(1, true);
        rodo.onBackPressed();
        assertTrue(rodo.isFinishing());
        // After the change is stored, no consent screen is needed any more.
        assertFalse(RodoManager.showRodoIfNeeded(host, COLOR));
    }

    // The consent pair and the analytics gate follow the page's checkboxes; clearData forgets them.
    @Test
    public void consentApiFollowsThePageCheckboxes() {
        RodoManager rodo = RodoManager.getInstance(host);
        assertEquals("5", consentCode());
        // The page object comes from a settings screen, yet the results are read on the shared
        // manager, so page calls write into process-wide state.
        RodoView page = page(openSettings());
        page.changeCheckbox(2, false);
        // Checkbox index 2 drives isThirdChecked.
        assertFalse(rodo.isThirdChecked());
        assertEquals("rodo", rodo.getConsentPair().first);
        assertEquals("2", consentCode());
        page.changeCheckbox(0, false);
        page.changeCheckbox(1, true);
        assertEquals("3", consentCode());
        rodo.clearData();
        // clearData restores the defaults rather than emptying them, so the third choice reads as
        // checked again.
        assertTrue(rodo.isThirdChecked());
        assertEquals("5", consentCode());
    }

    @Test
    public void analyticsConsentAsksAgainOnlyWhenAnalyticsIsOff() {
        RodoManager.getInstance(host).setConsentType(ConsentType.ANALYTICS);
        // With the ANALYTICS type and default choices, no screen is needed.
        assertFalse(RodoManager.showRodoIfNeeded(host, COLOR));
        // Turning analytics off makes the splash needed again, now showing the turn-on text and
        // the action page.
        page(openSettings()).changeCheckbox(2, false);

        RodoActivity rodo = openSplash();
        assertEquals(rodo.getString(R.string.pl_obsalix_rodosdk_rodo_turn_on_regulations), acceptButton(rodo).getText());
        assertEquals(PAGES + "privacy-policy-action,checked,110,app,android,color,2e7d32",
                shadowOf(web(rodo)).getLastLoadedUrl());
        acceptButton(rodo).performClick();
        assertTrue(RodoManager.getInstance(host).isThirdChecked());
        assertFalse(RodoManager.showRodoIfNeeded(host, COLOR));
    }

    @Test
    public void closingTheSplashCountsAsAcceptOnlyForAHostThatListens() {
        RodoActivity rodo = openSplash();
        // Without a listener, closing finishes the screen but the code stays at its default, so it
        // does not count as an accept.
        page(rodo).close();
        assertTrue(rodo.isFinishing());
        assertEquals("5", consentCode());

        final List<String> events = new ArrayList<>();
        RodoManager.getInstance(host).setTrafficListener(new RodoTrafficListener() {
            public void onStateChanged(int currentState) {
            }

            public void onTrafficAction(String ec1, String ec2, String ec3) {
                events.add(ec3);
            }

            public void onErrorCode(int errorCode) {
            }

            public void onRodoShown() {
            }

            public void onRodoClosed() {
                events.add("closed");
            }
        });
        page(openSplash()).close();
        // With a listener, closing reports these traffic events in this order, ending with the
        // close callback, and stores the accepted code.
        assertEquals(Arrays.asList("plansza_po_splashu", "x_akceptacja", "closed"), events);
        assertEquals("1", consentCode());
        assertFalse(RodoManager.showRodoIfNeeded(host, COLOR));
    }

    @Test
    public void pageThatFailsToLoadOffersToClose() {
        RodoActivity rodo = openSplash();
        // Simulates an HTTP error directly on the installed WebViewClient, with a null request and
        // a response that has no body.
        shadowOf(web(rodo)).getWebViewClient().onReceivedHttpError(web(rodo), null,
                new WebResourceResponse("text/html", "utf-8", null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handling run before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rodo.isFinishing());
    }
}
