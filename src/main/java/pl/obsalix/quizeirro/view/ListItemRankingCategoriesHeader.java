/*
 * A collapsible-looking header row for a ranking categories list, inflated from its own layout and
 * filled by the caller through one of three setters. Every constructor stores the context and runs
 * initView, which inflates the layout into this view, lets ButterKnife fill the annotated fields
 * and loads both typefaces. setHeaderData styles the row as selected or not and flips the arrow,
 * setRowData always uses the unselected style and only shows or hides the arrow, and setupView
 * changes only the title text. Background colours alternate by list position.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ListItemRankingCategoriesHeader extends RelativeLayout {

    private Context context;
    private Resources resources;
    /**
     * Both typefaces are loaded once in initView, so the setters only swap references instead of
     * reloading the font on every rebind.
     */
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    @BindView(R.id.headerTitle)         TextView headerTitle;
    @BindView(R.id.arrowImage)          ImageView arrowImage;
    @BindColor(R.color.quizeirroBlack)  int colorBlack;
    @BindColor(R.color.listTextColor)   int colorListText;
    @BindDrawable(R.drawable.icon_dropdown_blue)    Drawable arrowDown;

    public ListItemRankingCategoriesHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ListItemRankingCategoriesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ListItemRankingCategoriesHeader(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflation must come before ButterKnife.bind, because the generated binding looks up
        // headerTitle and arrowImage by id inside this view and fails if they are not there yet.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_list_item_ranking_categories_header, this);
        ButterKnife.bind(this);
        resources = context.getResources();

        // The arrow is set as the background, not the image content, so rotating the ImageView in
        // setHeaderData turns this drawable.
        arrowImage.setBackground(arrowDown);
        regularTypeface = ResourcesCompat.getFont(context, R.font.roboto_slab_regular);
        boldTypeface = ResourcesCompat.getFont(context, R.font.roboto_slab_bold);
    }

    /**
     * Even positions get white and odd ones the second list colour, so position 3 gives 3 % 2 == 1
     * and the tinted background.
     */
    public void setHeaderData(String title, boolean isSelected, int position) {
        if (position % 2 == 0) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(resources.getColor(R.color.listSecondColor));
        }

        headerTitle.setText(title);
        if (isSelected) {
            headerTitle.setTypeface(boldTypeface);
            // A rotation of 180 degrees around the X axis mirrors the downward arrow vertically so
            // it points up while the header is selected; 0 restores it.
            arrowImage.setRotationX(180);
            headerTitle.setTextColor(colorBlack);
        } else {
            headerTitle.setTypeface(regularTypeface);
            arrowImage.setRotationX(0);
            headerTitle.setTextColor(colorListText);
        }
    }

    /**
     * Only the text changes here; the typeface, colour, background and arrow keep whatever a
     * previous setter left.
     */
    public void setupView(String categoryName) {
        headerTitle.setText(categoryName);
    }

    /**
     * The title is always regular and in the list text colour here. INVISIBLE keeps the arrow's
     * space in the layout, so titles stay aligned whether or not status is set.
     */
    public void setRowData(String name, int position, boolean status) {
        headerTitle.setText(name);
        if (position % 2 == 0) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(resources.getColor(R.color.listSecondColor));
        }

        headerTitle.setTypeface(regularTypeface);
        headerTitle.setTextColor(colorListText);
        arrowImage.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }
}
