/*
 * Draws a centred results caption behind its child views, then lets the children draw over it. The
 * paint and the text measurements are built on the first draw from the bound string, colour and
 * size fields, which must already be set by then.
 */
package pl.obsalix.quizeirro.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import pl.obsalix.quizeirro.R;

public class GameSummaryChartBackgroundView extends RelativeLayout {
    private float textWidth;
    private float textOffset;

    @BindView(R.id.scoreChart)
    DuelChartView scoreChart;
    @BindView(R.id.backgroundDashedLinesHorizontal)
    LinearLayout backgroundLinesHorizontal;
    @BindView(R.id.backgroundDashedLinesVertical)
    LinearLayout backgroundLinesVertical;
    private TextPaint textPaint;

    @BindString(R.string.results)
    String resultString;
    @BindColor (R.color.scoreChartBackgroundColor)
    int resultStringColor;
    @BindDimen(R.dimen.ScoresRadialChartView_viewSize)
    float resultStringSize;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The paint is made once, so changes to the bound colour, size or string after the first
        // draw are not picked up.
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(resultStringColor);
            textPaint.setTextSize(resultStringSize);
            textWidth = textPaint.measureText(resultString);
            textOffset = textPaint.getTextSize();
        }
        // Centred horizontally; for example, a width of 400 and a text width of 120 give x = 140.
        float textXPos = (getWidth() - textWidth) / 2.0f;
        // Integer division halves the height first, then a quarter of the text size moves the
        // baseline down; a height of 301 with size 40 gives 150 + 10 = 160.
        float textYPos = getHeight() / 2 + textOffset / 4.0f;
        canvas.drawText(resultString, textXPos, textYPos, textPaint);
        // Drawing the caption before super puts every child above it.
        super.dispatchDraw(canvas);

    }

    protected GameSummaryChartBackgroundView() {
        super(null);
    }
}
