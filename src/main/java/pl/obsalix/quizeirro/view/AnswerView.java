/*
 * Shows one quiz answer as a tappable tile and plays feedback once the answer's score is known. A
 * caller loads each question with setAnswer, reports a tap with onSelected and later passes the
 * result to setScore. The score field holds -1 until then and is set back to -1 after each
 * feedback. When scoring is shown directly, showScore colours the tile at once and swaps the
 * answer text for the points on a timed Handler chain. Otherwise the tile blinks between the two
 * colours until a score arrives, then plays a colour sweep and a fade of the points. Both paths
 * post the score as a ScoreEvent on the default EventBus.
 */
package pl.obsalix.quizeirro.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.ScoreEvent;
import pl.obsalix.quizeirro.fragment.game.GameFragment;

public class AnswerView extends RelativeLayout {

    @BindView(R.id.answerText)
    TextView answerText;
    @BindView(R.id.answerDisabledSheet)
    View answerDisabledSheet;
    @BindView(R.id.scoreText)
    TextView scoreText;
    @BindColor(R.color.correctAnswer)
    int correctColor;
    @BindColor(R.color.incorrectAnswer)
    int incorrectColor;
    @BindColor(R.color.borderColor)
    int backgroundColor;
    /**
     * Blink animator, kept in a field so reset and onDetachedFromWindow can end it and the
     * listener can read its current colour.
     */
    private ValueAnimator backgroundAnimator;
    private ValueAnimator feedbackAnimator;
    /**
     * ObjectAnimator resolves this name to setBackgroundColor(int), and the same name reads the
     * current colour back through getAnimatedValue.
     */
    private final String colorProperty = "backgroundColor";
    /**
     * Tracks only lock(); it is separate from the enabled state that onSelected clears.
     */
    private boolean disabled;
    private boolean scoreEnabled;
    private int selectedAnswerId;
    private Context context;
    /**
     * Counts blink passes since the answer was loaded or since the last feedback finished.
     */
    private int repeatCount = 0;
    /**
     * -1 means no score has arrived yet; 0 is a wrong answer and a positive value is a correct
     * one.
     */
    private int score = -1;

    public AnswerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view,
        // and binding must follow so the ids can be found.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
        layoutInflater.inflate( R.layout.view_answer, this);
        ButterKnife.bind(this);
    }

    public void setAnswer(int id, String answerContent, boolean scoreEnabled) {
        this.scoreEnabled = scoreEnabled;
        // Every per-question field is cleared here, so a tile reused for the next question starts
        // from a neutral state.
        score = -1;
        selectedAnswerId = id;
        repeatCount = 0;
        scoreText.setText("");
        answerDisabledSheet.setVisibility(View.GONE);
        // These params assume a LinearLayout parent; a weight of 0.5 gives two tiles an equal
        // share of their row.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));
        answerText.setText(answerContent);
        setBackgroundColor(backgroundColor);
        setClickable(true);
        setEnabled(true);
        disabled = false;
    }

    public void onSelected() {
        // Disabling blocks further taps. In scoring mode nothing else happens until setScore
        // arrives.
        this.setEnabled(false);
        if (!scoreEnabled) {
            startBlinkAnimation();
        }
    }

    public int getAnswerId() {
        return selectedAnswerId;
    }

    private void startBlinkAnimation() {
        // Each pass lasts 300 ms and repeats forever in REVERSE mode, so the tile swings
        // incorrect→correct→incorrect; ArgbEvaluator blends the colours channel by channel.
        backgroundAnimator = ObjectAnimator.ofInt(this, colorProperty, new int[]{
                incorrectColor,
                correctColor});
        backgroundAnimator.setDuration(300);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        backgroundAnimator.setRepeatCount(ValueAnimator.INFINITE);
        backgroundAnimator.setRepeatMode(ValueAnimator.REVERSE);
        backgroundAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The four branches reduce to one rule: a score of 0 sweeps correct→incorrect and
                // a positive score sweeps incorrect→correct, whichever colour the blink stopped
                // on. With the score still -1, for example after reset or detach, no branch
                // matches and no feedback runs.
                if (backgroundAnimator.getAnimatedValue(colorProperty).equals(incorrectColor) && getScore() == 0) {
                    animateColor(correctColor, incorrectColor);
                } else if (backgroundAnimator.getAnimatedValue(colorProperty).equals(correctColor) && getScore() > 0) {
                    animateColor(incorrectColor, correctColor);
                } else if (backgroundAnimator.getAnimatedValue(colorProperty).equals(incorrectColor) && getScore() > 0) {
                    animateColor(incorrectColor, correctColor);
                } else if (backgroundAnimator.getAnimatedValue(colorProperty).equals(correctColor) && getScore() == 0) {
                    animateColor(correctColor, incorrectColor);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The blink ends at the first pass boundary at which at least two repeats have
                // happened and a score is set. If the score arrives at 100 ms, it ends at 600 ms;
                // if it arrives at 1000 ms, it ends at 1200 ms.
                repeatCount++;
                if (repeatCount >= 2 && getScore() >= 0) {
                    backgroundAnimator.end();
                }
            }
        });
        backgroundAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending here stops the infinite blink from running on against a view that has left the
        // window.
        if (backgroundAnimator != null && backgroundAnimator.isStarted()) {
            backgroundAnimator.end();
        }
    }

    private int getScore() {
        return score;
    }

    public void setScore(int score) {
        // Logs the milliseconds elapsed since GameFragment.lastQuestionTimestamp, for timing.
        Log.d("GAME_TIME_TEST", "from request to setScore: " + (System.currentTimeMillis() - GameFragment.lastQuestionTimestamp) + "  score = " + score);
        this.score = score;
        // In blink mode, storing the score is enough, because the repeat listener picks it up at
        // the next pass.
        if (scoreEnabled) {
            showScore();
        }
    }

    private void showScore() {
        if (score == 0) {
            setBackgroundColor(incorrectColor);
        } else {
            setBackgroundColor(correctColor);
        }
        EventBus.getDefault().post(new ScoreEvent(getScore()));
        // new Handler() binds to the calling thread's Looper, so setScore must be called on a
        // thread that has one, normally the main thread.
        Handler handler = new Handler();
        // Timeline from this call: the points replace the answer text at 400 ms, the answer text
        // returns at 1000 ms, and the score is set back to -1 at 1400 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answerText.setVisibility(View.GONE);
                scoreText.setText(score + " PKT");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerText.setVisibility(View.VISIBLE);
                        scoreText.setText("");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                score = -1;
                            }
                        }, 400);
                    }
                }, 600);
            }
        }, 400);
    }

    /**
     * Ends the blink and restores the neutral background. The score and the texts are left as they
     * are.
     */
    public void reset() {
        if (backgroundAnimator != null && backgroundAnimator.isStarted()) {
            backgroundAnimator.end();
        }
        setBackgroundColor(backgroundColor);
    }

    private void animateColor(int fromColor, int toColor) {
        // A repeat count of 1 in the default restart mode plays the 300 ms sweep twice, then the
        // fade starts from the end listener.
        feedbackAnimator = ObjectAnimator.ofInt(this, colorProperty, new int[]{
                fromColor,
                toColor});
        feedbackAnimator.setDuration(300);
        feedbackAnimator.setEvaluator(new ArgbEvaluator());
        feedbackAnimator.setRepeatCount(1);
        feedbackAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateScoreFade();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        feedbackAnimator.start();
    }

    /**
     * The overlay sheet covers the tile and clicks are refused until the next setAnswer undoes
     * both.
     */
    public void lock() {
        answerDisabledSheet.setVisibility(View.VISIBLE);
        disabled = true;
        setClickable(false);
    }

    public boolean isDisabled() {
        return disabled;
    }

    private void animateScoreFade() {
        // Timeline: the points fade in over 0–400 ms, stay visible, then fade out over 600–1000
        // ms. AnimationSet(false) lets each child keep its own interpolator.
        EventBus.getDefault().post(new ScoreEvent(getScore()));
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(400);
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(600);
        fadeOut.setDuration(400);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        scoreText.setText(score + " PKT");
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                answerText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the tile for the next answer; clearing repeatCount means the next blink
                // again needs two passes before it can stop.
                scoreText.setText("");
                answerText.setVisibility(View.VISIBLE);
                score = -1;
                repeatCount = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scoreText.startAnimation(animation);
    }
}
