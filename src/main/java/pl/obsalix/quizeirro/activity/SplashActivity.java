/*
 * Shows an animated splash image and a footer, records the first-run time and run count in
 * AppPreferences, then after a fixed delay sends the user to LoginActivity when no access token is
 * stored, or to MenuActivity otherwise. Routing is split between a delayed Runnable, onResume and
 * onActivityResult, which work together through the static splashShown flag and the
 * accountResultReturned field. If a result with request code 9999 arrives and there is still no
 * token, the intro stub replaces the content, and its two buttons lead to registration or login.
 */
package pl.obsalix.quizeirro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.MyAvatarSetEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.CachedImprovedRelativeLayout;
import pl.obsalix.rodo.RodoManager;

import retrofit2.Callback;

public class SplashActivity extends GameActivity2 implements View.OnClickListener {

    @BindColor(R.color.listSecondColor)
    int firstColor;

    @BindColor(R.color.colorAccent)
    int secondColor;

    @BindColor(R.color.mainThemeBright)
    int backgroundColor;

    @BindView(R.id.splashAnimation)
    ImageView splashAnimation;

    @BindView(R.id.splashFooter)
    TextView splashFooter;

    @BindView(R.id.introViewStub)
    ViewStub introViewStub;

    @BindView(R.id.content)
    ViewGroup content;

    @BindView(R.id.parent)
    CachedImprovedRelativeLayout parent;

    private AppPreferences sessionStorage;
    private AppHelper dimensHelper;
    /**
     * Set in onActivityResult and cleared at the end of every onResume, so the onResume that
     * follows a 9999 result skips the jump to MenuActivity and the intro choice stays on screen.
     */
    private boolean accountResultReturned = false;

    /**
     * Read from the launch intent extra "is_splash_from_notification", default false, and passed
     * on to MenuActivity by the delayed navigation.
     */
    private boolean isSplashFromNotification;

    /**
     * Static, so it is shared by every SplashActivity instance; set once routing has happened or a
     * 9999 result came back, and consumed by onResume, which resets it and opens MenuActivity.
     */
    public static boolean splashShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must run before loadContent and startAnimationAndNavigate, which read the bound
        // splashFooter and splashAnimation.
        ButterKnife.bind(this);

        sessionStorage = AppPreferences.getInstance(this);
        dimensHelper = new AppHelper(this);
        // A normal launch may have no extras; then the flag keeps its default false.
        if (getIntent().getExtras() != null) {
            isSplashFromNotification = getIntent().getExtras().getBoolean("is_splash_from_notification", false);
        }

        WalletManager.getInstance(SplashActivity.this).getSubscription((Callback) null);

        Log.d("QUIZEIRRO_DIMENS", AppHelper.describeDisplayQualifiers(getResources(), this));

        loadContent();
        startAnimationAndNavigate();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        long now = Calendar.getInstance().getTimeInMillis();

        // -1 marks an unset value, so only the first launch stores the current time and later
        // launches keep it.
        if (sessionStorage.getAppFirstRunTime() == -1) {
            sessionStorage.setAppFirstRunTime(now);
        }

        // Counted on every onCreate, including when this activity is recreated.
        sessionStorage.incrementAppRunCount();

        System.out.println("TEST " + metrics.xdpi + " " + metrics.ydpi + " " + metrics.scaledDensity + " " + metrics.density + " " + metrics.densityDpi + " " + metrics.widthPixels + " " + metrics.heightPixels);
    }

    @Override
    protected void loadContent() {
        setFooterText();
    }

    private void setFooterText() {
        splashFooter.setText(dimensHelper.buildFooterText());
    }

    public void startAnimationAndNavigate() {
        Drawable d = splashAnimation.getDrawable();
        // Only a drawable that implements Animatable can be started; any other drawable stays a
        // static image.
        if (d instanceof Animatable)
            ((Animatable) d).start();

        // The Handler is created on the main thread in onCreate, so the Runnable runs there after
        // 5500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Navigation continues only when no consent screen had to be shown
                if(!RodoManager.showRodoIfNeeded(SplashActivity.this, R.color.mainThemeBright)) {
                    // Set before branching, so when the user later comes back to this activity,
                    // onResume forwards to MenuActivity.
                    splashShown = true;
                    // An empty token means there is no session. Login opens without finishing this
                    // activity, so returning from it reaches the onResume forward.
                    if (sessionStorage.getAccessToken().equals("")) {
                        startActivity(LoginActivity.newIntent(SplashActivity.this));
                    } else {
                        EventBus.getDefault().post(new MyAvatarSetEvent(sessionStorage.getUserAvatarId()));
                        // If the activity is not in the foreground when the delay ends, nothing
                        // starts here; the next onResume sees splashShown and opens MenuActivity,
                        // without the notification extra.
                        if (resumed) {
                            Intent menu = new Intent(getApplicationContext(), MenuActivity.class);
                            // The flag is forwarded only when the launch intent carried extras.
                            if (getIntent() != null && getIntent().getExtras() != null) {
                                menu.putExtra("is_splash_from_notification", isSplashFromNotification);
                            }
                            startActivity(menu);
                            finish();
                        }
                    }
                }
            }
        }, 5500);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: the delay opened LoginActivity, and on return splashShown is true and
        // accountResultReturned is false, so the menu opens. After a 9999 result both flags are
        // true, so this resume only clears accountResultReturned, and the following resume
        // forwards.
        if (splashShown && !accountResultReturned) {
            splashShown = false;
            EventBus.getDefault().post(new MyAvatarSetEvent(sessionStorage.getUserAvatarId()));
            startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            finish();
        }

        accountResultReturned = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result that is not OK, leaves both flags unchanged.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            splashShown = true;
            accountResultReturned = true;

            if (sessionStorage.getAccessToken().equals("")) {
                content.setVisibility(View.GONE);
                // Making a ViewStub visible inflates its layout, which is why noAccountButton and
                // accountButton can be looked up only after this line.
                introViewStub.setVisibility(View.VISIBLE);

                findViewById(R.id.noAccountButton).setOnClickListener(this);
                findViewById(R.id.accountButton).setOnClickListener(this);
            }
        }
    }

    /**
     * Tracks the mail registration event, then opens LoginActivity with false; openLogin passes
     * true.
     */
    public void openRegister() {
        QuizTraffic.getInstance(this).trackRegistrationByMail2();
        startActivity(LoginActivity.newIntent(this, false));
    }

    public void openLogin() {
        QuizTraffic.getInstance(this).trackLoginStartHaveAccount();
        startActivity(LoginActivity.newIntent(this, true));
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the inflated noAccountButton; any other clicked view, that is
        // accountButton, opens login.
        if (v == findViewById(R.id.noAccountButton)) {
            openRegister();
        } else {
            openLogin();
        }
    }

    /**
     * Left empty: the splash screen ignores product and game events.
     */
    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {

    }

    @Override
    protected void onGameUpdate(ApiEvent apiEvent) {

    }
}
