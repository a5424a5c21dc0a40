/*
 * Declares a RelativeLayout with three bindable text views; the class never inflates or binds
 * itself, so those fields stay null until StandingView_ViewBinding fills them.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import pl.obsalix.quizeirro.R;

public class StandingView extends RelativeLayout {

    @BindView(R.id.standingTextView)
    TextView standingTextView;
    @BindView(R.id.standingNumberTextView)
    TextView standingNumberTextView;
    @BindView(R.id.standingText)
    TextView standingText;

    protected StandingView() {
        super(null);
    }

    public StandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
