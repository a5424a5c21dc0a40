package pl.obsalix.quizeirro.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.DuelActivity;
import pl.obsalix.quizeirro.activity.GameActivity2;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.activity.TournamentActivity;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.UserWithScore;
import pl.obsalix.quizeirro.data.model.dao.EnemyUser;
import pl.obsalix.quizeirro.data.model.duel.DuelEnd;
import pl.obsalix.quizeirro.data.model.duel.DuelFound;
import pl.obsalix.quizeirro.data.model.duel.DuelInvite;
import pl.obsalix.quizeirro.data.model.duel.DuelNotificationData;
import pl.obsalix.quizeirro.data.model.duel.DuelRejected;
import pl.obsalix.quizeirro.data.model.duel.DuelStarted;
import pl.obsalix.quizeirro.data.model.duel.TournamentCreated;
import pl.obsalix.quizeirro.data.model.duel.TournamentEnd;
import pl.obsalix.quizeirro.data.model.duel.TournamentInvite;
import pl.obsalix.quizeirro.data.model.duel.TournamentNotificationData;
import pl.obsalix.quizeirro.data.model.duel.TournamentStarted;
import pl.obsalix.quizeirro.data.model.duel.TournamentUserEnd;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.fragment.game.ChooseCategoryFragment;
import pl.obsalix.quizeirro.common.AppHelper;

/**
 * Receives FCM data messages and routes them by the numeric "type" string. Types 1-5 are duels,
 * 6-9 tournaments, 10 coin updates, 11 unfinished duels, and 13/14 inactivity. While GameActivity2
 * is in the foreground, duel and tournament payloads go to the EventBus. Otherwise they become
 * system notifications, filtered by user preferences.
 */
public class QuizeirroFirebaseMessagingService extends FirebaseMessagingService
{
    private final String keyUserId = "userId";
    private final String keyType = "type";
    private final String keyUserName = "userName";
    
    private final String keyDuelId = "duelId";
    private final String keyResult = "result";
    
    private final String keyFounderName = "founderName";
    private final String keyFounderId = "founderId";
    
    private final String keyTournamentId = "tournamentId";
    private final String keyIsTournamentStarted = "isTournamentStarted";
    /**
     * This reads the same "founderName" key as keyFounderName.
     */
    private final String keyFounderDisplayName = "founderName";
    private final String keyScore = "score";
    private final String keyAvatarId = "avatarId";
    private final String keyIsTournamentPrivate = "isTournamentPrivate";
    private final String keyJoinedCount = "joinedCount";
    private final String keyDidOpponentSurrender = "didOpponentSurrender";
    
    private final String keyIsExpired = "isExpired";
    private final String keyOpponentName = "opponentName";
    private final String keyCurrentCoinsCount = "currentCoinsCount";
    
    /**
     * Codes are compared as strings in the switches but also range-checked numerically. Duel codes
     * must stay below 6 and tournament codes between 6 and 9. A type of 12 matches no branch, so
     * such a message only sets the notification-working flag.
     */
    private final String typeDuelInvite = "1";
    private final String typeDuelFound = "2";
    private final String typeDuelStarted = "3";
    private final String typeDuelRejected = "4";
    private final String typeDuelResult = "5";
    private final String typeTournamentStarted = "6";
    private final String typeTournamentResult = "7";
    private final String typeTournamentJoined = "8";
    private final String typeTournamentInvite = "9";
    private final String typeCoinsUpdate = "10";
    private final String typeUnfinishedDuel = "11";
    private final String typeInactivityWarning = "13";
    private final String typeInactivityFinal = "14";
    
    private DuelNotificationData currentDuelNotification;
    private TournamentNotificationData currentTournamentNotification;
    
    
    /**
     * A message without "type" is ignored before anything is recorded. A non-numeric type, or a
     * missing numeric field for the matched type, makes Integer.parseInt throw
     * NumberFormatException.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
    
        Log.d("QUIZEIRRO_NOTIFICATIONS", data.toString());
        
        String type = data.get(keyType);
        
        if(type == null)
            return;
    
        // Any typed message marks notifications as working, even if it is later dropped for a
        // blocked user or filtered by preferences.
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        appPreferences.setNotificationWorking(true);
    
        // These stay empty for cases that set no text, such as an expired rejection seen by a
        // non-founder or a tournament-joined update. Neither case reaches a system notification.
        String title = "";
        String message = "";
        
        // The order of the range checks matters. For example, "7" lands in the tournament group,
        // while "10" and "11" fail both numeric checks and reach the equals branches below.
        if(Integer.parseInt(type) < 6)
        {
            // Every duel type must carry userId, because it is parsed before the switch.
            int userId = Integer.parseInt(data.get(keyUserId));
            String userName = data.get(keyUserName);
    
            switch(type)
            {
                case typeDuelInvite:
                    int duelId = Integer.parseInt(data.get(keyDuelId));
                    
                    // An invitation from a blocked user is rejected on the server at once,
                    // blocking this thread, and no notification is shown. A failed rejection is
                    // only logged.
                    if(isUserBlocked(userId))
                    {
                        try
                        {
                            QuizeirroApi.getInstance().rejectDuel(duelId).execute();
                        } catch(IOException e)
                        {
                            Log.d("API_CALL", "rejectDuel: odrzucanie pojedynku od zablokowanego gracza nie powiodło się.");
                            
                            e.printStackTrace();
                        }
    
                        return;
                    }
                    
                    currentDuelNotification = new DuelInvite(userId, userName, duelId);
                    
                    title = getString(R.string.someoneChallengedYou);
                    message = getString(R.string.playerInvitesYou, userName);
    
                    Log.d("QUIZEIRRO_NOTIFICATIONS", "invite: " + type);
                    
                    break;
                case typeDuelFound:
                    // Other duel messages from blocked users are dropped without any server call.
                    if(isUserBlocked(userId))
                    return;
    
                    duelId = Integer.parseInt(data.get(keyDuelId));
    
                    currentDuelNotification = new DuelFound(userId, userName, duelId);
    
                    title = getString(R.string.foundRandomOpponent);
                    message = getString(R.string.startGameWith, userName);
                    
                    Log.d("QUIZEIRRO_NOTIFICATIONS", "found: " + type);
                    
                    break;
                case typeDuelStarted:
                    if(isUserBlocked(userId))
                        return;
                    
                    duelId = Integer.parseInt(data.get(keyDuelId));
    
                    currentDuelNotification = new DuelStarted(userId, userName, duelId);
    
                    title = getString(R.string.timeToStart);
                    message = getString(R.string.duelIsStarting, userName);
    
                    Log.d("QUIZEIRRO_NOTIFICATIONS", "started: " + type);
                    
                    break;
                case typeDuelRejected:
                    if(isUserBlocked(userId))
                        return;
                    
                    duelId = Integer.parseInt(data.get(keyDuelId));
                    String founderName = data.get(keyFounderName);
                    int founderId = Integer.parseInt(data.get(keyFounderId));
                    boolean isExpired = Boolean.parseBoolean(data.get(keyIsExpired));
    
                    currentDuelNotification = new DuelRejected(userId, userName, duelId, founderName, founderId, isExpired);
                    
                    // For an expired invitation, only the founder gets text. Otherwise the founder
                    // sees "rejected" and the invited player sees "cancelled".
                    if(isExpired)
                    {
                        if(appPreferences.getUserId() == founderId)
                        {
                            title = getString(R.string.duelAcceptationIgnored);
                            message = getString(R.string.invitationIgnored, userName);
                        }
                    }
                    else
                    {
                        if(appPreferences.getUserId() == founderId)
                        {
                            title = getString(R.string.duelRejected);
                            message = getString(R.string.invitationRejected, userName);
                        }
                        else
                        {
                            title = getString(R.string.duelCancelled);
                            message = getString(R.string.invitationCancelled, userName);
                        }
                    }
    
                    Log.d("QUIZEIRRO_NOTIFICATIONS", "rejected: " + type);
                    
                    break;
                case typeDuelResult:
                    if(isUserBlocked(userId))
                        return;
                    
                    duelId = Integer.parseInt(data.get(keyDuelId));
                    String result = data.get(keyResult);
                    isExpired = Boolean.parseBoolean(data.get(keyIsExpired));
                    boolean didOpponentSurrender = Boolean.parseBoolean(data.get(keyDidOpponentSurrender));
    
                    currentDuelNotification = new DuelEnd(userId, userName, duelId, result, isExpired, didOpponentSurrender);
    
                    title = getString(R.string.checkYourResult);
    
                    // Result must be present and is "W", "L" or "T". Any other value leaves the
                    // message empty under the title already set.
                    if(result.equals("W")) //win
                    {
                        if(isExpired)
                            message = getString(R.string.duelTimeOut, userName);
                        else
                        {
                            if(didOpponentSurrender)
                                message = getString(R.string.duelIsFinished, userName);
                            else
                                message = getString(R.string.duelIsFinished, userName);
                        }
                    }
                    else if(result.equals("L")) //lose
                    {
                        if(isExpired)
                            message = getString(R.string.duelTimeOut, userName);
                        else
                            message = getString(R.string.duelIsFinished, userName);
                    }
                    else if(result.equals("T")) //tie
                    {
                        if(isExpired)
                            message = getString(R.string.duelTimeOut, userName);
                        else
                            message = getString(R.string.duelIsFinished, userName);
                    }
            
                    
                    Log.d("QUIZEIRRO_NOTIFICATIONS", "end: " + type);
                    
                    break;
            }
    
            // In the foreground, the payload goes to the EventBus instead of the system tray. The
            // expired-invitation check below and the preference checks in dispatchNotification
            // then do not apply.
            if(GameActivity2.inForeground)
                EventBus.getDefault().post(new ApiEvent(currentDuelNotification)); // app in foreground: deliver as an event instead of a system notification
            else
            {
                Log.d("QUIZEIRRO_NOTIFICATIONS", "not running: " + type);
                
                if(currentDuelNotification instanceof DuelRejected)
                    if(((DuelRejected) currentDuelNotification).isExpired() && (appPreferences.getUserId() != ((DuelRejected) currentDuelNotification).getFounderId())) // expired invitation is shown only to its founder
                    return;
    
                // For duel and tournament payloads the -1 id is not used. The duel or tournament
                // id becomes the notification id instead.
                dispatchNotification(title, message, type, currentDuelNotification, null, -1);
            }
        }
        else if(Integer.parseInt(type) < 10)
        {
            // All tournament types 6-9 must carry tournamentId.
            int tournamentId = Integer.parseInt(data.get(keyTournamentId));
    
            switch(type)
            {
                case typeTournamentStarted:
                    title = getString(R.string.tournamentStarted);
                    message = getString(R.string.clickToPlay);
    
                    currentTournamentNotification = new TournamentStarted(tournamentId);
    
                    break;
                case typeTournamentResult:
                    boolean isTournamentStarted = Boolean.parseBoolean(data.get(keyIsTournamentStarted));
                    boolean isTournamentPrivate = Boolean.parseBoolean(data.get(keyIsTournamentPrivate));
                    int joinedCount = Integer.parseInt(data.get(keyJoinedCount));
    
                    if(isTournamentStarted)
                    {
                        title = getString(R.string.tournamentFinished);
                        message = getString(R.string.checkScores);
                    }
                    else
                    {
                        title = getString(R.string.tournamentDidntStart);
                        message = getString(R.string.tryAgain);
    
                        if(isTournamentPrivate)
                        {
                            // joinedCount includes the founder: 1 means nobody else joined, and 2
                            // means one opponent. Any other count keeps the generic tryAgain text.
                            if(joinedCount == 1) // only root
                                message = getString(R.string.nobodyJoinedTryAgain);
                            else if(joinedCount == 2) // only root and one enemy
                                message = getString(R.string.notEnoughPlayersTryAgain);
                        }
                        else
                        {
                            if(joinedCount == 1) // only root
                                message = getString(R.string.nobodyJoinedCheckOther);
                            else if(joinedCount == 2) // only root and one enemy
                                message = getString(R.string.notEnoughPlayersCheckOthers);
                        }
                    }
    
                    currentTournamentNotification = new TournamentEnd(tournamentId, isTournamentStarted, isTournamentPrivate);
                    
                    break;
                case typeTournamentJoined:
                    String userName = data.get(keyUserName);
                    int userId = Integer.parseInt(data.get(keyUserId));
                    int score = Integer.parseInt(data.get(keyScore));
                    String avatarId = data.get(keyAvatarId);
    
                    currentTournamentNotification = new TournamentUserEnd(tournamentId, new UserWithScore(userName, userId, score, avatarId, "F"));
                    
                    break;
                case typeTournamentInvite:
                    String founderDisplayName = data.get(keyFounderDisplayName);
    
                    // Tournament invites are checked against the block list by founder display
                    // name, not by id.
                    if(isUserBlockedByName(founderDisplayName))
                    {
                        try
                        {
                            QuizeirroApi.getInstance().rejectTournamentInvitation(tournamentId).execute();
                        } catch(IOException e)
                        {
                            Log.d("API_CALL", "rejectTournamentInvitation: odrzucanie pojedynku od zablokowanego gracza nie powiodło się.");
                        
                            e.printStackTrace();
                        }
                    
                        return;
                    }
                    
                    title = getString(R.string.tournamentInvitation);
                    message = getString(R.string.inviteToTournament, founderDisplayName);
    
                    currentTournamentNotification = new TournamentInvite(tournamentId, founderDisplayName);
                    
                    break;
            }
            
            if(GameActivity2.inForeground)
                EventBus.getDefault().post(new ProductsEvent(currentTournamentNotification));
            else
            {
                Log.d("QUIZEIRRO_NOTIFICATIONS", "not running: " + type);
                
                // Joined updates only reach the foreground event. In the background they are
                // dropped, which is why no text is built for them.
                if(!type.equals(typeTournamentJoined))
                    dispatchNotification(title, message, type, currentTournamentNotification, null, -1);
            }
        }
        else if(type.equals(typeUnfinishedDuel))
        {
            // Unfinished-duel messages skip the foreground check and are always dispatched,
            // subject only to preferences.
            int duelId = Integer.parseInt(data.get(keyDuelId));
            String opponentName = data.get(keyOpponentName);
    
            currentDuelNotification = new TournamentCreated(opponentName, duelId);
            
            dispatchNotification(getString(R.string.unfinishedDuelNotificationTitle), String.format(getString(R.string.unfinishedDuelNotificationBody), opponentName), type, currentDuelNotification, null, -1);
        }
        else if(type.equals(typeInactivityFinal) || type.equals(typeInactivityWarning))
        {
            Log.d("QUIZEIRRO_NOTIFICATIONS", "onMessageReceived: jestem tu");
            
            String notificationText = getString(type.equals(typeInactivityFinal) ? R.string.inactivityTomorrowNotificationBody : R.string.inactivity7DaysNotificationBody);
            Intent profileIntent = ProfileActivity.createIntent(this, appPreferences.getUserId());
            
            // Casting the current time to int gives each inactivity notification its own id,
            // usually a different one each time, so they do not replace each other. The cast keeps
            // only the low 32 bits, so the id may be negative.
            dispatchNotification(getString(R.string.inactivityNotificationTitle), notificationText, type, null, profileIntent, (int) System.currentTimeMillis());
        }
        else if(type.equals(typeCoinsUpdate))
        {
            // Coin counts are applied only while GameActivity2 is in the foreground. In the
            // background the update is discarded and nothing is shown.
            if(GameActivity2.inForeground)
            {
                int newCoinsCount = Integer.parseInt(data.get(keyCurrentCoinsCount));
                
                AppHelper.setCoins(newCoinsCount, this);
            }
        }
    }
    
    /**
     * The master switch is checked first, then the switch for the type's category. Found, started,
     * duel-result and tournament-result types are gated only by the master switch. A null payload
     * shows a plain notification with the given intent and id. A payload of any other class is
     * dropped.
     */
    private void dispatchNotification(String title, String body, String type, Object notificationData, Intent intent, int id)
    {
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        
        if(!appPreferences.isNotificationsMainEnabled())
            return;
        
        if(type.equals(typeDuelInvite) || type.equals(typeTournamentInvite))
        {
            if(!appPreferences.isNotificationsGameInvitesEnabled())
                return;
        }
        else if(type.equals(typeDuelRejected) || type.equals(typeTournamentStarted))
        {
            if(!appPreferences.isNotificationsGameStartEnabled())
                return;
        }
        else if(type.equals(typeUnfinishedDuel))
        {
            if(!appPreferences.isNotificationsUnfinishedDuelsEnabled())
                return;
        }
        else if(type.equals(typeInactivityFinal) || type.equals(typeInactivityWarning))
        {
            if(!appPreferences.isNotificationsInactivityWarningEnabled())
                return;
        }
    
        if(notificationData == null)
            showNotification(title, body, intent, id, null);
        else
        {
            if(notificationData instanceof TournamentNotificationData)
                showTournamentNotification(title, body, type, (TournamentNotificationData) notificationData);
            else if(notificationData instanceof DuelNotificationData)
                showDuelNotification(title, body, type, (DuelNotificationData) notificationData);
        }
    }
    
    public void showTournamentNotification(String title, String message, String type, TournamentNotificationData data)
    {
        // The tournament id doubles as the notification id, so a later message for the same
        // tournament replaces the shown one. A duel with the same number shares that slot.
        int id = data.getTournamentId();
        
        Intent tournamentDetailsIntent = new Intent(this, TournamentActivity.class);
        tournamentDetailsIntent.putExtra("tournament_notification_data", data);
        tournamentDetailsIntent.putExtra("notification_id", id);
        
        PendingIntent acceptPendingIntent = null, rejectPendingIntent = null;
        
        if(type.equals(typeTournamentInvite))
        {
            Intent rejectIntent = new Intent(this, QuizeirroNotificationService.class);
            rejectIntent.putExtra("intent_tournament_id", data.getTournamentId());
            rejectIntent.putExtra("notification_id", id);
            
            // Request codes come from the clock because extras do not make PendingIntents
            // distinct. With FLAG_UPDATE_CURRENT, a reused code would overwrite the extras of a
            // notification still showing.
            rejectPendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis(), rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Accepting a tournament invite opens TournamentActivity directly. Only rejection goes
            // through QuizeirroNotificationService.
            acceptPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), tournamentDetailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    
        postNotification(rejectPendingIntent, acceptPendingIntent, null, title, message, tournamentDetailsIntent, id);
    }
    
    public void showDuelNotification(String title, String message, String type, DuelNotificationData data)
    {
        int id = data.getDuelId();
        
        Intent duelDetailsIntent = new Intent(this, DuelActivity.class);
        duelDetailsIntent.putExtra("duel_notification_data", data);
        duelDetailsIntent.putExtra("notification_id", id);
        
        PendingIntent acceptPendingIntent = null, rejectPendingIntent = null;
        
        if(type.equals(typeDuelInvite))
        {
            Intent rejectIntent = new Intent(this, QuizeirroNotificationService.class);
            rejectIntent.putExtra("intent_duel_id", data.getDuelId());
            rejectIntent.putExtra("notification_id", id);
            
            rejectPendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis(), rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    
            Intent acceptIntent = new Intent(this, QuizeirroNotificationService.class);
            acceptIntent.putExtra("intent_duel_id", data.getDuelId());
            acceptIntent.putExtra("notification_id", id);
            // The presence of this extra is what QuizeirroNotificationService reads as "accept".
            // The reject intent lacks it and so falls back to -1.
            acceptIntent.putExtra("choose_category_state_key", ChooseCategoryFragment.GameMode.DUEL_ACCEPT.getValue());
            // Both PendingIntents are usually made in the same millisecond, so the clock gives them the same
            // request code; the action keeps the accept intent from overwriting the reject one.
            acceptIntent.setAction("accept");
            
            acceptPendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis(), acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    
        postNotification(rejectPendingIntent, acceptPendingIntent, null, title, message, duelDetailsIntent, id);
    }
    
    public void showNotification(String title, String message, Intent intent, int id, PendingIntent restoreSettingsIntent)
    {
        postNotification(null, null, restoreSettingsIntent, title, message, intent, id);
    }
    
    /**
     * Actions are added accept first, then reject, then settings. notify with an id already
     * showing replaces that notification.
     */
    private void postNotification(PendingIntent rejectPendingIntent, PendingIntent acceptPendingIntent, PendingIntent restoreSettingsIntent, String title, String message, Intent intent, int id)
    {
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        
        PendingIntent detailsPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        NotificationCompat.Builder notificationBuilder = AppHelper.buildNotification(this, title, message, detailsPendingIntent);
        
        if(acceptPendingIntent != null)
            notificationBuilder.addAction(R.mipmap.icon_notif_ok, getString(R.string.accept), acceptPendingIntent);
        
        if(rejectPendingIntent != null)
            notificationBuilder.addAction(R.mipmap.icon_notif_cancel, getString(R.string.reject), rejectPendingIntent);
    
        if(restoreSettingsIntent != null)
            notificationBuilder.addAction(0, getString(R.string.notificationSettings), restoreSettingsIntent);
    
        AppHelper.applyNotificationSound(notificationBuilder, appPreferences.isNotificationsSoundEnabled(), appPreferences.isNotificationsVibesEnabled());
    
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        // Assigning rather than OR-ing makes FLAG_AUTO_CANCEL the only flag on the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
    
        mNotificationManager.notify(id, notification);
    }
    
    /**
     * Loads every blocked user from the local database on each call and scans linearly. An empty
     * table means nobody is blocked.
     */
    private boolean isUserBlocked(int userId)
    {
        List<EnemyUser> enemyBlackList = QuizeirroApplication.getInstance().getDaoSession().getEnemyUserDao().queryBuilder().build().list();
        
        for(EnemyUser u : enemyBlackList)
            if(u.getUserId() == userId)
                return true;
        
        return false;
    }
    
    /**
     * Names must match exactly, case included. A null name never matches.
     */
    private boolean isUserBlockedByName(String name)
    {
        List<EnemyUser> enemyBlackList = QuizeirroApplication.getInstance().getDaoSession().getEnemyUserDao().queryBuilder().build().list();
        
        for(EnemyUser u : enemyBlackList)
            if(u.getName().equals(name))
                return true;
        
        return false;
    }
}
