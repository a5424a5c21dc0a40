/*
 * Binds StageUnlockedView for ButterKnife: the constructor finds the stage label and the level
 * container in source by id, requiring each to exist with the expected type, and reads the theme
 * colour from source's context. unbind clears the two view fields and may run only once.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class StageUnlockedView_ViewBinding implements Unbinder {
  private StageUnlockedView target;

  public StageUnlockedView_ViewBinding(StageUnlockedView target, View source) {
    this.target = target;

    target.stageNumberTextView = Utils.findRequiredViewAsType(source, R.id.stageNumberTextView, "field 'stageNumberTextView'", TextView.class);
    target.stageLevelContainer = Utils.findRequiredViewAsType(source, R.id.stageLevelsContainer, "field 'stageLevelContainer'", LinearLayout.class);

    Context context = source.getContext();
    target.textColor = ContextCompat.getColor(context, R.color.mainThemeBright);
  }

  @Override
  public void unbind() {
    StageUnlockedView target = this.target;
    // Throws on a repeated call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stageNumberTextView = null;
    target.stageLevelContainer = null;
  }
}
