/*
 * Connects a GiveUpDuelFragment to its layout. The constructor finds the prompt text and the icon
 * view by id, routes clicks on the two buttons to giveUpDuelClick and resumeGameClick, and loads
 * the icon and background drawables. The buttons are held only in this class, not in the fragment,
 * so that unbind can detach their listeners.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

public class GiveUpDuelFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private GiveUpDuelFragment target;

  private View view2131297021;
  private View view2131296505;

  public GiveUpDuelFragment_ViewBinding(final GiveUpDuelFragment target, View source) {
    this.target = target;

    View view;
    target.giveUpTextView = Utils.findRequiredViewAsType(source, R.id.stopGameTextView, "field 'giveUpTextView'", TextView.class);
    target.iconBackgroundViewStopGame = Utils.findRequiredViewAsType(source, R.id.iconBackgroundViewStopGame, "field 'iconBackgroundViewStopGame'", IconWithDotsBackgroundView.class);
    // The confirm button is needed only as a click source; if its id is missing from the layout,
    // the binding fails at once.
    view = Utils.findRequiredView(source, R.id.stopGameButton, "method 'giveUpDuelClick'");
    view2131297021 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap sends one give-up request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveUpDuelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dontStopGameButton, "method 'resumeGameClick'");
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resumeGameClick();
      }
    });

    Context context = source.getContext();
    target.icon = ContextCompat.getDrawable(context, R.drawable.icon_warning);
    target.background = ContextCompat.getDrawable(context, R.drawable.background_uwaga_gold);
  }

  @Override
  public void unbind() {
    GiveUpDuelFragment target = this.target;
    // A second unbind throws here instead of writing to a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giveUpTextView = null;
    target.iconBackgroundViewStopGame = null;

    // Removing the listeners stops the buttons from holding the anonymous classes, which reference
    // the fragment.
    view2131297021.setOnClickListener(null);
    view2131297021 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
  }
}
