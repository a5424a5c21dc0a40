package pl.obsalix.quizeirro.fcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import pl.obsalix.quizeirro.activity.DuelActivity;
import pl.obsalix.quizeirro.activity.SplashActivity;
import pl.obsalix.quizeirro.data.model.response.CategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;

import retrofit2.Response;

/**
 * Handles notification action buttons: calls the api and cancels the notification.
 */
public class QuizeirroNotificationService extends IntentService
{
    /**
     * The string names the worker thread. IntentService handles queued intents one at a time on
     * that thread.
     */
    public QuizeirroNotificationService()
    {
        super("QuizeirroService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // -1 is the "absent" marker for every extra, so a real id of -1 cannot be acted on.
        int duelId = intent.getIntExtra("intent_duel_id", -1); // duel actions
        int tournamentId = intent.getIntExtra("intent_tournament_id", -1); // only tournament rejection
        int duelOrTournamentNotificationId = intent.getIntExtra("notification_id", -1); // for all types
        int fragmentState = intent.getIntExtra("choose_category_state_key", -1); // set only when accepting a duel
        
        QuizeirroApi api = QuizeirroApi.getInstance();
        
        // The duel and tournament blocks are independent, so an intent carrying both ids would run
        // both.
        if(duelId != -1)
        {
            // showDuelNotification sets a category state only on the accept intent, so -1 here
            // means reject.
            if(fragmentState == -1) // reject
            {
                try
                {
                    Response<RequestResultResponse> rejectDuelResponse = api.rejectDuel(duelId).execute();
                    
                    Log.d("QUIZEIRRO_NOTIFICATIONS", String.valueOf(rejectDuelResponse.body()));
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    
                    // The notification is cancelled only after the call returns. After an
                    // IOException it stays visible and can be tapped again.
                    notificationManager.cancel(duelOrTournamentNotificationId);
                } catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            else // accept duel
            {
                try
                {
                    Response<CategoriesResponse> getRandomCategories = api.getRandomCategories().execute();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    
                    // Once the call returns, the notification is cancelled whatever the response
                    // code is.
                    notificationManager.cancel(duelOrTournamentNotificationId);
    
                    if(getRandomCategories != null)
                    {
                        CategoriesResponse response = getRandomCategories.body();
    
                        Log.d("QUIZEIRRO_NOTIFICATIONS", String.valueOf(response));
                        
                        // A code of 0 opens the duel. Starting an activity from a service context
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        if(response != null && response.getRequestResult().getCode() == 0)
                        {
                            Intent joinDuelIntent = new Intent(getApplicationContext(), DuelActivity.class);
                            joinDuelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
                            joinDuelIntent.putExtra("duel_id_data", duelId);
                            joinDuelIntent.putExtra("choose_category_state_key", fragmentState);
                            joinDuelIntent.putExtra("notification_id", duelOrTournamentNotificationId);
                            joinDuelIntent.putExtra("random_categories_key", response.getData());
                            
                            startActivity(joinDuelIntent);
                        }
                        else
                        {
                            Intent splash = new Intent(getApplicationContext(), SplashActivity.class);
                            splash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splash);
                            
                            // onHandleIntent runs on a worker thread without a Looper, so the toast goes to the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, "Wystąpił błąd z dołączaniem do pojedynku.", Toast.LENGTH_SHORT).show());
                        }
                    }
                } catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        // Only tournament rejection arrives here. Accepting opens TournamentActivity directly from
        // the notification.
        if(tournamentId != -1)
        {
            try
            {
                Response<RequestResultResponse> rejectTournamentInviteResponse = api.rejectTournamentInvitation(tournamentId).execute();
                Log.d("QUIZEIRRO_NOTIFICATIONS", String.valueOf(rejectTournamentInviteResponse.body()));
                
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                
                notificationManager.cancel(duelOrTournamentNotificationId);
            } catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
