/*
 * Binds a StopGameFragment to its layout. It fills the fragment's icon view field and attaches
 * debounced click listeners to the stop and continue buttons, which call stopGameClick() and
 * resumeGameClick(). It also loads the warning icon and gold background drawables from the source
 * view's context. The two buttons have no fields in the fragment; this object keeps them only so
 * unbind() can remove their listeners.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

public class StopGameFragment_ViewBinding implements Unbinder {
  private StopGameFragment target;

  private View stopGameButton;

  private View dontStopGameButton;

  public StopGameFragment_ViewBinding(final StopGameFragment target, View source) {
    this.target = target;

    View view;
    target.iconBackgroundViewStopGame = Utils.findRequiredViewAsType(source, R.id.iconBackgroundViewStopGame, "field 'iconBackgroundViewStopGame'", IconWithDotsBackgroundView.class);
    // The description names only the method because no field is bound, and a missing id still
    // throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.stopGameButton, "method 'stopGameClick'");
    stopGameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopGameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dontStopGameButton, "method 'resumeGameClick'");
    dontStopGameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resumeGameClick();
      }
    });
    Context context = source.getContext();
    target.icon = ContextCompat.getDrawable(context, R.drawable.icon_warning);
    target.background = ContextCompat.getDrawable(context, R.drawable.background_uwaga_gold);
  }

  @Override
  public void unbind() {
    // A second unbind() throws here. The drawables set by the constructor stay on the fragment,
    // because only the view field is cleared.
    StopGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBackgroundViewStopGame = null;

    stopGameButton.setOnClickListener(null);
    stopGameButton = null;
    dontStopGameButton.setOnClickListener(null);
    dontStopGameButton = null;
  }
}
