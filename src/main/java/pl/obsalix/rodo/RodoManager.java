/*
 * Public entry point for the library. It holds a process-wide singleton with the traffic listener
 * and the consent type, plus static helpers that decide whether the consent screen is needed and
 * launch RodoActivity with the extras it reads. The stored choices themselves live in
 * RodoPreferences. The manager reads them, builds the consent pair and exposes the terms address.
 */
package pl.obsalix.rodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

public class RodoManager {

    /**
     * Double-checked locking on a volatile field. The Context from the first call is kept for the
     * life of the process, and contexts passed to later calls are ignored.
     */
    private static volatile RodoManager instance;
    private Context context;
    private RodoTrafficListener trafficListener;
    /**
     * Held in memory only, so it resets when the process restarts and must be set again by the
     * host before showRodoIfNeeded. Null is read as INT_PARTNERS_ANALYTICS.
     */
    private ConsentType consentType;

    private RodoManager(Context context) {
        this.context = context;
    }

    public static RodoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RodoManager.class) {
                if (instance == null) {
                    instance = new RodoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when it launched the screen. With INT_PARTNERS_ANALYTICS, all three boxes must
     * be checked. On a fresh install the defaults are first true, second false and third true, so
     * allChecked is false and the screen opens. ANALYTICS and POCZTA_INT look only at the third
     * box, which defaults to true, so nothing opens until that box is unchecked.
     */
    public static boolean showRodoIfNeeded(Activity activity, int colorResId) {
       if(RodoManager.getInstance(activity).getConsentType() == ConsentType.INT_PARTNERS_ANALYTICS) {
           if (!RodoPreferences.getInstance(activity).allChecked()) {
               startRodoForResult(activity, colorResId);
               return true;
           }
       } else if((RodoManager.getInstance(activity).getConsentType() == ConsentType.ANALYTICS)
               || (RodoManager.getInstance(activity).getConsentType() == ConsentType.POCZTA_INT)) {
           if (!RodoPreferences.getInstance(activity).isThirdChecked()) {
               startRodoForResult(activity, colorResId);
               return true;
           }
       }
       return false;
    }

    private static void startRodoForResult(Activity activity, int colorResId) {
        Intent rodoIntent = new Intent(activity, RodoActivity.class);
        rodoIntent.putExtra("show_settings_key", false);
        rodoIntent.putExtra("view_color_key", colorResId);
        rodoIntent.putExtra("is_started_for_result", true);
        // The caller receives the outcome in onActivityResult under RODO_REQUEST_CODE, and
        // RodoActivity sets RESULT_OK as soon as it starts.
        activity.startActivityForResult(rodoIntent, RODO_REQUEST_CODE);
    }

    /**
     * Opens settings mode without requesting a result, so the host hears about the close only
     * through the traffic listener.
     */
    public static void openSettings(Activity activity, int colorResId) {
        Intent rodoIntent = new Intent(activity, RodoActivity.class);
        rodoIntent.putExtra("show_settings_key", true);
        rodoIntent.putExtra("view_color_key", colorResId);
        rodoIntent.putExtra("is_started_for_result", false);
        activity.startActivity(rodoIntent);
    }

    public boolean isThirdChecked() {
        RodoPreferences rodoPrefs = RodoPreferences.getInstance(context);
        return rodoPrefs.isThirdChecked();
    }

    public void clearData() {
        RodoPreferences rodoPrefs = RodoPreferences.getInstance(context);
        rodoPrefs.clearAll();
    }

    /**
     * The key is fixed and the value comes from RodoPreferences.getConsentCode, for example
     * ("rodo", "1") after an accept click with no checkbox edits.
     */
    public Pair<String,String> getConsentPair() {
        return new Pair<>("rodo", RodoPreferences.getInstance(context).getConsentCode());
    }

    public String getTermsUrl() {
        return new RodoUrlBuilder(context).termsUrl();
    }


    RodoTrafficListener getTrafficListener() {
        return trafficListener;
    }

    public void setTrafficListener(RodoTrafficListener trafficListener) {
        this.trafficListener = trafficListener;
    }

    ConsentType getConsentType() {
        // A consent type that was never set falls back to INT_PARTNERS_ANALYTICS.
        return consentType == null ? ConsentType.INT_PARTNERS_ANALYTICS : consentType;
    }

    public void setConsentType(ConsentType consentType) {
        this.consentType = consentType;
    }

    public void setLangAdjust(boolean isSet) {
        RodoPreferences.getInstance(context).setShouldAdjustLang(isSet);
    }

    public enum ConsentType {
        INT_PARTNERS_ANALYTICS(1),
        ANALYTICS(2),
        POCZTA_INT(3);

        /**
         * Sent in the privacy address through RodoUrlBuilder.typeParam; for example, ANALYTICS
         * yields ",type,2".
         */
        int code;

        ConsentType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final int RODO_REQUEST_CODE = 9999;
}
