/*
 * Shows a column header in a stats table. When it has a comparator, each tap posts a RefreshEvent
 * on the default EventBus, and the listener can use it to re-sort. Taps alternate between the
 * given comparator and its reverse, starting with the given one. With a null comparator no click
 * listener is set, so the header does not react to taps. Layout and the line limit of the title
 * can be changed after construction.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.RefreshEvent;

public class UserStatsHeaderItem extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.columnName) TextView columnName;

    private Context context;
    private String columnTitle;
    /**
     * Raw type. The comparator is passed as-is to RefreshEvent.
     */
    private Comparator comparator;
    private Comparator reverseComparator;
    /**
     * Counts taps. Its parity picks the sort order of the next event.
     */
    private int clickCount = 0;

    public UserStatsHeaderItem(Context context, String columnTitle, Comparator comparator) {
        super(context);
        this.context = context;
        this.columnTitle = columnTitle;
        this.comparator = comparator;
        // Computed once at construction, so each tap reuses the same reversed comparator.
        reverseComparator = Collections.reverseOrder(comparator);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_user_stats_header, this);
        ButterKnife.bind(this);
        // Without a comparator there is nothing to sort by, so taps are not handled.
        if(comparator != null) {
            this.setOnClickListener(this);
        }
        columnName.setText(columnTitle);
    }

    /**
     * Replaces the title's layout params so the text wraps its content, is centered vertically,
     * and is aligned to the start.
     */
    public void layoutColumnName() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL, TRUE);

        columnName.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        columnName.setLayoutParams(layoutParams);
    }

    public void setupMaxLines(int maxLines) {
        columnName.setMaxLines(maxLines);
    }

    @Override
    public void onClick(View v) {
        // The first tap (count 0) sends the given comparator, the second sends the reverse, and so
        // on.
        if (clickCount % 2 == 0) {
            EventBus.getDefault().post(new RefreshEvent(comparator));
        } else {
            EventBus.getDefault().post(new RefreshEvent(reverseComparator));
        }
        clickCount++;
    }
}
