/*
 * Adds StageActivity's own bindings on top of the base toolbar binding: the recycler view, the
 * points text view, and a click on backButton that calls backClick. unbind undoes these and then
 * calls the base unbind.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class StageActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private StageActivity target;

  private View backButtonView;

  public StageActivity_ViewBinding(final StageActivity target, View source) {
    // The base constructor runs first, so the base fields are bound before this class's own.
    super(target, source);

    this.target = target;

    target.stageRecyclerView = Utils.findRequiredViewAsType(source, R.id.stageRecyclerView, "field 'stageRecyclerView'", RecyclerView.class);
    target.pointsSumTextView = Utils.findRequiredViewAsType(source, R.id.pointsSumTextView, "field 'pointsSumTextView'", TextView.class);
    backButtonView = Utils.findRequiredView(source, R.id.backButton, "method 'backClick'");
    // DebouncingOnClickListener ignores a repeat click that comes in quick succession, so a double
    // tap does not call backClick twice.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    StageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stageRecyclerView = null;
    target.pointsSumTextView = null;

    // Removing the listener drops the view's reference to the anonymous class that holds target.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
