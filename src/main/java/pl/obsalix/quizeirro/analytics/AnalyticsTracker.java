package pl.obsalix.quizeirro.analytics;

import android.content.Context;

import pl.obsalix.quizeirro.traffic.QuizTraffic;

/**
 * Taps on the toolbar's icons (tournament and duel notifications, coins, avatar), reported
 * through QuizTraffic, which sends each as a Firebase event (with analytics consent) and an IWA
 * click.
 */
public class AnalyticsTracker {
    /**
     * volatile keeps another thread from seeing a partly built instance through the unlocked first
     * check.
     */
    private static volatile AnalyticsTracker instance;

    private final Context context;

    /**
     * Only the application context is kept, so the singleton never holds on to an activity.
     */
    private AnalyticsTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls get the same instance and ignore theirs.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker(context);
                }
            }
        }
        return instance;
    }

    public void trackTournamentIconClick() {
        QuizTraffic.getInstance(context).trackTournamentIconClick();
    }

    public void trackDuelIconClick() {
        QuizTraffic.getInstance(context).trackDuelIconClick();
    }

    /**
     * The coins ("Q") icon, which opens the purchase screen.
     */
    public void trackOpenPurchase() {
        QuizTraffic.getInstance(context).trackChooseQuizIcon();
    }

    /**
     * The avatar, which opens the user's profile.
     */
    public void trackOpenProfile() {
        QuizTraffic.getInstance(context).trackChooseAvatar();
    }
}
