/*
 * Shows a tutorial page with styled text, two offset star images and a timer bar that counts down
 * once when start() is called. The timer calls updateProgress on each tick, which picks a bar
 * drawable by how much time is left. When it ends, onTimerFinished refills the bar and plays a
 * fade animation. The started flag makes the countdown happen at most once per instance.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pl.obsalix.androidtoolbox.span.CustomTypefaceSpan;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.CountDownTimer2;

public class TutorialThirdPage extends RelativeLayout {

    private Context context;
    /**
     * The countdown length in milliseconds. It is also the progress bar maximum and the base for
     * the color thresholds.
     */
    private int timeLimit = 10000;

    @BindView(R.id.infoTextView) TextView infoTextView;
    @BindView(R.id.progressBar) MaterialProgressBar progressBar;
    @BindView(R.id.starsLeft) ImageView starsLeft;
    @BindView(R.id.starsRight) ImageView starsRight;

    @BindColor(R.color.quizeirroWhite) int whiteColor;
    @BindColor(R.color.mainThemeBright) int brightColor;
    @BindDimen(R.dimen.appMargin) int appMargin;
    @BindDrawable(R.drawable.progress_bar_tutorial) Drawable progressBarTutorial;

    /**
     * Set by start() so that later calls do not start a second timer.
     */
    private boolean started = false;


    public TutorialThirdPage(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tutorial_third_page, this);
        // Drawing is enabled on this ViewGroup, although this class does not override onDraw.
        setWillNotDraw(false);
        ButterKnife.bind(this);

        setupProgressBar();

        Typeface mainTypeface = ResourcesCompat.getFont(context, R.font.roboto_slab_regular);
        Typeface boldTypeface = ResourcesCompat.getFont(context, R.font.roboto_slab_bold);
        String boldText = "Powodzenia!";
        String text = "Im szybciej odpowiesz, tym więcej masz punktów.\n" +
                "Czas, refleks i wiedza to klucz do zwycięstwa.\n" +
                boldText;
        SpannableString ss = new SpannableString(text);
        // The text before the bold phrase gets the regular font and white color. From the phrase
        // to the end it gets the bold font and the bright theme color. Both ranges are found with
        // indexOf on the same phrase, so the two parts meet exactly.
        ss.setSpan(new CustomTypefaceSpan(mainTypeface), 0, text.indexOf(boldText), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(whiteColor), 0, text.indexOf(boldText), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new CustomTypefaceSpan(boldTypeface), text.indexOf(boldText), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(brightColor), text.indexOf(boldText), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        infoTextView.setText(ss);

        // The two star images are moved in opposite vertical directions by two margins each.
        starsLeft.setTranslationY(-2 * appMargin);
        starsRight.setTranslationY(2 * appMargin);
    }

    private void startTimer() {
        // The bar is set to the full time before the first tick arrives.
        updateProgress(timeLimit);
        // Ticks every 10 ms, so the bar updates about 1000 times over the ten seconds.
        new CountDownTimer2(timeLimit, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimerFinished();
            }
        }.start();
    }

    private void setupProgressBar() {
        progressBar.setProgress(timeLimit);
        progressBar.setMax(timeLimit);
        setProgressWithDrawable(100, R.drawable.progress_bar_100);
    }

    private void setProgressWithDrawable(int progress, int drawableId) {
        progressBar.setProgress(progress);
        progressBar.setProgressDrawable(getResources().getDrawable(drawableId));
    }

    /**
     * Picks a drawable by the time left. With a limit of 10000: 2500 or less uses the 25 drawable,
     * 5000 or less uses the 50 drawable, and up to 10000 uses the 100 drawable. Above the limit,
     * only the excess is shown, e.g. 12000 shows 2000 with the more-than-100 drawable.
     */
    private void updateProgress(long millisUntilFinished) {
        if (millisUntilFinished <= timeLimit / 4) {
            setProgressWithDrawable((int)millisUntilFinished, R.drawable.progress_bar_25);
        } else if (millisUntilFinished <= timeLimit / 2) {
            setProgressWithDrawable((int)millisUntilFinished, R.drawable.progress_bar_50);
        } else if (millisUntilFinished > timeLimit) {
            setProgressWithDrawable((int) (millisUntilFinished - timeLimit), R.drawable.progress_bar_more_than_100);
        } else {
            setProgressWithDrawable((int)millisUntilFinished, R.drawable.progress_bar_100);
        }
    }

    /**
     * When time runs out, the bar is refilled to full with the 25 drawable and faded with an
     * animation.
     */
    private void onTimerFinished() {
        progressBar.setProgress(timeLimit);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_25));
        Animation animation = AnimationUtils.loadAnimation(
                getContext(), R.anim.fade_animation);
        progressBar.startAnimation(animation);
    }

    /**
     * The progressBar null check turns calls after unbind into no-ops. Starting works only once
     * per instance.
     */
    public void start() {
        if(!started && progressBar != null) {
            startTimer();
            started = true;
        }
    }
}
