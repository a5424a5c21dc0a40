/*
 * Connects DuelAcceptInvitationFragment's four views, its accept and reject clicks and its ribbon
 * drawable to the inflated layout, and unbind detaches them. Everything is set before restoreState
 * runs in onCreateView, since ButterKnife.bind builds this binding first. Each button is found
 * once, cast to its field type and kept so unbind can remove its listener.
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
 * Binds DuelAcceptInvitationFragment's fields, its accept and reject handlers and its drawable.
 */
public class DuelAcceptInvitationFragment_ViewBinding implements Unbinder {
  private DuelAcceptInvitationFragment target;

  private View rejectButtonView;

  private View acceptButtonView;

  public DuelAcceptInvitationFragment_ViewBinding(final DuelAcceptInvitationFragment target, View source) {
    this.target = target;

    View view;
    target.iconView = Utils.findRequiredViewAsType(source, R.id.acceptInvitationIcon, "field 'iconView'", IconWithDotsBackgroundView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.acceptInvitationText, "field 'infoTextView'", TextView.class);
    // A missing id throws IllegalStateException naming this field and method; a view of the wrong
    // type fails in castView the same way.
    view = Utils.findRequiredView(source, R.id.acceptInvitationRejectButton, "field 'rejectButton' and method 'onRejectClick'");
    target.rejectButton = Utils.castView(view, R.id.acceptInvitationRejectButton, "field 'rejectButton'", ButtonBottomIconLeft.class);
    rejectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRejectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.acceptInvitationAcceptButton, "field 'acceptButton' and method 'onAcceptClick'");
    target.acceptButton = Utils.castView(view, R.id.acceptInvitationAcceptButton, "field 'acceptButton'", ButtonBottomIconRight.class);
    acceptButtonView = view;
    // Debounced, so a double tap on accept sends a single categories request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptClick();
      }
    });

    Context context = source.getContext();
    // Loaded through the layout's own context, so the drawable follows that context's theme and
    // resources.
    target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
  }

  @Override
  public void unbind() {
    DuelAcceptInvitationFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.infoTextView = null;
    target.rejectButton = null;
    target.acceptButton = null;

    // Listeners are removed so that no click reaches the fragment after unbind.
    rejectButtonView.setOnClickListener(null);
    rejectButtonView = null;
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
