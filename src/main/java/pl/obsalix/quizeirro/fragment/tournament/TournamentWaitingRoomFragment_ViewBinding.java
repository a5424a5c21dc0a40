/*
 * Connects TournamentWaitingRoomFragment to its inflated layout. The constructor looks up each
 * bound view by id in source, casts it to the field's type and stores it in the fragment. It also
 * attaches click listeners that call dismissInfoView and onInfoButtonClick, and resolves the
 * colors and drawables through the source view's context. unbind clears the view fields and
 * listeners and may run only once.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.QuizeirroTimerView;
import pl.obsalix.quizeirro.view.TournamentUnavailableView;

public class TournamentWaitingRoomFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TournamentWaitingRoomFragment target;

  /**
   * Kept so unbind can remove the listeners attached to these views.
   */
  private View unavailableViewClickTarget;
  private View infoButtonClickTarget;

  public TournamentWaitingRoomFragment_ViewBinding(final TournamentWaitingRoomFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout or the
    // view has a different type.
    target.tournamentTimer = Utils.findRequiredViewAsType(source, R.id.tournamentTimer, "field 'tournamentTimer'", QuizeirroTimerView.class);
    target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontalRecyclerView, "field 'horizontalRecyclerView'", RecyclerView.class);
    target.backgroundColorHelper = Utils.findRequiredView(source, R.id.backgroundColorHelper, "field 'backgroundColorHelper'");
    target.tournamentWaitingRoomPrivateTextView = Utils.findRequiredViewAsType(source, R.id.tournamentWaitingRoomPrivateTextView, "field 'tournamentWaitingRoomPrivateTextView'", TextView.class);
    target.tournamentWaitingRoomTextView = Utils.findRequiredViewAsType(source, R.id.tournamentWaitingRoomTextView, "field 'tournamentWaitingRoomTextView'", TextView.class);
    target.iconWithDotsBackgroundView = Utils.findRequiredViewAsType(source, R.id.iconBackgroundView, "field 'iconWithDotsBackgroundView'", IconWithDotsBackgroundView.class);
    view = Utils.findRequiredView(source, R.id.tournamentUnavailableView, "field 'tournamentUnavailableView' and method 'dismissInfoView'");
    target.tournamentUnavailableView = Utils.castView(view, R.id.tournamentUnavailableView, "field 'tournamentUnavailableView'", TournamentUnavailableView.class);
    unavailableViewClickTarget = view;
    // A debouncing listener is used, so a burst of taps does not fire dismissInfoView repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissInfoView();
      }
    });
    view = Utils.findRequiredView(source, R.id.infoButton, "method 'onInfoButtonClick'");
    infoButtonClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoButtonClick();
      }
    });
    // Colors and drawables are resolved once, at bind time, from the layout's context; unbind does
    // not clear them.
    Context context = source.getContext();
    target.brightColor = ContextCompat.getColor(context, R.color.mainThemeBright);
    target.whiteColor = ContextCompat.getColor(context, R.color.quizeirroWhite);
    target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
    target.icon = ContextCompat.getDrawable(context, R.drawable.icon_clock);
  }

  @Override
  public void unbind() {
    TournamentWaitingRoomFragment target = this.target;
    // A second unbind throws IllegalStateException, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tournamentTimer = null;
    target.horizontalRecyclerView = null;
    target.backgroundColorHelper = null;
    target.tournamentWaitingRoomPrivateTextView = null;
    target.tournamentWaitingRoomTextView = null;
    target.iconWithDotsBackgroundView = null;
    target.tournamentUnavailableView = null;

    // Listeners are removed through the stored views because the fragment's fields are already
    // null, and the info button has no field in the fragment.
    unavailableViewClickTarget.setOnClickListener(null);
    unavailableViewClickTarget = null;
    infoButtonClickTarget.setOnClickListener(null);
    infoButtonClickTarget = null;
  }
}
