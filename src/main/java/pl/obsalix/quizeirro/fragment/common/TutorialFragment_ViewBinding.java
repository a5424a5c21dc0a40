/*
 * Binds TutorialFragment's pager, indicator and next button for ButterKnife, and routes debounced
 * clicks to onNextViewButtonClick and onCloseClick. unbind() clears those three fields and both
 * listeners, and throws on a second call.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonDuels;

public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  private View nextViewButtonView;

  private View closeButtonView;

  public TutorialFragment_ViewBinding(final TutorialFragment target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // The next button is both a field and a click target, so one lookup serves the cast field and
    // the listener, and the plain View is kept for unbind().
    view = Utils.findRequiredView(source, R.id.nextViewButton, "field 'nextViewButton' and method 'onNextViewButtonClick'");
    target.nextViewButton = Utils.castView(view, R.id.nextViewButton, "field 'nextViewButton'", ButtonDuels.class);
    nextViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextViewButtonClick();
      }
    });

    // The close button is bound only to a method, so its view is stored just so unbind() can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound view fields are cleared; the fragment's adapter and model fields are left
    // untouched.
    target.viewpager = null;
    target.indicator = null;
    target.nextViewButton = null;

    nextViewButtonView.setOnClickListener(null);
    nextViewButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
