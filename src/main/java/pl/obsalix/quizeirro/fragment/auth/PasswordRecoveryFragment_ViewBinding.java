/*
 * Connects PasswordRecoveryFragment's five view fields and its next-button handler to the inflated
 * layout, and clears them again in unbind. Taps on the next button pass through a debouncing
 * listener to onPasswordRecoveryButtonClick. unbind may be called only once per instance.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class PasswordRecoveryFragment_ViewBinding implements Unbinder {
  private PasswordRecoveryFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View nextButtonView;

  @UiThread
  public PasswordRecoveryFragment_ViewBinding(final PasswordRecoveryFragment target,
      View source) {
    this.target = target;

    View view;
    target.bottomLabelLink = Utils.findRequiredViewAsType(source, R.id.bottomLabelLink, "field 'bottomLabelLink'", TextView.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.emailInput, "field 'emailInput'", EditText.class);
    target.emailInputErrorField = Utils.findRequiredViewAsType(source, R.id.emailInputErrorField, "field 'emailInputErrorField'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.summaryMsg = Utils.findRequiredViewAsType(source, R.id.summaryMsg, "field 'summaryMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onPasswordRecoveryButtonClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordRecoveryButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordRecoveryFragment target = this.target;
    // target is set to null before the fields are cleared, so a repeat call throws here instead of
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLabelLink = null;
    target.emailInput = null;
    target.emailInputErrorField = null;
    target.viewFlipper = null;
    target.summaryMsg = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
