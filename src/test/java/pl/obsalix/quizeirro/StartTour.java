/*
 * Walks the app from its launcher screen to the main menu, driving each activity by hand and
 * printing the texts each screen shows. Robolectric does not start the next activity on its own.
 * So each step reads the intent the current screen started, pauses and stops that screen, and
 * builds the next screen from the intent. A result goes back by feeding the consent screen's
 * result code into the waiting splash. Server calls are given time by running the main looper
 * through TestServer's waits.
 */
package pl.obsalix.quizeirro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.obsalix.quizeirro.activity.LoginActivity;
import pl.obsalix.quizeirro.activity.MenuActivity;
import pl.obsalix.quizeirro.activity.SplashActivity;

/**
 * The README's start: the game server stand-in on this machine, then the app launched at its
 * launcher (SplashActivity) under Robolectric, walked through as a user would (consent, "I have an
 * account", log in, main menu), printing what each screen shows. Run on its own:
 * mvn -B -q test -Dtest=StartTour
 */
@RunWith(RobolectricTestRunner.class)
public class StartTour {

    @Test
    public void start() {
        // Starts the server before any screen makes a call to it.
        System.out.println("Game server stand-in at " + TestServer.get().url());

        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = splashController.get();
        show(splash);
        // Advances the looper clock by 5.6 s so the splash's delayed work runs and starts the
        // consent screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));

        Intent consentIntent = shadowOf(splash).getNextStartedActivity();
        splashController.pause().stop();
        Activity consent = Robolectric.buildActivity(pl.obsalix.rodo.RodoActivity.class, consentIntent).setup().get();
        show(consent);
        System.out.println("> accept");
        consent.findViewById(pl.obsalix.rodo.R.id.acceptButton).performClick();
        // The order restart, then the result, then resume matches Android, which delivers
        // onActivityResult before onResume.
        splashController.restart();
        shadowOf(splash).receiveResult(consentIntent, shadowOf(consent).getResultCode(), null);
        splashController.resume();
        show(splash);

        System.out.println("> I have an account");
        splash.findViewById(R.id.accountButton).performClick();
        Intent loginIntent = shadowOf(splash).getNextStartedActivity();
        splashController.pause().stop();
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        LoginActivity login = loginController.get();
        show(login);
        System.out.println("> log in as gracz@example.com");
        ((EditText) login.findViewById(R.id.emailInput)).setText("gracz@example.com");
        ((EditText) login.findViewById(R.id.passwordInput)).setText("haslo123");
        login.findViewById(R.id.nextButton).performClick();
        // Logging in goes to the server and back; the looper runs until the login screen finishes
        // itself.
        TestServer.waitFor(login::isFinishing);

        // Back on the splash, which is expected to start the menu once it resumes.
        splashController.restart().resume();
        Intent menuIntent = shadowOf(splash).getNextStartedActivity();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        // Three seconds of real time let the menu's server calls answer before its texts are
        // printed.
        TestServer.runFor(3_000);
        show(menu);
    }

    /** Prints the screen's name and the texts it shows. */
    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.print(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Returning on an invisible view skips its whole subtree, so hidden panels print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An EditText shows its hint in brackets rather than its content, so the typed
            // password is never printed.
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            // Blank texts are skipped; the others are trimmed and their newlines flattened, so
            // each view prints on one line.
            if (text != null && text.toString().trim().length() > 0) {
                texts.append("   ").append(view instanceof EditText ? "[" + text + "]" : text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
