/*
 * Persists the consent screen's state in a private SharedPreferences file: the three checkbox
 * values, whether any box was toggled, the accept and remind-later clicks, and the language flag.
 * Writes use apply, so the values are visible to later reads in the same process at once while the
 * disk write happens in the background. The derived values (the consent code and the tracking
 * event codes) are computed from these flags on every call rather than stored.
 */
package pl.obsalix.rodo;

import android.content.Context;
import android.content.SharedPreferences;

import pl.obsalix.rodo.RodoManager.ConsentType;

class RodoPreferences {

    /**
     * Same lazy singleton pattern as RodoManager; only the first caller's context is used to open
     * the file.
     */
    private static volatile RodoPreferences instance;
    private SharedPreferences prefs;

    private RodoPreferences(Context context) {
        prefs = context.getSharedPreferences("rodo_preferences", Context.MODE_PRIVATE);
    }

    public static RodoPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (RodoPreferences.class) {
                if (instance == null) {
                    instance = new RodoPreferences(context);
                }
            }
        }
        return instance;
    }

    public boolean isAcceptClicked() {
        return prefs.getBoolean(ACCEPT_CLICKED_KEY, false);
    }

    public void setAcceptClicked() {
        prefs.edit().putBoolean(ACCEPT_CLICKED_KEY, true).apply();
    }

    public boolean isRemindLaterClicked() {
        return prefs.getBoolean(REMIND_LATER_CLICKED_KEY, false);
    }

    public void setRemindLaterClicked(boolean remindLaterClicked) {
        prefs.edit().putBoolean(REMIND_LATER_CLICKED_KEY, remindLaterClicked).apply();
    }

    /**
     * Defaults are first true, second false and third true. These defaults drive showRodoIfNeeded
     * and the checked parameter until the user changes anything.
     */
    public boolean isFirstChecked() {
        return prefs.getBoolean(FIRST_CHECKED_KEY, true);
    }

    public void setFirstChecked(boolean firstChecked) {
        prefs.edit().putBoolean(FIRST_CHECKED_KEY, firstChecked).apply();
    }

    public boolean isSecondChecked() {
        return prefs.getBoolean(SECOND_CHECKED_KEY, false);
    }

    public void setSecondChecked(boolean secondChecked) {
        prefs.edit().putBoolean(SECOND_CHECKED_KEY, secondChecked).apply();
    }

    public boolean isThirdChecked() {
        return prefs.getBoolean(THIRD_CHECKED_KEY, true);
    }

    public void setThirdChecked(boolean thirdChecked) {
        prefs.edit().putBoolean(THIRD_CHECKED_KEY, thirdChecked).apply();
    }

    public void markCheckboxChanged() {
        prefs.edit().putBoolean(IS_CHECKBOX_CHANGED_KEY, true).apply();
    }

    public boolean isCheckboxChanged() {
        return prefs.getBoolean(IS_CHECKBOX_CHANGED_KEY, false);
    }

    /**
     * Writes the same key that setRemindLaterClicked(true) writes.
     */
    public void markRemindLater() {
        prefs.edit().putBoolean(REMIND_LATER_CLICKED_KEY, true).apply();
    }
    public void markFirstTimeDisplay() {
        prefs.edit().putBoolean(FIRST_TIME_DISPLAY_KEY, true).apply();
    }

    /**
     * True only if all three stored values are true. With untouched defaults this is false,
     * because the second box defaults to false.
     */
    public boolean allChecked() {
        return (this.isThirdChecked() && isFirstChecked() && isSecondChecked());
    }

    void setShouldAdjustLang(boolean adjustLang) {
        prefs.edit().putBoolean(SHOULD_ADJUST_LANG_KEY, adjustLang).apply();
    }

    boolean shouldAdjustLang() {
        return prefs.getBoolean(SHOULD_ADJUST_LANG_KEY, false);
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }

    /**
     * For INT_PARTNERS_ANALYTICS, each of the seven combinations with at least one unchecked box
     * gets its own code. For example, first false with second and third true returns
     * "plansza-brak-int". When all three are checked no branch matches and the empty string at the
     * end is returned. Every other consent type gets one fixed code.
     */
    public String getSplashEventCode(ConsentType consentType) {
        if (consentType == ConsentType.INT_PARTNERS_ANALYTICS) {
            if (!isThirdChecked() && !isFirstChecked() && !isSecondChecked()) {
                return "plansza-brak-int_part_dane";
            } else if (isThirdChecked() && !isFirstChecked() && !isSecondChecked()) {
                return "plansza-brak-int_part";
            } else if (!isThirdChecked() && isFirstChecked() && !isSecondChecked()) {
                return "plansza-brak-part_dane";
            } else if (!isThirdChecked() && !isFirstChecked() && isSecondChecked()) {
                return "plansza-brak-int_dane";
            } else if (isThirdChecked() && isFirstChecked() && !isSecondChecked()) {
                return "plansza-brak-part";
            } else if (isThirdChecked() && !isFirstChecked() && isSecondChecked()) {
                return "plansza-brak-int";
            } else if (!isThirdChecked() && isFirstChecked() && isSecondChecked()) {
                return "plansza-brak-dane";
            }

        } else {
            return "plansza-brak-dane";
        }
        return "";
    }

    /**
     * Same decision table as getSplashEventCode with a different prefix, used when the enable-all
     * button is clicked. For example, only the first box checked returns "wlacz-brak-part_dane".
     * Other consent types get the same string that getSplashEventCode returns for them.
     */
    public String getEnableAllEventCode(ConsentType consentType) {
        if (consentType == ConsentType.INT_PARTNERS_ANALYTICS) {
            if (!isThirdChecked() && !isFirstChecked() && !isSecondChecked()) {
                return "wlacz-brak-int_part_dane";
            } else if (isThirdChecked() && !isFirstChecked() && !isSecondChecked()) {
                return "wlacz-brak-int_part";
            } else if (!isThirdChecked() && isFirstChecked() && !isSecondChecked()) {
                return "wlacz-brak-part_dane";
            } else if (!isThirdChecked() && !isFirstChecked() && isSecondChecked()) {
                return "wlacz-brak-int_dane";
            } else if (isThirdChecked() && isFirstChecked() && !isSecondChecked()) {
                return "wlacz-brak-part";
            } else if (isThirdChecked() && !isFirstChecked() && isSecondChecked()) {
                return "wlacz-brak-int";
            } else if (!isThirdChecked() && isFirstChecked() && isSecondChecked()) {
                return "wlacz-brak-dane";
            }

        } else {
            return "plansza-brak-dane";
        }
        return "";
    }

    /**
     * Checkbox edits take priority and ignore the third box: first and second on gives "1", only
     * first gives "2", only second gives "3", and neither gives "4". Without edits, an accept
     * click gives "1" and everything else gives "5".
     */
    public String getConsentCode() {
        if (isCheckboxChanged()) {
            if (isFirstChecked() && isSecondChecked()) {
                return "1";
            } else if (isFirstChecked()) {
                return "2";
            } else if (isSecondChecked()) {
                return "3";
            } else {
                return "4";
            }
        } else if (isAcceptClicked()) {
            return "1";
        } else if (isRemindLaterClicked()) {
            return "5";
        } else if (!isAcceptClicked() && !isRemindLaterClicked()) {
            return "5";
        }

        return "";
    }

    /**
     * These key names define the stored file's format, so renaming one drops previously saved
     * values.
     */
    private static final String ACCEPT_CLICKED_KEY = "accept_clicked";
    private static final String REMIND_LATER_CLICKED_KEY = "remind_later_clicked";
    private static final String FIRST_CHECKED_KEY = "first_checked";
    private static final String SECOND_CHECKED_KEY = "second_checked";
    private static final String THIRD_CHECKED_KEY = "third_checked";
    private static final String IS_CHECKBOX_CHANGED_KEY = "is_checkbox_changed";
    private static final String FIRST_TIME_DISPLAY_KEY = "first_time_display";
    private static final String SHOULD_ADJUST_LANG_KEY = "should_adjust_lang";

}
