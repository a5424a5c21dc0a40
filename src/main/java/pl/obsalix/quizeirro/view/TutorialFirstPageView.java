/*
 * First tutorial page: it builds one styled paragraph with inline icons and shows it in a
 * TextView. The text is put together once during construction. init inflates the layout and binds
 * the view, colours and icon, and only then calls buildInfoText, which needs all of them. Plain
 * segments come from spanText and segments ending in an icon come from spanWithIcon, and both set
 * a font and a colour over their text.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.androidtoolbox.span.CustomTypefaceSpan;
import pl.obsalix.quizeirro.R;

/**
 * Pierwsza strona tutoriala - najbardziej podstawowe informacje o wyglądzie interface'u
 */
public class TutorialFirstPageView extends RelativeLayout {

    @BindView(R.id.infoTextView)
    TextView infoTextView;

    @BindColor(R.color.quizeirroWhite)
    int whiteColor;
    @BindColor(R.color.mainThemeBright)
    int brightColor;

    @BindDrawable(R.drawable.icon_quizeirro_tutorial)
    Drawable icon;

    private Context context;

    public TutorialFirstPageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tutorial_first_page, this);
        ButterKnife.bind(this);
        // Must follow bind, because buildInfoText reads infoTextView, both colours and the icon.
        buildInfoText();
    }

    private void buildInfoText() {
        // The fonts are loaded from resources each time the text is built, and they go into spans
        // rather than onto the TextView.
        Typeface robotoSlab = ResourcesCompat.getFont(context, R.font.roboto_slab_regular);
        Typeface robotoSlabBold = ResourcesCompat.getFont(context, R.font.roboto_slab_bold);

        // Appending a SpannableString to the builder keeps its spans, so each segment keeps its
        // own font and colour.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(spanText("Na start dostaniesz ", robotoSlab, whiteColor));
        // The trailing space of "300 " becomes the icon, so the bold bright text reads "300"
        // followed by the icon.
        ssb.append(spanWithIcon("300 ", robotoSlabBold, brightColor));
        ssb.append(spanText("\nGraj i zdobywaj", robotoSlab, whiteColor));
        // This segment ends in two spaces: the first stays as text and the last becomes the icon,
        // leaving a gap before it.
        ssb.append(spanWithIcon("\nwięcej  ", robotoSlab, whiteColor));
        ssb.append(spanText(" , które wymienisz np.", robotoSlab, whiteColor));
        ssb.append(spanText("\nna koła ratunkowe", robotoSlabBold, brightColor));

        infoTextView.setText(ssb);
    }

    // The last character of the text is replaced by the icon
    private SpannableString spanWithIcon(String text, Typeface font, int color) {
        // Sizes the icon to one line of the TextView, whose text size comes from the inflated
        // layout.
        int iconSize = infoTextView.getLineHeight();

        SpannableString spannedText = new SpannableString(text);

        // Font and colour cover every character except the last. For "300 " (length 4) they span 0
        // to 3, and the image span takes 3 to 4. The text must have at least one character,
        // because an empty string gives negative indices and setSpan throws.
        spannedText.setSpan(new CustomTypefaceSpan(font), 0, text.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannedText.setSpan(new ForegroundColorSpan(color), 0, text.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The same Drawable is reused for every icon span, so each call resets the bounds on that
        // one instance.
        icon.setBounds(0, 0, iconSize, iconSize);

        // ALIGN_BOTTOM lines the icon up with the bottom of the text line.
        ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
        spannedText.setSpan(imageSpan, text.length()-1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannedText;
    }

    private SpannableString spanText(String text, Typeface font, int color) {
        SpannableString spannedText = new SpannableString(text);

        // Covers the whole text, including any leading newline.
        spannedText.setSpan(new CustomTypefaceSpan(font), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannedText.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannedText;
    }

}
