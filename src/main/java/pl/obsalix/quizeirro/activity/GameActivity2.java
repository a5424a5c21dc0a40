/*
 * Abstract base for game screens that ties them to the EventBus and to one shared current player.
 * Between onStart and onStop the activity is registered on the default EventBus. ApiEvent and
 * ProductsEvent posts arrive on the main thread and are passed to the subclass hooks onGameUpdate
 * and onUserUpdate. onCreate sets RESULT_OK for callers that use startActivityForResult and fills
 * AppHelper.currentPlayer from AppPreferences when it is null. onResume and onPause keep the
 * static inForeground flag, the per-instance resumed flag and a Crashlytics key in step.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;

@SuppressWarnings("Warnings")
public abstract class GameActivity2 extends BaseActivity {

    /**
     * Sets RESULT_CANCELED only when the activity was started for a result, which replaces the
     * RESULT_OK set in onCreate. It then closes this activity and every activity below it in the
     * same task.
     */
    public final Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {

            if(getCallingActivity() != null) {

                setResult(RESULT_CANCELED);
            }

            finishAffinity();
        }
    };
    public static boolean inForeground;

    public boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getCallingActivity() != null) {

            setResult(RESULT_OK);
        }

        // A non-null bundle means Android is recreating this activity from saved state, so
        // AppHelper.restartApp is called. The player setup below still runs afterwards.
        if(savedInstanceState!=null){
            AppHelper.restartApp(this);
        }

        // The player is rebuilt from the stored name, id and avatar id only when no earlier screen
        // has set it, so an existing player object is kept.
        if(AppHelper.currentPlayer == null){

            AppPreferences appPreferences = AppPreferences.getInstance(this);
            String name =  appPreferences.getUserName();

            int id = appPreferences.getUserId();

            String avatar = appPreferences.getUserAvatarId();
            AppHelper.currentPlayer = new User(name,id,avatar);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        Crashlytics.setBool("IS_APP_IN_BACKGROUND",false);
        inForeground = true;
        resumed = true;
    }

    @Override
    protected void onPause() {

        super.onPause();

        Crashlytics.setBool("IS_APP_IN_BACKGROUND",true);
        inForeground = false;
        resumed = false;
    }

    @Override
    public void onStart() {

        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApiEvent event) {

        onGameUpdate(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductsEvent event) {

        onUserUpdate(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 combined with RESULT_OK reaches onResultOk, which does nothing
        // unless a subclass overrides it.
        if ((requestCode == 0) && (resultCode == RESULT_OK)) {

            onResultOk();
        }
    }

    protected abstract void onUserUpdate(ProductsEvent event);

    protected abstract void onGameUpdate(ApiEvent event);

    protected abstract void loadContent();

    public void onResultOk() {}
}
