/*
 * Two-column panel of question markers built from a quiz score list. populate rebuilds everything
 * from a ScoreListHelper: it clears old children, sets its own RelativeLayout params, adds two
 * vertical columns, then creates dotsCount cells. The first ten cells go to the left column and
 * the rest to the right. Each cell holds a score number for an answered question, a
 * current-question circle or a future-question circle. The choice depends on the answer list size,
 * alignLeft, multi and currentQuestion.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.helpers.ScoreListHelper;
import pl.obsalix.quizeirro.data.model.AnswerResult;

public class ProgressDotsVerticalView extends LinearLayout {
    private Context context;
    private Resources resources;
    /**
     * Answer list taken from the most recent populate call; when it is null, only the first cell
     * is marked as current.
     */
    private List<AnswerResult> questions;
    private boolean duel;

    public ProgressDotsVerticalView(Context context) {
        super(context);
        this.context = context;
        resources = context.getResources();
    }

    public ProgressDotsVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = context.getResources();
    }

    public ProgressDotsVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        resources = context.getResources();
    }

    public void populate(ScoreListHelper scoreList, int dotsCount, int pointsWidth, int pointsHeight, boolean alignLeft, boolean multi, int currentQuestion) {
        this.questions = scoreList.getAnswerResultList();
        // when set, answered questions are shown as plain circles instead of scores
        this.duel = scoreList.isDidGiveUp();

        // populate may be called repeatedly: removing all children first drops the columns from
        // any earlier call before new ones are added.
        this.removeAllViews();

        // The panel is two cells wide with one cell width of margin on each side. For example,
        // pointsWidth 40 gives an 80 px wide panel with 40 px margins, pinned to the start or end
        // of a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParamsContainer = new RelativeLayout.LayoutParams(pointsWidth * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsContainer.setMargins(pointsWidth, 0, pointsWidth, 0);
        if(alignLeft){
            layoutParamsContainer.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        } else {
            layoutParamsContainer.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }
        this.setLayoutParams(layoutParamsContainer);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout column1 = new LinearLayout(context);
        column1.setLayoutParams(new LinearLayout.LayoutParams(pointsWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        column1.setOrientation(LinearLayout.VERTICAL);
        this.addView(column1);

        LinearLayout column2 = new LinearLayout(context);
        column2.setLayoutParams(new LinearLayout.LayoutParams(pointsWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        column2.setOrientation(LinearLayout.VERTICAL);
        this.addView(column2);

        // Cells with index 0 to 9 go to column1 and later ones to column2, so dotsCount 20 gives
        // ten rows per column.
        for (int i=0; i < dotsCount; i++) {
            RelativeLayout container = new RelativeLayout(context);
            // This unqualified LayoutParams is LinearLayout's nested class, which is what the
            // parent columns expect for their children.
            LayoutParams layoutParams = new LayoutParams(pointsWidth, pointsHeight);
            layoutParams.gravity = Gravity.CENTER;
            container.setLayoutParams(layoutParams);

            if(questions != null){
                int size = this.questions.size();
                // Left-aligned or non-multi panels show scores for answered cells, mark the next
                // one current and the rest future. For example, size 3 with dotsCount 10 gives
                // scores in cells 0 to 2, current in cell 3 and future in cells 4 to 9.
                if(alignLeft || !multi){
                    if(i < size){
                        container.addView(createDotView(this.questions.get(i).getScore()));
                    } else if(i == size){
                        container.addView(createCircleView(true));
                    } else{
                        container.addView(createCircleView(false));
                    }
                } else {
                    // In the right-hand multi panel before question 10, answered cells show
                    // current circles without scores. For example, currentQuestion 5 with size 4
                    // gives current circles in cells 0 to 3 and future circles after that.
                    if(currentQuestion < 10){
                        if(i < size){
                            container.addView(createCircleView(true));
                        } else {
                            container.addView(createCircleView(false));
                        }
                    } else if(currentQuestion >= 10 && currentQuestion < 20){
                        // Between questions 10 and 19 with at least ten answers, cells 0 to 9 show
                        // scores and cells 10 through size show current circles. For example, size
                        // 12 gives scores in cells 0 to 9, current circles in 10 to 12 and future
                        // circles from 13.
                        if(size >= 10){
                            if(i < 10){
                                container.addView(createDotView(this.questions.get(i).getScore()));
                            } else if(i >= 10 && i <= this.questions.size()){
                                container.addView(createCircleView(true));
                            } else {
                                container.addView(createCircleView(false));
                            }
                        } else {
                            // With fewer than ten answers, the middle condition holds only when i
                            // equals size, so exactly one current circle follows the scores.
                            if(i < size){
                                container.addView(createDotView(this.questions.get(i).getScore()));
                            } else if(i >= size && i <= this.questions.size()){
                                container.addView(createCircleView(true));
                            } else {
                                container.addView(createCircleView(false));
                            }
                        }
                    } else if(currentQuestion == 20){
                        // At question 20 the same rule as the left panel applies; a
                        // currentQuestion above 20 matches no branch and leaves the cell empty.
                        if(i < this.questions.size()){
                            container.addView(createDotView(this.questions.get(i).getScore()));
                        } else if(i == this.questions.size()){
                            container.addView(createCircleView(true));
                        } else {
                            container.addView(createCircleView(false));
                        }
                    }
                }
            } else {
                // Without an answer list, only the first cell is marked current.
                if(i == 0){
                    container.addView(createCircleView(true));
                } else{
                    container.addView(createCircleView(false));
                }
            }

            // Column is chosen by index alone, independently of which marker the cell holds.
            if(i < 10){
                column1.addView(container);
            } else {
                column2.addView(container);
            }
        }
    }

    /**
     * Used for answered cells: duel mode swaps the score number for a current-question circle.
     */
    private View createDotView(int score){
        if(duel){
            return createCircleView(true);
        } else {
            return createNumberView(score);
        }
    }

    private TextView createNumberView(int score){
        TextView point = new TextView(context);
        Typeface font = ResourcesCompat.getFont(context, R.font.roboto_slab_bold);
        point.setTypeface(font);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        point.setLayoutParams(layoutParams);
        // The unit is pixels because getDimension has already converted the resource to pixels;
        // the default sp unit would scale it a second time.
        point.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSizeMedium));

        if (score != 0) {
            point.setText(String.valueOf(score));
        } else {
            point.setText("0");
        }
        point.setTextColor(resources.getColor(R.color.mainThemeBright));

        return point;
    }

    private ImageView createCircleView(boolean current){
        ImageView point = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        point.setLayoutParams(layoutParams);
        // Cells that are not current use the duel variant of the future circle, whereas
        // ProgressDotsHorizontalView binds the plain future_questions_circle drawable.
        if(current)point.setBackground(resources.getDrawable(R.drawable.current_question_circle));
        else point.setBackground(resources.getDrawable(R.drawable.future_questions_circle_duel));

        return point;
    }
}
