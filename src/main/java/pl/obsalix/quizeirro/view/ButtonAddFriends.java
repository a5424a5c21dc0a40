/*
 * Custom view that inflates the small button layout into itself and binds its text view and a
 * rounded-frame drawable; it has no behaviour beyond this setup.
 */
package pl.obsalix.quizeirro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ButtonAddFriends extends RelativeLayout {

    @BindView(R.id.smallButtonText)
    TextView smallButtonText;
    @BindDrawable(R.drawable.rounder_corners_bright_frame)
    Drawable background;
    private Context context;


    /**
     * All three constructors run initView, so the view works both when built in code and when
     * inflated from XML.
     */
    public ButtonAddFriends(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ButtonAddFriends(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ButtonAddFriends(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root places the layout's children under this RelativeLayout,
        // and binding must come after so the ids resolve.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
        layoutInflater.inflate(R.layout.view_button_small, this);
        ButterKnife.bind(this);
    }
}
