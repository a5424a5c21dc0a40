/*
 * Connects TournamentCreateFragment to its layout. The constructor fills ten view fields by id and
 * makes four buttons call the fragment's pick-friends, search-player, back and next handlers.
 * unbind clears those fields and listeners. The constructor has to finish before the fragment's
 * restoreState and initViews use these fields, and unbind may run only once.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ButtonInListItem;
import pl.obsalix.quizeirro.view.CategoriesAllListView;
import pl.obsalix.quizeirro.view.QuizeirroSelectableTimerView;

/**
 * Binds TournamentCreateFragment's fields and its four button handlers.
 */
public class TournamentCreateFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TournamentCreateFragment target;

  /**
   * There is one field per clickable button, kept only so unbind can take its listener off.
   */
  private View pickFriendsButtonView;

  private View searchPlayerButtonView;

  private View backButtonView;

  private View nextButtonView;

  /**
   * Each required lookup throws if the id is missing from the inflated layout, so a renamed or
   * removed view fails here rather than later with a null field.
   */
  public TournamentCreateFragment_ViewBinding(final TournamentCreateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts the view and fails if it is not of the given class.
    target.stepTitleTextView = Utils.findRequiredViewAsType(source, R.id.tournamentCreateStepTitle, "field 'stepTitleTextView'", TextView.class);
    target.stepsFlipper = Utils.findRequiredViewAsType(source, R.id.tournamentCreateSteps, "field 'stepsFlipper'", ViewFlipper.class);
    target.categoriesView = Utils.findRequiredViewAsType(source, R.id.tournamentCreateCategories, "field 'categoriesView'", CategoriesAllListView.class);
    // Views with a handler are looked up untyped first, because the same view is both stored in a
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.tournamentCreatePickFriendsButton, "field 'pickFriendsButton' and method 'onPickFriendsClick'");
    target.pickFriendsButton = Utils.castView(view, R.id.tournamentCreatePickFriendsButton, "field 'pickFriendsButton'", ButtonInListItem.class);
    pickFriendsButtonView = view;
    // Repeat clicks in quick succession are dropped, so one tap opens one FindUserFragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickFriendsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournamentCreateSearchPlayerButton, "field 'searchPlayerButton' and method 'onSearchPlayerClick'");
    target.searchPlayerButton = Utils.castView(view, R.id.tournamentCreateSearchPlayerButton, "field 'searchPlayerButton'", ButtonInListItem.class);
    searchPlayerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchPlayerClick();
      }
    });
    target.noInvitesTextView = Utils.findRequiredViewAsType(source, R.id.tournamentCreateNoInvitesText, "field 'noInvitesTextView'", TextView.class);
    target.invitesList = Utils.findRequiredViewAsType(source, R.id.tournamentCreateInvitesList, "field 'invitesList'", RecyclerView.class);
    target.waitTimeView = Utils.findRequiredViewAsType(source, R.id.tournamentCreateWaitTime, "field 'waitTimeView'", QuizeirroSelectableTimerView.class);
    view = Utils.findRequiredView(source, R.id.tournamentCreateBackButton, "field 'backButton' and method 'onBackClick'");
    target.backButton = Utils.castView(view, R.id.tournamentCreateBackButton, "field 'backButton'", ButtonBottomIconLeft.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournamentCreateNextButton, "field 'nextButton' and method 'onNextClick'");
    target.nextButton = Utils.castView(view, R.id.tournamentCreateNextButton, "field 'nextButton'", ButtonBottomIconRight.class);
    nextButtonView = view;
    // For the next button, this debounce stops a double tap from running onNextClick twice; on the
    // last page the fragment also disables the button itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentCreateFragment target = this.target;
    // A second call throws IllegalStateException instead of failing on views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding them.
    target.stepTitleTextView = null;
    target.stepsFlipper = null;
    target.categoriesView = null;
    target.pickFriendsButton = null;
    target.searchPlayerButton = null;
    target.noInvitesTextView = null;
    target.invitesList = null;
    target.waitTimeView = null;
    target.backButton = null;
    target.nextButton = null;

    // The listeners capture target, so they are cleared too before the views are dropped.
    pickFriendsButtonView.setOnClickListener(null);
    pickFriendsButtonView = null;
    searchPlayerButtonView.setOnClickListener(null);
    searchPlayerButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
