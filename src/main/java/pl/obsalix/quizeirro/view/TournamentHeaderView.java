/*
 * Header for a tournament screen that shows a nick, a category name with its icon, and a
 * QuizeirroTimerView. Every constructor stores the context, then inflates and binds the layout, so
 * the bound fields exist before any bind method is called. The three bind methods share
 * updateHeader for the text and icon and differ only in what they do with the timer: restart it
 * with zero time, start it with a given time and expiry callback, or hide it. pauseTimer and
 * resumeTimer forward to the timer's stop and reset.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ImageLoaderLifo;
import pl.obsalix.quizeirro.data.model.Category;

public class TournamentHeaderView extends RelativeLayout {
    @BindView(R.id.nickTextView)
    TextView nickTextView;
    @BindView(R.id.categoryTextView)
    TextView categoryNameTextView;
    @BindView(R.id.timerView)
    QuizeirroTimerView timerView;
    @BindView(R.id.categoryImageView)
    ObsalixAttachmentImageView categoryIconImageView;

    /**
     * Used by initView to get the inflater service; it is the same object that is passed to the
     * superclass.
     */
    private Context context;

    public TournamentHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TournamentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TournamentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * The layout is inflated into this view itself. ButterKnife.bind must follow the inflate, or
     * the required views are missing and binding throws. The default image loader is set on the
     * ObsalixAttachmentImageView class, so it affects every such view.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_private_tournament_header, this);
        ObsalixAttachmentImageView.setDefaultImageLoader(ImageLoaderLifo.getInstance());

        ButterKnife.bind(this);
    }

    public void bindData(String nickText, Category category) {
        //Stop timer before (re)binding
        timerView.stop();

        //Bind data and (re)start timer
        updateHeader(nickText, category);
        timerView.start(0, null, false);
    }

    /**
     * Makes the timer visible again, because bindDataHideTimer may have set it to GONE, before
     * starting it with the given time and callback.
     */
    public void bindDataWithTimer(String nickText, Category category, int time, Runnable expiredFunction) {
        updateHeader(nickText, category);
        timerView.setVisibility(VISIBLE);
        timerView.start(time, expiredFunction, false);
    }

    public void bindDataHideTimer(String nickText, Category category) {
        updateHeader(nickText, category);
        timerView.setVisibility(GONE);
    }

    private void updateHeader(String nickText, Category category) {
        String categoryText;
        // A null or empty nick hides the nick view instead of clearing it. Nothing in this class
        // sets the view back to VISIBLE, so it stays hidden on later binds.
        if (nickText != null && !nickText.isEmpty()) {
            nickTextView.setText(nickText);
        } else {
            nickTextView.setVisibility(GONE);
        }
        // With a category, its name and image URL or id are shown. With null, a fixed label is
        // used and the icon keeps whatever image it already held.
        if (category != null) {
            categoryText = category.getName();
            categoryIconImageView.setImageUrlOrId(category.getImgUrl());
        } else {
            categoryText = "Wszystkie kategorie";
        }
        categoryNameTextView.setText(categoryText);
    }

    public void pauseTimer() {
        if (timerView != null) {
            timerView.stop();
        }
    }

    public void resumeTimer() {
        if (timerView != null) {
            timerView.reset();
        }
    }

    /**
     * Returns true when the timer field is null; otherwise it returns the timer's isFinished
     * result.
     */
    public boolean isTimerRunning() {
        if (timerView == null) {
            return true;
        }
        return timerView.isFinished();
    }
}
