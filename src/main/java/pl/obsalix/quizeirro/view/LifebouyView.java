/*
 * Shows a single icon inside a filled rounded frame. All three constructors run initView, which
 * inflates the layout into this view, binds the image view and frame drawable, and applies the
 * frame as the background. setupView then replaces the icon.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class LifebouyView extends RelativeLayout{

    @BindView(R.id.lifebouyImageView) ImageView lifebouyImageView;
    @BindDrawable(R.drawable.rounder_corners_bright_frame_filled) Drawable brightFrame;
    private Context context;

    public LifebouyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LifebouyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LifebouyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_lifebouy, this);
        // Binding must follow inflation because the image view is looked up among the children
        // just added.
        ButterKnife.bind(this);
        setBackground(brightFrame);
    }

    public void setLifebouyActive(boolean active){
    }

    public void setupView(int iconId){
        // iconId is a drawable resource id shown inside the frame.
        lifebouyImageView.setImageResource(iconId);
    }
}
