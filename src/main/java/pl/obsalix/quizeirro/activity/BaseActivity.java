/*
 * Reports each onCreate, onResume and onPause of an activity to the IwaSdk activity tracker, using
 * the activity's hashCode as its key. It also routes the hardware volume keys to the music stream
 * while the activity is shown.
 */
package pl.obsalix.quizeirro.activity;

import android.media.AudioManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import pl.obsalix.iwamobilesdk.IwaSdk;

@SuppressWarnings("Warnings")
public class BaseActivity extends AppCompatActivity {

    public boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        IwaSdk.INSTANCE.activityTracker.onActivityCreated(this.hashCode());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {

        super.onResume();

        IwaSdk.INSTANCE.activityTracker.onActivityResumed(this.hashCode());
    }

    @Override
    protected void onPause() {

        super.onPause();

        IwaSdk.INSTANCE.activityTracker.onActivityPaused(this.hashCode());
    }
}
