/*
 * Collects the app's analytics calls in one process-wide object built on BaseTraffic. Screen views
 * go through trackScreen to IwaSdk.trackPageView. Each user action is sent to Firebase Analytics
 * through sendFirebaseEvent, but only while RodoManager reports the third consent as checked, and
 * to IwaSdk.trackEvent as a click through trackClick. The send*Code methods hand fixed code
 * strings to the inherited sendGTCode. getInstance is the only way to obtain the object, and each
 * call refreshes the inherited send flag from the same consent state.
 */
package pl.obsalix.quizeirro.traffic;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import pl.obsalix.androidtoolbox.traffic.BaseTraffic;
import pl.obsalix.iwamobilesdk.IwaSdk;
import pl.obsalix.iwamobilesdk.traffic.ObjectType;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.rodo.RodoManager;

/**
 * Singleton class which manages traffic across the application
 */
@SuppressWarnings("Warnings")
public class QuizTraffic extends BaseTraffic {

    /**
     * Declared volatile so that the unlocked null check in getInstance cannot see a reference to a
     * partly built object.
     */
    private static volatile QuizTraffic instance;
    /**
     * Set from the first getInstance call only. sendFirebaseEvent reads consent through this
     * context before every Firebase event.
     */
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;

    private QuizTraffic(Context context) {

        super(context);
        this.context = context;
        setDebug(true);
        // The Firebase client is fetched once here and reused for every event this object logs.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Double-checked locking creates the object at most once, so a context passed on a later call
     * never replaces the stored one. The consent lookup after the lock runs on every call, using
     * the caller's context, so a consent change reaches the send flag the next time any code
     * fetches the instance.
     */
    public static QuizTraffic getInstance(Context context) {

        if (instance == null) {

            synchronized (QuizTraffic.class) {

                if (instance == null) {

                    instance = new QuizTraffic(context);
                }
            }
        }

        instance.setShouldSendTraffic(RodoManager.getInstance(context).isThirdChecked());
        return instance;
    }



    // ==== IWA TRACKING METHODS ====

    public void trackSoloGameStart(){

        // Screen views pass only a screen name. The URL, category, object type and order id stay
        // null, and the same holds for every screen method here that takes no gameTypeUrl.
        trackScreen("zagraj_sam_gra", null, null, null, null);
    }

    public void trackRegistration(Context context){

        trackScreen("rejestracja", null, null, null, null);
    }
    public void sendRegistrationCode(Context context){
        // Each send*Code method forwards one fixed code string and the caller's context to the
        // inherited sendGTCode. The string is passed unchanged, and each method uses a different
        // one.
        sendGTCode(context, "0niQ0u_EdyK0JyG8zKgm9HXoLW81K5t8izsEytITACj.J7");
    }
    public void trackLogin(Context context){

        trackScreen("logowanie", null, null, null, null);
    }
    public void sendLoginCode(Context context){

        sendGTCode(context, "bDg6Fli10x_zUEelDtsCXqSczSVi0tsuBqgEWhMh_Ib.c7");
    }

    public void trackGameSelection(Context context, String gameTypeUrl){

        // gameTypeUrl becomes the screen URL, so the same screen name can be reported for
        // different game types. trackScreen does not check the URL, so a null one is forwarded as
        // is.
        trackScreen("wybor_gry", gameTypeUrl, null, null, null);
    }
    public void sendGameSelectionCode(Context context){

        sendGTCode(context, "0tIwsu9iZ_oU5CF87FW_0sR7LW8yOZt8psEESGNOgJH.g7");
    }

    public void trackSoloGame(Context context){

        trackScreen("zagraj_sam", null, null, null, null);
    }
    public void sendSoloGameCode(Context context){

        sendGTCode(context, "0niQcu_Ed6IU_MEwJMAO9XXoj501K8LGi1uGbtHTJbr.O7");
    }
    public void trackDuelScreen(Context context, String gameTypeUrl){

        // Game selection, duel, tournament, my-account and notification screens take gameTypeUrl.
        // The other screens report no URL.
        trackScreen("pojedynki", gameTypeUrl, null , null, null);
    }

    public void sendDuelScreenCode(Context context){

        sendGTCode(context, "bDia2Fi14w6zpiG81pQX4aSc73xi0oMIcJYAXMgNVdH.w7");
    }
    public void trackTournamentScreen(Context context, String gameTypeUrl){

        trackScreen("turnieje", gameTypeUrl, null, null, null);
    }
    public void sendTournamentCode(Context context){

        sendGTCode(context, "0tIwFO9iZ6FeLctNTNwC5sR7jzMyOcO6cGkA7OhPzcr.c7");
    }

    public void trackAccountBalance(Context context){

        trackScreen("stan_konta", null, null, null, null);
    }
    public void sendAccountBalanceCode(Context context){
        sendGTCode(context, "0ng6uO_E09a0JyG_TC0vVnXo73w1K4MI66ggJqIavRb.b7");
    }

    public void trackMyAccount(Context context, String gameTypeUrl){

        trackScreen("moje_konto", gameTypeUrl, null, null, null);
    }
    public void sendMyAccountCode(Context context){

        sendGTCode(context, "bJiQdFg1d9lTCgtW7oHCUqP8zbtiwtsipj6Oe2rI_yL.r7");
    }

    public void trackFriendsAccounts(Context context){

        trackScreen("konta_znajomych", null, null, null, null);
    }
    public void sendFriendsAccountsCode(Context context){

        sendGTCode(context, "bJ46GFfX01a5vUelv9IKxsPbLeUyKZtgEFYEFZg.gEf.A7");
    }

    public void trackSettings(Context context){

        trackScreen("ustawienia", null, null, null, null);
    }
    public void sendSettingsCode(Context context){
        sendGTCode(context, "0tKa2O9i4w5ejSD_hIeX78R7LW8yOZt8RnQEyruOACj.n7");
    }

    public void trackNotifications(Context context, String gameTypeUrl){

        trackScreen("powiadomienia", gameTypeUrl, null, null, null);
    }
    public void sendNotificationsCode(Context context){

        sendGTCode(context, "0ngwFO_EZ6G_08uP7NGKXHaIzSU1O9sui_sEWioVeHH.67");
    }
    public  void sendAuxiliaryCodeA(Context context){

        // The auxiliary codes have no screen view of their own in this class; calling one only
        // sends its fixed code.
        sendGTCode(context, "oqhKT38JM0tDjqbB74ROtbRJPw0y7qNnQElDPZfzqU3.47");
    }
    public  void sendAuxiliaryCodeB(Context context){

        sendGTCode(context, ".Afgi7fytxSud1DykvSylrR338MyZ_MW1gEzu_Oe0dX.27");
    }

    public void trackRegistrationByMail() {

        // From here on, each action sends two records. One is a Firebase event named after the
        // screen plus the action, logged only with consent. The other is an IWA event under the
        // screen's category, with the fixed click action and the action as its label.
        sendFirebaseEvent("rejestracja_mail");
        trackClick("rejestracja", "mail");
    }

    public void trackRegistrationByFacebook() {

        sendFirebaseEvent("rejestracja_fb");
        // The two backends spell the provider differently, fb in the Firebase name and facebook in
        // the IWA label, so reports from each backend need their own key.
        trackClick("rejestracja", "facebook");
    }

    public void trackRegistrationByGoogle() {

        sendFirebaseEvent("rejestracja_google");
        trackClick("rejestracja", "konto_google");
    }

    public void trackLoginByMail() {

        sendFirebaseEvent("logowanie_mail");
        trackClick("logowanie", "mail");
    }

    public void trackLoginByFacebook() {

        sendFirebaseEvent("logowanie_fb");
        trackClick("logowanie", "facebook");
    }

    public void trackLoginByGoogle() {

        sendFirebaseEvent("logowanie_google");
        trackClick("logowanie", "konto_google");
    }

    public void trackLoginForgotPassword() {

        // The forgot-password tap is reported as an action on the login screen, not as a screen
        // view of its own.
        sendFirebaseEvent("logowanie_nie_pamietam_hasla");
        trackClick("logowanie", "nie_pamietam_hasla");
    }

    public void trackChooseSoloGame() {

        // On the game selection screen the Firebase names start with wybor_ alone, while the IWA
        // category is the full wybor_gry.
        sendFirebaseEvent("wybor_zagraj_sam");
        trackClick("wybor_gry", "zagraj_sam");
    }

    public void trackChooseDuel() {

        sendFirebaseEvent("wybor_pojedynki");
        trackClick("wybor_gry", "pojedynki");
    }

    public void trackChooseTournament() {

        sendFirebaseEvent("wybor_turnieje");
        trackClick("wybor_gry", "turnieje");
    }

    public void trackChooseRanking() {

        sendFirebaseEvent("wybor_ranking_quizeirro");
        trackClick("wybor_gry", "ranking_quizeirro");
    }
    public void trackChooseQuizIcon() {

        // The Firebase name is the bare action with no screen part, while the IWA click is still
        // filed under the game selection category.
        sendFirebaseEvent("ikona_Q");
        trackClick("wybor_gry", "ikona_Q");
    }
    public void trackChooseAvatar() {

        sendFirebaseEvent("awatar");
        trackClick("wybor_gry", "awatar");
    }

    public void trackBottomHelp() {

        // Bottom menu clicks use their own IWA category, wybor_gry_menu_dol, but only a short dol_
        // prefix in Firebase.
        sendFirebaseEvent("dol_pomoc");
        trackClick("wybor_gry_menu_dol", "pomoc");
    }

    public void trackBottomPaw() {

        sendFirebaseEvent("dol_lapka");
        trackClick("wybor_gry_menu_dol", "lapka");
    }

    public void trackBottomShare() {

        sendFirebaseEvent("dol_share");
        trackClick("wybor_gry_menu_dol", "share");
    }

    public void trackSoloGameScore(int earnedCoins, int earnedExperience) {

        // Both numbers go into the names. For example, 20 coins and 150 experience give the
        // Firebase event zagraj_sam_20_150 and the IWA label 20_150. The Firebase name is
        // formatted with the default locale, while the label is built by plain string
        // concatenation.
        sendFirebaseEvent(String.format(Locale.getDefault(), "zagraj_sam_%d_%d", earnedCoins, earnedExperience));
        trackClick("zagraj_sam", earnedCoins + "_" + earnedExperience);
    }

    public void trackSoloPlayAgain() {

        sendFirebaseEvent("zagraj_sam_jeszcze_raz");
        trackClick("zagraj_sam", "jeszcze_raz");
    }

    public void trackSoloGameTwo() {

        // Firebase event names allow only letters, digits and underscores, so the IWA label 2.gra
        // appears as 2_gra in Firebase. The +5s, 3/4 and 50/50 labels below are mapped in the same
        // way.
        sendFirebaseEvent("zagraj_sam_2_gra");
        trackClick("zagraj_sam", "2.gra");
    }

    public void trackSoloGameReject(String category) {

        // Only the Firebase name passes the category through AppHelper.sanitizeFileName. The IWA
        // label carries the category exactly as given, so the two records can differ for the same
        // tap.
        sendFirebaseEvent("zagraj_sam_odrzuc_" + AppHelper.sanitizeFileName(category));
        trackClick("zagraj_sam", "odrzuc_" + category);
    }

    public void trackSoloStartGame() {

        sendFirebaseEvent("zagraj_sam_rozpocznij_gre");
        trackClick("zagraj_sam", "rozpocznij_gre");
    }

    public void trackSolo5sHelp() {

        sendFirebaseEvent("zagraj_sam_5s");
        trackClick("zagraj_sam", "+5s");
    }

    public void trackSolo34Help() {

        sendFirebaseEvent("zagraj_sam_3_4");
        trackClick("zagraj_sam", "3/4");
    }

    public void trackSolo5050Help() {

        sendFirebaseEvent("zagraj_sam_50_50");
        trackClick("zagraj_sam", "50/50");
    }

    public void trackSoloAbort() {

        // Abort is reported as three separate events, the abort itself and its yes and no
        // follow-ups, and they are told apart only by their suffix.
        sendFirebaseEvent("zagraj_sam_przerwij");
        trackClick("zagraj_sam", "przerwij");
    }

    public void trackSoloAbortYes() {

        sendFirebaseEvent("zagraj_sam_przerwij_tak");
        trackClick("zagraj_sam", "przerwij_tak");
    }

    public void trackSoloAbortNo() {

        sendFirebaseEvent("zagraj_sam_przerwij_nie");
        trackClick("zagraj_sam", "przerwij_nie");
    }

    public void trackDuelDrawOpponent() {

        // Duel actions share the IWA category pojedynki. Each Firebase name is that category plus
        // the label, except where noted below.
        sendFirebaseEvent("pojedynki_wylosuj_przeciwnika");
        trackClick("pojedynki", "wylosuj_przeciwnika");
    }

    public void trackDuelSearchPlayer() {

        sendFirebaseEvent("pojedynki_szukaj_gracza");
        trackClick("pojedynki", "szukaj_gracza");
    }

    public void trackDuelRecentWins() {

        sendFirebaseEvent("pojedynki_ostatnio_wygrane");
        trackClick("pojedynki", "ostatnio_wygrane");
    }

    public void trackDuelRecentLosses() {

        sendFirebaseEvent("pojedynki_ostatnio_przegrane");
        trackClick("pojedynki", "ostatnio_przegrane");
    }

    public void trackDuelRecentDraws() {

        sendFirebaseEvent("pojedynki_ostatnio_zremisowane");
        trackClick("pojedynki", "ostatnio_zremisowane");
    }

    public void trackDuelClose() {

        sendFirebaseEvent("pojedynki_zamknij");
        trackClick("pojedynki", "zamknij");
    }

    public void trackDuelRematch() {

        sendFirebaseEvent("pojedynki_rewanz");
        trackClick("pojedynki", "rewanz");
    }

    public void trackDuelAccept() {

        sendFirebaseEvent("pojedynki_akceptuj");
        trackClick("pojedynki", "akceptuj");
    }

    public void trackDuelDecline() {

        sendFirebaseEvent("pojedynki_odrzuc");
        trackClick("pojedynki", "odrzuc");
    }

    public void trackDuelAddFriend() {

        sendFirebaseEvent("pojedynki_dodaj_do_znajomych");
        trackClick("pojedynki", "dodaj_do_znajomych");
    }

    public void trackDuelCancelInvite() {

        sendFirebaseEvent("pojedynki_anuluj_zaproszenie");
        trackClick("pojedynki", "anuluj_zaproszenie");
    }

    public void trackDuelReject(String category) {

        // As with the solo reject, the Firebase name gets the sanitized category and the IWA label
        // gets the raw one.
        sendFirebaseEvent("pojedynki_odrzuc_" + AppHelper.sanitizeFileName(category));
        trackClick("pojedynki", "odrzuc_" + category);
    }

    public void trackDuelStartGame() {

        sendFirebaseEvent("pojedynki_rozpocznij_gre");
        trackClick("pojedynki", "rozpocznij_gre");
    }

    public void trackDuel5sHelp() {

        sendFirebaseEvent("pojedynki_5s");
        trackClick("pojedynki", "+5s");
    }

    public void trackDuel34Help() {

        sendFirebaseEvent("pojedynki_3_4");
        trackClick("pojedynki", "3/4");
    }

    public void trackDuel5050Help() {

        sendFirebaseEvent("pojedynki_50_50");
        trackClick("pojedynki", "50/50");
    }

    public void trackDuelAbort() {

        sendFirebaseEvent("pojedynki_przerwij");
        trackClick("pojedynki", "przerwij");
    }

    public void trackDuelAbortYes() {

        sendFirebaseEvent("pojedynki_przerwij_tak");
        trackClick("pojedynki", "przerwij_tak");
    }

    public void trackDuelAbortNo() {

        sendFirebaseEvent("pojedynki_przerwij_nie");
        trackClick("pojedynki", "przerwij_nie");
    }

    public void trackDuelEndGame() {

        sendFirebaseEvent("pojedynki_zakoncz_rozgrywke");
        trackClick("pojedynki", "zakoncz_rozgrywke");
    }

    public void trackDuelPlayOn() {

        // Here the Firebase name holds an extra gra_ segment that the IWA label lacks, and the
        // give-up events below follow the same pattern.
        sendFirebaseEvent("pojedynki_gra_graj_dalej");
        trackClick("pojedynki", "graj_dalej");
    }

    public void trackDuelGiveUp() {

        sendFirebaseEvent("pojedynki_gra_poddaj_sie");
        trackClick("pojedynki", "poddaj_sie");
    }

    public void trackDuelGiveUpYes() {

        sendFirebaseEvent("pojedynki_gra_poddaj_sie_tak");
        trackClick("pojedynki", "poddaj_sie_tak");
    }

    public void trackDuelGiveUpNo() {

        sendFirebaseEvent("pojedynki_gra_poddaj_sie_nie");
        trackClick("pojedynki", "poddaj_sie_nie");
    }

    public void trackDuelIconClick() {

        // The IWA label ikona_pojedynku does not match the Firebase suffix klik_w_ikone, so the
        // two records cannot be joined by name.
        sendFirebaseEvent("pojedynki_klik_w_ikone");
        trackClick("pojedynki", "ikona_pojedynku");
    }

    public void trackTournamentBottomMenu(String category) {

        // The IWA label is the raw category with no prefix, while the Firebase name puts
        // turnieje_dol_ before the sanitized category.
        sendFirebaseEvent("turnieje_dol_" + AppHelper.sanitizeFileName(category));
        trackClick("turnieje", category);
    }

    public void trackTournamentCreate() {

        sendFirebaseEvent("turnieje_utworz_turniej");
        trackClick("turnieje", "utworz_turniej");
    }

    public void trackTournamentSelection(String category) {

        // The two prefixes differ: utw_ comes before the sanitized category in Firebase, and
        // wybor_ before the raw category in IWA.
        sendFirebaseEvent("turnieje_utw_" + AppHelper.sanitizeFileName(category));
        trackClick("turnieje", "wybor_" + category);
    }

    public void trackTournamentScreen1Next() {

        // Tournament creation steps are numbered by screen, ekr1 to ekr3 in Firebase names and
        // ekran1 to ekran3 in IWA labels.
        sendFirebaseEvent("turnieje_utw_ekr1_dalej");
        trackClick("turnieje", "ekran1_dalej");
    }

    public void trackTournamentScreen1Cancel() {

        sendFirebaseEvent("turnieje_utw_ekr1_anuluj");
        trackClick("turnieje", "ekran1_anuluj");
    }

    public void trackTournamentPickFriends() {

        sendFirebaseEvent("turnieje_wybierz_znajomych");
        trackClick("turnieje", "wybierz_znajomych");
    }

    public void trackTournamentSearchPlayer() {

        sendFirebaseEvent("turnieje_wyszukaj_gracza");
        trackClick("turnieje", "wyszukaj_gracza");
    }

    public void trackTournamentScreen2Next() {

        sendFirebaseEvent("turnieje_utw_ekr2_dalej");
        trackClick("turnieje", "ekran2_dalej");
    }

    public void trackTournamentScreen2Back() {

        sendFirebaseEvent("turnieje_utw_ekr2_wroc");
        trackClick("turnieje", "ekran2_wroc");
    }

    public void trackTournamentClock() {

        sendFirebaseEvent("turnieje_zegar");
        trackClick("turnieje", "zegar");
    }

    public void trackTournamentScreen3Create() {

        sendFirebaseEvent("turnieje_utw_ekr3_utworz");
        trackClick("turnieje", "ekran3_utworz");
    }

    public void trackTournamentScreen3Back() {

        sendFirebaseEvent("turnieje_utw_ekr3_wroc");
        trackClick("turnieje", "ekran3_wroc");
    }

    public void trackTournamentJoin() {

        sendFirebaseEvent("turnieje_dolacz");
        trackClick("turnieje", "dolacz");
    }

    public void trackTournamentDecline() {

        sendFirebaseEvent("turnieje_odrzuc");
        trackClick("turnieje", "odrzuc");
    }

    public void trackTournamentIconClick() {

        sendFirebaseEvent("turnieje_klik_w_ikone");
        trackClick("turnieje", "ikona_turnieju");
    }

    public void trackTournament5sHelp() {

        sendFirebaseEvent("turnieje_5s");
        trackClick("turnieje", "+5s");
    }

    public void trackTournament34Help() {

        sendFirebaseEvent("turnieje_3_4");
        trackClick("turnieje", "3/4");
    }

    public void trackTournament5050Help() {

        sendFirebaseEvent("turnieje_50_50");
        trackClick("turnieje", "50/50");
    }

    public void trackTournamentAbort() {

        sendFirebaseEvent("turnieje_przerwij");
        trackClick("turnieje", "przerwij");
    }

    public void trackTournamentAbortYes() {

        sendFirebaseEvent("turnieje_przerwij_tak");
        trackClick("turnieje", "przerwij_tak");
    }

    public void trackTournamentAbortNo() {

        sendFirebaseEvent("turnieje_przerwij_nie");
        trackClick("turnieje", "przerwij_nie");
    }

    public void trackTournamentExit() {

        sendFirebaseEvent("turnieje_wyjscie");
        trackClick("turnieje", "wyjscie");
    }

    public void trackTournamentRetry() {

        sendFirebaseEvent("turnieje_ponow");
        trackClick("turnieje", "ponow");
    }

    public void trackAccountPurchase(int quantity) {

        // The quantity appears in both names. For example, 100 gives stan_konta_zakup_100Q in
        // Firebase and zakup_100Q in IWA, and both are formatted with the default locale.
        sendFirebaseEvent(String.format(Locale.getDefault(), "stan_konta_zakup_%dQ", quantity));
        trackClick("stan_konta", String.format(Locale.getDefault(), "zakup_%dQ", quantity));
    }

    public void trackAccountWatchAd() {

        // Account actions are filed under stan_konta, the same name the account balance screen
        // view uses, so clicks and the view share one key.
        sendFirebaseEvent("stan_konta_obejrzyj_reklame");
        trackClick("stan_konta", "obejrzyj_reklame");
    }

    public void trackAccountMonthNoAds() {

        sendFirebaseEvent("stan_konta_miesiac_bez_reklam");
        trackClick("stan_konta", "miesiac_bez_reklam");
    }

    public void trackAccountHistory() {

        sendFirebaseEvent("stan_konta_historia_operacji");
        trackClick("stan_konta", "historia_operacji");
    }

    public void trackMyAccountLevels() {

        // My-account clicks reuse moje_konto, the screen name from trackMyAccount, as both the IWA
        // category and the Firebase prefix.
        sendFirebaseEvent("moje_konto_poziomy");
        trackClick("moje_konto", "poziomy");
    }

    public void trackMyAccountCategories() {

        sendFirebaseEvent("moje_konto_kategorie");
        trackClick("moje_konto", "kategorie");
    }

    public void trackMyAccountDuels() {

        sendFirebaseEvent("moje_konto_pojedynki");
        trackClick("moje_konto", "pojedynki");
    }

    public void trackMyAccountTournaments() {

        sendFirebaseEvent("moje_konto_turnieje");
        trackClick("moje_konto", "turnieje");
    }

    public void trackMyAccountFriends() {

        sendFirebaseEvent("moje_konto_znajomi");
        trackClick("moje_konto", "znajomi");
    }

    public void trackMyAccountBlockedFriends() {

        sendFirebaseEvent("moje_konto_blokowani_znajomi");
        trackClick("moje_konto", "blokowani_znajomi");
    }

    public void trackMyAccountSettings() {

        sendFirebaseEvent("moje_konto_ustawienia");
        trackClick("moje_konto", "ustawienia");
    }

    public void trackFriendsLevels() {

        // Friends' account clicks follow the same pattern with konta_znajomych, matching the name
        // used by trackFriendsAccounts.
        sendFirebaseEvent("konta_znajomych_poziomy");
        trackClick("konta_znajomych", "poziomy");
    }

    public void trackFriendsCategories() {

        sendFirebaseEvent("konta_znajomych_kategorie");
        trackClick("konta_znajomych", "kategorie");
    }

    public void trackFriendsDuels() {

        sendFirebaseEvent("konta_znajomych_pojedynki");
        trackClick("konta_znajomych", "pojedynki");
    }

    public void trackFriendsTournaments() {

        sendFirebaseEvent("konta_znajomych_turnieje");
        trackClick("konta_znajomych", "turnieje");
    }

    public void trackFriendsAddFriend() {

        // The word order is swapped between the backends, znajomi_dodaj in Firebase against
        // dodaj_znajomi in IWA, and the same applies to removal.
        sendFirebaseEvent("konta_znajomych_znajomi_dodaj");
        trackClick("konta_znajomych", "dodaj_znajomi");
    }

    public void trackFriendsRemoveFriend() {

        sendFirebaseEvent("konta_znajomych_znajomi_usun");
        trackClick("konta_znajomych", "usun_znajomi");
    }

    public void trackFriendsBlock() {

        // Block and unblock use short IWA labels, blokuj and odblokuj, but long Firebase names
        // ending in _dodaj and _usun.
        sendFirebaseEvent("konta_znajomych_blokowani_znajomi_dodaj");
        trackClick("konta_znajomych", "blokuj");
    }

    public void trackFriendsUnblock() {

        sendFirebaseEvent("konta_znajomych_blokowani_znajomi_usun");
        trackClick("konta_znajomych", "odblokuj");
    }

    public void trackFriendsPlayDuel() {

        sendFirebaseEvent("konta_znajomych_graj_w_pojedynek");
        trackClick("konta_znajomych", "graj_w_pojedynek");
    }

    public void trackSettingsOwnAvatar() {

        // Settings clicks use ustawienia, matching trackSettings, as both the IWA category and the
        // Firebase prefix.
        sendFirebaseEvent("ustawienia_wlasny_awatar");
        trackClick("ustawienia", "wlasny_awatar");
    }

    public void trackSettingsConnectFb() {

        sendFirebaseEvent("ustawienia_polacz_FB");
        trackClick("ustawienia", "polacz_FB");
    }

    public void trackSettingsInviteFriends() {

        sendFirebaseEvent("ustawienia_zapros_znajomych");
        trackClick("ustawienia", "zapros_znajomych");
    }

    public void trackSettingsChangePassword() {

        sendFirebaseEvent("ustawienia_zmien_haslo");
        trackClick("ustawienia", "zmien_haslo");
    }

    public void trackSettingsNotifications() {

        sendFirebaseEvent("ustawienia_powiadomienia");
        trackClick("ustawienia", "powiadomienia");
    }

    public void trackSettingsHistory() {

        sendFirebaseEvent("ustawienia_historia_operacji");
        trackClick("ustawienia", "historia_operacji");
    }

    public void trackSettingsMuteSounds() {

        sendFirebaseEvent("ustawienia_wylacz_dzwieki");
        trackClick("ustawienia", "wylacz_dzwieki");
    }

    public void trackSettingsLogout() {

        sendFirebaseEvent("ustawienia_wyloguj");
        trackClick("ustawienia", "wyloguj");
    }

    public void trackSettingsFindFriends() {

        sendFirebaseEvent("ustawienia_znajdz_znajomych");
        trackClick("ustawienia", "znajdz_znajomych");
    }

    public void trackNotificationsEnable() {

        // Notification clicks use powiadomienia, the screen name from trackNotifications, as both
        // category and prefix.
        sendFirebaseEvent("powiadomienia_wlacz");
        trackClick("powiadomienia", "wlacz");
    }

    public void trackNotificationsRemind() {

        sendFirebaseEvent("powiadomienia_przypomnij");
        trackClick("powiadomienia", "przypomnij");
    }

    public void trackNotificationsProposeGame() {

        sendFirebaseEvent("powiadomienia_zaproponuj_gre_o");
        trackClick("powiadomienia", "zaproponuj_gre_o");
    }

    public void trackNotificationsWarning() {

        sendFirebaseEvent("powiadomienia_ostrzezenie");
        trackClick("powiadomienia", "ostrzezenie");
    }

    public void trackNotificationsInvite() {

        sendFirebaseEvent("powiadomienia_powiadamiaj_o_zaproszeniu");
        trackClick("powiadomienia", "powiadamiaj_o_zaproszeniu");
    }

    public void trackNotificationsGame() {

        sendFirebaseEvent("powiadomienia_powiadamij_o_grze");
        trackClick("powiadomienia", "powiadamiaj_o_grze");
    }

    public void trackNotificationsSound() {

        sendFirebaseEvent("powiadomienia_odtwarzaj_dzwiek");
        trackClick("powiadomienia", "odtwarzaj_dzwiek");
    }

    public void trackNotificationsVibration() {

        sendFirebaseEvent("powiadomienia_wibracja");
        trackClick("powiadomienia", "wibracja");
    }

    /**
     * Reports a page view to IwaSdk. Every caller in this class fills only the name and, in some
     * cases, the URL.
     */
    private void trackScreen(String screenName, String screenUrl, String category, ObjectType type, Integer orderId) {

        // A null or empty screen name drops the call silently, with no log line and no IWA page
        // view.
        if ((screenName == null) || screenName.isEmpty()) {

            return;
        }

        Log.d("TRAFFIC", "IWA SCREEN " + screenName);

        // screenUrl is passed in two argument positions of trackPageView, and this method always
        // passes false as the last flag.
        IwaSdk.INSTANCE.trackPageView(screenName, category, screenUrl, screenUrl, type, orderId, false);
    }

    private void trackClick(String category, String label) {

        // Every click goes out with the fixed action klik, so callers choose only the category and
        // the label.
        IwaSdk.INSTANCE.trackEvent(category, "klik", label);
    }

    public void resetTraffic(){

        // Ends the current IWA page view with all three numeric values at zero and the flag set to
        // false.
        IwaSdk.INSTANCE.trackEndPageView(0.0F,0.0F,0.0F,false);
    }

    // ====== END OF IWA TRACKING METHODS ======

    // ---- FA Event Methods ----
    private void sendFirebaseEvent(String event) {

        // The event name is logged when the inherited debug flag is on. This happens before the
        // consent check, so the name is logged even when nothing is sent.
        if (isDebug()) {

            Log.d("BaseTraffic", "Send FA event " + event);
        }

        // Consent is read again for every event through the context stored at construction, so a
        // consent change applies from the next event on. Events are logged without parameters.
        if (RodoManager.getInstance(context).isThirdChecked()) {

            firebaseAnalytics.logEvent(event, null);
        }
    }

    public void trackEvent(String category, String action, String label) {

        // Unlike trackClick, the caller supplies the action here, and nothing is sent to Firebase.
        IwaSdk.INSTANCE.trackEvent(category, action, label);
    }

    // ---- end of FA Event Methods ----
    public void trackRegistrationByMail2()
    {
        // Records a choice on the login start screen under the IWA category logowanie_start, while
        // the Firebase name starts with logowanie_ alone.
        sendFirebaseEvent("logowanie_nie_mam_konta");
        trackClick("logowanie_start", "nie_mam_konta");
    }

    public void trackLoginStartHaveAccount()
    {
        // Pairs with the method above on the same screen; the two differ only in their final
        // segment.
        sendFirebaseEvent("logowanie_mam_konto");
        trackClick("logowanie_start", "mam_konto");
    }
}
