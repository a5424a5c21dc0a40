/*
 * Wires a RankingListsFragment to its inflated layout for ButterKnife and fills its resource
 * fields. The constructor looks up each required view by id and stores it in the fragment's
 * fields. It then puts a debounced click listener on the close button that calls onCloseListClick.
 * Last, it reads colors, dimensions, drawables and strings from the source view's context into
 * further fields. unbind() may run once after construction: it nulls only the view fields and the
 * close listener, and leaves the resource values in place.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.content.Context;
import android.content.res.Resources;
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
import pl.obsalix.quizeirro.view.CachedImprovedRelativeLayout;

/**
 * Set by the constructor and nulled by unbind(); a null here marks the bindings as cleared, which
 * is how unbind() rejects a second call.
 */
public class RankingListsFragment_ViewBinding implements Unbinder {
    private RankingListsFragment target;

    /**
     * Kept only so unbind() can detach the listener; the fragment has no matching field because
     * the close button is bound to a method, not to a field.
     */
    private View closeButtonView;

    /**
     * Each findRequiredViewAsType call throws IllegalStateException, naming the field in its
     * message, when the id is absent from source or the view has another type. A layout missing
     * any of these ids therefore fails here rather than later with a null field.
     */
    public RankingListsFragment_ViewBinding(final RankingListsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.columnHeadersContainer = Utils.findRequiredViewAsType(source, R.id.columnHeadersContainer, "field 'columnHeadersContainer'", LinearLayout.class);
        target.statNameTextView = Utils.findRequiredViewAsType(source, R.id.statNameTextView, "field 'statNameTextView'", TextView.class);
        target.rankingLogoWithText = Utils.findRequiredViewAsType(source, R.id.rankingLogoWithText, "field 'rankingLogoWithText'", LinearLayout.class);
        target.headerBackground = Utils.findRequiredViewAsType(source, R.id.headerBackground, "field 'headerBackground'", CachedImprovedRelativeLayout.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.recyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.recyclerViewContainer, "field 'recyclerViewContainer'", RelativeLayout.class);

        closeButtonView = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseListClick'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap reaches onCloseListClick once.
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseListClick();
            }
        });

        // Resources are resolved through the source view's context, so they follow that context's
        // configuration at bind time; they are read once and not refreshed.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.userStatsColor = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.globalStatsColor = ContextCompat.getColor(context, R.color.gold);
        // Both margins come from the same dimension resource, so topMargin and botMargin hold
        // equal pixel sizes.
        target.topMargin = res.getDimensionPixelSize(R.dimen.appMarginSmall);
        target.botMargin = res.getDimensionPixelSize(R.dimen.appMarginSmall);
        target.blueBackground = ContextCompat.getDrawable(context, R.drawable.background_blue);
        target.goldBackground = ContextCompat.getDrawable(context, R.drawable.background_gold);

        target.rankingLevels = res.getString(R.string.rankingsLevels);
        target.rankingCategories = res.getString(R.string.rankingsCategories);
        target.rankingsDuels = res.getString(R.string.rankingsDuels);
        target.rankingsTournaments = res.getString(R.string.rankingsTournaments);

        target.statsLevels = res.getString(R.string.statsLevels);
        target.statsDuels = res.getString(R.string.statsDuels);
        target.statsCategories = res.getString(R.string.statsCategories);
        target.statsTournaments = res.getString(R.string.statsTournaments);

        target.level = res.getString(R.string.level);
        target.rank = res.getString(R.string.rank);
        target.rankingsPoints = res.getString(R.string.rankingsPoints);
        target.attempts = res.getString(R.string.attempts);
        target.time = res.getString(R.string.time);
        target.withWho = res.getString(R.string.withWho);
        target.won = res.getString(R.string.rankingsWon);
        target.lost = res.getString(R.string.rankingsLost);
        target.wonWithMe = res.getString(R.string.rankingsWonWithMe);
        target.lostWithMe = res.getString(R.string.rankingsLostWithMe);
        target.tie = res.getString(R.string.rankingTie);
        target.category = res.getString(R.string.category);
        target.rankingsPublic = res.getString(R.string.rankingsPublic);
        target.rankingsPrivate = res.getString(R.string.rankingsPrivate);
        target.player = res.getString(R.string.player);
        target.pointsSum = res.getString(R.string.pointsSum);
        target.percentageCorrect = res.getString(R.string.percentageCorrect);
        target.tournamentCount = res.getString(R.string.tournamentCount);
        target.score = res.getString(R.string.score);
        target.questionCount = res.getString(R.string.questionCount);
    }

    @Override
    public void unbind() {
        RankingListsFragment target = this.target;
        // A second unbind() finds target already null and throws instead of touching the fragment
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields lets the fragment drop its view hierarchy once its view is
        // destroyed; the color, dimension, drawable and string fields stay set.
        target.recyclerView = null;
        target.columnHeadersContainer = null;
        target.statNameTextView = null;
        target.rankingLogoWithText = null;
        target.headerBackground = null;
        target.root = null;
        target.recyclerViewContainer = null;

        // Removing the listener first breaks the path from the button back to the fragment before
        // the stored reference is dropped.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
