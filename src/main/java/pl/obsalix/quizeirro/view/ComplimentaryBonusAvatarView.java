/*
 * Shows a winner card in three stages: an avatar on a gold background grows, then the user name,
 * points and label appear, then a bonus points box fades in. setData fills the texts, hides the
 * later parts and starts the chain. The grow listener reveals the texts when it ends and schedules
 * the appear step, whose start shows the bonus box. With a 1200 ms grow and a 700 ms pause, the
 * bonus box begins to appear about 1.9 s after setData.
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

public class ComplimentaryBonusAvatarView  extends CachedImprovedRelativeLayout {

    @BindView(R.id.tournamentWinner)
    TextView tournamentWinnerTextView;

    @BindView(R.id.userNameTextView)
    TextView userNameTextView;

    @BindView(R.id.pointsCountTextView)
    TextView pointsCountTextView;

    @BindView(R.id.pointLabel)
    TextView pointLabelTextView;

    @BindView(R.id.iconWithBackground)
    IconWithDotsBackgroundView iconWithBackground;

    @BindView(R.id.bonusPointsContainer)
    RelativeLayout bonusPointsContainer;

    @BindView(R.id.bonusPointsValueTextView)
    TextView bonusPointsValueTextView;

    @BindDrawable(R.drawable.background_stars_no_border_gold)
    Drawable defaultBackground;

    private Context context;
    /**
     * Grow length in ms; it overrides whatever duration animation_grow declares.
     */
    private final int growDuration = 1200;
    /**
     * Pause in ms between the end of the grow and the start of the bonus box animation.
     */
    private final int appearDelay = 700;

    public ComplimentaryBonusAvatarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ComplimentaryBonusAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ComplimentaryBonusAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_complimentary_avatar_bonus, this);
        ButterKnife.bind(this);
    }

    public void setData(String userName, String points, String avatarId, int bonusPoints) {
        // A fresh random message is picked on each call, so running setData again can change the
        // headline.
        tournamentWinnerTextView.setText(AppHelper.randomTournamentWinnerMessage());
        userNameTextView.setText(userName);
        pointsCountTextView.setText(points);

        // Example: a bonusPoints of 50 gives " + 50", with a leading space.
        String bonusPointsValue = (" + ") + bonusPoints;
        bonusPointsValueTextView.setText(bonusPointsValue);

        iconWithBackground.showAvatar(defaultBackground, avatarId, "");
        // These views are hidden with INVISIBLE, not GONE, so they keep their space and the layout
        // does not shift when onAnimationEnd reveals them.
        userNameTextView.setVisibility(INVISIBLE);
        pointsCountTextView.setVisibility(INVISIBLE);
        bonusPointsContainer.setVisibility(INVISIBLE);
        pointLabelTextView.setVisibility(INVISIBLE);

        animateGrow();
    }

    private void animateGrow() {
        Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_grow);
        growAnimation.setDuration(growDuration);
        growAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The completion sound starts together with the grow, not after it.
                AppHelper.playFeedback(getContext(), R.raw.game_complete, false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bonus box is not shown here; it waits for animateAppear.
                iconWithBackground.getAvatarView().setVisibility(VISIBLE);
                userNameTextView.setVisibility(VISIBLE);
                pointsCountTextView.setVisibility(VISIBLE);
                pointLabelTextView.setVisibility(VISIBLE);
                animateAppear();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // hideIconAndAvatar runs before the grow starts. onAnimationEnd then sets only the avatar
        // view visible; nothing in this class makes the icon visible. The animation runs on the
        // icon background view.
        iconWithBackground.hideIconAndAvatar();
        iconWithBackground.getIconBackground().startAnimation(growAnimation);
    }

    private void animateAppear() {
        // The no-argument Handler posts to the calling thread's looper, which here is the thread
        // that delivered the animation callback. The post is not cancelled anywhere in this class.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.appear_animation);
                appearAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility switches from INVISIBLE as the animation starts, so the box
                        // is first drawn under the animation's starting transform.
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
