/*
 * Binding helper for ListItemUserStatsTournaments. It assigns its three text view fields from
 * source by id and clears them on unbind. A missing id or a wrong view type makes the constructor
 * throw, and calling unbind a second time throws IllegalStateException.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class ListItemUserStatsTournaments_ViewBinding implements Unbinder {
  private ListItemUserStatsTournaments target;

  public ListItemUserStatsTournaments_ViewBinding(ListItemUserStatsTournaments target,
      View source) {
    this.target = target;

    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.positionTextView, "field 'positionTextView'", TextView.class);
    target.publicTextView = Utils.findRequiredViewAsType(source, R.id.publicTextView, "field 'publicTextView'", TextView.class);
    target.privateTextView = Utils.findRequiredViewAsType(source, R.id.privateTextView, "field 'privateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ListItemUserStatsTournaments target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any repeat call is caught by the null check above.
    this.target = null;

    target.positionTextView = null;
    target.publicTextView = null;
    target.privateTextView = null;
  }
}
