/*
 * Inflates a fixed full-width separator line layout into this RelativeLayout, so code can add the
 * separator as a view.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import pl.obsalix.quizeirro.R;

public class SeparatorLineView extends RelativeLayout {

    private Context context;

    public SeparatorLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * The inflated layout is attached to this view as its parent, so the separator becomes this
     * view's child.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_separator_line_full_width, this);
    }
}
