/*
 * Binds RemindLifebuoyFragment's views and colors for ButterKnife and routes both close controls
 * to onCloseViewButtonClick. The constructor finds the required views, assigns them to the
 * fragment's fields and sets the two colors. unbind() clears the view fields and detaches both
 * listeners, and throws if called a second time.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonDuels;

public class RemindLifebuoyFragment_ViewBinding implements Unbinder {
  private RemindLifebuoyFragment target;

  private View closeViewButtonView;

  private View closeButtonView;

  public RemindLifebuoyFragment_ViewBinding(final RemindLifebuoyFragment target, View source) {
    this.target = target;

    View view;
    // closeViewButton is both a field and a click target, so the view is looked up once as a plain
    // View. castView then checks it is a ButtonDuels for the field, throwing if not, and the View
    // is kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.closeViewButton, "field 'closeViewButton' and method 'onCloseViewButtonClick'");
    target.closeViewButton = Utils.castView(view, R.id.closeViewButton, "field 'closeViewButton'", ButtonDuels.class);
    closeViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseViewButtonClick();
      }
    });
    target.rememberTextView = Utils.findRequiredViewAsType(source, R.id.rememberTextView, "field 'rememberTextView'", TextView.class);
    target.aboutLifebuoyTextView = Utils.findRequiredViewAsType(source, R.id.aboutLifebuoyTextView, "field 'aboutLifebuoyTextView'", TextView.class);
    target.infoBuoyTextView = Utils.findRequiredViewAsType(source, R.id.infoBuoyTextView, "field 'infoBuoyTextView'", TextView.class);
    target.infoPktTextView = Utils.findRequiredViewAsType(source, R.id.infoPktTextView, "field 'infoPktTextView'", TextView.class);

    // The close button has no field on the fragment, so its view is kept here only for unbind().
    // Both buttons lead to the same handler, each through its own debounced listener.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseViewButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseViewButtonClick();
      }
    });

    Context context = source.getContext();
    // Colors are resolved once through the source view's context during binding.
    target.whiteColor = ContextCompat.getColor(context, R.color.quizeirroWhite);
    target.brightColor = ContextCompat.getColor(context, R.color.mainThemeBright);
  }

  @Override
  public void unbind() {
    RemindLifebuoyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeViewButton = null;
    target.rememberTextView = null;
    target.aboutLifebuoyTextView = null;
    target.infoBuoyTextView = null;
    target.infoPktTextView = null;

    // The color fields are not reset; only references to views and listeners are released.
    closeViewButtonView.setOnClickListener(null);
    closeViewButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
