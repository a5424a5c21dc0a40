/*
 * Asks the player to confirm leaving a game; gameType, read from the arguments, chooses which
 * analytics events are sent. Confirming records an abort. In a DuelActivity host it then removes
 * the game fragment and returns to the duel list; any other host opens MenuActivity and is
 * finished. Declining sends the game screen code again, records the refusal and pops the back
 * stack. onCreateView hides the propose-hour control through the SettingsChangeListener host, and
 * only the duel branch of a confirmed stop shows it again.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.DuelActivity;
import pl.obsalix.quizeirro.activity.MenuActivity;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

public class StopGameFragment extends BaseQuizFragment {
    /**
     * Values expected under stop_game_type_key. Any other value, including the default 0, sends no
     * analytics events but leaves navigation unchanged.
     */
    public static int TYPE_SINGLE_GAME = 1;
    public static int TYPE_DUEL_GAME = 2;
    public static int TYPE_TOURNAMENT = 3;

    private SettingsChangeListener callback;
    private int gameType = 0;
    /**
     * Set in onPause and cleared in onResume, so a resume that follows a pause does not resend the
     * screen code.
     */
    private boolean wasPaused = false;

    @BindDrawable(R.drawable.background_uwaga_gold)
    protected Drawable background;
    @BindDrawable(R.drawable.icon_warning)
    protected Drawable icon;

    @BindView(R.id.iconBackgroundViewStopGame)
    IconWithDotsBackgroundView iconBackgroundViewStopGame;

    @OnClick(R.id.stopGameButton)
    public void stopGameClick() {

        // At most one tracking call fires, chosen by gameType.
        if (gameType == TYPE_SINGLE_GAME) {
            QuizTraffic.getInstance(getContext()).trackSoloAbortYes();
        } else if (gameType == TYPE_DUEL_GAME) {
            QuizTraffic.getInstance(getContext()).trackDuelAbortYes();
        } else if (gameType == TYPE_TOURNAMENT) {
            QuizTraffic.getInstance(getContext()).trackTournamentAbortYes();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof DuelActivity) {
            // The cast throws ClassCastException if a fragment of another type is registered under
            // GAME_FRAGMENT. A null result skips the removal.
            GameFragment gameFragment = (GameFragment) getActivity().getSupportFragmentManager().findFragmentByTag("GAME_FRAGMENT");
            if (gameFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(gameFragment).commit();
            }

            ((DuelActivity) activity).showDuelsList();
            // Pairs with onProposeHourChanged(View.GONE), which is sent when this view is created.
            callback.onProposeHourChanged(View.VISIBLE);
        } else {
            // Any host other than DuelActivity leaves the game by starting MenuActivity and
            // finishing the current activity.
            Intent goToMainActivity = new Intent(getContext(), MenuActivity.class);
            startActivity(goToMainActivity);
            getActivity().finish();
        }
    }

    @OnClick(R.id.dontStopGameButton)
    public void resumeGameClick() {
        // For each of the three types, the screen code of the game being returned to is resent
        // before the refusal is tracked.
        if (gameType == TYPE_SINGLE_GAME) {
            QuizTraffic.getInstance(getContext()).sendSoloGameCode(getContext());
            QuizTraffic.getInstance(getContext()).trackSoloAbortNo();
        } else if (gameType == TYPE_DUEL_GAME) {
            QuizTraffic.getInstance(getContext()).sendDuelScreenCode(getContext());
            QuizTraffic.getInstance(getContext()).trackDuelAbortNo();
        } else if (gameType == TYPE_TOURNAMENT) {
            QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
            QuizTraffic.getInstance(getContext()).trackTournamentAbortNo();
        }

        // Pops the topmost back stack entry. The pop runs asynchronously on the main thread.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View valid = inflater.inflate(R.layout.fragment_stop_game, container, false);
        ButterKnife.bind(this, valid);

        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // callback must already be set by onAttach(Context), or this call throws NullPointerException.
        callback.onProposeHourChanged(View.GONE);

        // Unlike the reveal screen, restoreState here only reads gameType, so initViews is called
        // separately.
        restoreState(getArguments());
        initViews();

        return valid;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key yields 0, which matches no game type.
            gameType = savedInstanceState.getInt("stop_game_type_key", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip the screen code when coming back from a pause
        if (!wasPaused) {
            // Same three-way dispatch as in resumeGameClick, without the tracking call.
            if (gameType == TYPE_SINGLE_GAME) {
                QuizTraffic.getInstance(getContext()).sendSoloGameCode(getContext());
            } else if (gameType == TYPE_DUEL_GAME) {
                QuizTraffic.getInstance(getContext()).sendDuelScreenCode(getContext());
            } else if (gameType == TYPE_TOURNAMENT) {
                QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
            }
        }
        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void initViews() {
        iconBackgroundViewStopGame.showIcon(background, icon, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SettingsChangeListener, or this cast throws ClassCastException.
        // onAttach runs before onCreateView, which relies on callback being set.
        callback = (SettingsChangeListener) getActivity();
    }

}
