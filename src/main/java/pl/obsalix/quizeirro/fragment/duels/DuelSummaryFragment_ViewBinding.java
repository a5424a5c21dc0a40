/*
 * Fills DuelSummaryFragment's fields from the inflated layout: two bottom buttons, seven content
 * views and two drawables. Taps on the buttons call onLeftButtonClick and onRightButtonClick.
 * Every view lookup fails at bind time if its id is absent or the view has another type, so the
 * layout must contain all nine views. unbind clears the view fields and the button listeners but
 * leaves both drawables set on the fragment.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ComplimentaryBonusView;
import pl.obsalix.quizeirro.view.DuelAvatarScoresView;
import pl.obsalix.quizeirro.view.DuelAvatarView;
import pl.obsalix.quizeirro.view.DuelChartBottomLabels;
import pl.obsalix.quizeirro.view.DuelChartContainer;

/**
 * Binds DuelSummaryFragment's fields, its left and right button handlers and its drawables.
 */
public class DuelSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private DuelSummaryFragment target;

  private View leftButtonView;

  private View rightButtonView;

  public DuelSummaryFragment_ViewBinding(final DuelSummaryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description, which names both the field and its click
    // method, when the id is missing.
    view = Utils.findRequiredView(source, R.id.leftButton, "field 'leftButton' and method 'onLeftButtonClick'");
    // castView checks that the found view is a ButtonBottomIconLeft before it is stored.
    target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'", ButtonBottomIconLeft.class);
    leftButtonView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'rightButton' and method 'onRightButtonClick'");
    target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'", ButtonBottomIconRight.class);
    // Held so unbind can detach the right button's listener independently of the fragment's field.
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightButtonClick();
      }
    });
    // These seven views get no click listeners here, so only their typed lookups are needed.
    target.avatarPointsContainer = Utils.findRequiredViewAsType(source, R.id.avatarPointsContainer, "field 'avatarPointsContainer'", DuelAvatarScoresView.class);
    target.myAvatarContainer = Utils.findRequiredViewAsType(source, R.id.myAvatarContainer, "field 'myAvatarContainer'", DuelAvatarView.class);
    target.opponentAvatarContainer = Utils.findRequiredViewAsType(source, R.id.opponentAvatarContainer, "field 'opponentAvatarContainer'", DuelAvatarView.class);
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.contentWrapper, "field 'contentWrapper'", RelativeLayout.class);
    target.scoreChartContainer = Utils.findRequiredViewAsType(source, R.id.scoreChartContainer, "field 'scoreChartContainer'", DuelChartContainer.class);
    target.chartBottomLabels = Utils.findRequiredViewAsType(source, R.id.duelChartBottomLabels, "field 'chartBottomLabels'", DuelChartBottomLabels.class);
    target.complimentaryBonusView = Utils.findRequiredViewAsType(source, R.id.complementaryView, "field 'complimentaryBonusView'", ComplimentaryBonusView.class);

    // The drawables come from the layout's own context, so they follow that context's theme.
    Context context = source.getContext();
    target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
    target.icon = ContextCompat.getDrawable(context, R.drawable.icon_duels);
  }

  @Override
  public void unbind() {
    DuelSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call throws rather than clearing twice.
    this.target = null;

    target.leftButton = null;
    target.rightButton = null;
    target.avatarPointsContainer = null;
    target.myAvatarContainer = null;
    target.opponentAvatarContainer = null;
    target.contentWrapper = null;
    target.scoreChartContainer = null;
    target.chartBottomLabels = null;
    target.complimentaryBonusView = null;

    // Removing the listeners keeps the views from calling into the fragment after unbind.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
