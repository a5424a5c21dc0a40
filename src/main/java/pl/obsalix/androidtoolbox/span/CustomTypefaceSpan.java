package pl.obsalix.androidtoolbox.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the given typeface, such as a font loaded from resources. The size and
 * colour of the text are left as they are.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing and measuring apply the same typeface, so the widths laid out match what is
        // drawn.
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    /**
     * A bold or italic style the text already had, and the typeface lacks, is faked on the paint.
     */
    private void applyTypeface(Paint paint) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as plain style (0), so nothing is faked for it.
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps only the styles the text had that the new typeface lacks, e.g. old BOLD_ITALIC (3)
        // and new ITALIC (2) give 3 & ~2 = 1, so only bold is faked.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew leans the tops of the glyphs right, as an italic would.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
