/*
 * Shows the consent page in a WebView next to an accept button and bridges the page to native code
 * through a JavaScript interface named MobileAppConnector. The page's close, remindMeLater and
 * changeCheckbox calls update RodoPreferences and end the screen through the RodoCallback
 * listener. The host sets the listener before loadUrl, since the web client's error handlers and
 * the bridge call it directly. It also sets the view mode, which both the button handler and close
 * branch on. Every shown or clicked action is reported to the traffic listener when one is set.
 */
package pl.obsalix.rodo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import pl.obsalix.rodo.RodoManager.ConsentType;

class RodoView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private Button acceptButton;
    private WebView webView;
    private RodoCallback listener;
    private RodoPreferences prefs;
    private RodoActivity.ViewMode viewMode;
    /**
     * Read once at construction, so changing the consent type later does not affect an existing
     * view.
     */
    private ConsentType consentType;
    private String url;

    public RodoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RodoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RodoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Called by every constructor; inflates the child layout into this view and routes button
     * clicks to onClick.
     */
    private void initView() {
        prefs = RodoPreferences.getInstance(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pl_obsalix_rodosdk_rodo_view, this);
        acceptButton = findViewById(R.id.acceptButton);
        webView = findViewById(R.id.contentWebView);
        acceptButton.setOnClickListener(this);
        consentType = RodoManager.getInstance(context).getConsentType();
    }

    public void setViewMode(RodoActivity.ViewMode viewMode) {
        this.viewMode = viewMode;
        if (viewMode == RodoActivity.ViewMode.SPLASH_ACCEPT_VIEW) {
            showAcceptView();
        } else if (viewMode == RodoActivity.ViewMode.SETTINGS_VIEW) {
            showSettingsView();
        } else if (viewMode == RodoActivity.ViewMode.SPLASH_ENABLE_ALL_VIEW) {
            showEnableAllView();
        }
    }

    /**
     * An IllegalArgumentException from setting the background is logged rather than propagated,
     * leaving the button's existing background.
     */
    public void setButtonColor(int colorResId) {
        try {
            acceptButton.setBackgroundResource(colorResId);
        } catch (IllegalArgumentException e) {
            Log.e("RODO_SDK_ERROR", "Invalid format of color. Please use R.color.name");
        }
    }

    private void showAcceptView() {
        acceptButton.setVisibility(VISIBLE);
        acceptButton.setText(R.string.pl_obsalix_rodosdk_rodo_accept_regulations);
        // The first-display flag is written every time the accept splash is shown.
        prefs.markFirstTimeDisplay();
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "wyswietlenie", "plansza_po_splashu");
        }
    }

    private void showSettingsView() {
        acceptButton.setVisibility(GONE);
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "wyswietlenie", "ustawienia_prywatnosci");
        }
    }

    private void showEnableAllView() {
        acceptButton.setVisibility(VISIBLE);
        acceptButton.setText(R.string.pl_obsalix_rodosdk_rodo_turn_on_regulations);
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            // The event code reflects which boxes are unchecked, as computed by
            // getSplashEventCode.
            RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "wyswietlenie", prefs.getSplashEventCode(consentType));
        }
    }

    /**
     * Stores the address for reload and reinstalls the JavaScript setting, the bridge and the
     * client on every call, so reload repeats the whole setup.
     */
    public void loadUrl(String url) {
        this.url = url;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "MobileAppConnector");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Resource errors, HTTP error statuses and SSL errors all call onError, which
                // opens the retry dialog; for SSL errors the default super implementation cancels
                // the load first.
                super.onReceivedError(view, request, error);
                listener.onError();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                listener.onError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                listener.onError();
            }
        });
        webView.loadUrl(url);
    }

    public void reload() {
        loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            // The button acts only in the two splash modes; in settings mode it is hidden.
            if (viewMode == RodoActivity.ViewMode.SPLASH_ACCEPT_VIEW || viewMode == RodoActivity.ViewMode.SPLASH_ENABLE_ALL_VIEW) {
                acceptRodo(true);
            }
        }
    }

    /**
     * isFromButton only controls tracking, because the page's close path passes false and sends
     * its own event. The accept splash records an accept click and any other mode records
     * remind-later. INT_PARTNERS_ANALYTICS turns all three boxes on and other types only the
     * third, which is exactly what showRodoIfNeeded checks for each type, so the screen is not
     * requested again.
     */
    private void acceptRodo(boolean isFromButton) {
        if (RodoManager.getInstance(context).getTrafficListener() != null && isFromButton) {
            if (viewMode == RodoActivity.ViewMode.SPLASH_ACCEPT_VIEW) {
                RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "zaakceptuj");
            } else {
                RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", prefs.getEnableAllEventCode(consentType));
            }
        }
        if (viewMode == RodoActivity.ViewMode.SPLASH_ACCEPT_VIEW) {
            prefs.setAcceptClicked();
        } else {
            prefs.markRemindLater();
        }

        if (consentType == ConsentType.INT_PARTNERS_ANALYTICS) {
            prefs.setThirdChecked(true);
            prefs.setFirstChecked(true);
            prefs.setSecondChecked(true);
        } else {
            prefs.setThirdChecked(true);
        }
        listener.onAccepted();
    }


    @JavascriptInterface
    public void close() {
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            switch (viewMode) {
                case SETTINGS_VIEW:
                    RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "x-polityka_prywatnosci");
                    listener.onDismissed();
                    break;
                case SPLASH_ENABLE_ALL_VIEW:
                    RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "x-plansza_po_wyl");
                    listener.onDismissed();
                    break;
                case SPLASH_ACCEPT_VIEW:
                    RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "x_akceptacja");
                    acceptRodo(false);
                    break;
                default:
                    break;
            }
        } else {
            listener.onDismissed();
        }
    }

    @JavascriptInterface
    public void remindMeLater() {
        prefs.setRemindLaterClicked(true);
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "na_pozniej");
        }
        listener.onDismissed();
    }

    @JavascriptInterface
    public void changeCheckbox(int number, boolean isChecked) {
        prefs.markCheckboxChanged();
        switch (number) {
            case 0:
                setPortalChecked(isChecked);
                break;
            case 1:
                setPartnerChecked(isChecked);
                break;
            case 2:
                setAnalyticsChecked(isChecked);
                break;
        }
    }

    public void setListener(RodoCallback listener) {
        this.listener = listener;
    }

    private void setAnalyticsChecked(boolean isChecked) {
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "dane_analityczne");
        }
        prefs.setThirdChecked(isChecked);
    }

    private void setPortalChecked(boolean isChecked) {
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "portal");
        }
        prefs.setFirstChecked(isChecked);
    }

    private void setPartnerChecked(boolean isChecked) {
        if (RodoManager.getInstance(context).getTrafficListener() != null) {
            RodoManager.getInstance(context).getTrafficListener().onTrafficAction("rodo", "klik", "partner");
        }
        prefs.setSecondChecked(isChecked);
    }

    public boolean canGoBack() {
        // False when there is no WebView or it has no back history.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            webView.goBack();
        }
    }

}
