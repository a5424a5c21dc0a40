/*
 * Looks up ComplimentaryBonusView's six bound views in source by id and class, loads the green
 * ribbon drawable from the source's context, and clears the view fields on unbind.
 * ButterKnife.bind in the view finds this class by its name and runs this constructor. A missing
 * id or a wrong widget class makes a lookup fail here, before setData can run.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class ComplimentaryBonusView_ViewBinding implements Unbinder {
  private ComplimentaryBonusView target;

  public ComplimentaryBonusView_ViewBinding(ComplimentaryBonusView target, View source) {
    this.target = target;

    target.congratulationsTextView = Utils.findRequiredViewAsType(source, R.id.congratulationsTextView, "field 'congratulationsTextView'", TextView.class);
    target.achievementTextView = Utils.findRequiredViewAsType(source, R.id.achievementTextView, "field 'achievementTextView'", TextView.class);
    target.iconWithBackground = Utils.findRequiredViewAsType(source, R.id.iconWithBackground, "field 'iconWithBackground'", IconWithDotsBackgroundView.class);
    target.bonusPointsContainer = Utils.findRequiredViewAsType(source, R.id.bonusPointsContainer, "field 'bonusPointsContainer'", RelativeLayout.class);
    target.bonusPointsValueTextView = Utils.findRequiredViewAsType(source, R.id.bonusPointsValueTextView, "field 'bonusPointsValueTextView'", TextView.class);
    target.allLevelsCompletedInfoTextView = Utils.findRequiredViewAsType(source, R.id.allLevelsCompletedText, "field 'allLevelsCompletedInfoTextView'", TextView.class);
    Context context = source.getContext();
    // The drawable is loaded once per binding, and setData uses it whenever it receives a null
    // background.
    target.defaultBackground = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
  }

  @Override
  public void unbind() {
    ComplimentaryBonusView target = this.target;
    // unbind may run only once, and a second call throws; defaultBackground is not cleared, only
    // the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.congratulationsTextView = null;
    target.achievementTextView = null;
    target.iconWithBackground = null;
    target.bonusPointsContainer = null;
    target.bonusPointsValueTextView = null;
    target.allLevelsCompletedInfoTextView = null;
  }
}
