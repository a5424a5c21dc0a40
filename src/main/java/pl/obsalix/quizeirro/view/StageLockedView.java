/*
 * Renders a locked stage tile: a stage label in the locked colour, a lock icon in a square box one
 * column wide, and a line telling how many points the user still needs. The user's points are
 * fixed by the constructor, which also inflates and binds the layout. setData then supplies the
 * stage and lays out and fills every child view at once, so it only works after construction has
 * bound the fields.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.androidtoolbox.span.CustomTypefaceSpan;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.StagesAndLevels;

public class StageLockedView extends RelativeLayout {

    @BindView(R.id.stageNumberTextView)
    TextView stageNumberTextView;
    @BindView(R.id.stageLockedTextView)
    TextView stageLockedTextView;
    @BindView(R.id.stageLockedTextContainer)
    RelativeLayout stageLockedTextContainer;
    @BindView(R.id.stageLockedImageContainer)
    RelativeLayout stageLockedImageContainer;
    @BindView(R.id.stageLockedLockText)
    TextView stageLockedLockText;
    @BindView(R.id.stageLockedImageView)
    ImageView stageLockedImageView;
    @BindColor(R.color.levelLockedColor)
    int levelLockedColor;
    @BindColor(R.color.quizeirroWhite)
    int whiteColor;
    @BindDrawable(R.drawable.icon_lock_stage)
    Drawable stageLockIcon;

    private Context context;
    private StagesAndLevels stageData;
    /**
     * Points the user already has; subtracted from the stage's minimum average to get the
     * remaining points shown in the description.
     */
    int userPoints;

    public StageLockedView(Context context, int userPoints) {
        super(context);
        this.context = context;
        this.userPoints = userPoints;
        inflateView();
    }

    /**
     * Inflating into this view and then binding is what fills the annotated fields; any use of
     * them before this runs would see null.
     */
    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stage_locked, this);
        ButterKnife.bind(this);
    }

    /**
     * stageData must not be null, because updateViews reads its stage straight away.
     */
    public void setData(StagesAndLevels stageData) {
        this.stageData = stageData;
        updateViews();
    }

    private void updateViews() {
        // Width of one of three columns as computed by AppHelper; the image box becomes a square
        // of this size and the text box takes the same height so the two line up.
        int size = AppHelper.computeColumnWidth(context, 3);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stageLockedImageContainer.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;

        stageLockedImageContainer.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) stageLockedTextContainer.getLayoutParams();
        layoutParams.height = size;
        stageLockedTextContainer.setLayoutParams(layoutParams);

        stageNumberTextView.setText(AppHelper.getStageText(context, stageData.getStage().getStageId()));

        String unlockLevelText = getResources().getString(R.string.unlockLevelsText);
        String leftPointsText = stageData.getStage().getMinAverage() + " PKT";
        // Remaining points: with a minimum average of 50 and userPoints 20 the text is
        // unlockLevelText, a space, then 30 PKT.
        String unlockLevelDescText = unlockLevelText + " " + (stageData.getStage().getMinAverage() - userPoints) + " PKT";

        Spannable spannable = new SpannableString(unlockLevelDescText);

        stageLockedImageView.setImageDrawable(stageLockIcon);
        stageNumberTextView.setTextColor(levelLockedColor);

        Typeface textFont = ResourcesCompat.getFont(context, R.font.roboto_slab_regular);
        Typeface pointsFont = ResourcesCompat.getFont(context, R.font.roboto_slab_bold);

        // The span offsets depend on the single space after unlockLevelText: if that text has
        // length 10, the description ending in 30 PKT has length 17. The regular font covers 0 to
        // 10, the bold font 11 to 17, and the white colour 10 to 17, so the space is coloured but
        // gets neither font.
        spannable.setSpan(new CustomTypefaceSpan(textFont), 0, unlockLevelText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan(pointsFont), unlockLevelText.length() + 1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(whiteColor), unlockLevelText.length(), unlockLevelDescText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stageLockedTextView.setText(spannable);
        stageLockedLockText.setText(leftPointsText);
    }
}
