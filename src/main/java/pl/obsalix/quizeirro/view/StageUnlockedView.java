/*
 * Builds an unlocked stage: a stage label in the theme colour above a grid of LevelView tiles, one
 * per level of the stage. setData stores the stage and rebuilds the grid. It splits the level list
 * into horizontal rows of columns tiles, each tile preceded by a spacer tileMargin wide, and
 * separates the rows with the same margin on top.
 */
package pl.obsalix.quizeirro.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.StageLevel;
import pl.obsalix.quizeirro.data.model.StagesAndLevels;

public class StageUnlockedView extends RelativeLayout {

    @BindView(R.id.stageNumberTextView)
    TextView stageNumberTextView;
    @BindColor(R.color.mainThemeBright)
    int textColor;
    @BindView(R.id.stageLevelsContainer)
    LinearLayout stageLevelContainer;

    private Context context;
    private int stageNumber;
    private int columns;
    private int cellSize;
    private int tileMargin;
    private StagesAndLevels stageData;

    public StageUnlockedView(Activity context, int stageNumber, int columns, int cellSize) {
        super(context);
        this.context = context;
        this.columns = columns;
        this.stageNumber = stageNumber;
        this.cellSize = cellSize;
        inflateView();
    }

    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stage_unlocked, this);
        ButterKnife.bind(this);
        // getDimension gives pixels as a float, truncated here; the value sizes both the spacers
        // and the top margin of each row.
        tileMargin = (int) context.getResources().getDimension(R.dimen.tileMargin);
    }

    public void setData(StagesAndLevels stageData) {
        this.stageData = stageData;
        updateViews();
    }

    private void updateViews() {
        stageNumberTextView.setText(AppHelper.getStageText(context, stageData.getStage().getStageId()));
        stageNumberTextView.setTextColor(textColor);

        List<StageLevel> list = stageData.getStageLevels();

        // Clearing first lets setData be called again without appending a second grid.
        stageLevelContainer.removeAllViews();

        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            StageLevel stageLevel = list.get(i);
            // A new row starts whenever i is a multiple of columns, and the finished row is added
            // at that moment. With columns 3 and 7 levels, rows start at 0, 3 and 6, and the third
            // row is added after the loop. A columns value of 0 would make this modulo throw.
            if (i % columns == 0) {
                if (i > 0)
                    stageLevelContainer.addView(row);
                row = createRow();
            }
            if (row != null)
                row.addView(createSpacer());
            // The cast holds because the constructor accepts only an Activity; each tile also
            // receives its index i and the stage number.
            LevelView levelTileView = new LevelView((Activity) context, stageLevel, i, stageNumber, cellSize);
            if (row != null)
                row.addView(levelTileView);
        }

        // fill the last row with empty tiles
        if (row != null)
            while (row.getChildCount() < columns) {
                row.addView(createSpacer());
                row.addView(new LevelView(context));
            }

        // An empty level list leaves row null, so the container stays empty.
        if (row != null)
            stageLevelContainer.addView(row);
    }

    private LinearLayout createRow() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, tileMargin, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    private View createSpacer() {
        View spacer = new View(context);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(tileMargin, ViewGroup.LayoutParams.MATCH_PARENT));
        return spacer;
    }
}
