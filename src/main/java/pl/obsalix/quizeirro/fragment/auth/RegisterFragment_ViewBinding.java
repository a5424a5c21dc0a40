/*
 * Adds the header and next-button fields of RegisterFragment on top of the base form's binding.
 * The superclass constructor binds the inherited fields and listeners first. unbind clears this
 * class's two fields and then calls the base unbind.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class RegisterFragment_ViewBinding extends BaseAuthFragment_ViewBinding {
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    super(target, source);

    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This class keeps its own target reference; setting it to null makes a second unbind throw
    // here before super.unbind is reached.
    this.target = null;

    target.header = null;
    target.nextButton = null;

    super.unbind();
  }
}
