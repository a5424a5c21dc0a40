/*
 * ButterKnife binding for BaseToolbarActivity: the constructor looks up R.id.toolbar in the source
 * view and assigns it to the activity, and unbind nulls it. Subclass bindings call this
 * constructor first and call unbind last.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ToolbarView;

public class BaseToolbarActivity_ViewBinding implements Unbinder {
  private BaseToolbarActivity target;

  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarView.class);
  }

  @Override
  public void unbind() {
    BaseToolbarActivity target = this.target;
    // The first unbind nulls target, so a second call fails here and does not clear fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
