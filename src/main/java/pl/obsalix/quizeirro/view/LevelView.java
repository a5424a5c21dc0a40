/*
 * Builds one square cell of a level-selection grid and routes taps on it to the game screen. setup
 * binds resources and derives every size from one column width. It then either leaves an empty
 * sized cell (no level, or a level number of -1) or lets inflateByState pick one of four layouts:
 * play, locked, score or trophy. Each bind step makes this view the click listener of its child
 * views, and the play and locked layouts also set a tag. onClick uses that tag and the level's
 * score to start a new game, open a summary or show a toast.
 */
package pl.obsalix.quizeirro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.GameActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.StageLevel;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

public class LevelView extends RelativeLayout implements View.OnClickListener {

    /**
     * Background colors for the trophy cells, filled by ButterKnife.bind in setup before any
     * layout is inflated.
     */
    @BindColor(R.color.gold)
    int gold;
    @BindColor(R.color.silver)
    int silver;
    @BindColor(R.color.bronze)
    int bronze;
    @BindDimen(R.dimen.levelScoreSize)
    int levelScoreSize;
    @BindDimen(R.dimen.levelPadding)
    int levelPadding;

    /**
     * Values of StageLevel.getUserCup that select the gold, silver and bronze trophy layouts; a
     * non-zero cup outside these three inflates nothing.
     */
    private final int trophyGoldId = 1;
    private final int trophySilverId = 2;
    private final int trophyBronzeId = 3;

    private Context context;
    private StageLevel level;
    /**
     * Side of the square cell in pixels; every text size, padding and offset below is a fraction
     * of it.
     */
    private int unit;

    private int levelNumber;
    private int currentLevel;
    /**
     * Score a played level must reach to count as passed: below it the cell shows play or locked,
     * at or above it score or trophy.
     */
    private int requiredScore;

    private Resources resources;

    private int scoreTextSize;
    private int trophyOffsetY;
    private int pointsTextSize;
    private int pointsPaddingBottom;

    /**
     * Constructor for creating initialized view
     *
     * @param activity - context
     * @param level    - level data
     */
    public LevelView(Activity activity, StageLevel level, int levelNumber, int currentLevel, int requiredScore) {
        super(activity);
        // The fields are assigned before setup because setup reads level, levelNumber,
        // currentLevel and requiredScore to choose the layout.
        this.level = level;
        context = activity;
        this.levelNumber = levelNumber;
        this.currentLevel = currentLevel;
        this.requiredScore = requiredScore;
        setup();
    }

    /**
     * Constructor for creating empty view
     */
    public LevelView(Context context) {
        super(context);
        this.context = context;
        // level stays null on this path, so setup only sizes the cell and onClick ignores taps.
        setup();
    }

    private void setup() {
        // Binding runs first so the trophy colors are set before any inflate method reads them.
        ButterKnife.bind(this);

        resources = context.getResources();
        setOnClickListener(this);

        unit = AppHelper.computeColumnWidth(context, 3);

        // Example with unit = 300 px: score text 90 px, points text 33 px, trophy raised 36 px,
        // points bottom padding 30 px.
        scoreTextSize = (int) (unit * 0.3);
        pointsTextSize = (int) (unit * 0.11);
        trophyOffsetY = (int) (scoreTextSize * 0.4);
        pointsPaddingBottom = (int) (unit * 0.1);

        // An empty cell gets only its size; no layout, tag or child listeners are added.
        if (level == null || levelNumber == -1) {
            initView();
            return;
        }

        // view was initialized, now inflate view on the basis of level.getScore()
        inflateByState();
    }

    private void inflateByState() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Example with requiredScore 50: score 30 on the current level gives play, on any other
        // level locked; score 60 with cup 2 gives the silver trophy, with cup 0 the score view;
        // score 0 gives play or locked by the same current-level test.
        if (level.getScore() > 0) {     // Level was played
            if (level.getScore() < requiredScore) {
                if (level.getLevelId() == currentLevel) {
                    // inflate view-play
                    inflatePlay(inflater);
                } else {
                    // inflate view-locked
                    inflateLocked(inflater);
                }
            } else if (level.getUserCup() != 0) {
                // player has cup for this level
                // inflate view-cup with appropriate background
                inflateTrophy(inflater, level.getUserCup());
            } else {
                // inflate view-score
                inflateScore(inflater);
            }
        } else {    // Level was not played
            if (level.getLevelId() == currentLevel) {
                // inflate view-current
                inflatePlay(inflater);
            } else {
                // inflate view-locked
                inflateLocked(inflater);
            }
        }
    }

    private void inflateTrophy(@NonNull LayoutInflater inflater, int userCup) {
        if (userCup == trophyGoldId) {
            // inflate trophy-gold view
            inflateGoldTrophy(inflater);
        } else if (userCup == trophySilverId) {
            // inflate trophy-silver view
            inflateSilverTrophy(inflater);
        } else if (userCup == trophyBronzeId) {
            // inflate trophy-bronze view
            inflateBronzeTrophy(inflater);
        }
    }

    private void inflateGoldTrophy(@NonNull LayoutInflater inflater) {
        // Inflating adds the layout as children of this view, so the findViewById calls in the
        // bind methods can only run after it.
        inflater.inflate(R.layout.view_level_trophy, this);
        setBackgroundColor(gold);
        applyCellSize();
        bindLevelNumber();
        bindPointsText();
        bindTrophy();
    }

    private void inflateSilverTrophy(@NonNull LayoutInflater inflater) {
        inflater.inflate(R.layout.view_level_trophy, this);
        setBackgroundColor(silver);
        applyCellSize();
        bindLevelNumber();
        bindPointsText();
        bindTrophy();
    }

    private void inflateBronzeTrophy(@NonNull LayoutInflater inflater) {
        inflater.inflate(R.layout.view_level_trophy, this);
        setBackgroundColor(bronze);
        applyCellSize();
        bindLevelNumber();
        bindPointsText();
        bindTrophy();
    }

    private void inflateScore(@NonNull LayoutInflater inflater) {
        // Score cell: shows the level's score in large text with a points label under it.
        inflater.inflate(R.layout.view_level_score, this);
        applyCellSize();
        bindLevelNumber();
        bindScoreViews();
    }

    private void inflatePlay(@NonNull LayoutInflater inflater) {
        inflater.inflate(R.layout.view_level_play, this);
        applyCellSize();
        bindLevelNumber();
        bindPlayText();
        // onClick reads this tag to start a new game on an unplayed level.
        setTag("level_view_play_tag");
    }

    private void inflateLocked(@NonNull LayoutInflater inflater) {
        inflater.inflate(R.layout.view_level_locked, this);
        applyCellSize();
        bindLevelNumber();
        setOnClickListener(this);
        // onClick reads this tag to explain the required score.
        setTag("level_view_locked_tag");
    }

    private void applyCellSize() {
        // Makes the cell a unit by unit square, given as LinearLayout parameters.
        setLayoutParams(new LinearLayout.LayoutParams(unit, unit));
    }

    private void bindScoreViews() {
        TextView scoreTextView = findViewById(R.id.levelScore);
        // Sizes are raw pixels because they are already computed from unit in pixels and must not
        // be scaled again.
        scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);
        scoreTextView.setText(String.valueOf(level.getScore()));
        // Child views share this listener, so a tap on the text acts like a tap on the cell.
        scoreTextView.setOnClickListener(this);
        TextView pointsText = findViewById(R.id.levelScorePoints);
        pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pointsTextSize);
        pointsText.setPadding(0, 0, 0, pointsPaddingBottom);
        pointsText.setOnClickListener(this);
    }

    private void bindTrophy() {
        ImageView imageView = findViewById(R.id.trophyImageView);
        // Example with unit = 300 px: the image is 210 px wide, centered in the cell, then shifted
        // 36 px up.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (unit * 0.7f), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setTranslationY(-trophyOffsetY);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(this);
    }

    private void bindPointsText() {
        TextView points = findViewById(R.id.levelScorePoints);
        points.setPadding(0, 0, 0, pointsPaddingBottom);
        // The label is the score followed by " PKT", e.g. "75 PKT".
        String pktString = level.getScore() + " PKT";
        points.setTextSize(TypedValue.COMPLEX_UNIT_PX, pointsTextSize);
        points.setText(pktString);
        points.setOnClickListener(this);
    }

    private void bindPlayText() {
        TextView view = findViewById(R.id.levelPlayText);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize);
        view.setOnClickListener(this);
    }

    private void bindLevelNumber() {
        TextView levelNumberTextView = findViewById(R.id.levelNumber);
        levelNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pointsTextSize);
        // Shows the level id, not the levelNumber field.
        levelNumberTextView.setText(String.valueOf(level.getLevelId()));
        levelNumberTextView.setOnClickListener(this);
    }

    private void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(unit, unit));
    }

    @Override
    public void onClick(View view) {
        // Cells without a level ignore taps. Only the Activity constructor sets level, so the
        // Activity cast in startGame is reached only for those cells.
        if (level == null)
            return;

        // A locked cell below the required score shows a toast naming requiredScore; execution
        // then goes on to the checks below.
        if (getTag() != null && getTag().equals("level_view_locked_tag") &&
                level.getScore() < requiredScore) {
            String message = "Aby odblokowa\u0107, musisz zdoby\u0107 minimum " + requiredScore
                    + "pkt w poprzedniej grze.";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        // An unplayed play cell starts a new game. An unplayed locked cell has a tag, so nothing
        // more happens after the toast above. An untagged cell with score 0 shows the levelLocked
        // toast. Any non-zero score opens the summary, including play and locked cells with a
        // partial score.
        if (level.getScore() == 0) {
            if (getTag() != null) {
                if (getTag().equals("level_view_play_tag")) {
                    startGame(level.getLevelId(), false, true);
                }
            } else {
                Toast.makeText(context, resources.getString(R.string.levelLocked), Toast.LENGTH_SHORT).show();
            }
        } else {   // Show summary window
            startGame(level.getLevelId(), true, false);
        }
        // Recorded on every tap of a cell that has a level, whether or not a game starts.
        QuizTraffic.getInstance(getContext()).trackSoloGameScore(level.getStageId(), level.getLevelId());
    }

    private void startGame(int level, boolean isLevelSummary, boolean isNewGame) {
        // GameActivity reads these extras. Request code 0 returns the result to the hosting
        // activity's onActivityResult.
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("is_new_game", isNewGame);
        intent.putExtra("is_level_summary", isLevelSummary);
        intent.putExtra("level_id", level);
        intent.putExtra("from_activity", "STAGE_ACTIVITY");
        ((Activity) context).startActivityForResult(intent, 0);
    }

}
