/*
 * Hosts the consent screen. It reads the launch extras, picks one of three view modes for the
 * embedded RodoView, builds the matching page address with RodoUrlBuilder from the stored checkbox
 * values, and loads it. RodoView reports back through the RodoCallback methods. Accept and dismiss
 * go straight to closeRodo, while a load error first offers a retry dialog. The traffic listener
 * held by RodoManager is told when the screen is shown, resumed, paused and closed.
 */
package pl.obsalix.rodo;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class RodoActivity extends AppCompatActivity implements RodoCallback {

    /**
     * Chosen once in onCreate and handed to RodoView, which uses it to pick the button text and
     * visibility, the tracking codes to send, and what the button and the page's close call do.
     */
    enum ViewMode {
        SPLASH_ACCEPT_VIEW,
        SETTINGS_VIEW,
        SPLASH_ENABLE_ALL_VIEW
    }

    private RodoView rodoView;
    /**
     * Stays false when the activity is launched with no extras at all. When extras are present but
     * this key is absent, it becomes true, because the default passed to getBoolean is true.
     */
    private boolean showSettings = false;
    /**
     * Built lazily on the first error and then reused, so repeated errors show one dialog instead
     * of stacking new ones.
     */
    private AlertDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_obsalix_rodosdk_rodo);
        rodoView = findViewById(R.id.pl_obsalix_rodosdk_rodoContentView);
        // The listener is registered before any page load, so errors from the first load already
        // reach onError.
        rodoView.setListener(this);
        if (RodoManager.getInstance(this).getTrafficListener() != null) {
            RodoManager.getInstance(this).getTrafficListener().onRodoShown();
        }

        RodoUrlBuilder urlBuilder = new RodoUrlBuilder(this);
        int colorRes = R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor;
        boolean startedForResult = false;

        Bundle data = getIntent().getExtras();
        if (data != null) {
            showSettings = data.getBoolean("show_settings_key",true);
            colorRes = data.getInt("view_color_key", R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor);
            startedForResult = data.getBoolean("is_started_for_result", false);
        }

        rodoView.setButtonColor(colorRes);
        // The resource's string form, for example "#FF112233", is what setColor trims to six hex
        // digits ("112233") for the color parameter.
        urlBuilder.setColor(this.getResources().getString(colorRes));
        RodoPreferences preferences = RodoPreferences.getInstance(this);
        // The result is set up front, so every later finish (accept, dismiss, back or error close)
        // returns RESULT_OK to the caller.
        if (startedForResult) {
            setResult(RESULT_OK);
        }

        // Settings mode shows the current choices. Otherwise the stored flag decides between the
        // enable-all splash (some box was toggled before) and the first-time accept splash.
        if (showSettings) {
            rodoView.setViewMode(ViewMode.SETTINGS_VIEW);
            String url = urlBuilder.buildPrivacyUrl(preferences.isFirstChecked(),
                    preferences.isSecondChecked(), preferences.isThirdChecked(),
                    RodoManager.getInstance(this).getConsentType());
            rodoView.loadUrl(url);
        } else {
            // The flag is set by any changeCheckbox call from the page and is only cleared by
            // clearAll.
            if(preferences.isCheckboxChanged()) {
                rodoView.setViewMode(ViewMode.SPLASH_ENABLE_ALL_VIEW);
                rodoView.loadUrl(urlBuilder.buildSettingsUrl(preferences.isFirstChecked(),
                        preferences.isSecondChecked(), preferences.isThirdChecked(),
                        RodoManager.getInstance(this).getConsentType()));
            } else {
                rodoView.setViewMode(ViewMode.SPLASH_ACCEPT_VIEW);
                rodoView.loadUrl(urlBuilder.buildSplashUrl());
            }
        }
    }

    // The override configuration is not applied on API levels 21 and 22.
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if((Build.VERSION.SDK_INT >= 21) && (Build.VERSION.SDK_INT <= 22))
            return;
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RodoManager.getInstance(this).getTrafficListener() != null) {
            // onResume and onPause pass the same hashCode, so the argument identifies this
            // activity instance, not which of the two states it entered.
            RodoManager.getInstance(this).getTrafficListener().onStateChanged(this.hashCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RodoManager.getInstance(this).getTrafficListener() != null) {
            RodoManager.getInstance(this).getTrafficListener().onStateChanged(this.hashCode());
        }
    }

    @Override
    public void onBackPressed() {
        // In settings mode, back walks the web history and closes the screen once the history is
        // empty. In the splash modes, back only walks the web history and never finishes the
        // activity, so the user must leave through the page or the button.
        if (showSettings) {
            if (rodoView != null) {
                if (rodoView.canGoBack()) {
                    rodoView.goBack();
                } else {
                    closeRodo();
                }
            } else {
                closeRodo();
            }
        } else {
            if (rodoView != null) {
                rodoView.goBack();
            }
        }
    }

    @Override
    public void onAccepted() {
        closeRodo();
    }

    @Override
    public void onDismissed() {
        closeRodo();
    }

    @Override
    public void onError() {
        // Skipped while the activity is finishing, so no dialog is shown over a closing window.
        if (!this.isFinishing()) {
            if (errorDialog == null) {
                errorDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.pl_obsalix_rodosdk_rodo_oops)
                        .setMessage(R.string.pl_obsalix_rodosdk_rodo_alterDialogContentText)
                        .setPositiveButton(R.string.pl_obsalix_rodosdk_rodo_tryAgain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry reloads the last address stored by RodoView.loadUrl.
                                if (rodoView != null) {
                                    dialog.dismiss();
                                    rodoView.reload();
                                } else {
                                    closeRodo();
                                }
                            }
                        })
                        .setNegativeButton(R.string.pl_obsalix_rodosdk_rodo_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                closeRodo();
                            }
                        })
                        .create();
                errorDialog.show();
            } else if (!errorDialog.isShowing()) {
                errorDialog.show();
            }
        }
    }

    /**
     * Every finish in this activity goes through here, so the traffic listener gets onRodoClosed
     * before the activity ends.
     */
    void closeRodo() {
        if (RodoManager.getInstance(this).getTrafficListener() != null) {
            RodoManager.getInstance(this).getTrafficListener().onRodoClosed();
        }
        finish();
    }
}
