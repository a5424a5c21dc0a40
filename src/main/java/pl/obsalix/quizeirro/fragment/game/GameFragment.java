/*
 * Runs one quiz session (single level, duel round or tournament) on a single screen, driven by
 * server calls that fetch a question, submit an answer, use a lifebuoy and finish the game.
 * restoreState picks the game type and timing from the fragment arguments, then initViews starts
 * the loop: requestNextQuestion, a response callback that sets currentQuestion, showQuestion with
 * its timed answer reveal and countdown, and then an answer or a timeout. Submitting an answer
 * only marks the chosen view; the round score arrives later as a ScoreEvent on the EventBus, which
 * calls showRoundResult. Non-tournament games then wait for the next-question button, while
 * tournaments move on by themselves. Every failed call opens a retry dialog that enqueues the same
 * request again with the same callback.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.CountDownTimer2;
import pl.obsalix.quizeirro.data.event.DuelIdEvent;
import pl.obsalix.quizeirro.data.event.InAppProductsUpdateEvent;
import pl.obsalix.quizeirro.data.event.ScoreEvent;
import pl.obsalix.quizeirro.data.event.TournamentInviteEvent;
import pl.obsalix.quizeirro.data.event.WalletStateEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.Answer;
import pl.obsalix.quizeirro.data.model.AnswerResult;
import pl.obsalix.quizeirro.data.model.DuelConfiguration;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.LevelConfiguration;
import pl.obsalix.quizeirro.data.model.LevelScoreDetail;
import pl.obsalix.quizeirro.data.model.Question;
import pl.obsalix.quizeirro.data.model.StartLevelData;
import pl.obsalix.quizeirro.data.model.UnfinishedLevelData;
import pl.obsalix.quizeirro.data.model.UnfinishedTournamentData;
import pl.obsalix.quizeirro.data.model.response.AnswerResponse;
import pl.obsalix.quizeirro.data.model.response.FinishDuelResponse;
import pl.obsalix.quizeirro.data.model.response.FinishGameResponse;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.model.response.LifebuoyResponse;
import pl.obsalix.quizeirro.data.model.response.NextQuestionResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentDetailsResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelSummaryFragment;
import pl.obsalix.quizeirro.fragment.single.LevelSummaryFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.AnswerView;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.LifebouyView;
import pl.obsalix.quizeirro.view.QuestionView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class GameFragment extends BaseQuizFragment {

    /**
     * Written on every single-player next-question response; it is public and static so it can be
     * read without a reference to this fragment.
     */
    public static long lastQuestionTimestamp;
    private final int maxScore = 100;
    /**
     * Length of the question fade in and out, and part of the answer-reveal schedule computed in
     * restoreState.
     */
    private final long shortDelayMs = 400L;

    /**
     * Length of the answer fade-in, also subtracted when scheduling when the answers appear.
     */
    private final long mediumDelayMs = 700L;

    /**
     * Alpha given to a lifebuoy icon that is locked or costs more coins than the wallet holds.
     */
    private final float lifebuoyScale = 0.2f;

    private final QuizeirroApi apiService = QuizeirroApi.getInstance();

    private int levelId;
    @BindView(R.id.add5seconds)
    LifebouyView add5seconds;
    @BindView(R.id.answersContainer)
    LinearLayout answerContainer;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.firstAnswer)
    AnswerView firstAnswerView;
    @BindView(R.id.fourthAnswer)
    AnswerView fourthAnswerView;
    @BindView(R.id.gameTypeTextView)
    TextView gameTypeTextView;
    @BindView(R.id.lifebuoy1_2)
    LifebouyView lifebuoy1_2;
    @BindView(R.id.lifebuoy3_4)
    LifebouyView lifebuoy3_4;
    @BindView(R.id.lifelineContainer)
    LinearLayout lifelineContainer;
    @BindView(R.id.nextQuestionButton)
    ButtonBottomIconRight nextQuestionButton;
    @BindView(R.id.nextQuestionContainer)
    LinearLayout nextQuestionContainer;
    @BindView(R.id.questionContainer)
    LinearLayout questionContainer;
    @BindView(R.id.questionCountTextView)
    TextView questionCountTextView;
    @BindView(R.id.progressTime)
    MaterialProgressBar questionTimeProgressBar;
    @BindView(R.id.questionView)
    QuestionView questionView;
    @BindView(R.id.secondAnswer)
    AnswerView secondAnswerView;
    @BindView(R.id.stopGameButton)
    ButtonBottomIconLeft stopGameButton;
    @BindView(R.id.switcher)
    TextSwitcher textSwitcher;
    @BindView(R.id.thirdAnswer)
    AnswerView thirdAnswerView;
    private Question currentQuestion;
    /**
     * Index of the shown question, taken from the server. It starts at -1, so the finish checks in
     * requestNextQuestion and requestDuelQuestion do not match before the first question is shown.
     */
    private int questionNumber = -1;
    private int questionsCount;
    private GameType gameType;
    private int score;
    private boolean answerSelected;
    private boolean questionTimedOut;
    /**
     * Filled by sticky EventBus events. -1 means the value has not arrived yet, and
     * updateLifebuoyState then skips the price check.
     */
    private int walletCoins = -1;
    private int additionalFiveSecondsLifebuoys = -1;
    private int lifebuoy12Count = -1;
    private int lifebuoy34Count = -1;
    /**
     * True dims all three lifebuoy icons. Only setLifebuoysLocked changes it, and it stores the
     * inverse of its argument.
     */
    private boolean lifebuoysLocked;
    private FragmentManager fragmentManager;
    private int fragmentContainerId;
    private Resources resources;
    private boolean answersEnabled;
    /**
     * Pause before the answers appear, in milliseconds; restoreState sets it from the
     * configuration seconds times 1000.
     */
    private int questionTimeLimitMs = 0;
    /**
     * Holds seconds right after restoreState reads the configuration, and milliseconds once it is
     * multiplied by 1000 further down.
     */
    private int questionTimeMs;
    /**
     * Delay after which the answer fade starts for a fresh question, chosen so that the fade ends
     * just before questionTimeLimitMs.
     */
    private long nextQuestionDelay;
    private long extraTimeMs;
    /**
     * Set to false when the restored answers already fill a whole round; this selects the round
     * label and the finish-round button text.
     */
    private boolean firstDuelRound = true;
    private StartLevelData startGameData;
    private UnfinishedLevelData unfinishedLevelData;
    private UnfinishedTournamentData unfinishedTournament;

    private int duelId;
    private int tournamentId;

    /**
     * Forces the first duel request to fetch a question, even when questionNumber would otherwise
     * trigger finishDuel.
     */
    private boolean duelShouldShowNextQuestion;

    private SettingsChangeListener gameListener;
    private Typeface typeface;
    private CountDownTimer2 questionCountDownTimer;
    private LevelConfiguration levelConfiguration;
    private DuelConfiguration duelConfiguration;
    private int selectedAnswerId;
    /**
     * Answers already given in this session. Restored games start from the server's list, and the
     * sum of its scores seeds the shown total.
     */
    private List<AnswerResult> myScores;
    private List<AnswerView> answerViews;
    /**
     * Remembered so the failure retries can send the same answer again after the view state has
     * changed.
     */
    private int chosenAnswerId;
    /**
     * True from each question request until a non-tournament round result is shown; tournament
     * rounds never set it to false.
     */
    private boolean gameInProgress = true;
    /**
     * TextSwitcher.setFactory calls makeView right away, so the typeface field must be loaded
     * before initViews installs this factory.
     */
    private ViewSwitcher.ViewFactory scoreViewFactory = new ViewSwitcher.ViewFactory() {
        public View makeView() {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            view.setTextColor(getResources().getColor(R.color.stageLockedTextColor));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.questionTextSize));
            view.setTypeface(typeface);
            return view;
        }
    };
    private AppPreferences preferences;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Views are bound here, so restoreState, which reaches initViews and the first network
        // request, must run only after ButterKnife.bind.
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        ButterKnife.bind(this, rootView);
        fragmentContainerId = R.id.fragmentContainer;
        fragmentManager = requireActivity().getSupportFragmentManager();
        preferences = AppPreferences.getInstance(getContext());
        resources = requireContext().getResources();
        // gameListener is the host activity and was set in onAttach, which runs before this
        // method.
        gameListener.onProposeHourChanged(View.GONE);
        requireActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // restoreState also builds the whole screen and sends the first question request, so the
        // EventBus registration below happens afterwards; sticky wallet and product events are
        // delivered when it does.
        restoreState(getArguments());
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    protected void restoreState(Bundle bundle) {
        if (bundle != null) {
            unfinishedLevelData = bundle.getParcelable("unfinished_level_data_key");
            startGameData = bundle.getParcelable("start_game_data_key");
            duelConfiguration = bundle.getParcelable("duel_configuration_data");
            duelId = bundle.getInt("duel_id_data");
            myScores = bundle.getParcelableArrayList("duel_my_scores_data_key");
            duelShouldShowNextQuestion = bundle.getBoolean("duel_should_show_next_question");
            unfinishedTournament = bundle.getParcelable("unfinished_tournament_key");
            levelId = bundle.getInt("level_id");
        }

        // The first non-null source wins, so arguments that carry both start data and duel data
        // run as a single-player game.
        if (startGameData != null) {
            levelConfiguration = startGameData.getConfiguration();
            gameType = GameType.SINGLE;
        } else if (unfinishedLevelData != null) {
            levelConfiguration = unfinishedLevelData.getConfiguration();
            myScores = unfinishedLevelData.getAnswersAlreadyMade();
            gameType = GameType.SINGLE;
        } else if (duelConfiguration != null) {
            gameType = GameType.DUEL;
        } else if (unfinishedTournament != null) {
            levelConfiguration = unfinishedTournament.getConfiguration();
            tournamentId = unfinishedTournament.getTournamentId();
            myScores = unfinishedTournament.getAnswersAlreadyMade();
            gameType = GameType.TOURNAMENT;
        }

        if (levelConfiguration != null) {
            questionTimeLimitMs = levelConfiguration.getSecondsBeforeShowAnswers() * 1000;
            questionTimeMs = levelConfiguration.getTimeForAnswer();
            questionsCount = levelConfiguration.getQuestionsCount();
        } else if (duelConfiguration != null) {
            questionTimeLimitMs = duelConfiguration.getSecondsBeforeShowAnswers() * 1000;
            questionTimeMs = duelConfiguration.getTimeForAnswer();
            questionsCount = duelConfiguration.getQuestionsCount();
        }

        questionNumber = -1;

        // For a duel whose saved answers already cover a round, only the answers past that round
        // are kept. With questionsCount 5 and 7 saved answers, subList(5, 7) keeps two, and only
        // their scores are added to the total.
        if (myScores == null) {
            myScores = new ArrayList<>();
        } else {
            if (myScores.size() >= questionsCount && gameType == GameType.DUEL) {
                firstDuelRound = false;
                myScores = myScores.subList(questionsCount, myScores.size());
            }
            for (AnswerResult score : myScores) {
                this.score += score.getScore();
            }
        }

        // Example: timeForAnswer 15 becomes 15000 ms. With secondsBeforeShowAnswers 3, the limit
        // is 3000 ms and nextQuestionDelay is 3000 - 400 - 700 - 100 = 1800 ms.
        questionTimeMs *= 1000;
        nextQuestionDelay = questionTimeLimitMs - shortDelayMs - mediumDelayMs - 100;

        // The order of this list is the order in which showAnswers fills the views from the
        // shuffled answers.
        answerViews = new ArrayList<>();
        answerViews.add(firstAnswerView);
        answerViews.add(secondAnswerView);
        answerViews.add(thirdAnswerView);
        answerViews.add(fourthAnswerView);

        // Must be loaded before initViews, because the score view factory reads it when the
        // TextSwitcher creates its views.
        typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_slab_bold);

        initViews();
    }

    @Override
    protected void initViews() {
        add5seconds.setupView(R.drawable.add_5_sekund);
        lifebuoy1_2.setupView(R.drawable.lifebuoy1_2);
        lifebuoy3_4.setupView(R.drawable.lifebuoy3_4);
        textSwitcher.setFactory(scoreViewFactory);
        Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
        // Shows the score restored from earlier answers, or 0 for a new game.
        textSwitcher.setCurrentText(String.valueOf(score) + " PKT");
        nextQuestionButton.setupContent(resources.getString(R.string.nextQuestion), R.drawable.icon_path_dark, false, true);
        stopGameButton.setupContent(getString(R.string.pauseGame), 0, false, true);
        // Fallback when the arguments matched none of the game sources: it logs the ids and infers
        // the type from whichever id is positive, checking level, then duel, then tournament.
        if (gameType == null) {
            Crashlytics.logException(new Throwable("gameState == null, levelNumber=" + levelId + ", duelId=" + duelId + ", tournamentId=" + tournamentId));
            if (levelId > 0) {
                gameType = GameType.SINGLE;
            } else if (duelId > 0) {
                gameType = GameType.DUEL;
            } else if (tournamentId > 0) {
                gameType = GameType.TOURNAMENT;
            }
        }
        if (gameType.equals(GameType.SINGLE)) {
            gameTypeTextView.setText("Poziom " + levelId);
        } else if (gameType.equals(GameType.DUEL)) {
            gameTypeTextView.setText("Runda " + (firstDuelRound ? "I" : "II"));
        } else if (gameType.equals(GameType.TOURNAMENT)) {
            gameTypeTextView.setText("Turniej");
        }

        resetTimeProgress();
        updateLifebuoyState();
        requestNextQuestion();
    }

    /**
     * Sets each lifebuoy icon's alpha from the locked flag and, once the wallet and price events
     * have both arrived, from whether the price exceeds the coins. Example: a price of 30 with 20
     * coins dims that icon to 0.2 even while unlocked.
     */
    private void updateLifebuoyState() {
        boolean shouldDisableLifebuoy01 = false;
        boolean shouldDisableLifebuoy12 = false;
        boolean shouldDisableLifebuoy34 = false;
        if (walletCoins != -1) {

            if (additionalFiveSecondsLifebuoys != -1 && additionalFiveSecondsLifebuoys > walletCoins) {
                shouldDisableLifebuoy01 = true;
            }

            if (lifebuoy12Count != -1 && lifebuoy12Count > walletCoins) {
                shouldDisableLifebuoy12 = true;
            }

            if (lifebuoy34Count != -1 && lifebuoy34Count > walletCoins) {
                shouldDisableLifebuoy34 = true;
            }
        }
        add5seconds.setAlpha(lifebuoysLocked || shouldDisableLifebuoy01 ? lifebuoyScale : 1);
        lifebuoy1_2.setAlpha(lifebuoysLocked || shouldDisableLifebuoy12 ? lifebuoyScale : 1);
        lifebuoy3_4.setAlpha(lifebuoysLocked || shouldDisableLifebuoy34 ? lifebuoyScale : 1);

        // Tournaments never show the extra-time lifebuoy; emptyView is made visible in its place.
        switch (gameType) {
            case TOURNAMENT:
                add5seconds.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets the per-question flags and asks the server for what comes next. For single and
     * tournament games, once questionNumber equals questionsCount it sends the finish call instead
     * of another question request. Duels decide this in requestDuelQuestion.
     */
    private void requestNextQuestion() {
        answerSelected = false;
        questionTimedOut = false;
        gameInProgress = true;

        gameListener.onMainNotificationsChanged(false);
        gameListener.onConnectionChanged(true);
        if (gameType == GameType.SINGLE) {
            if (questionNumber == questionsCount) {
                apiService.finishGame()
                        .enqueue(new AuthRetryCallback<>(new FinishGameCallback(), getContext()));
            } else {
                apiService.getNextQuestion()
                        .enqueue(new AuthRetryCallback<>(new NextQuestionCallback(), getContext()));
            }
        } else if (gameType == GameType.DUEL) {
            requestDuelQuestion();
        } else if (gameType == GameType.TOURNAMENT) {
            if (questionNumber == questionsCount) {
                apiService.finishTournament(tournamentId).enqueue(new AuthRetryCallback<>(new FinishTournamentCallback(), getContext()));
            } else {
                apiService.getTournamentNextQuestion(tournamentId).enqueue(new AuthRetryCallback<>(new NextQuestionTournamentCallback(), getContext()));
            }
        }
    }

    /**
     * Lays out the question in currentQuestion and schedules its answers. getStartTime is treated
     * as milliseconds already spent on the question: zero means a fresh question, below the limit
     * means partway through the hidden phase, and above the limit means the answers are shown at
     * once with the timer shortened.
     */
    private void showQuestion() {

        if (getContext() != null) {
            if (gameType == GameType.SINGLE) {
                QuizTraffic.getInstance(getContext()).sendSoloGameCode(getContext());
            } else if (gameType == GameType.DUEL) {
                QuizTraffic.getInstance(getContext()).sendDuelScreenCode(getContext());
            } else if (gameType == GameType.TOURNAMENT) {
                QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
            }
        }

        // The counter text comes from the server's index, so a resumed game shows the true
        // position.
        questionNumber = currentQuestion.getQuestionIndex();

        String questionCount = "Pytanie " + questionNumber + "/" + questionsCount;
        questionCountTextView.setText(questionCount);

        // Losowanie kolejnosci odpowiedzi
        Collections.shuffle(currentQuestion.getAnswers(), new Random(System.nanoTime()));

        showAnswers();

        showAnswerViews();

        // A true argument unlocks the lifebuoys for the new question, unless the question says one
        // was already used.
        setLifebuoysLocked(true);
        updateLifebuoyState();
        // Only time beyond the pre-answer pause is deducted from the countdown. Example: startTime
        // 5000 with a 3000 limit gives 15000 - 2000 = 13000 ms left.
        startQuestionTimer(currentQuestion.getStartTime() > questionTimeLimitMs ? currentQuestion.getStartTime() : 0);
        lifelineContainer.setVisibility(View.VISIBLE);
        answerContainer.setAlpha(0);
        questionView.showQuestion(currentQuestion.getCategory(), currentQuestion.getQuestion(), currentQuestion.getPictureUrl());

        selectedAnswerId = -1;
        if (currentQuestion.getStartTime() != 0) {
            questionContainer.setAlpha(1);
            if (currentQuestion.getStartTime() > questionTimeLimitMs) {
                answerContainer.setVisibility(View.VISIBLE);
                answerContainer.setAlpha(1);
                answersEnabled = true;
                if (questionCountDownTimer != null) {
                    questionCountDownTimer.start();
                }

            } else {
                // Example with a 3000 ms limit: startTime 2500 leaves 500 ms, which is used as the
                // whole fade. startTime 1000 leaves 2000 ms, so the 700 ms fade starts after 1300
                // ms and ends at 3000 ms.
                if (questionTimeLimitMs - currentQuestion.getStartTime() <= mediumDelayMs) {
                    showAnswersDelayed(questionTimeLimitMs - currentQuestion.getStartTime());
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAnswersDelayed(mediumDelayMs);
                        }
                    }, questionTimeLimitMs - currentQuestion.getStartTime() - mediumDelayMs);
                }
            }

        } else {
            // For a fresh question the text fades in over 400 ms and the answers start fading at
            // 1800 + 400 = 2200 ms, finishing at 2900 ms.
            questionContainer.animate().alpha(1).setDuration(shortDelayMs).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswersDelayed(mediumDelayMs);
                }
            }, nextQuestionDelay + shortDelayMs);
        }
    }

    /**
     * Fills the answer views by position from the already shuffled list; the question must have no
     * more than four answers, the size of answerViews.
     */
    private void showAnswers() {
        for (int i = 0; i < currentQuestion.getAnswers().size(); i++) {
            Answer answer = currentQuestion.getAnswers().get(i);
            AnswerView answerView = answerViews.get(i);
            answerView.setAnswer(
                    answer.getAnswerId(),
                    answer.getAnswer(),
                    AppHelper.shouldReduceAnimations(getActivity()));
        }
    }

    /**
     * Makes the answers clickable at once while they fade in over delay milliseconds, and starts
     * the countdown only when the delay ends. With reduced animations the container jumps to full
     * alpha at that point instead of fading.
     */
    private void showAnswersDelayed(long delay) {
        answersEnabled = true;
        answerContainer.setVisibility(View.VISIBLE);
        if (!AppHelper.shouldReduceAnimations(getActivity())) {
            answerContainer.animate().alpha(1).setDuration(delay).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppHelper.shouldReduceAnimations(getActivity())) {
                    answerContainer.setAlpha(1);
                }
                if (questionCountDownTimer != null) {
                    questionCountDownTimer.start();
                }
            }
        }, delay);
    }

    /**
     * Runs when the countdown finishes. If an answer was already picked it does nothing; otherwise
     * it blocks answers, flashes the bar except in tournaments, clears the answer views and ends
     * the round with zero points.
     */
    private void onQuestionTimeUp() {
        if (!answerSelected) {
            questionTimedOut = true;
            answersEnabled = false;
            if (gameType != GameType.TOURNAMENT) {
                showLastSecondsProgress();
            }

            for (AnswerView view : answerViews) {
                view.reset();
            }
            showRoundResult(0);
        }
    }

    /**
     * Stops the countdown and marks the score on the view whose id matches the selected answer.
     * The round total and the next step come later through the ScoreEvent handler.
     */
    private void showAnswerResult(AnswerResult answerResult) {
        if (questionCountDownTimer != null) {
            questionCountDownTimer.cancel();
        }

        if (gameListener != null) {
            gameListener.onConnectionChanged(false);
        }

        int score = answerResult.getScore();

        for (AnswerView answerView : answerViews) {
            if (selectedAnswerId == answerView.getAnswerId()) {
                answerView.setScore(score);
            }
        }
    }

    /**
     * Ends a round: it animates a non-zero score and plays the correct or incorrect sound.
     * Tournaments request the next question after 1700 ms; other games release the screen-on flag
     * and wait for the next-question button, whose label changes on the last question.
     */
    private void showRoundResult(int score) {
        if (score != 0) {
            animateScore(score);
        }
        playAnswerSound(score);
        lifelineContainer.setVisibility(View.INVISIBLE);
        if (gameType == GameType.TOURNAMENT) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestNextQuestion();
                }
            }, 1700L);
        } else {
            gameInProgress = false;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            nextQuestionContainer.setVisibility(View.VISIBLE);
            if (questionNumber == questionsCount) {
                // A duel or tournament on its first round offers the finish-round text; a single
                // game, or a duel's second round, offers finish-game.
                if (firstDuelRound && gameType != GameType.SINGLE) {
                    nextQuestionButton.setupContent(getString(R.string.finishRound), R.drawable.icon_path_dark, false, true);
                } else {
                    nextQuestionButton.setupContent(getString(R.string.finishGame), R.drawable.icon_path_dark, false, true);
                }
            }
        }
    }

    /**
     * Counts the shown total up by one per tick of a timer that runs score times 100 ms with 100
     * ms ticks. Example: 10 points runs about 1000 ms. onFinish then sets the field to the exact
     * sum, so the result does not depend on how many ticks fired.
     */
    private void animateScore(final int score) {
        final int newScore = this.score + score;
        new CountDownTimer2(score * 100, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                textSwitcher.setText(String.valueOf(GameFragment.this.score++) + " PKT");
            }

            @Override
            public void onFinish() {
                textSwitcher.setText(String.valueOf(++GameFragment.this.score) + " PKT");
                GameFragment.this.score = newScore;
                textSwitcher.setText(String.valueOf(GameFragment.this.score) + " PKT");
            }
        }.start();
    }

    @OnTouch({R.id.firstAnswer, R.id.secondAnswer, R.id.thirdAnswer, R.id.fourthAnswer})
    public boolean onAnswerClick(View answerView) {

        if (answersEnabled) {
            AnswerView av = (AnswerView) answerView;

            if (av.isDisabled()) return false;

            answerSelected = true;

            lifelineContainer.setVisibility(View.INVISIBLE);

            av.onSelected();

            answersEnabled = false;

            // Example: with 15000 ms allowed and 9000 ms left when paused, 6000 ms is reported.
            // Extra time can make the remainder larger than the allowance, and the clamp then
            // reports 0.
            long maxQuestionTime = questionTimeMs;

            long questionCountDownTimeLeft = questionCountDownTimer != null ? questionCountDownTimer.pause() : 0;
            questionCountDownTimeLeft = questionCountDownTimeLeft < 0 ? 0 : questionCountDownTimeLeft;

            long calculatedOptionTime = maxQuestionTime - questionCountDownTimeLeft;
            calculatedOptionTime = calculatedOptionTime < 0 ? 0 : calculatedOptionTime;
            chosenAnswerId = av.getAnswerId();


            Log.d("GAME_TAG", "onAnswerClick: ");
            if (gameType == GameType.SINGLE) {
                apiService.sendAnswer(av.getAnswerId(), calculatedOptionTime).enqueue(new AuthRetryCallback<>(new SendAnswerCallback(), getContext()));
            } else if (gameType == GameType.DUEL) {
                apiService.sendDuelAnswer(av.getAnswerId(), duelId).enqueue(new AuthRetryCallback<>(new SendAnswerDuelCallback(), getContext()));
            } else if (gameType == GameType.TOURNAMENT) {
                apiService.sendTournamentAnswer(tournamentId, av.getAnswerId()).enqueue(new AuthRetryCallback<>(new SendAnswerTournamentCallback(), getContext()));
            }
            selectedAnswerId = av.getAnswerId();
            return true;
        }
        return false;
    }

    @OnClick(R.id.nextQuestionButton)
    public void onNextQuestionClick() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetProgressBar();
        nextQuestionContainer.setVisibility(View.INVISIBLE);
        questionContainer.animate().alpha(0).setDuration(shortDelayMs).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                answerContainer.setVisibility(View.INVISIBLE);
                requestNextQuestion();
            }

        });

    }

    @OnClick(R.id.stopGameButton)
    public void onStopGameClick() {
        getActivity().onBackPressed();
    }

    /**
     * Builds a countdown for the answer phase from the time already spent. A non-positive argument
     * means a fresh question and the full questionTimeMs. If the spent time leaves a negative
     * remainder, no timer is built and any previous one is cancelled and cleared.
     */
    private void startQuestionTimer(int alreadySpentTime) {
        int startedAt = alreadySpentTime - questionTimeLimitMs;
        startedAt = alreadySpentTime == 0 ? 0 : startedAt;

        int questionCountDownTime = questionTimeMs - startedAt;
        if (questionCountDownTime >= 0) {
            updateTimeProgress(questionCountDownTime);
            // The timer is only created here; it starts once the answers are shown, in
            // showAnswersDelayed or in showQuestion.
            questionCountDownTimer = new CountDownTimer2(questionCountDownTime, 10) {
                public void onTick(long millisUntilFinished) {
                    if (answerSelected) {
                        cancel();
                    }
                    updateTimeProgress(millisUntilFinished);
                }

                public void onFinish() {
                    // questionTimedOut keeps onQuestionTimeUp from running twice for one question.
                    if (!questionTimedOut) {
                        setTimeProgress(0, R.drawable.progress_bar_100);
                        onQuestionTimeUp();
                    }
                }
            };
        } else if (questionCountDownTimer != null) {
            questionCountDownTimer.cancel();
            questionCountDownTimer = null;
        }
    }

    /**
     * Sets the bar level and swaps the drawable that gives the bar its colour band.
     */
    private void setTimeProgress(int level, int drawable) {
        questionTimeProgressBar.setProgress(level);
        questionTimeProgressBar.setProgressDrawable(resources.getDrawable(drawable));
    }

    private void resetTimeProgress() {
        // The progress set before setMax may be clamped to the old maximum; setTimeProgress sets
        // it again after the maximum is in place.
        questionTimeProgressBar.setProgress(questionTimeMs);
        questionTimeProgressBar.setMax(questionTimeMs);
        setTimeProgress(questionTimeMs, R.drawable.progress_bar_100);
    }

    /**
     * Shows a full bar with the last-quarter drawable and starts a fade animation;
     * resetProgressBar clears it before the next question.
     */
    private void showLastSecondsProgress() {
        questionTimeProgressBar.setProgress(questionTimeMs);
        questionTimeProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.progress_bar_25));
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_animation);
        questionTimeProgressBar.startAnimation(animation);
    }

    private void resetProgressBar() {
        questionTimeProgressBar.clearAnimation();
        questionTimeProgressBar.setAlpha(1);
        questionTimeProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the band from the remaining time. Example with 15000 ms: 3000 is the last quarter,
     * 7000 is the half band, and 18000 after extra time shows the excess 3000 with the over-full
     * drawable.
     */
    private void updateTimeProgress(long questionCountDownTime) {
        if (questionCountDownTime <= questionTimeMs / 4) {
            setTimeProgress((int) questionCountDownTime, R.drawable.progress_bar_25);
        } else if (questionCountDownTime <= questionTimeMs / 2) {
            setTimeProgress((int) questionCountDownTime, R.drawable.progress_bar_50);
        } else if (questionCountDownTime > questionTimeMs) {
            setTimeProgress((int) (questionCountDownTime - questionTimeMs), R.drawable.progress_bar_more_than_100);
        } else {
            setTimeProgress((int) questionCountDownTime, R.drawable.progress_bar_100);
        }
    }

    /**
     * The round score for the last answer arrives through this event; it ends the round through
     * showRoundResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScoreEvent event) {
        final int score = event.getScore();
        showRoundResult(score);
    }

    /**
     * Sticky, so the last posted wallet state is delivered as soon as this fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWalletStateUpdateEvent(WalletStateEvent event) {
        if (event != null) {
            walletCoins = event.getWallet().getCoinsCount();
        } else {
            Crashlytics.logException(new Throwable("WalletStateUpdateEvent == null gameFragment"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInAppProductsUpdateEventEvent(InAppProductsUpdateEvent event) {

        InAppProductResponse.InAppProduct product = event.getInAppProductsResponse().findProduct("lifebuoy_1_2");
        if (product != null) {
            lifebuoy12Count = product.getCoinsCount();
        }

        product = event.getInAppProductsResponse().findProduct("lifebuoy_additional_5_seconds");
        if (product != null) {
            additionalFiveSecondsLifebuoys = product.getCoinsCount();
        }

        product = event.getInAppProductsResponse().findProduct("lifebuoy_3_4");
        if (product != null) {
            lifebuoy34Count = product.getCoinsCount();
        }
    }

    @OnClick({R.id.lifebuoy1_2, R.id.lifebuoy3_4, R.id.add5seconds})
    public void onLifebuyoClick(View view) {

        String sku = "";
        switch (view.getId()) {
            case R.id.lifebuoy1_2:

                if (gameType == GameType.SINGLE) {
                    QuizTraffic.getInstance(getContext()).trackSolo5050Help();
                } else if (gameType == GameType.DUEL) {
                    QuizTraffic.getInstance(getContext()).trackDuel5050Help();
                } else if (gameType == GameType.TOURNAMENT) {
                    QuizTraffic.getInstance(getContext()).trackTournament5050Help();
                }

                sku = "lifebuoy_1_2";
                break;
            case R.id.lifebuoy3_4:

                if (gameType == GameType.SINGLE) {
                    QuizTraffic.getInstance(getContext()).trackSolo34Help();
                } else if (gameType == GameType.DUEL) {
                    QuizTraffic.getInstance(getContext()).trackDuel34Help();
                } else if (gameType == GameType.TOURNAMENT) {
                    QuizTraffic.getInstance(getContext()).trackTournament34Help();
                }


                sku = "lifebuoy_3_4";
                break;
            case R.id.add5seconds:
                if (gameType == GameType.SINGLE) {
                    QuizTraffic.getInstance(getContext()).trackSolo5sHelp();
                } else if (gameType == GameType.DUEL) {
                    QuizTraffic.getInstance(getContext()).trackDuel5sHelp();
                } else if (gameType == GameType.TOURNAMENT) {
                    QuizTraffic.getInstance(getContext()).trackTournament5sHelp();
                }
                sku = "lifebuoy_additional_5_seconds";
                break;
        }
        Call<LifebuoyResponse> callback = null;
        if (gameType == GameType.SINGLE) {
            callback = apiService.useSingleplayerLifebuoy(sku);
        } else if (gameType == GameType.DUEL) {
            callback = apiService.useDuelLifebuoy(duelId, sku);
        } else if (gameType == GameType.TOURNAMENT) {
            callback = apiService.useTournamentLifebuoy(tournamentId, sku);
        }
        if (callback != null) {
            callback.enqueue(new AuthRetryCallback<>(new LifebuoyCallback(sku), getContext()));
        } else {
            Toast.makeText(getContext(), R.string.errorWithLifebouy, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the retry dialog with the runnable to run on retry and the finishTask inherited from
     * the base fragment. Every callback below routes its failures through here.
     */
    private void runAfterAdDelay(Runnable runnable) {
        new IoExceptionDialog().showDialog(
                runnable,
                finishTask,
                getActivity());
    }


    /**
     * Counts a finished single-player game, removes any earlier summary with the same tag, and
     * replaces this fragment with the level summary on the back stack.
     */
    private void openLevelSummary(LevelScoreDetail levelScoreDetail) {
        preferences.incrementSingleplayerGamesCount();
        AppHelper.dismissDialog(fragmentManager, "LEVEL_SUMMARY_FRAGMENT");
        LevelSummaryFragment answersFragment = new LevelSummaryFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("level_score_data_key", levelScoreDetail);
        arguments.putParcelable("level_configuration_key", levelConfiguration);
        arguments.putBoolean("single_should_show_complementary_key", true);
        answersFragment.setArguments(arguments);
        fragmentManager.beginTransaction()
                .replace(fragmentContainerId, answersFragment, "LEVEL_SUMMARY_FRAGMENT")
                .addToBackStack("LEVEL_SUMMARY_FRAGMENT")
                .commit();
    }

    /**
     * Removes any earlier duel summary, then replaces this fragment with a new one that gets the
     * server's duel details and the duel id.
     */
    private void openDuelSummary(DuelDetails duelDetails) {
        AppHelper.dismissDialog(fragmentManager, "DUEL_SUMMARY_FRAGMENT");
        DuelSummaryFragment duelSummaryFragment = new DuelSummaryFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("duel_details_data", duelDetails);
        arguments.putInt("duel_id_data", duelId);
        duelSummaryFragment.setArguments(arguments);
        this.fragmentManager.beginTransaction().replace(this.fragmentContainerId, duelSummaryFragment, "DUEL_SUMMARY_FRAGMENT").addToBackStack("DUEL_SUMMARY_FRAGMENT").commit();
    }

    private void playAnswerSound(int score) {
        // Zero means the answer was wrong or the time ran out.
        if (score == 0) {
            AppHelper.playFeedback(getContext(), R.raw.answer_incorrect, false);
        } else {
            AppHelper.playFeedback(getContext(), R.raw.answer_correct, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SettingsChangeListener, or this cast throws
        // ClassCastException.
        gameListener = (SettingsChangeListener) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (questionCountDownTimer != null) {
            questionCountDownTimer.cancel();
        }
    }

    /**
     * Finishes a tournament. A not-active result still opens the finish flow, but with no details;
     * any other non-OK code goes to the retry path.
     */
    private class FinishTournamentCallback extends BaseApiCallback<TournamentDetailsResponse> {
        @Override
        public void onResponse(Call<TournamentDetailsResponse> call, Response<TournamentDetailsResponse> response) {
            super.onResponse(call, response);
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.TournamentNotActive.getCode()) {
                openTournamentFinish(new TournamentInviteEvent(null, tournamentId, levelConfiguration));
            } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                openTournamentFinish(new TournamentInviteEvent(response.body().getData(), tournamentId, levelConfiguration));
            } else {
                onFailure(call, new Throwable("FinishDuelCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<TournamentDetailsResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            // The retry reuses this callback instance, so a second failure opens the dialog again.
            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.finishTournament(tournamentId).enqueue(new AuthRetryCallback<>(FinishTournamentCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Submits a tournament answer. OK marks the chosen view, not-active opens the finish flow, and
     * anything else retries with the remembered chosenAnswerId.
     */
    private class SendAnswerTournamentCallback extends BaseApiCallback<AnswerResponse> {
        @Override
        public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
            super.onResponse(call, response);
            gameListener.onMainNotificationsChanged(false);
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.TournamentNotActive.getCode()) {
                openTournamentFinish(new TournamentInviteEvent(null, tournamentId, levelConfiguration));
            } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                showAnswerResult(response.body().getData());
            } else {
                onFailure(call, new Throwable("SendAnswerCallback: response.body().getData()==null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<AnswerResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.sendTournamentAnswer(tournamentId, chosenAnswerId).enqueue(new AuthRetryCallback<>(SendAnswerTournamentCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Fetches the next tournament question. OK stores and shows it, not-active opens the finish
     * flow, and other codes retry.
     */
    private class NextQuestionTournamentCallback extends BaseApiCallback<NextQuestionResponse> {

        @Override
        public void onResponse(Call<NextQuestionResponse> call, Response<NextQuestionResponse> response) {
            super.onResponse(call, response);

            gameListener.onMainNotificationsChanged(false);

            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.TournamentNotActive.getCode()) {
                openTournamentFinish(new TournamentInviteEvent(null, tournamentId, levelConfiguration));
            } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                currentQuestion = response.body().getData();
                showQuestion();
            } else {
                onFailure(call, new Throwable("NextQuestionTournamentCallback: response.body().getData() == null " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<NextQuestionResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.getTournamentNextQuestion(tournamentId).enqueue(new AuthRetryCallback<>(NextQuestionTournamentCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Finishes a duel. If the server says the operation is not permitted, the game is treated as
     * the opponent giving up; OK opens the duel summary.
     */
    private class FinishDuelCallback extends BaseApiCallback<FinishDuelResponse> {
        @Override
        public void onResponse(Call<FinishDuelResponse> call, Response<FinishDuelResponse> response) {
            super.onResponse(call, response);
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.DuelOperationNotPermitted.getCode()) {
                showOpponentGaveUp();
            } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                openDuelSummary(response.body().getData());
            } else {
                onFailure(call, new Throwable("FinishDuelCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<FinishDuelResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.finishDuel(duelId).enqueue(new AuthRetryCallback<>(FinishDuelCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Submits a duel answer. Not-permitted is treated as the opponent giving up, OK marks the
     * chosen view, and other codes retry with chosenAnswerId.
     */
    private class SendAnswerDuelCallback extends BaseApiCallback<AnswerResponse> {
        @Override
        public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
            super.onResponse(call, response);
            gameListener.onMainNotificationsChanged(false);
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.DuelOperationNotPermitted.getCode()) {
                showOpponentGaveUp();
            } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                showAnswerResult(response.body().getData());
            } else {
                onFailure(call, new Throwable("SendAnswerDuelCallback: response.body().getData()==null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<AnswerResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.sendDuelAnswer(chosenAnswerId, duelId).enqueue(new AuthRetryCallback<>(SendAnswerDuelCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Fetches the next duel question. A null request result and unknown codes retry; not-permitted
     * means the opponent gave up.
     */
    private class NextQuestionDuelCallback extends BaseApiCallback<NextQuestionResponse> {

        @Override
        public void onResponse(Call<NextQuestionResponse> call, Response<NextQuestionResponse> response) {
            super.onResponse(call, response);
            gameListener.onMainNotificationsChanged(false);
            if (response.body().getRequestResult() != null) {
                if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.DuelOperationNotPermitted.getCode()) {
                    showOpponentGaveUp();
                } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.NoMoreQuestion.getCode()) {
                    // Finishes only when the saved answers fill a round or there are none; for any
                    // other count no request is made.
                    if (myScores.size() == questionsCount || myScores.size() == 0) {
                        apiService.finishDuel(duelId).enqueue(new AuthRetryCallback<>(new FinishDuelCallback(), getContext()));
                    }
                } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                    currentQuestion = response.body().getData();
                    showQuestion();
                } else {
                    onFailure(call, new Throwable("NextQuestionDuelCallback: response.body().getData() == null " + response.body().getRequestResult().toString()));
                }
            } else {
                onFailure(call, new Throwable("NextQuestionDuelCallback: response.body().getRequestResult() == null " + response.body().getRequestResult()));
            }
        }

        @Override
        public void onFailure(Call<NextQuestionResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.getNextDuelQuestion(duelId).enqueue(new AuthRetryCallback<>(NextQuestionDuelCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Finishes a single-player level and opens its summary on OK; any other code goes to the retry
     * path.
     */
    private class FinishGameCallback extends BaseApiCallback<FinishGameResponse> {
        @Override
        public void onResponse(Call<FinishGameResponse> call, Response<FinishGameResponse> response) {
            super.onResponse(call, response);
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                openLevelSummary(response.body().getData());
            } else {
                onFailure(call, new Throwable("FinishGameCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<FinishGameResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.finishGame().enqueue(new AuthRetryCallback<>(FinishGameCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Submits a single-player answer; on OK the chosen view shows its score.
     */
    private class SendAnswerCallback extends BaseApiCallback<AnswerResponse> {
        @Override
        public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
            super.onResponse(call, response);
            gameListener.onMainNotificationsChanged(false);
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                showAnswerResult(response.body().getData());
            } else {
                onFailure(call, new Throwable("SendAnswerCallback: response.body().getData()==null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<AnswerResponse> call, Throwable t) {
            super.onFailure(call, t);
            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    // The retry sends 0 as the time used, because the measured value was not kept.
                    apiService.sendAnswer(chosenAnswerId, 0).enqueue(new AuthRetryCallback<>(SendAnswerCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Fetches the next single-player question and stores the response time in
     * lastQuestionTimestamp. No-more-questions finishes the level under the same answer-count rule
     * as the duel callback.
     */
    private class NextQuestionCallback extends BaseApiCallback<NextQuestionResponse> {

        @Override
        public void onResponse(Call<NextQuestionResponse> call, Response<NextQuestionResponse> response) {
            super.onResponse(call, response);

            gameListener.onMainNotificationsChanged(false);
            lastQuestionTimestamp = System.currentTimeMillis();
            if (response.body().getRequestResult() != null) {
                if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.NoMoreQuestion.getCode()) {
                    if (myScores.size() == questionsCount || myScores.size() == 0) {
                        apiService.finishGame().enqueue(new AuthRetryCallback<>(new FinishGameCallback(), getContext()));
                    }
                } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                    currentQuestion = response.body().getData();
                    showQuestion();
                } else {
                    onFailure(call, new Throwable("NextQuestionCallback: response.body().getData() == null " + response.body().getRequestResult().toString()));
                }
            } else {
                onFailure(call, new Throwable("NextQuestionCallback: response.body().getData() == null " + response.body().getRequestResult()));
            }
        }

        @Override
        public void onFailure(Call<NextQuestionResponse> call, Throwable t) {
            super.onFailure(call, t);

            gameListener.onMainNotificationsChanged(false);

            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    apiService.getNextQuestion().enqueue(new AuthRetryCallback<>(NextQuestionCallback.this, outerFragment().getContext()));
                }
            });
        }

        private GameFragment outerFragment() {
            return GameFragment.this;
        }
    }

    /**
     * Handles a lifebuoy purchase for the given sku. The coin and already-used results are handled
     * before the base class sees the response; only the remaining cases reach super.onResponse.
     */
    private class LifebuoyCallback extends BaseApiCallback<LifebuoyResponse> {
        private final String sku;

        private LifebuoyCallback(String sku) {
            this.sku = sku;
        }

        @Override
        public void onResponse(Call<LifebuoyResponse> call, Response<LifebuoyResponse> response) {
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.PurchaseInsufficientAmountOfCoins.getCode()) {
                Toast.makeText(getContext(), R.string.notEnoughtQForLifebouy, Toast.LENGTH_SHORT).show();
                updateLifebuoyState();
            } else if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.LifebuoyAlreaduUsed.getCode()) {
                Toast.makeText(getContext(), R.string.lifebuoyAlreadyUsed, Toast.LENGTH_SHORT).show();
                // A false argument sets the locked flag, so the icons dim.
                setLifebuoysLocked(false);
            } else {
                super.onResponse(call, response);
                if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode() && response.body().getData() != null) {
                    LifebuoyResponse.Lifebuoy lifebuoy = response.body().getData();

                    // After a successful use the icons are dimmed, so only one lifebuoy can be
                    // used per question.
                    setLifebuoysLocked(false);

                    int[] answerToReject = lifebuoy.getAnswerIdsToReject();
                    if (answerToReject != null) {
                        for (int answerId : answerToReject) {
                            for (AnswerView answerViewInMap : answerViews) {
                                // Answers are locked only while the host reports it is active.
                                if (answerViewInMap.getAnswerId() == answerId && gameListener.isActive()) {
                                    answerViewInMap.lock();
                                }
                            }
                        }
                    }

                    // Only the extra-time sku adds 5000 ms to the running countdown; the other
                    // lifebuoys add 0.
                    extraTimeMs = 0;
                    if (sku.equals("lifebuoy_additional_5_seconds")) {
                        extraTimeMs = TimeUnit.MILLISECONDS.convert(5, TimeUnit.SECONDS);
                    }

                    if (questionCountDownTimer != null)
                        questionCountDownTimer.addTime(extraTimeMs);

                    AppHelper.setCoins(lifebuoy.getCurrentCoinsCount(), getContext());
                } else {
                    onFailure(call, new Throwable("LifebuoyCallback: error " + response.body().getRequestResult().toString()));
                }
            }
        }

        @Override
        public void onFailure(final Call<LifebuoyResponse> call, Throwable t) {
            // A true argument clears the locked flag, so the icons look usable while the retry
            // dialog is open.
            super.onFailure(call, t);
            setLifebuoysLocked(true);
            runAfterAdDelay(new Runnable() {
                @Override
                public void run() {
                    gameListener.onMainNotificationsChanged(true);
                    // A Retrofit Call can be enqueued only once, so the retry enqueues a clone; it
                    // uses this callback directly, without AuthRetryCallback.
                    call.clone().enqueue(LifebuoyCallback.this);
                }
            });
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so events stop reaching views that are being
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (questionCountDownTimer != null) {
            questionCountDownTimer.cancel();
            questionCountDownTimer = null;
        }
    }

    /**
     * Stops the countdown, shows the win toast, and after 3000 ms posts the duel id so that
     * another component can take over.
     */
    private void showOpponentGaveUp() {
        if (questionCountDownTimer != null) {
            questionCountDownTimer.cancel();
        }
        Toast.makeText(getContext(), R.string.opponentGaveUpYouWon, Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DuelIdEvent(duelId));

            }
        }, 3000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen on while the game is visible; showRoundResult and onStop clear the
        // flag, and onNextQuestionClick sets it again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Decides the duel's next step. The one-time flag forces a question fetch. Otherwise it
     * finishes when questionNumber is a whole multiple of questionsCount: with 5 questions it
     * finishes after question 5 or 10, while the starting -1 gives -1 and so fetches.
     */
    private void requestDuelQuestion() {
        if (duelShouldShowNextQuestion) {
            apiService.getNextDuelQuestion(duelId).enqueue(new AuthRetryCallback<>(new NextQuestionDuelCallback(), getContext()));
            duelShouldShowNextQuestion = false;
        } else if (questionNumber % questionsCount == 0) {
            QuizTraffic.getInstance(getContext()).trackDuelEndGame();
            apiService.finishDuel(duelId).enqueue(new AuthRetryCallback<>(new FinishDuelCallback(), getContext()));
        } else {
            apiService.getNextDuelQuestion(duelId).enqueue(new AuthRetryCallback<>(new NextQuestionDuelCallback(), getContext()));
        }
    }

    /**
     * Read from outside this class; see gameInProgress for when it is true.
     */
    public boolean isGameInProgress() {
        return gameInProgress;
    }

    private void showAnswerViews() {
        for (AnswerView view : answerViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the inverse of locked, then forces the lock if currentQuestion reports a lifebuoy
     * already used; currentQuestion must not be null. It always refreshes the icons.
     */
    private void setLifebuoysLocked(boolean locked) {
        lifebuoysLocked = !locked;
        if (currentQuestion.isWasLifebouyUsed()) {
            lifebuoysLocked = true;
        }
        updateLifebuoyState();
    }

    private enum GameType {
        SINGLE, DUEL, TOURNAMENT
    }

    /**
     * Tells the host to stop, adds to the stored game total, and posts the event with the
     * tournament details, which may be null, for another component to show the result.
     */
    private void openTournamentFinish(TournamentInviteEvent tournamentInviteEvent) {
        gameListener.onStop2();
        preferences.incrementDuelGamesTotal();
        EventBus.getDefault().post(tournamentInviteEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, because the setting made in onCreateView does not run again
        // when the fragment comes back.
        gameListener.onProposeHourChanged(View.GONE);
    }
}
