/*
 * Fills DuelWaitingForAcceptFragment's icon, text and two button fields from the layout. It sends
 * debounced taps to onCancelInvitationClick and onCloseClick and loads the ribbon drawable into
 * background. unbind clears the four view fields and detaches both listeners, leaving background
 * set.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

/**
 * Binds DuelWaitingForAcceptFragment's fields, its two button handlers and its drawable.
 */
public class DuelWaitingForAcceptFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes a second unbind throw.
   */
  private DuelWaitingForAcceptFragment target;

  private View cancelInvitationButtonView;

  private View closeButtonView;

  public DuelWaitingForAcceptFragment_ViewBinding(final DuelWaitingForAcceptFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time, with the quoted description, if the id is missing
    // or the view has another type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.waitingForAcceptIcon, "field 'iconView'", IconWithDotsBackgroundView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.waitingForAcceptText, "field 'infoTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.waitingForAcceptCancelButton, "field 'cancelInvitationButton' and method 'onCancelInvitationClick'");
    target.cancelInvitationButton = Utils.castView(view, R.id.waitingForAcceptCancelButton, "field 'cancelInvitationButton'", ButtonBottomIconLeft.class);
    cancelInvitationButtonView = view;
    // Debounced, so a fast double tap on withdraw sends one reject request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelInvitationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.waitingForAcceptCloseButton, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = Utils.castView(view, R.id.waitingForAcceptCloseButton, "field 'closeButton'", ButtonBottomIconRight.class);
    // Stored so unbind can remove this listener after the field is cleared.
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });

    Context context = source.getContext();
    // Resolved from the layout's context; the fragment passes it to showOpponent.
    target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
  }

  @Override
  public void unbind() {
    DuelWaitingForAcceptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.infoTextView = null;
    target.cancelInvitationButton = null;
    target.closeButton = null;

    // Detaching the listeners stops late taps from reaching a fragment whose views are gone.
    cancelInvitationButtonView.setOnClickListener(null);
    cancelInvitationButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
