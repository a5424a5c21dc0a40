/*
 * Tutorial tile that shows an info text and a coin count, with the tutorial icon after the count.
 * setInfo fills both texts and attaches the icon.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class TutorialLifebouyInfoSquareView extends RelativeLayout {

    @BindView(R.id.lifebouyInfoTextView)
    TextView lifebouyInfoTextView;
    @BindView(R.id.coinCountTextView)
    TextView coinCountTextView;

    @BindDrawable(R.drawable.icon_quizeirro_tutorial)
    Drawable icon;

    private Context context;

    public TutorialLifebouyInfoSquareView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tutorial_lifebouy_info, this);
        ButterKnife.bind(this);
    }

    public void setInfo(String info, String coinCount) {
        // The icon size follows the coin text's line height, so a larger text size gives a larger
        // icon.
        int iconSize = coinCountTextView.getLineHeight();
        // Bounds are set first because setCompoundDrawables uses the drawable's own bounds;
        // without them the icon would have no size.
        icon.setBounds(0, 0, iconSize, iconSize);

        lifebouyInfoTextView.setText(info);
        coinCountTextView.setText(coinCount);
        // Puts the icon at the end (right) of the count and clears the other three sides.
        coinCountTextView.setCompoundDrawables(null, null, icon, null);
    }
}
