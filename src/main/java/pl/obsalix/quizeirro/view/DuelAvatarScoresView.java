/*
 * Shows the two scores of a duel side by side, sized from a base unit that the caller passes.
 * setScores sets this view's own width, then gives each score text a width, an edge to align with
 * and a place above the points label. It writes each score, or an X for a player who gave up. A
 * constructor must have inflated and bound the layout before setScores runs.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.helpers.ScoreHelper;

public class DuelAvatarScoresView extends RelativeLayout {

    @BindView(R.id.myScoreTextView)
    TextView myScoreTextView;

    @BindView(R.id.opponentScoreTextView)
    TextView opponentScoreTextView;

    private Context context;

    public DuelAvatarScoresView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DuelAvatarScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DuelAvatarScoresView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_duel_avatar_scores, this);
        ButterKnife.bind(this);
    }

    public void setScores(ScoreHelper myScore, ScoreHelper opponentScore, int layoutParametersBaseUnit) {
        // Example: a base unit of 40 makes this view 200 px wide and each score 80 px wide, one at
        // the start edge and one at the end, which leaves 40 px between them.
        setLayoutParams(new LinearLayout.LayoutParams(5 * layoutParametersBaseUnit, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(2 * layoutParametersBaseUnit, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Both score texts are placed above the view with the id pointsLabelTextView.
        params.addRule(RelativeLayout.ABOVE, R.id.pointsLabelTextView);
        myScoreTextView.setGravity(Gravity.CENTER);
        myScoreTextView.setLayoutParams(params);
        // A player who gave up shows X whatever the stored score; otherwise the score is printed
        // as a plain number.
        if (myScore.isDidGiveUp()) {
            myScoreTextView.setText("X");
        } else {
            myScoreTextView.setText(String.valueOf(myScore.getScore()));
        }

        // A new params object is needed here: reusing the first would also change myScoreTextView,
        // since both views would share one rule set.
        params = new RelativeLayout.LayoutParams(2 * layoutParametersBaseUnit, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ABOVE, R.id.pointsLabelTextView);
        opponentScoreTextView.setGravity(Gravity.CENTER);
        opponentScoreTextView.setLayoutParams(params);
        if (opponentScore.isDidGiveUp()) {
            opponentScoreTextView.setText("X");
        } else {
            opponentScoreTextView.setText(String.valueOf(opponentScore.getScore()));
        }
    }
}
