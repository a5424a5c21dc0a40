/*
 * Builds a tutorial page that shows three lifebuoy icons and three square info boxes, each with a
 * description and a coin price. A connector line with a small circle is then drawn on the page's
 * canvas for each box. The price comes from the optional product config, with fixed fallback
 * numbers when no config is given. Construction inflates the layout, binds views and resources,
 * sizes and places the boxes, and prepares the paints. onDraw later uses boxWidth and appMargin
 * from that step together with the laid-out bounds of the box container.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;

public class TutorialSecondPage extends RelativeLayout {

    private Context context;
    /**
     * May be null. Each box then shows a hard-coded price instead of looking up a product.
     */
    private InAppProductResponse config;

    @BindView(R.id.lifelineContainer) LinearLayout lifelineContainer;
    @BindView(R.id.add5seconds) LifebouyView add5seconds;
    @BindView(R.id.lifebuoy1_2) LifebouyView lifebuoy1_2;
    @BindView(R.id.lifebuoy3_4) LifebouyView lifebuoy3_4;
    @BindView(R.id.boxesContainer) RelativeLayout boxesContainer;

    @BindColor(R.color.levelLockedColor) int lineColor;
    @BindDimen(R.dimen.appMargin) int appMargin;

    /**
     * Side length in pixels of each square info box. It is set once in initViews and reused by
     * onDraw to place the connector lines.
     */
    private int boxWidth;
    private Paint linePaint;
    private Paint circlePaint;

    public TutorialSecondPage(Context context, InAppProductResponse config) {
        super(context);
        this.context = context;
        this.config = config;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tutorial_second_page, this);
        // A ViewGroup skips onDraw by default. Without this call the connector lines would never
        // be drawn.
        setWillNotDraw(false);
        // Binding must come after inflation, because it looks up views in the inflated layout. It
        // also fills lineColor and appMargin, which the size and paint code below reads.
        ButterKnife.bind(this);

        add5seconds.setupView(R.drawable.add_5_sekund);
        lifebuoy1_2.setupView(R.drawable.lifebuoy1_2);
        lifebuoy3_4.setupView(R.drawable.lifebuoy3_4);

        // Three boxes fit across the screen with four margins. For example, a 1080 px screen with
        // a 30 px margin gives (1080 - 120) / 3 = 320.
        boxWidth = (AppHelper.getScreenWidth(context) - 4 * appMargin) / 3;

        TutorialLifebouyInfoSquareView boxLeft = new TutorialLifebouyInfoSquareView(context);
        RelativeLayout.LayoutParams boxLeftParams = new RelativeLayout.LayoutParams(boxWidth, boxWidth);
        boxLeftParams.addRule(ALIGN_PARENT_TOP, TRUE);
        boxLeftParams.addRule(ALIGN_PARENT_START, TRUE);
        boxLeft.setBackgroundResource(R.drawable.rounded_corners_square_tutorial);
        boxLeft.setLayoutParams(boxLeftParams);
        // The left box sits at the top-start corner. Its price is the coin count of the
        // extra-five-seconds product.
        boxLeft.setInfo("Zwiększ o 5s czas na odpowiedź", config == null
                ? "20"
                : String.valueOf(config.findProduct("lifebuoy_additional_5_seconds").getCoinsCount()));

        TutorialLifebouyInfoSquareView boxCenter = new TutorialLifebouyInfoSquareView(context);
        RelativeLayout.LayoutParams boxCenterParams = new RelativeLayout.LayoutParams(boxWidth, boxWidth);
        // The top margin of one box plus one margin pushes the center box one row below the two
        // side boxes. This is why the center line in onDraw starts lower.
        boxCenterParams.setMargins(0, boxWidth + appMargin, 0, 0);
        boxCenterParams.addRule(ALIGN_PARENT_TOP, TRUE);
        boxCenterParams.addRule(CENTER_HORIZONTAL, TRUE);
        boxCenter.setBackgroundResource(R.drawable.rounded_corners_square_tutorial);
        boxCenter.setLayoutParams(boxCenterParams);
        boxCenter.setInfo("Usuń dwie błędne odpowiedzi", config == null
                ? "40"
                : String.valueOf(config.findProduct("lifebuoy_1_2").getCoinsCount()));

        TutorialLifebouyInfoSquareView boxRight = new TutorialLifebouyInfoSquareView(context);
        RelativeLayout.LayoutParams boxRightParams = new RelativeLayout.LayoutParams(boxWidth, boxWidth);
        boxRightParams.addRule(ALIGN_PARENT_TOP, TRUE);
        // The right box sits at the top-end corner, level with the left box.
        boxRightParams.addRule(ALIGN_PARENT_END, TRUE);
        boxRight.setBackgroundResource(R.drawable.rounded_corners_square_tutorial);
        boxRight.setLayoutParams(boxRightParams);
        boxRight.setInfo("Usuń jedną błędną odpowiedź", config == null
                ? "30"
                : String.valueOf(config.findProduct("lifebuoy_3_4").getCoinsCount()));

        boxesContainer.addView(boxLeft);
        boxesContainer.addView(boxCenter);
        boxesContainer.addView(boxRight);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        // Connector lines are 4 px thick. The circles below use a 3 px outline with no fill.
        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(lineColor);
        circlePaint.setStrokeWidth(3);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These bounds are only meaningful after layout, which has already happened by the time
        // onDraw runs.
        float boxesContainerTop = (float) boxesContainer.getTop();
        float boxesContainerBottom = (float) boxesContainer.getBottom();

        // A vertical line with a circle at its bottom end under each info box
        float lineStartY = (int) (boxesContainerTop + boxWidth + (appMargin * 0.5));
        // The line stops 20 px above the container bottom. That is the top of the 10 px radius
        // circle centered 10 px above the bottom, so the line meets the circle.
        float lineBottom = boxesContainerBottom - 20;
        // The left x is one margin plus half a box, with integer division. With 320 px boxes and a
        // 30 px margin this is 30 + 160 = 190.
        float lineLeftX = (float) (appMargin + boxWidth / 2);
        canvas.drawLine(lineLeftX, lineStartY, lineLeftX, lineBottom, linePaint);

        float circleY = boxesContainerBottom - 10;
        canvas.drawCircle(lineLeftX, circleY, 10, circlePaint);

        // Each next line is one margin plus one box further right, e.g. 190 + 30 + 320 = 540, then
        // 890.
        float lineCenterX = (float) (lineLeftX + appMargin + boxWidth);
        // The center line starts one box plus one margin lower than the side lines, below the
        // lowered center box.
        canvas.drawLine(lineCenterX, lineStartY + appMargin + boxWidth, lineCenterX, lineBottom, linePaint);
        canvas.drawCircle(lineCenterX, circleY, 10, circlePaint);

        float lineRightX = (float) (lineCenterX + appMargin + boxWidth);
        canvas.drawLine(lineRightX, lineStartY, lineRightX, lineBottom, linePaint);
        canvas.drawCircle(lineRightX, circleY, 10, circlePaint);
    }
}
