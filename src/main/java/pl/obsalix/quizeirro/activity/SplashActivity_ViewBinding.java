/*
 * Fills SplashActivity's annotated fields: the constructor looks up five views in source by id and
 * resolves three colors through the source view's context. unbind clears the view references again
 * and rejects a second call.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.CachedImprovedRelativeLayout;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout lacking any of these views fails at bind time instead of later.
    target.splashAnimation = Utils.findRequiredViewAsType(source, R.id.splashAnimation, "field 'splashAnimation'", ImageView.class);
    target.splashFooter = Utils.findRequiredViewAsType(source, R.id.splashFooter, "field 'splashFooter'", TextView.class);
    target.introViewStub = Utils.findRequiredViewAsType(source, R.id.introViewStub, "field 'introViewStub'", ViewStub.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", CachedImprovedRelativeLayout.class);
    // Colors are resolved through the source view's context, so they follow its resources and
    // theme.
    Context context = source.getContext();
    target.firstColor = ContextCompat.getColor(context, R.color.listSecondColor);
    target.secondColor = ContextCompat.getColor(context, R.color.colorAccent);
    target.backgroundColor = ContextCompat.getColor(context, R.color.mainThemeBright);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind fails at once because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the three color ints are plain values and stay set.
    target.splashAnimation = null;
    target.splashFooter = null;
    target.introViewStub = null;
    target.content = null;
    target.parent = null;
  }
}
