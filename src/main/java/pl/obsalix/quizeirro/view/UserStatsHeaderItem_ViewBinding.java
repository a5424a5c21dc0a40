/*
 * Binds the column title TextView of UserStatsHeaderItem by id and clears it on unbind. Binding
 * fails right away if the view is missing or of the wrong type.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class UserStatsHeaderItem_ViewBinding implements Unbinder {
  private UserStatsHeaderItem target;

  public UserStatsHeaderItem_ViewBinding(UserStatsHeaderItem target, View source) {
    this.target = target;

    target.columnName = Utils.findRequiredViewAsType(source, R.id.columnName, "field 'columnName'", TextView.class);
  }

  @Override
  public void unbind() {
    UserStatsHeaderItem target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.columnName = null;
  }
}
