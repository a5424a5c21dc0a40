/*
 * Wires ChangePasswordFragment's six annotated fields to the views of its layout. It also routes
 * the two eye icons and the save button to the fragment's click methods through debounced
 * listeners. The constructor requires every id to exist with the declared type. unbind reverses
 * the wiring once, clearing the fields and detaching the three stored listeners.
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

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View newPasswordEyeIconView;

  private View oldPasswordEyeIconView;

  private View saveButtonView;

  /**
   * Fields are filled in this order: the new-password input, its error field and its eye icon,
   * then the same three for the old password, then the save button.
   */
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.newPasswordInput = Utils.findRequiredViewAsType(source, R.id.newPasswordInput, "field 'newPasswordInput'", EditText.class);
    target.newPasswordInputErrorField = Utils.findRequiredViewAsType(source, R.id.newPasswordInputErrorField, "field 'newPasswordInputErrorField'", TextView.class);
    // Each eye icon is both a field and a click target, so its view is looked up once and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.newPasswordEyeIcon, "field 'newPasswordEyeIcon' and method 'onNewPasswordEyeClick'");
    target.newPasswordEyeIcon = Utils.castView(view, R.id.newPasswordEyeIcon, "field 'newPasswordEyeIcon'", ImageView.class);
    newPasswordEyeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewPasswordEyeClick();
      }
    });
    target.oldPasswordInput = Utils.findRequiredViewAsType(source, R.id.oldPasswordInput, "field 'oldPasswordInput'", EditText.class);
    target.oldPasswordInputErrorField = Utils.findRequiredViewAsType(source, R.id.oldPasswordInputErrorField, "field 'oldPasswordInputErrorField'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oldPasswordEyeIcon, "field 'oldPasswordEyeIcon' and method 'onOldPasswordEyeClick'");
    target.oldPasswordEyeIcon = Utils.castView(view, R.id.oldPasswordEyeIcon, "field 'oldPasswordEyeIcon'", ImageView.class);
    oldPasswordEyeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOldPasswordEyeClick();
      }
    });
    // saveButton has no field; only onSaveClick is bound to it.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onSaveClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPasswordInput = null;
    target.newPasswordInputErrorField = null;
    target.newPasswordEyeIcon = null;
    target.oldPasswordInput = null;
    target.oldPasswordInputErrorField = null;
    target.oldPasswordEyeIcon = null;

    // Detaching the listeners stops the views from calling back into the fragment after its fields
    // are cleared.
    newPasswordEyeIconView.setOnClickListener(null);
    newPasswordEyeIconView = null;
    oldPasswordEyeIconView.setOnClickListener(null);
    oldPasswordEyeIconView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
