/*
 * Declares Butter Knife targets for a category's name and score text views and a points label
 * string; the protected constructor only passes the context to RelativeLayout and binds nothing
 * itself.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import pl.obsalix.quizeirro.R;

public class CategoryScoreView extends RelativeLayout {
    @BindView(R.id.categoryNameTextView) TextView categoryNameTextView;
    @BindView(R.id.categoryScoreTextView) TextView categoryScoreTextView;
    @BindString(R.string.pointsName) String pointsLabel;

    protected CategoryScoreView(Context context) {
        super(context);
    }
}
