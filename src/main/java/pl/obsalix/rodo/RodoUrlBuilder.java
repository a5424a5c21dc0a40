/*
 * Builds the addresses loaded by the consent screen by appending comma-separated name,value pairs
 * to fixed base addresses. The pairs cover the app, the color, the checkbox state as three binary
 * digits, the consent type code and an optional language pair. The color is held per instance and
 * set from a resource string. The language pair depends on a stored flag and the device locale.
 */
package pl.obsalix.rodo;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

class RodoUrlBuilder {
    private Context context;
    /**
     * Used as the color parameter when setColor is never called.
     */
    private String color = "2599b9";

    public RodoUrlBuilder(Context context) {
        this.context = context;
    }

    String buildSplashUrl() {
        return SPLASH_URL + appParam() + colorParam() + langParam();
    }

    /**
     * For types other than INT_PARTNERS_ANALYTICS the first two digits are forced to 1; for
     * example, an unchecked third box gives ",checked,110".
     */
    String buildSettingsUrl(boolean firstChecked, boolean secondChecked, boolean thirdChecked,
                            RodoManager.ConsentType consentType) {
        String url;
        if (consentType != RodoManager.ConsentType.INT_PARTNERS_ANALYTICS) {
            url = PRIVACY_ACTION_URL + buildCheckedParams(true,true,thirdChecked);
        } else {
            url =  PRIVACY_ACTION_URL + buildCheckedParams(firstChecked,secondChecked,thirdChecked);
        }
        return url +  langParam() + appParam() + colorParam() + langParam();
    }

    String buildPrivacyUrl(boolean firstChecked, boolean secondChecked, boolean thirdChecked,
                           RodoManager.ConsentType consentType) {
        // Example with first true, second false, third true, type ANALYTICS and no language pair:
        // the base address followed by ",checked,101,app,android,color,<color>,type,2".
        return PRIVACY_URL + buildCheckedParams(firstChecked,secondChecked,thirdChecked) + appParam()
                + colorParam() + typeParam(consentType) + langParam();
    }

    private String buildCheckedParams(boolean firstChecked, boolean secondChecked,
                                      boolean thirdChecked) {
        // Digit order is first, second, third, so true, false, true gives ",checked,101".
        return checkedParam() + boolToInt(firstChecked) + boolToInt(secondChecked) + boolToInt(thirdChecked);
    }


    private String colorParam() {
        return ",color," + color;
    }

    public void setColor(String color) {
        // Accepts "#AARRGGBB", "AARRGGBB", "#RRGGBB" or "RRGGBB". Eight-digit input drops the two
        // alpha digits, so "#FF112233" becomes "112233". Values of any other length are kept as
        // given once a leading "#" is removed.
        if (color.startsWith("#")) {
            color = color.substring(1, color.length());
        }
        if (color.length() == 8) {
            this.color = color.substring(2, color.length());
        } else {
            this.color = color;
        }

        Log.d("RODO_URL_MANAGER", "setColor: " + this.color);
    }

    private String checkedParam() {
        return CHECKED_PARAM;
    }

    private String typeParam(RodoManager.ConsentType consentType) {
        return TYPE_PARAM + consentType.getCode();
    }

    private String langParam() {
        // Adds ",lang,en" only when the host enabled language adjustment and the default locale's
        // language is not "pl"; otherwise adds nothing.
        return (RodoPreferences.getInstance(context).shouldAdjustLang() && !Locale.getDefault().getLanguage().equals("pl") ? LANG_PARAM : "");
    }

    String termsUrl() {
        return TERMS_URL + langParam();
    }




    private int boolToInt(boolean value) {
        return value ? 1 : 0;
    }
    private String appParam() {
        return APP_PARAM;
    }

    private static final String SPLASH_URL = "https://prywatnosc.portal.example/app/cookies/splash2";
    private static final String PRIVACY_ACTION_URL = "https://prywatnosc.portal.example/app/cookies/privacy-policy-action";
    private static final String PRIVACY_URL = "https://prywatnosc.portal.example/app/cookies/privacy-policy";
    private static final String TERMS_URL = "http://firma.portal.example/regulamin-aplikacje";

    private static final String APP_PARAM = ",app,android";
    private static final String LANG_PARAM = ",lang,en";
    private static final String CHECKED_PARAM = ",checked,";
    private static final String TYPE_PARAM = ",type,";
}
