/*
 * Robolectric tests that run VersionChecker against a version list fetched from the versions.url
 * property. Each test answers the dialog the checker shows, then compares the listener callbacks
 * it received, in order, with the expected sequence. Each test sets the installed version through
 * the package manager shadow, publishes three version values with setVersions, and runs the main
 * looper until a new callback arrives.
 */
package pl.obsalix.androidtoolbox.versionchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.obsalix.quizeirro.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    /**
     * Callback names in arrival order; comparing whole lists makes an extra or a missing call
     * fail.
     */
    private final List<String> calls = new ArrayList<>();
    private final VersionCheckListener listener = new VersionCheckListener() {
        public void onVersionDialogShow() {
            calls.add("dialog");
        }

        public void onCanRun() {
            calls.add("run");
        }

        public void onMustExit() {
            calls.add("exit");
        }
    };
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        installedVersion("1.2.0");
    }

    /** The version the package manager reports for the app (the manifest says 1.0). */
    private void installedVersion(String versionName) {
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).versionName = versionName;
    }

    /** checkVersion() against the stand-in's list at path (the "versions.url" setting). */
    private void check(VersionChecker checker, String path) throws Exception {
        System.setProperty("versions.url", TestServer.get().url() + path);
        int before = calls.size();
        checker.checkVersion();
        // Waiting for the count to grow past its value before this check lets one checker be
        // checked twice, with each wait seeing its own callback.
        TestServer.waitFor(() -> calls.size() > before);
    }

    private VersionChecker checker() {
        return new VersionChecker.Builder(host, listener).setDialogButtonsColor(android.R.color.black).build();
    }

    private void answer(int button, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, so the callbacks are recorded before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A version the list names as bad must update; "Tak" opens the store.
    @Test
    public void badVersionIsSentToTheStore() throws Exception {
        // Installed 1.2.0 is expected to match "1.2" in the semicolon-separated first value, so a
        // missing trailing zero does not make the versions differ.
        TestServer.get().setVersions("1.0.1;1.2", "0.0.1", "0.0.1");
        check(checker(), "versions.xml");
        answer(AlertDialog.BUTTON_POSITIVE, VersionChecker.CRITICAL_PROMPT_MESSAGE);
        assertEquals(Arrays.asList("dialog", "exit"), calls);
        assertEquals("https://play.google.com/store/apps/details?id=pl.obsalix.quizeirro&hl=pl",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void decliningIsFatalOnlyForABadVersion() throws Exception {
        installedVersion("1.9.3");
        TestServer.get().setVersions("1.9.3", "0.0.1", "0.0.1");
        check(checker(), "versions.xml");
        // Declining the critical prompt ends in exit.
        answer(AlertDialog.BUTTON_NEGATIVE, VersionChecker.CRITICAL_PROMPT_MESSAGE);
        assertEquals(Arrays.asList("dialog", "exit"), calls);

        calls.clear();
        // No bad versions are listed, and 1.10 counts as newer than 1.9.3, so the parts are
        // compared as numbers rather than as text.
        TestServer.get().setVersions("", "0.0.1", "1.10");
        check(checker(), "versions.xml");
        answer(AlertDialog.BUTTON_NEGATIVE, VersionChecker.RECOMMENDED_PROMPT_MESSAGE);
        assertEquals(Arrays.asList("dialog", "run"), calls);
    }

    @Test
    public void currentVersionRunsWithoutAskingEachTimeItIsChecked() throws Exception {
        // With 1.2.0 installed and 1.2 and 1.2.0 as the other two values, both checks are expected
        // to run without a dialog.
        TestServer.get().setVersions("1.1.9", "1.2", "1.2.0");
        VersionChecker checker = checker();
        check(checker, "versions.xml");
        check(checker, "versions.xml");
        assertEquals(Arrays.asList("run", "run"), calls);
        // Robolectric resets the recorded dialogs between tests, so null means this test showed
        // none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void listThatCannotBeHadLetsTheAppRun() throws Exception {
        // There is no list at this path, so the fetch fails and the app is still allowed to run.
        check(checker(), "api/no-such-list");
        assertEquals(Arrays.asList("run"), calls);
    }

    /** A list that writes the store address on a line of its own still names this app. */
    @Test
    public void addressOnItsOwnLineNamesTheApp() {
        Info info = new Info("Quizeirro", "\n      https://play.google.com/store/apps/details?id=pl.obsalix.quizeirro\n    ",
                null, null, null);
        // The same instance is returned, not a copy, once the whitespace around the address is
        // ignored.
        assertSame(info, Info.findThisApplicationInfo(host, Collections.singletonList(info)));
    }
}
