/*
 * Gathers app-wide helpers for activities and services: random pools of message texts for game
 * outcomes, screen and tile measurements, score list conversions, countdown and number formatting,
 * alarm-based reminders and notification setup, sound and vibration feedback, full logout, and
 * span styling for TextViews. Most members are static and take a Context on each call, while an
 * instance keeps one Context for the footer text and the tournament reminders. Daily and
 * tournament reminders both schedule broadcasts to QuizeirroBroadcastReceiver through
 * AlarmManager, told apart by the "local_notification_type" extra. Scheduling the daily reminder
 * enables BootReceiver, and cancelling it disables that receiver again. Static state is shared by
 * all callers: currentPlayer, the tile size cached after its first computation, and the diacritics
 * map filled once by the static block.
 */
package pl.obsalix.quizeirro.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import pl.obsalix.androidtoolbox.span.CustomTypefaceSpan;
import pl.obsalix.quizeirro.BootReceiver;
import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.WalletStateEvent;
import pl.obsalix.quizeirro.data.model.AnswerResult;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.model.UserWithScore;
import pl.obsalix.quizeirro.data.model.dao.DaoSession;
import pl.obsalix.quizeirro.data.model.dao.FriendUser;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.fcm.QuizeirroBroadcastReceiver;
import pl.obsalix.quizeirro.view.dialog.NotificationSettingsDialog;
import pl.obsalix.rodo.RodoManager;

public class AppHelper {

    /**
     * Context used only by the instance methods; it is held for as long as this object lives.
     */
    private Context context;
    /**
     * Public mutable static shared by any code that reads or writes it; no method shown here
     * assigns it.
     */
    public static User currentPlayer;

    /**
     * Uses the standard Android pattern layout (delay, then alternating on and off durations):
     * wait 100 ms, vibrate 500 ms, pause 500 ms. The same array serves pre-O builders and the O+
     * channel.
     */
    private final static long[] vibrationPattern = {100L, 500L, 500L};

    private final String regex = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
    private final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);


    /**
     * Pool used by randomMotivationalMessage; entries are plain single strings.
     */
    private static final String[] motivationalMessages = {
            "Cześć! Czas na Quizeirro",
            "Cześć! Ilu przeciwników dziś pokonasz? :)",
            "Zobacz, czy ktoś nie chce z tobą walczyć!",
            "Pokaż na co cię stać i walcz o najlepsze miejsca!",
            "Kto jest najlepszy? Pokaż, że to właśnie ty!",
            "Chyba czas, żeby powalczyć w turniejach :)",
            "To może być twój dzień! Powalcz z nami!",
            "Może pora wywrócić ranking do góry nogami?",
            "Sprawdź swoją wiedzę i zdobywaj punkty!",
            "Nie trać czasu! Walcz w pojedynkach i turniejach!",
            "Stajesz do walki, gringo?",
            "Znajdź przeciwnika albo on cię znajdzie!",
            "Dziś błyśniesz w turnieju. Wchodzisz w to?",
            "Pokaż im, jak wymiatasz!",
            "Świat czeka na twój popis!",
            "Czas wejść do gry!",
            "Przybywaj i zwyciężaj!",
    };

    /**
     * Builds a new Random on each call and returns the string stored at the drawn index; the min
     * variable holds the array length.
     */
    public static String randomMotivationalMessage() {
        int min = motivationalMessages.length;
        int index = new Random().nextInt(min - 1);
        String message = motivationalMessages[index];
        return message;
    }

    /**
     * Each entry is a two-string pair. The random getters return the stored inner array itself,
     * not a copy, so a caller that writes into it changes what later calls return.
     */
    private static final String[][] successMessages = {
            { "Gratulacje", "Kolejna gra została odblokowana" },
            { "Wow!", "Niezły wynik" },
            { "Dobrze ci poszło", "Czas na kolejną grę" },
            { "Dobra robota!", "Oby tak dalej :)" },
            { "Klasa! Fenomenal!", "Idziesz jak burza :)" },
            { "Good job :)", "Nic tylko grać dalej" },
            { "Uno, dos, tres", "Dla ciebie to łatwizna :]" },
            { "De nada...", "Jak ty to robisz!?" },
            { "El Amigo, Fantastico! :)", "Czy inni o tym wiedzą?" }
    };

    /**
     * Same random pick as the other getters; the result is the shared pair from successMessages.
     */
    public static String[] randomSuccessMessage() {
        int min = successMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = successMessages[index];
        return messages;
    }

    /**
     * Pairs returned by randomFailureMessage, with the same two-element shape as the success pool.
     */
    private static final String[][] failureMessages = {
            { "Nie udało ci się odblokować gry", "Spróbuj poprawić swój wynik" },
            { "Ups... zabrakło punktów...", "Spróbuj jeszcze raz" },
            { "Nie udało się", "Ale zawsze może być lepiej :)" },
            { "Tym razem się nie udało :(", "Ale nie poddawaj się!" },
            { "Nie udało się odblokować kolejnej gry", "Ale głowa do góry!" },
            { "Spróbuj jeszcze raz!", "Na pewno będzie dobrze :)" },
            { "Jeszcze trochę.", "I będzie dobrze :)" },
            { "Najlepszym się to też przytrafia.", "Dasz radę!" },
            { "Primero, to się nie przejmować!", "I próbować do skutku :)" }
    };

    /**
     * Returns the stored failure pair by reference, chosen with a fresh Random.
     */
    public static String[] randomFailureMessage() {
        int min = failureMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = failureMessages[index];
        return messages;
    }

    /**
     * Single-string pool used by randomRetryMessage.
     */
    private static final String[] retryMessages = {
            "Nie udało ci się poprawić wyniku :(",
            "Tym razem się nie udało :(",
            "Zabrakło punktów, żeby poprawić wynik :(",
            "Musisz się bardziej postarać",
            "Wynik nie został poprawiony :(",
            "Spróbuj jeszcze raz, gringo...",
            "Ej... No przecież wiesz, jak to zrobić",
            "Nic się nie stało. Następnym razem to zrobisz",
            "To się zdarza. Vamos, vamos!"
    };

    /**
     * Picks one retry string with a new Random instance.
     */
    public static String randomRetryMessage() {
        int min = retryMessages.length;
        int index = new Random().nextInt(min - 1);
        String message = retryMessages[index];
        return message;
    }

    /**
     * Two-string pairs for the level-up screen, returned by randomLevelUpMessage.
     */
    private static final String[][] levelUpMessages = {
            { "Gratulacje!", "Kolejny poziom został odblokowany!" },
            { "Dobrze ci idzie!", "Kolejny poziom odblokowany" },
            { "Brawo!", "Czeka na ciebie kolejny poziom" },
            { "Świetnie!", "Leć do kolejne poziomu" },
            { "Masz to! Masz następny poziom", "Estupendo!" },
            { "Que padre!", "Przed tobą kolejny poziom" },
            { "Muy bien", "Wspinasz się na szczyt" }
    };

    /**
     * Returns the shared level-up pair at a random index.
     */
    public static String[] randomLevelUpMessage() {
        int min = levelUpMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = levelUpMessages[index];
        return messages;
    }

    /**
     * Victory pairs; the last entry differs from the sixth only in wording.
     */
    private static final String[][] victoryMessages = {
            { "Brawo", "Zwycięstwo!" },
            { "Noo klasa!", "Dobra robota :)" },
            { "Nazywasz się El Matador!", "Zwycięstwo!" },
            { "Ktoś tu ma dziś dobry dzień", "Oby tak dalej!" },
            { "Niezła walka :)", "Zwycięstwo!" },
            { "Kto dziś wygrał?", "Ty!" },
            { "Victoria!", "Wygrywasz, po prostu" },
            { "No kto dziś wygrał?", "Ty!"}
    };

    /**
     * Returns the shared victory pair chosen with a new Random.
     */
    public static String[] randomVictoryMessage() {
        int min = victoryMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = victoryMessages[index];
        return messages;
    }

    /**
     * Defeat pairs with the same two-element layout.
     */
    private static final String[][] defeatMessages = {
            { "Nie tym razem", "Przeciwnik był lepszy" },
            { "Porażka", "Musisz się bardziej przyłożyć" },
            { "Nie udało się", "Ale zawsze może być lepiej" },
            { "Co za pech :(", "Ale możesz się zrewanżować!" },
            { "Przeciwnik pokazał klasę", "Zrewanżuj się!" },
            { "Ups...", "Pojedynek przegrany" },
            { "Caramba, jak to się stało?", "Pojedynek przegrany" }
    };

    /**
     * Returns the shared defeat pair at a random index.
     */
    public static String[] randomDefeatMessage() {
        int min = defeatMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = defeatMessages[index];
        return messages;
    }

    /**
     * Draw pairs returned by randomDrawMessage.
     */
    private static final String[][] drawMessages = {
            { "Tym razem był remis", "Zawsze możesz się odegrać" },
            { "Poszliście łeb w łeb", "Wynik remisowy" },
            { "Ooo, remis!", "To co, czas na rewanż?" },
            { "Remis!", "Pokaż kto jest zwycięzcą w rewanżu" },
            { "Amigo, remis nie może ci wystarczyć...", "To co, czas na rewanż?" },
            { "Un momento... Rewanż musi być!", "Wynik remisowy" },
            { "Lo siento... Tylko się nie poddawaj!", "Pokaż kto jest zwycięzcą w rewanżu" },
            { "Łeb w łeb. Ale ktoś musi być lepszy", "To co, czas na rewanż?" }
    };

    /**
     * Returns the shared draw pair chosen with a fresh Random.
     */
    public static String[] randomDrawMessage() {
        int min = drawMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = drawMessages[index];
        return messages;
    }

    /**
     * Single-string pool for tournament winners.
     */
    private static final String[] tournamentWinnerMessages = {
            "Zwycięzca turnieju!",
            "Mistrz może być tylko jeden!",
            "Oto zwycięzca!",
            "Turniej wygrywa...",
            "Epicka walka!",
            "Nikt tak nie wygrywa!",
            "Heroiczny bój!",
            "Mistrzostwo!",
            "Nie masz litości. Perfeto!",
            "Igualmente. Nie bierzesz jeńców...",
            "Wymiatasz, naprawdę. Jeszcze jeden turniej?",
            "Jesteś, jak Zorro. Szacun :]",
            "Powinni ci zagrać \"Marsz torreadorów\"!",
            "Galactico! Fanfary się należą",
            "Witamy gwiazdę. Tylko twardziele tak wymiatają"
    };

    /**
     * Picks one winner string by random index.
     */
    public static String randomTournamentWinnerMessage() {
        int min = tournamentWinnerMessages.length;
        int index = new Random().nextInt(min - 1);
        String message = tournamentWinnerMessages[index];
        return message;
    }

    /**
     * The second string of every pair holds one %d placeholder for the place number, so it is
     * meant to go through String.format with a single int, e.g. 3 gives "Masz 3 miejsce".
     */
    private static final String[][] placementMessages = {
            { "Gratulacje!", "Masz %d miejsce" },
            { "Dobrze ci poszło", "Masz %d miejsce" },
            { "Jesteś na podium!", "Masz %d miejsce" },
            { "Było o włos!", "Masz %d miejsce" },
            { "Niezły wynik", "Masz %d miejsce" },
            { "Najlepsze jeszcze przed tobą.", "Masz %d miejsce" },
            { "Stać cię na więcej", "Masz %d miejsce" },
            { "Oj, postaraj się bardziej", "Masz %d miejsce" },
            { "No i czego brakło żeby wygrać? No czego?", "Masz %d miejsce" },
            { "Warto wspiąć się na szczyt. Do boju!", "Masz %d miejsce" },
            { "Mało brakło. Zwycięstwo czeka na ciebie", "Masz %d miejsce" },
            { "Popracuj trochę nad kondycją i będzie fiesta", "Masz %d miejsce" },
            { "Koncentracja. Tego potrzebujesz, por favor.", "Masz %d miejsce" },
            { "Nie zawsze się wygrywa. Liczy się walka", "Masz %d miejsce" }
    };

    /**
     * Returns the shared placement pair; the %d in its second element is not filled here.
     */
    public static String[] randomPlacementMessage() {
        int min = placementMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = placementMessages[index];
        return messages;
    }

    /**
     * The second string of every pair has two %d placeholders, the place first and then an amount,
     * so formatting needs two int arguments in that order. The third entry has an empty title.
     */
    private static final String[][] nonPodiumMessages = {
            { "Tym razem poza podium", "Masz %d miejsce. Walcz o %d Q!" },
            { "Inni byli lepsi", "Masz %d miejsce. Walcz o %d Q!" },
            { "", "Masz %d miejsce. Walcz o %d Q!" },
            { "Trening czyni mistrza. Pokaż, co potrafisz", "Masz %d miejsce. Walcz o %d Q!" },
            { "Aj, jaj jaj. Jak to możliwe?", "Masz %d miejsce. Walcz o %d Q!" },
            { "Ale jak to się stało. No jak?", "Masz %d miejsce. Walcz o %d Q!" },
            { "Ten turniej to tylko przygrywka. Pokaż im!", "Masz %d miejsce. Walcz o %d Q!" },
            { "Nie możesz się poddać. To był przypadek", "Masz %d miejsce. Walcz o %d Q!" },
            { "Następny turniej będzie dla ciebie. Bez pudła", "Masz %d miejsce. Walcz o %d Q!" },
            { "Turnieje są po to, żeby je wygrywać. To jak będzie?", "Masz %d miejsce. Walcz o %d Q!" },
            { "Nie jesteś sobą. Przejdź do ataku!", "Masz %d miejsce. Walcz o %d Q!" },
            { "Un poco difficil? Nie wydaje mi się. Nie dla ciebie!", "Masz %d miejsce. Walcz o %d Q!" },
            { "Wiem, że nie odpuszczasz. Zła passa minie", "Masz %d miejsce. Walcz o %d Q!" }
    };

    /**
     * Returns the shared non-podium pair; formatting of its placeholders is left to the caller.
     */
    public static String[] randomNonPodiumMessage() {
        int min = nonPodiumMessages.length;
        int index = new Random().nextInt(min - 1);
        String messages[] = nonPodiumMessages[index];
        return messages;
    }

    /**
     * -1 marks "not computed yet". After the first computeTileSize call, every later call returns
     * this value whatever arguments it passes.
     */
    private static int cachedTileSize = -1;

    /**
     * Maps each Polish letter with a diacritic to its base ASCII letter, keeping case.
     * sanitizeFileName applies it before stripping non-ASCII characters, so "źródło" becomes
     * "zrodlo" instead of losing letters and becoming "rdo".
     */
    private static Map<Character, Character> diacriticsMap = new HashMap<>();
    static
    {
        diacriticsMap.put('ą', 'a');
        diacriticsMap.put('ć', 'c');
        diacriticsMap.put('ę', 'e');
        diacriticsMap.put('ł', 'l');
        diacriticsMap.put('ń', 'n');
        diacriticsMap.put('ó', 'o');
        diacriticsMap.put('ś', 's');
        diacriticsMap.put('ź', 'z');
        diacriticsMap.put('ż', 'z');

        diacriticsMap.put('Ą', 'A');
        diacriticsMap.put('Ć', 'C');
        diacriticsMap.put('Ę', 'E');
        diacriticsMap.put('Ł', 'L');
        diacriticsMap.put('Ń', 'N');
        diacriticsMap.put('Ó', 'O');
        diacriticsMap.put('Ś', 'S');
        diacriticsMap.put('Ź', 'Z');
        diacriticsMap.put('Ż', 'Z');
    }

    /**
     * The Context is stored as given and used by buildFooterText and the tournament reminder
     * methods.
     */
    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Joins footerPartOne, the current year, footerPart2 and the installed version name. If the
     * package lookup throws, the trace is printed and versionName stays empty, so the footer ends
     * right after footerPart2.
     */
    public String buildFooterText() {
        Calendar calendar = Calendar.getInstance();
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context.getString(R.string.footerPartOne) + calendar.get(Calendar.YEAR) +
                context.getString(R.string.footerPart2) + versionName;
    }

    /**
     * Appends the number after one space, e.g. stage 3 gives the stageText resource followed by "
     * 3".
     */
    public static String getStageText(Context context, int stageNumber) {
        return context.getString(R.string.stageText) + " " + stageNumber;
    }

    /**
     * Uses the system Resources density, not a particular Context's, and the cast truncates: 10 dp
     * at density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(float dipValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int)((dipValue * metrics.density));
    }

    /**
     * Subtracts columnCount + 1 margins (one before each column plus one after the last), then
     * splits the rest evenly with integer division. Example: width 1080, margin 16, 3 columns
     * gives 1080 − 64 = 1016, then 1016 / 3 = 338. A columnCount of 0 throws ArithmeticException.
     */
    public static int computeColumnWidth(Context context, int columnCount) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        int margin = (int) context.getResources().getDimension(R.dimen.tileMargin);
        width = width - ((columnCount + 1) * margin);
        width = width / columnCount;
        return width;
    }

    /**
     * Returns the width in pixels as reported by Display.getSize for the default display.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Builds a debug string from boolean resources that resource qualifiers switch on. It starts
     * with one space and adds the name of each true flag, e.g. " is_xxhdpi, is_sw600dp, " when
     * only those two are true.
     */
    public static String describeDisplayQualifiers(Resources resources, Context context) {
        String str = " ";
        if (resources.getBoolean(R.bool.is_default)) {
            str += "is_default, ";
        }
        if (resources.getBoolean(R.bool.is_hdpi)) {
            str += "is_hdpi, ";
        }
        if (resources.getBoolean(R.bool.is_xhdpi)) {
            str += "is_xhdpi, ";
        }
        if (resources.getBoolean(R.bool.is_xxhdpi)) {
            str += "is_xxhdpi, ";
        }
        if (resources.getBoolean(R.bool.is_sw400dp_xxhdpi)) {
            str += "is_sw400dp_xxhdpi, ";
        }
        if (resources.getBoolean(R.bool.is_xxxhdpi)) {
            str += "is_xxxhdpi";
        }
        if (resources.getBoolean(R.bool.is_sw600dp)) {
            str += "is_sw600dp, ";
        }
        if (resources.getBoolean(R.bool.is_sw720dp)) {
            str += "is_sw720dp, ";
        }
        return str;
    }

    /**
     * Joins the values with commas and no trailing comma: [3, 0, 5] gives "3,0,5", and an empty
     * list gives "". A null element prints as "null", and a null list throws.
     */
    public static String joinIntegers(List<Integer> scores) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < scores.size(); i++) {
            sb.append(String.valueOf(scores.get(i)));
            if (i < scores.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Joins player ids the same way as joinIntegers, e.g. ids 4 and 9 give "4,9". Each element
     * must be non-null because getId is called on it.
     */
    public static String joinPlayerIds(List<User> players) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < players.size(); i++) {
            sb.append(String.valueOf(players.get(i).getId()));
            if (i < players.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Wraps each integer in an AnswerResult and keeps the input order; a null list throws.
     */
    public static List<AnswerResult> toScores(List<Integer> intList) {
        List<AnswerResult> result = new ArrayList<>();
        for (Integer value : intList) {
            result.add(new AnswerResult(value));
        }
        return result;
    }

    /**
     * Adds up getScore of every entry; an empty list gives 0.
     */
    public static int sumScores(List<AnswerResult> scores) {
        int result = 0;
        for (AnswerResult score : scores) {
            result += score.getScore();
        }
        return result;
    }

    /**
     * Returns true when there is no activity, when system animations are off, or when power saving
     * is on. Each condition alone is enough to reduce animations.
     */
    public static boolean shouldReduceAnimations(Activity activity) {
        if (activity == null || !areAnimationsEnabled(activity) || isPowerSaving(activity)) {
            return true;
        }
        return false;
    }

    /**
     * A missing PowerManager counts as power saving. Before Lollipop the mode is not queried, so a
     * present manager yields false.
     */
    private static boolean isPowerSaving(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pm.isPowerSaveMode())) {
            return true;
        }
        return false;
    }

    /**
     * Either system scale set to 0 (as in developer options) counts as disabled. A missing setting
     * defaults to 1.0 and counts as enabled.
     */
    public static boolean areAnimationsEnabled(Context context) {
        float durationScale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1.0F);
        float transitionScale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.TRANSITION_ANIMATION_SCALE, 1.0F);
        return durationScale != 0.0F && transitionScale != 0.0F;
    }

    /**
     * Chooses the format by range: 60–300 s shows whole minutes truncated (150 gives "2 min - "),
     * 1–59 s shows seconds ("45 s - "), and 0 or any negative value gives "". Above 300 s it shows
     * the wall-clock time the countdown ends: at 14:58:00 with 600 s it adds 605 s to reach
     * 15:08:05 and returns "15:08 - ".
     */
    public static String formatCountdown(int remainingSeconds) {
        Calendar calendar = Calendar.getInstance();
        String timeText = "";

        if (remainingSeconds >= 60 && remainingSeconds <= 300) {
            timeText += "" + TimeUnit.SECONDS.toMinutes(remainingSeconds) + " min - ";
        } else if (remainingSeconds < 60 && remainingSeconds > 0) {
            timeText += "" + remainingSeconds + " s - ";
        } else if (remainingSeconds == 0) {
            timeText = "";
        } else if (remainingSeconds > 300) {
            calendar.add(Calendar.SECOND, remainingSeconds + 5);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
            String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
            timeText += hourText + ":" + minuteText + " - ";
        }
        return timeText;
    }

    /**
     * Whole minutes win once there are 60 seconds or more: 125 gives "2 min", 45 gives "45 s", and
     * 0 or a negative value gives "" because -30 / 60 is 0 and fails both tests.
     */
    public static String formatShortDuration(int seconds) {
        int minutes = seconds / 60;
        if (minutes >= 1) {
            return minutes + " min";
        } else if (seconds < 60 && seconds > 0) {
            return seconds + " s";
        }
        return "";
    }

    /**
     * Returns a new list of User copies of every entry whose id differs from id, keeping order. A
     * null or empty input gives an empty list, not null.
     */
    public static List<User> excludePlayer(List<UserWithScore> players, int id) {
        List<User> result = new ArrayList<>();
        if (players != null && !players.isEmpty()) {
            for (UserWithScore player : players) {
                if (id != player.getId()) {
                    result.add(new User(player));
                }
            }
        }
        return result;
    }

    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss timestamp; createTempFile then adds its own
     * unique digits and ".jpg", so two calls in the same second still get different files.
     * getExternalFilesDir may return null, and createTempFile then uses the system temp directory.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * The authority must match a FileProvider declared in the manifest; otherwise getUriForFile
     * throws IllegalArgumentException.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, "pl.obsalix.quizeirro.fileprovider", file);
        return uri;
    }

    /**
     * 36 hours in milliseconds (129,600,000); showNotificationInfoIfNeeded compares time since
     * first run against it.
     */
    private static final long notificationInfoIntervalMillis = TimeUnit.MILLISECONDS.convert(36, TimeUnit.HOURS);

    /**
     * Does nothing unless the reminder preference is on. It cancels any existing alarm first so
     * only one repeating alarm exists, then targets today at the saved hour and minute with
     * seconds zeroed. Example: at 20:15 with a saved time of 19:30, today's time has passed, so
     * the first alarm is tomorrow at 19:30 and then repeats every 24 hours.
     */
    public static void scheduleDailyReminder(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        if (appPreferences.isNotificationsProposeGameEnabled()) {
            cancelDailyReminder(context);
            Calendar calendar = Calendar.getInstance();
            Calendar alarmDate = Calendar.getInstance();
            alarmDate.set(Calendar.HOUR_OF_DAY, appPreferences.getNotificationsProposeGameHour());
            alarmDate.set(Calendar.MINUTE, appPreferences.getNotificationsProposeGameMinute());
            alarmDate.set(Calendar.SECOND, 0);

            // Moves a past time to the next day. Calendar is lenient, so day 31 + 1 rolls into the
            // next month.
            if (calendar.after(alarmDate)) {
                int day = alarmDate.get(Calendar.DAY_OF_MONTH);
                alarmDate.set(Calendar.DAY_OF_MONTH, day + 1);
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device at the wall-clock time. The PendingIntent comes from
            // dailyReminderIntent, so cancelDailyReminder can match it.
            am.setRepeating(AlarmManager.RTC_WAKEUP, alarmDate.getTimeInMillis(),
                    TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS), dailyReminderIntent(context));

            // Enabled together with the alarm and disabled in cancelDailyReminder; DONT_KILL_APP
            // keeps the running process alive while the component state changes.
            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Cancels by id only, so it clears the notification posted with that id and no tag; a missing
     * manager is ignored.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Scheduling and cancelling both build the PendingIntent here with the same component and a
     * fixed request code, so the system treats them as one alarm target. Matching ignores extras,
     * and FLAG_UPDATE_CURRENT replaces the stored extras with these.
     */
    private static PendingIntent dailyReminderIntent(Context context) {
        Intent intent = new Intent(context, QuizeirroBroadcastReceiver.class);
        intent.putExtra("local_notification_type", "play_game_reminder");
        int reqCode = -12486;
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancelling a PendingIntent that has no alarm is harmless, so this can run before every
     * schedule and whenever the preference is turned off.
     */
    public static void cancelDailyReminder(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(dailyReminderIntent(context));

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Tears down the session in order: it clears the local wallet and tip flag, sends the server
     * logout, unsubscribes from the push topic, and then clears user preferences. The topic is
     * read before clearUserData runs. It then removes WebView cookies, empties the friend and
     * enemy tables, signs out of Facebook and Google, clears the consent data and restarts the
     * app.
     */
    public static void logout(Context context) {
        WalletManager.getInstance(context).clearWallet();

        AppPreferences appPreferences = AppPreferences.getInstance(context);
        appPreferences.setLifebuoyTipShown(false);

        // Fire-and-forget: the request is queued asynchronously and its result goes to
        // ApiHelper.EmptyCallback, so logout continues without waiting for the server.
        QuizeirroApi.getInstance().logout().enqueue(new ApiHelper.EmptyCallback<>());
        FirebaseMessaging.getInstance().unsubscribeFromTopic(appPreferences.getTopic());

        appPreferences.clearUserData();

        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies exists only from API 21; older devices use the deprecated synchronous
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }

        // The application context is cast to QuizeirroApplication to reach the shared greenDAO
        // session; deleteAll empties each table.
        DaoSession daoSession = ((QuizeirroApplication) context.getApplicationContext()).getDaoSession();
        daoSession.getFriendUserDao().deleteAll();
        daoSession.getEnemyUserDao().deleteAll();

        LoginManager.getInstance().logOut();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_server_client_id))
                .requestEmail()
                .build();
        // The Google client only works once it is connected, so signOut runs in onConnected after
        // connect() below, and the client disconnects when the sign-out result arrives.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        googleApiClient.disconnect();
                    }
                });
            }

            @Override
            public void onConnectionSuspended(int i) {
            }
        });
        // Connection and sign-out are asynchronous; the remaining steps and restartApp run without
        // waiting for them.
        googleApiClient.connect();

        RodoManager.getInstance(context).clearData();

        restartApp(context);
    }

    /**
     * Starts the package's launch activity. FLAG_ACTIVITY_CLEAR_TOP finishes activities above it
     * when that activity is already in the task.
     */
    public static void restartApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
    }

    /**
     * Sound and vibration are checked separately. A sound plays unless all sounds are muted, and
     * each MediaPlayer stops, resets and releases itself on completion, so nothing has to hold it.
     * Any exception, such as create returning null for a bad resource, is caught and printed.
     * Vibration needs both the vibration preference and the vibrate argument, and lasts 700 ms.
     */
    public static void playFeedback(Context context, int resId, boolean vibrate) {
        if (!AppPreferences.getInstance(context).isMuteAllSounds()) {
            try {
                MediaPlayer mp = MediaPlayer.create(context, resId);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                });
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppPreferences.getInstance(context).isNotificationsVibesEnabled() && context != null) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null && vibrate) {
                v.vibrate(700L);
            }
        }
    }

    /**
     * Acts only when a sticky WalletStateEvent exists. It plays coin_lost when the new amount is
     * lower than the stored one, and coin_gained otherwise, including when the amounts are equal:
     * 120 → 100 plays lost and 100 → 120 plays gained. It changes the wallet inside the existing
     * event and re-posts it as sticky, so subscribers and later registrants see the new count.
     */
    public static void setCoins(int coins, Context context) {
        WalletStateEvent event = EventBus.getDefault().getStickyEvent(WalletStateEvent.class);
        if (event != null) {
            boolean lostCoins = event.getWallet().getCoinsCount() > coins;
            int resId = lostCoins ? R.raw.coin_lost : R.raw.coin_gained;
            playFeedback(context, resId, false);
            event.getWallet().setCoinsCount(coins);
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * Short toast with the insufficient-coins resource text.
     */
    public static void showInsufficientCoinsToast(Context context) {
        Toast.makeText(context, R.string.purchaseInsufficientAmountOfCoins, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the invite text through the system chooser for ACTION_SEND plain text. If starting
     * the chooser throws, the trace is printed and an error toast is shown instead.
     */
    public static void shareInvite(Context context) {
        String text = "Hej! Zainstaluj aplikację Quizeirro, załóż konto i rywalizuj ze mną oraz innymi w pojedynkach i turniejach! Ćwicz też swoją wiedzę w trybie 'Graj sam'. To świetna rozrywka :) Naprawdę wciąga!\nhttps://play.google.com/store/apps/details?id=pl.obsalix.quizeirro&referrer=utm_source%3Dzapros_znajomego%26utm_medium%3Dzapros_znajomego%26utm_campaign%3Dzapros_znajomego";
        String title = "Zagraj w Quizeirro :)";
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.putExtra(Intent.EXTRA_TITLE, title);
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        try {
            context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.settingsFriendsInvite)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.shareErrorToastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The channel id must equal the one created in createNotificationChannel for the notification
     * to appear on O and later. setAutoCancel removes the notification when tapped, and the
     * content intent is used as given.
     */
    public static NotificationCompat.Builder buildNotification(Context context, String title, String text, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "quizeirro_channel_01")
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.notification)
                .setContentIntent(pendingIntent)
                .setColor(context.getResources().getColor(R.color.mainThemeBright))
                .setAutoCancel(true);
        return builder;
    }

    /**
     * Applies settings only below Android O. On O and later these builder values are ignored in
     * favour of the channel, so nothing is set there. The lights blink blue for 300 ms on and 2000
     * ms off.
     */
    public static void applyNotificationSound(NotificationCompat.Builder builder, boolean soundEnabled, boolean vibrateEnabled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (soundEnabled) {
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }
            if (vibrateEnabled) {
                builder.setVibrate(AppHelper.vibrationPattern);
            }
            builder.setLights(Color.BLUE, 300, 2000);
        }
    }

    /**
     * Creates the channel only when none exists with this id. A channel that already exists is
     * left as it is, so changing the values here does not affect devices where it was created
     * earlier.
     */
    public static void createNotificationChannel(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                NotificationChannel mChannel = notificationManager.getNotificationChannel("quizeirro_channel_01");

                if (mChannel == null) {
                    CharSequence name = "Quizeirro powiadomienia";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    mChannel = new NotificationChannel("quizeirro_channel_01", name, importance);
                    mChannel.setDescription("Główny kanał powiadomień aplikacji Quizeirro");
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(AppHelper.vibrationPattern);
                    mChannel.enableLights(true);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
        }
    }

    // Inserts a space before every group of three characters, counted from the end.
    public static String formatThousands(String amount) {
        // Works on the reversed characters so that grouping counts from the rightmost digit.
        char[] digits = new StringBuilder(amount).reverse().toString().toCharArray();
        StringBuilder result = new StringBuilder();
        // Strings shorter than three characters are returned unchanged. Longer ones get a space
        // appended before reversed indexes 0, 3, 6 and so on, and the builder is reversed back
        // into reading order.
        if (amount.length() >= 3) {
            for (int i = 0; i < amount.length(); i++) {
                if (i % 3 == 0) {
                    result.append(" ");
                }
                result.append(digits[i]);
            }
            amount = result.reverse().toString();
        }
        return amount;
    }

    /**
     * Always returns an array of exactly size elements. Missing positions, or every position when
     * scores is null, get AnswerResult(-1), and scores beyond size are dropped: two scores with
     * size 4 give [s0, s1, -1, -1].
     */
    public static AnswerResult[] padScores(List<AnswerResult> scores, int size) {
        AnswerResult[] result = new AnswerResult[size];
        for (int i = 0; i < size; i++) {
            if (scores == null) {
                result[i] = new AnswerResult(-1);
            } else {
                if (i < scores.size()) {
                    result[i] = scores.get(i);
                } else {
                    result[i] = new AnswerResult(-1);
                }
            }
        }
        return result;
    }

    /**
     * From Lollipop it opens the app's notification settings and passes the package both as the
     * "app_package"/"app_uid" extras and as Settings.EXTRA_APP_PACKAGE, which later releases read.
     * Older releases get the app details screen selected by a "package:" URI.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        context.startActivity(intent);
    }

    /**
     * Runs the query on every call and scans the results in order, returning at the first friend
     * whose user id matches. A null query gives false.
     */
    public static boolean containsPlayerId(Query<FriendUser> friends, int playerId) {
        if (friends != null) {
            List<FriendUser> friendList = friends.list();
            for (FriendUser player : friendList) {
                if (player.getUserId() == playerId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The context must be an Activity, because it is cast to read the focused view. When nothing
     * has focus it returns without touching the keyboard.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only the first occurrence of clickable gets the span. When the substring is absent the
     * TextView is left untouched, not even given the plain text. LinkMovementMethod is what passes
     * taps to the ClickableSpan, and the transparent highlight hides the tap background.
     */
    public static void setClickableText(Context context, int textRes, TextView textView,
                                        String clickable, final Runnable action) {
        String text = context.getString(textRes);
        SpannableString spanString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                action.run();
            }
        };
        int start = text.indexOf(clickable);
        if (start >= 0) {
            spanString.setSpan(clickableSpan, start, start + clickable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Same lookup as setClickableText: it styles the first match only and leaves the TextView
     * unchanged when lookForSpan is not in the string.
     */
    public static void setTypefaceSpanText(Context context, int textRes, TextView textView, String lookForSpan, Typeface typeface) {
        String text = context.getString(textRes);
        SpannableString spanText = new SpannableString(text);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
        int start = text.indexOf(lookForSpan);
        if (start >= 0) {
            spanText.setSpan(typefaceSpan, start, start + lookForSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanText);
        }
    }

    /**
     * Copies the given Spanned, so spans it already carries are kept, and adds the typeface span
     * over the first match. When there is no match the TextView is not updated.
     */
    public static void setTypefaceSpanOnSpanned(TextView textView, String lookForSpan, Typeface typeface, Spanned spanned) {
        SpannableString spanText = new SpannableString(spanned);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
        int start = spanned.toString().indexOf(lookForSpan);
        if (start >= 0) {
            spanText.setSpan(typefaceSpan, start, start + lookForSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanText);
        }
    }

    /**
     * Considers the dialog only once more than 36 hours have passed since the stored first-run
     * time and the notification-working flag is false. NotificationSettingsDialog.showIfAllowed
     * then decides whether it appears.
     */
    public static void showNotificationInfoIfNeeded(Activity activity, AppPreferences appPreferences, FragmentManager fragmentManager) {
        long prefsInitMillis = appPreferences.getAppFirstRunTime();
        Calendar cal = Calendar.getInstance();
        long nowInMillis = cal.getTimeInMillis();
        long diff = nowInMillis - prefsInitMillis;
        boolean abovePeriod = diff > notificationInfoIntervalMillis;
        boolean notificationsWork = appPreferences.isNotificationWorking();
        if (abovePeriod && !notificationsWork) {
            NotificationSettingsDialog dialog = new NotificationSettingsDialog();
            dialog.showIfAllowed(fragmentManager, "notificationInfoDialog", activity);
        }
    }

    /**
     * Removes the fragment with this tag if present; a null manager or a missing tag does nothing.
     */
    public static void dismissDialog(FragmentManager fragmentManager, String tag) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
    }

    // Computed once from the screen width and cached for later calls.
    public static int computeTileSize(Context context, int tileSize, int margin) {
        // Example: w = 1080, tileSize 100 and margin 10 give 1080 / 120 = 9 columns by integer
        // division. Then 9 − 0.5 = 8.5, and 1080 / 8.5 = 127.05 is truncated to 127, so tiles are
        // widened to fill about 8.5 columns.
        if (cachedTileSize == -1) {
            int w = getScreenWidth(context);
            cachedTileSize = (int) (w / (Math.round(w / (tileSize + margin*2)) - 0.5F));
        }
        return cachedTileSize;
    }

    /**
     * The request code is notificationId, so each tournament gets its own alarm, and reusing an id
     * replaces that alarm's extras and time. For example, offset 1800 schedules 1520 s from now.
     * AlarmManager.set is inexact from KitKat on, so delivery may be late. The toast shows the
     * alarm's hour and minute padded to two digits.
     */
    public void scheduleTournamentReminder(int notificationId, int offset, String tournamentTitle) {
        Intent intent = new Intent(context, QuizeirroBroadcastReceiver.class);
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("notification_tournament_label", tournamentTitle);
        intent.putExtra("local_notification_type", "tournament_reminder");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Fires 280 seconds before the given offset.
        calendar.add(Calendar.SECOND, (offset - 300 + 20));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String timeText = padTwoDigits(hour) + ":" + padTwoDigits(calendar.get(Calendar.MINUTE));
        Toast.makeText(context, "Otrzymasz przypomnie o " + timeText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pads to two digits: 7 gives "07" and 12 gives "12".
     */
    public String padTwoDigits(int value) {
        String text = value < 10 ? "0" + value : String.valueOf(value);
        return text;
    }

    /**
     * Must receive the same notificationId used to schedule. Extras are not part of PendingIntent
     * matching, so leaving out the tournament label still cancels that alarm.
     */
    public void cancelTournamentReminder(int notificationId) {
        Intent intent = new Intent(context, QuizeirroBroadcastReceiver.class);
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("local_notification_type", "tournament_reminder");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Returns the trimmed String as a CharSequence, so any spans on the input are lost. Leading
     * and trailing characters up to U+0020 are removed, and a null input throws.
     */
    public static CharSequence trimText(CharSequence name) {
        CharSequence trimmed = name.toString().trim();
        return trimmed;
    }

    /**
     * Replaces Polish letters with base letters, then drops any remaining non-ASCII characters,
     * then turns every non-alphanumeric character into "_". For example "Zażółć gęślą.jpg" becomes
     * "Zazolc_gesla_jpg", with the dot replaced as well.
     */
    public static String sanitizeFileName(String fileName) {
        char[] name = fileName.toCharArray();
        for (int i = 0; i < name.length; i++) {
            char character = name[i];
            Character replacedWith = diacriticsMap.get(character);
            if (replacedWith != null) {
                name[i] = replacedWith;
            }
        }
        // The order matters: stripping non-ASCII first makes other accented letters vanish instead
        // of becoming underscores.
        return String.valueOf(name).replaceAll("[^\\p{ASCII}]", "").replaceAll("[^A-Za-z0-9]","_");
    }

}
