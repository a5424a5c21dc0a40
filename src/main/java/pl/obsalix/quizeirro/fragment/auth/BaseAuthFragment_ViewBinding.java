/*
 * Connects BaseAuthFragment's annotated fields and click methods to the views of an inflated
 * layout, and undoes that connection on unbind. The constructor looks up each required id in
 * source, casts each view to its field's type, and installs debounced click listeners that call
 * the fragment's handlers. The clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears the fragment's view fields and works only once per binding.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class BaseAuthFragment_ViewBinding implements Unbinder {
  private BaseAuthFragment target;

  private View passwordEyeIconView;

  private View facebookLoginButtonView;

  private View googleLoginButtonView;

  private View nextButtonView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type. The layout
   * must therefore contain all ten bound views plus the Facebook, Google and next button ids.
   */
  public BaseAuthFragment_ViewBinding(final BaseAuthFragment target, View source) {
    this.target = target;

    View view;
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.emailInput, "field 'emailInput'", EditText.class);
    target.emailInputErrorField = Utils.findRequiredViewAsType(source, R.id.emailInputErrorField, "field 'emailInputErrorField'", TextView.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.passwordInput, "field 'passwordInput'", EditText.class);
    target.passwordInputErrorField = Utils.findRequiredViewAsType(source, R.id.passwordInputErrorField, "field 'passwordInputErrorField'", TextView.class);
    target.facebookProviderButtonLabel = Utils.findRequiredViewAsType(source, R.id.facebookProviderButtonLabel, "field 'facebookProviderButtonLabel'", TextView.class);
    target.googleProviderButtonLabel = Utils.findRequiredViewAsType(source, R.id.googleProviderButtonLabel, "field 'googleProviderButtonLabel'", TextView.class);
    target.bottomLabelLink = Utils.findRequiredViewAsType(source, R.id.bottomLabelLink, "field 'bottomLabelLink'", TextView.class);
    target.bottomLabel = Utils.findRequiredViewAsType(source, R.id.bottomLabel, "field 'bottomLabel'", TextView.class);
    target.forgetPasswordLink = Utils.findRequiredViewAsType(source, R.id.forgetPasswordLink, "field 'forgetPasswordLink'", TextView.class);
    // The eye icon is both a field and a click target, so it is looked up once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.passwordEyeIcon, "field 'passwordEyeIcon' and method 'onPasswordEyeClick'");
    target.passwordEyeIcon = Utils.castView(view, R.id.passwordEyeIcon, "field 'passwordEyeIcon'", ImageView.class);
    passwordEyeIconView = view;
    // DebouncingOnClickListener drops clicks that repeat in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordEyeClick();
      }
    });
    // This button has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.facebookLoginButton, "method 'onFacebookLoginButtonClick'");
    facebookLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.googleLoginButton, "method 'onGoogleLoginButtonClick'");
    googleLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onNextButtonClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseAuthFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailInput = null;
    target.emailInputErrorField = null;
    target.passwordInput = null;
    target.passwordInputErrorField = null;
    target.facebookProviderButtonLabel = null;
    target.googleProviderButtonLabel = null;
    target.bottomLabelLink = null;
    target.bottomLabel = null;
    target.forgetPasswordLink = null;
    target.passwordEyeIcon = null;

    // Removing the listeners means the views no longer hold references back to the fragment.
    passwordEyeIconView.setOnClickListener(null);
    passwordEyeIconView = null;
    facebookLoginButtonView.setOnClickListener(null);
    facebookLoginButtonView = null;
    googleLoginButtonView.setOnClickListener(null);
    googleLoginButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
