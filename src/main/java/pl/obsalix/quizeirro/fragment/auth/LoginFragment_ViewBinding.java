/*
 * Binds LoginFragment's own views and its password-recovery click on top of the shared auth
 * binding, and undoes both in unbind. The constructor calls super first, so the shared layout
 * fields exist before the login ones, and unbind runs in the reverse order. A missing view makes
 * findRequiredView throw IllegalStateException naming the field or method described.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

/**
 * Adds the login-only fields and the password-recovery link's click on top of the base binding.
 */
public class LoginFragment_ViewBinding extends BaseAuthFragment_ViewBinding {
  private LoginFragment target;

  private View forgetPasswordLinkView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgetPasswordLink, "method 'onForgetPasswordClick'");
    forgetPasswordLinkView = view;
    // DebouncingOnClickListener ignores a repeat click in quick succession, so one tap opens the
    // recovery screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind on the same binding fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.nextButton = null;

    forgetPasswordLinkView.setOnClickListener(null);
    forgetPasswordLinkView = null;

    // Base fields are cleared after this class's own.
    super.unbind();
  }
}
