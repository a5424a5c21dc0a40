/*
 * A small text button for list items, inflated into this RelativeLayout. Each of the three setup
 * methods sets the label text, a text colour and a matching framed background: white, green or
 * red. They share only the bound fields, so whichever was called last decides the look.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ButtonInListItem extends RelativeLayout {

    private Context context;

    @BindView(R.id.smallButtonTextView) TextView buttonTextView;
    @BindDrawable(R.drawable.rounded_corners_white_frame) Drawable whiteFrames;
    @BindDrawable(R.drawable.rounded_corners_red_frame) Drawable redFrames;
    @BindDrawable(R.drawable.rounded_corners_green_frame) Drawable greenFrames;
    @BindColor(R.color.quizeirroWhite) int white;
    @BindColor(R.color.red) int red;
    /**
     * The field named green holds the mainThemeBright colour, which setupGreenView pairs with the
     * green frame.
     */
    @BindColor(R.color.mainThemeBright) int green;

    public ButtonInListItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ButtonInListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ButtonInListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates with this view as the attached parent before binding, since binding finds
     * smallButtonTextView among the inflated children.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_button_text_in_list_item, this);
        ButterKnife.bind(this);
    }

    public void setupWhiteView(String text) {
        buttonTextView.setText(text);
        buttonTextView.setTextColor(white);
        setBackground(whiteFrames);
    }

    public void setupGreenView(String text) {
        buttonTextView.setText(text);
        buttonTextView.setTextColor(green);
        setBackground(greenFrames);
    }

    public void setupRedView(String text) {
        buttonTextView.setText(text);
        buttonTextView.setTextColor(red);
        setBackground(redFrames);
    }
}
