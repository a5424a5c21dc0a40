/*
 * Wraps a ProgressBar in a RelativeLayout so it can be used as one sized bar in a row. setupBar
 * must be called before use: it sets this view's width as LinearLayout params and centers the
 * inner bar at 80% of that width. setProgress then passes values straight to the inner bar.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class VerticalProgressBarView extends RelativeLayout {

    @BindView(R.id.verticalProgressBar) ProgressBar verticalProgressBar;

    private Context context;

    public VerticalProgressBarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_vertical_progress_bar_container, this);
        ButterKnife.bind(this);
    }

    /**
     * This view gets LinearLayout params, so its parent is expected to be a LinearLayout. For
     * example, a bar width of 50 gives an inner bar 40 px wide, centered, filling the height.
     */
    public void setupBar(int barWidth, int maxProgress) {
        setLayoutParams(new LinearLayout.LayoutParams(barWidth, LayoutParams.MATCH_PARENT));
        LayoutParams layoutParams = new LayoutParams((int) (barWidth * 0.8), LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        verticalProgressBar.setLayoutParams(layoutParams);
        verticalProgressBar.setMax(maxProgress);
    }

    /**
     * The value is interpreted against the maxProgress set in setupBar.
     */
    public void setProgress(int progress) {
        verticalProgressBar.setProgress(progress);
    }
}
