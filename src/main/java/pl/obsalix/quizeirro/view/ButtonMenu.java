/*
 * A menu button that inflates its own layout into itself, binds its child views, colors and
 * drawables through Butter Knife, then waits for setupView to pick one of four looks. Each
 * constructor stores the context and runs init, so the child views and resources are ready before
 * setupView is called. setupView chooses a background, text color, arrow icon and label by mode,
 * and in every case finishes by setting equal left and right margins.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ButtonMenu extends RelativeLayout {

    @BindView(R.id.menuButtonImage) ImageView menuButtonImage;
    @BindView(R.id.menuButtonText) TextView menuButtonText;

    /**
     * Colors and drawables for the four looks; setupView only reads them, and modes 1 and 3 share
     * the bright color and bright arrow.
     */
    @BindColor(R.color.mainThemeBright) int colorBright;
    @BindColor(R.color.mainThemeDark) int colorDark;
    @BindColor(R.color.menuRankingsColor) int rankingsColor;
    @BindDrawable(R.drawable.rounded_corners_button_single) Drawable backgroundSingle;
    @BindDrawable(R.drawable.rounded_corners_button_duels) Drawable backgroundDuels;
    @BindDrawable(R.drawable.rounded_corners_button_tournament) Drawable backgroundTournament;
    @BindDrawable(R.drawable.rounder_corners_button_rankings) Drawable backgroundRankings;
    @BindDrawable(R.drawable.icon_path_bright) Drawable brightArrow;
    @BindDrawable(R.drawable.icon_path_dark) Drawable darkArrow;
    @BindDrawable(R.drawable.icon_path_menu_rankings) Drawable rankingsArrow;

    /**
     * Kept for init, which needs it for the inflater service and for resources.
     */
    private Context context;
    private Resources resources;

    public ButtonMenu(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ButtonMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ButtonMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this RelativeLayout, which
        // lets ButterKnife.bind(this) on the next line find menuButtonImage and menuButtonText by
        // id.
        inflater.inflate(R.layout.view_button_menu, this);
        ButterKnife.bind(this);
        resources = context.getResources();
    }

    /**
     * Styles the button for a menu entry: 1 single, 2 duels, 3 tournament, 4 rankings.
     */
    public void setupView(int mode) {
        Resources res = resources;
        // -1, null and the empty string mean that no mode matched, and the check below then skips
        // styling. For example, mode 5 leaves the text, background, arrow and color as they were.
        int textColor = -1;
        Drawable bgResource = null;
        Drawable arrowResource = null;
        String menuButtonTextString = "";

        if (mode == 1) {
            bgResource = backgroundSingle;
            textColor = colorBright;
            arrowResource = brightArrow;
            menuButtonTextString = res.getString(R.string.single);
        }
        else if (mode == 2) {
            bgResource = backgroundDuels;
            textColor = colorDark;
            arrowResource = darkArrow;
            menuButtonTextString = res.getString(R.string.duels);
        }
        else if (mode == 3) {
            bgResource = backgroundTournament;
            textColor = colorBright;
            arrowResource = brightArrow;
            menuButtonTextString = res.getString(R.string.tournament);
        }
        else if (mode == 4) {
            bgResource = backgroundRankings;
            textColor = rankingsColor;
            arrowResource = rankingsArrow;
            menuButtonTextString = res.getString(R.string.menuRankings);
        }

        if (textColor != -1 && bgResource != null && arrowResource != null && !menuButtonTextString.isEmpty()) {
            menuButtonText.setText(menuButtonTextString);
            setBackground(bgResource);
            menuButtonImage.setImageDrawable(arrowResource);
            menuButtonText.setTextColor(textColor);
        }
        // The cast needs this view to already carry RelativeLayout.LayoutParams, that is, to sit
        // in a RelativeLayout parent; without a parent, getLayoutParams is null and setMargins
        // fails. Margins are applied even when no mode matched.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // getDimension returns pixels as a float, and the cast truncates it, so 16.5 becomes 16.
        int buttonMargin = (int) resources.getDimension(R.dimen.menuButtonMargin);
        params.setMargins(buttonMargin, 0, buttonMargin, 0);
        // Setting the params again requests a new layout, which makes the changed margins take
        // effect.
        setLayoutParams(params);
    }
}
