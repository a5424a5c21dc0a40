/*
 * Shows a prompt before a single-player question is revealed, naming the unfinished level when one
 * is passed in the fragment arguments. onCreateView binds the views, then restoreState reads the
 * level data from the arguments and calls initViews. Tapping the reveal button adds a GameFragment
 * on top and hands it the same arguments plus level_id. onResume reports the solo game screen code
 * unless the resume follows a pause.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.AnswerResult;
import pl.obsalix.quizeirro.data.model.UnfinishedLevelData;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

public class RevealQuestionFragment extends BaseQuizFragment {
    /**
     * Parcelable read from the arguments under unfinished_level_data_key. When the bundle lacks it
     * this stays null, which hides the header and leaves questions and questionCount unset.
     */
    private UnfinishedLevelData unfinishedLevel;
    private AnswerResult[] questions;
    private int questionCount;
    private SettingsChangeListener callback;
    /**
     * Set by onPause() and cleared by onResume(), so an onResume() that follows a onPause() does not resend the screen code.
     */
    private boolean wasPaused = false;

    @BindDrawable(R.drawable.background_pytanie_dymek)
    protected Drawable background;
    @BindDrawable(R.drawable.icon_question_mark)
    protected Drawable icon;

    @BindView(R.id.iconBackgroundView)
    IconWithDotsBackgroundView iconWithDotsBackgroundView;

    @BindView(R.id.unfinishedLevelInfo)
    TextView unfinishedLevelInfo;
    @BindView(R.id.revealQuestionButton)
    Button revealQuestionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View valid = inflater.inflate(R.layout.fragment_reveal_question, container, false);
        ButterKnife.bind(this, valid);

        // Makes the hardware volume keys adjust the music stream while the hosting activity is in
        // front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // State is read from getArguments(), not from the savedInstanceState argument. That bundle is also
        // the one that later gets level_id and is handed to the GameFragment.
        restoreState(getArguments());

        return valid;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // A null bundle keeps unfinishedLevel at its current value, which is null on a new
        // instance.
        if (savedInstanceState != null) {
            unfinishedLevel = savedInstanceState.getParcelable("unfinished_level_data_key");
        }
        if (unfinishedLevel != null) {
            // Both lines read the question count from the level's configuration, so
            // getConfiguration() must not return null here.
            questions = AppHelper.padScores(unfinishedLevel.getAnswersAlreadyMade(), unfinishedLevel.getConfiguration().getQuestionsCount());
            questionCount = unfinishedLevel.getConfiguration().getQuestionsCount();
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip the screen code when coming back from a pause
        if (!wasPaused) {
            QuizTraffic.getInstance(getContext()).sendSoloGameCode(getContext());
        }
        // A new instance starts with wasPaused false, so its first resume sends the code. Any
        // later resume comes after an onPause and skips it.
        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void initViews() {
        if (unfinishedLevel != null) {
            String headerText = getString(R.string.finishStartedSingleGame) + " " + unfinishedLevel.getLevelId();
            unfinishedLevelInfo.setText(headerText);
            unfinishedLevelInfo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the header's space in the layout, so the rest of
            // the screen does not shift between the two cases.
            unfinishedLevelInfo.setVisibility(View.INVISIBLE);
        }


        iconWithDotsBackgroundView.showIcon(background, icon, false);
    }

    @OnClick(R.id.revealQuestionButton)
    public void revealQuestion() {

        // Uses the same tag that the new fragment is added under below, and runs before that add.
        AppHelper.dismissDialog(getActivity().getSupportFragmentManager(), "GAME_FRAGMENT");

        GameFragment gameFragment = new GameFragment();
        // Requires unfinishedLevel to be non-null, or getLevelId() throws NullPointerException.
        // putInt writes into this fragment's own arguments, and that same Bundle object becomes
        // the GameFragment's arguments, so both fragments see level_id and the unfinished level
        // data.
        getArguments().putInt("level_id", unfinishedLevel.getLevelId());
        gameFragment.setArguments(getArguments());
        // add keeps this fragment under the new one, and addToBackStack lets the back button pop
        // the GameFragment. commit() schedules the transaction on the main thread rather than
        // running it at once.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, gameFragment, "GAME_FRAGMENT").addToBackStack("GAME_FRAGMENT").commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the object returned by getActivity() does not implement
        // SettingsChangeListener.
        callback = (SettingsChangeListener) getActivity();
    }
}
