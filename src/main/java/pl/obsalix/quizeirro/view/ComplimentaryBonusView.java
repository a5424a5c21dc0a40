/*
 * Shows an achievement reward in stages: an icon on a ribbon background grows, then the
 * congratulation and achievement texts appear, and optionally a bonus points box fades in after a
 * pause. setData sets every text and visibility, then starts animateGrow. The grow's end listener
 * reveals the texts and, only when shouldAnimateAppear is true, schedules animateAppear 700 ms
 * later. The completion sound plays once either way: at the start of the grow when there is no
 * appear step, otherwise at the start of the appear step.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;

public class ComplimentaryBonusView extends CachedImprovedRelativeLayout {

    @BindView(R.id.congratulationsTextView)
    TextView congratulationsTextView;

    @BindView(R.id.achievementTextView)
    TextView achievementTextView;

    @BindView(R.id.iconWithBackground)
    IconWithDotsBackgroundView iconWithBackground;

    @BindView(R.id.bonusPointsContainer)
    RelativeLayout bonusPointsContainer;

    @BindView(R.id.bonusPointsValueTextView)
    TextView bonusPointsValueTextView;

    @BindView(R.id.allLevelsCompletedText)
    TextView allLevelsCompletedInfoTextView;

    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable defaultBackground;

    private Context context;
    /**
     * Grow length in ms, replacing the resource's own. With the 700 ms appearDelay, the bonus box,
     * when shown at all, starts about 1.9 s after setData.
     */
    private final int growDuration = 1200;
    private final int appearDelay = 700;

    public ComplimentaryBonusView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ComplimentaryBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ComplimentaryBonusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_complimentary_bonus, this);
        ButterKnife.bind(this);
    }

    public void setData(String congratulations, String achievement, Drawable backgroundDrawable, Drawable iconDrawable, int bonusPoints, boolean shouldAnimateAppear, boolean clicked, boolean lastLevelBonus) {
        // Null or empty congratulations hides the text with GONE, and onAnimationEnd reads that
        // GONE state to decide not to reveal it.
        if (congratulations != null && !congratulations.isEmpty()) {
            congratulationsTextView.setText(congratulations);

        } else {
            // A later call with non-empty text undoes this, because the INVISIBLE set further down
            // replaces GONE.
            congratulationsTextView.setVisibility(GONE);
        }
        achievementTextView.setText(achievement);

        // Example: 20 becomes " + 20".
        String bonusPointsValue = (" + ") + bonusPoints;
        bonusPointsValueTextView.setText(bonusPointsValue);

        // A null background falls back to the bound green ribbon drawable; the icon and the
        // clicked flag are passed through unchanged.
        if (backgroundDrawable == null) {
            iconWithBackground.showIcon(defaultBackground, iconDrawable, clicked);
        } else {
            iconWithBackground.showIcon(backgroundDrawable, iconDrawable, clicked);
        }
        // This text is shown or hidden at once, outside the animation chain, unlike the other
        // texts.
        if (lastLevelBonus) {
            allLevelsCompletedInfoTextView.setVisibility(VISIBLE);
        } else {
            allLevelsCompletedInfoTextView.setVisibility(GONE);
        }
        // Checked again so that a hidden congratulation stays GONE and takes no space, while a
        // present one becomes INVISIBLE and holds its space until the grow ends.
        if (congratulations != null && !congratulations.isEmpty()) {
            congratulationsTextView.setVisibility(INVISIBLE);
        }
        achievementTextView.setVisibility(INVISIBLE);
        // This stays INVISIBLE when shouldAnimateAppear is false, since only animateAppear shows
        // it.
        bonusPointsContainer.setVisibility(INVISIBLE);
        animateGrow(shouldAnimateAppear);
    }

    private void animateGrow(boolean shouldAnimateAppear) {
        Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_grow);
        growAnimation.setDuration(growDuration);
        growAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // the sound is played by the appear animation when it follows
                if (!shouldAnimateAppear) {
                    AppHelper.playFeedback(getContext(), R.raw.game_complete, false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is set visible only here, after hideIconAndAvatar and the grow.
                iconWithBackground.getIcon().setVisibility(VISIBLE);
                if (congratulationsTextView.getVisibility() != GONE) {
                    congratulationsTextView.setVisibility(VISIBLE);
                }
                achievementTextView.setVisibility(VISIBLE);
                if (shouldAnimateAppear) {
                    animateAppear();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iconWithBackground.hideIconAndAvatar();
        iconWithBackground.getIconBackground().startAnimation(growAnimation);
    }

    private void animateAppear() {
        // The no-argument Handler posts to the current thread's looper; the callback runs 700 ms
        // after the grow ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.appear_animation);
                appearAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The sound and the visibility change happen together as the box starts
                        // animating.
                        AppHelper.playFeedback(getContext(), R.raw.game_complete, false);
                        bonusPointsContainer.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                bonusPointsContainer.startAnimation(appearAnimation);

            }
        }, appearDelay);
    }

}
