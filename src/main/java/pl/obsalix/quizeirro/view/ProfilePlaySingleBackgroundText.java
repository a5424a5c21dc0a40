/*
 * Layout that paints a large, partly transparent label centred behind its children. init binds the
 * label string, colour and text size from resources, builds a TextPaint from them and measures the
 * text once. dispatchDraw reuses those stored measurements on every frame, drawing the label
 * before the children so they appear on top of it.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;

public class ProfilePlaySingleBackgroundText extends RelativeLayout {
    private Context context;

    private TextPaint textPaint;

    @BindString(R.string.profileSinglePlayerLabel)
    String resultString;
    @BindColor(R.color.borderColor)
    int resultStringColor;
    @BindDimen(R.dimen.textSizeBackground)
    float resultStringSize;

    private float textWidth;
    private float textHeight;

    public ProfilePlaySingleBackgroundText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ProfilePlaySingleBackgroundText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ProfilePlaySingleBackgroundText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Binding must come first: the paint setup below reads resultString, resultStringColor and
     * resultStringSize, which stay unset until ButterKnife.bind fills them.
     */
    private void init() {
        ButterKnife.bind(this);
        Rect bounds = new Rect();
        textPaint = new TextPaint();

        textPaint.setColor(this.resultStringColor);
        // An alpha of 100 out of 255 replaces the alpha that came with the bound colour, making
        // the label roughly 40 percent opaque.
        textPaint.setAlpha(100);
        textPaint.setTypeface(ResourcesCompat.getFont(this.context, R.font.roboto_slab_bold));
        textPaint.setTextSize(this.resultStringSize);
        textPaint.getTextBounds(resultString, 0, resultString.length(), bounds);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height of the font,
        // independent of which glyphs the label contains; the width, by contrast, comes from the
        // measured bounds of the actual string.
        this.textHeight = fontMetrics.descent - fontMetrics.ascent;
        this.textWidth = bounds.width();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float xAxis = (float)(this.getWidth() - textWidth) / 2;
        // Vertical baseline is half the view height plus a quarter of the text height, raised by
        // 10 dp. For example, height 400 and textHeight 80 give 200 + 20 minus dpToPx(10). The
        // horizontal start centres the measured width.
        float yAxis = this.getHeight()/2 + textHeight/4 - AppHelper.dpToPx(10.0F);

        canvas.drawText(resultString, xAxis, yAxis, textPaint);
        // Drawing before super.dispatchDraw puts the label underneath any child views.
        super.dispatchDraw(canvas);
    }
}
