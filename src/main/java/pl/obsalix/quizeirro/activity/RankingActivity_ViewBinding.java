/*
 * Connects RankingActivity's annotated fields and click handlers to its layout. The constructor
 * builds the superclass binding first, looks up each required view, keeps each clickable view,
 * installs debouncing listeners that call the activity's handlers, and loads the two drawables.
 * unbind reverses this, works only once, and unbinds the superclass last.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

public class RankingActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind detects the null and throws.
   */
  private RankingActivity target;

  /**
   * Each clickable view is kept so unbind can clear its listener.
   */
  private View viewBackButton;

  private View viewLevels;

  private View viewCategories;

  private View viewDuels;

  private View viewGlobal;

  private View viewTournaments;

  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.iconWithDotsBackgroundView = Utils.findRequiredViewAsType(source, R.id.iconWithBackground, "field 'iconWithDotsBackgroundView'", IconWithDotsBackgroundView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClicked'");
    viewBackButton = view;
    // The debouncing listener ignores clicks in quick succession, so a fast double tap on one
    // button fires a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.levels, "method 'onLevelsClick'");
    viewLevels = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLevelsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.categories, "method 'onCategoriesClick'");
    viewCategories = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoriesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.duels, "method 'onDuelsClick'");
    viewDuels = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDuelsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournaments, "method 'onTournamentsClick'");
    viewTournaments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTournamentsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.global, "method 'onGlobalClick'");
    viewGlobal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGlobalClick();
      }
    });

    // The drawables are resolved through ContextCompat from the layout's context, filling the two
    // @BindDrawable fields.
    Context context = source.getContext();
    target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_gold);
    target.icon = ContextCompat.getDrawable(context, R.drawable.icon_golden_trophy);
  }

  @Override
  public void unbind() {
    RankingActivity target = this.target;
    // Because target is cleared first, a repeat call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconWithDotsBackgroundView = null;

    // Removing each listener drops that listener's reference to the activity.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewLevels.setOnClickListener(null);
    viewLevels = null;
    viewCategories.setOnClickListener(null);
    viewCategories = null;
    viewDuels.setOnClickListener(null);
    viewDuels = null;
    viewTournaments.setOnClickListener(null);
    viewTournaments = null;
    viewGlobal.setOnClickListener(null);
    viewGlobal = null;

    // The superclass unbinds last, after this class has released its references.
    super.unbind();
  }
}
