/*
 * Binds the summary fragment's views, click handlers and drawables to the layout and releases them
 * again. The constructor looks up each view by id and writes it into the fragment's fields. It
 * attaches debouncing click listeners that call onPlayAgainClicked and onNextLevelClick, and loads
 * three drawables from the layout's context. unbind clears the view fields and both listeners and
 * can run only once.
 */
package pl.obsalix.quizeirro.fragment.single;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ComplimentaryBonusView;

public class LevelSummaryFragment_ViewBinding implements Unbinder {
    private LevelSummaryFragment target;

    /**
     * Kept so unbind can remove the click listeners from the same view objects.
     */
    private View viewPlayAgain;
    private View viewNextLevel;

    public LevelSummaryFragment_ViewBinding(final LevelSummaryFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has a different type;
        // the quoted text names the field in that error.
        target.yourPointsTextView = Utils.findRequiredViewAsType(source, R.id.yourPointsTextView, "field 'yourPointsTextView'", TextView.class);
        target.attemptsCountTextView = Utils.findRequiredViewAsType(source, R.id.attemptsCountTextView, "field 'attemptsCountTextView'", TextView.class);
        target.yourStandingNumberTextView = Utils.findRequiredViewAsType(source, R.id.yourStandingNumberTextView, "field 'yourStandingNumberTextView'", TextView.class);
        target.bestAtLevelTextView = Utils.findRequiredViewAsType(source, R.id.bestAtLevelTextView, "field 'bestAtLevelTextView'", TextView.class);
        target.bestAtLevelRecyclerView = Utils.findRequiredViewAsType(source, R.id.bestAtLevelRecyclerView, "field 'bestAtLevelRecyclerView'", RecyclerView.class);
        target.listHeader = Utils.findRequiredViewAsType(source, R.id.listHeader, "field 'listHeader'", LinearLayout.class);
        target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.yourScoreContainer, "field 'scoreContainer'", LinearLayout.class);
        target.yourStandingContainer = Utils.findRequiredViewAsType(source, R.id.yourStandingContainer, "field 'yourStandingContainer'", RelativeLayout.class);
        target.yourScoreText = Utils.findRequiredViewAsType(source, R.id.yourScoreText, "field 'yourScoreText'", TextView.class);
        // The view is looked up once and used for both the field and the click listener, so the
        // error text names both.
        view = Utils.findRequiredView(source, R.id.playAgainButton, "field 'playAgainButton' and method 'onPlayAgainClicked'");
        target.playAgainButton = Utils.castView(view, R.id.playAgainButton, "field 'playAgainButton'", ButtonBottomIconLeft.class);
        viewPlayAgain = view;
        // DebouncingOnClickListener drops repeated clicks that arrive right after an accepted one,
        // so rapid taps cannot trigger navigation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayAgainClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.nextLevelButton, "field 'nextLevelButton' and method 'onNextLevelClick'");
        target.nextLevelButton = Utils.castView(view, R.id.nextLevelButton, "field 'nextLevelButton'", ButtonBottomIconRight.class);
        viewNextLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextLevelClick();
            }
        });

        target.gameNumberTextView = Utils.findRequiredViewAsType(source, R.id.gameNumberTextView, "field 'gameNumberTextView'", TextView.class);
        target.complimentaryBonusView = Utils.findRequiredViewAsType(source, R.id.complementaryView, "field 'complimentaryBonusView'", ComplimentaryBonusView.class);

        // The drawables are loaded through the layout's context, so they follow that context's
        // theme and configuration.
        Context context = source.getContext();

        target.backgroundGreen = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
        target.iconImprovedScore = ContextCompat.getDrawable(context, R.drawable.icon_grats);
        target.iconUnlockedLevel = ContextCompat.getDrawable(context, R.drawable.icon_level_unlocked);
    }

    @Override
    public void unbind() {
        LevelSummaryFragment target = this.target;
        // A second call finds target already null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drawable fields are left as they are; only view references and listeners are released.
        target.yourPointsTextView = null;
        target.attemptsCountTextView = null;
        target.yourStandingNumberTextView = null;
        target.bestAtLevelTextView = null;
        target.bestAtLevelRecyclerView = null;
        target.listHeader = null;
        target.scoreContainer = null;
        target.yourStandingContainer = null;
        target.yourScoreText = null;
        target.playAgainButton = null;
        target.nextLevelButton = null;
        target.gameNumberTextView = null;
        target.complimentaryBonusView = null;

        // Removing the listeners keeps the released views from calling back into the fragment.
        viewPlayAgain.setOnClickListener(null);
        viewPlayAgain = null;
        viewNextLevel.setOnClickListener(null);
        viewNextLevel = null;
    }
}
