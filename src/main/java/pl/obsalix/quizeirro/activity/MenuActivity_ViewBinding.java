/*
 * Connects MenuActivity's fields and click methods to the views of its layout. The constructor
 * lets the parent bind first, then looks up each view by id, stores it in the activity's field,
 * gives the clickable ones a debouncing listener that calls the matching activity method, and
 * finally loads the drawables the activity uses. It keeps its own reference to each of the eight
 * clickable views so that unbind can detach their listeners, including the four (info, like,
 * share, back) that have no field in the activity. Construct once, unbind once: a second unbind
 * throws, and the parent is unbound last.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonMenu;

/**
 * Binds MenuActivity's views, its two drawables and eight click handlers. The toolbar itself is
 * bound by the parent binding.
 */
public class MenuActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; its being null is how unbind tells the bindings
   * are already gone.
   */
  private MenuActivity target;

  /**
   * This and the seven view fields below exist only for unbind, which needs each clicked view to
   * remove its listener.
   */
  private View viewPlayDuelButton;

  private View viewPlaySingleButton;

  private View viewPlayTournamentButton;

  private View viewRankingsButton;

  private View viewInfoButton;

  private View viewLikeButton;

  private View viewShareButton;

  private View viewBackButton;

  /**
   * Searches from the window's decor view, so ids anywhere in the activity's window are found,
   * including those in the toolbar's layout.
   */
  public MenuActivity_ViewBinding(MenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails at bind time, with the quoted field or method text in its message,
   * when source has no view with that id, so a layout change shows up here rather than on first
   * use.
   */
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    super(target, source);

    this.target = target;

    // view is reused for each clickable view in turn: found, cast into the activity field when
    // there is one, kept in its own field, then given its listener.
    View view;
    // appLogo lives in the toolbar's layout, which is part of the activity's view tree.
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.appLogo, "field 'appLogo'", AppCompatImageView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonContainer'", LinearLayout.class);
    target.duelLabel = Utils.findRequiredViewAsType(source, R.id.duelLabel, "field 'duelLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playDuelButton, "field 'playDuelButton' and method 'playDuelsClick'");
    target.playDuelButton = Utils.castView(view, R.id.playDuelButton, "field 'playDuelButton'", ButtonMenu.class);
    viewPlayDuelButton = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start the same
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playDuelsClick();
      }
    });
    // The single, tournament and rankings buttons follow the same steps as the duel button, each
    // calling its own activity method.
    view = Utils.findRequiredView(source, R.id.playSingleButton, "field 'playSingleButton' and method 'playSingleClick'");
    target.playSingleButton = Utils.castView(view, R.id.playSingleButton, "field 'playSingleButton'", ButtonMenu.class);
    viewPlaySingleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playSingleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.playTournamentButton, "field 'playTournamentButton' and method 'playTournamentClick'");
    target.playTournamentButton = Utils.castView(view, R.id.playTournamentButton, "field 'playTournamentButton'", ButtonMenu.class);
    viewPlayTournamentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTournamentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rankingsButton, "field 'rankingsButton' and method 'onRankingClick'");
    target.rankingsButton = Utils.castView(view, R.id.rankingsButton, "field 'rankingsButton'", ButtonMenu.class);
    viewRankingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingClick();
      }
    });
    // These labels, the footer and the container are plain lookups with no listener, so unbind
    // only nulls them.
    target.singlePlayerLabel = Utils.findRequiredViewAsType(source, R.id.singlePlayerLabel, "field 'singlePlayerLabel'", TextView.class);
    target.tournamentLabel = Utils.findRequiredViewAsType(source, R.id.tournamentLabel, "field 'tournamentLabel'", TextView.class);
    target.menuFooter = Utils.findRequiredViewAsType(source, R.id.menuFooter, "field 'menuFooter'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
    // The activity has no fields for these four views; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.infoButton, "method 'infoClick'");
    viewInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.likeButton, "method 'likeClick'");
    viewLikeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'shareClick'");
    viewShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClicked'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });

    // The drawables come from the view tree's context and are loaded once per binding.
    Context context = source.getContext();
    target.backgroundGreen = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
    target.iconGrats = ContextCompat.getDrawable(context, R.drawable.icon_grats);
    target.iconUnlock = ContextCompat.getDrawable(context, R.drawable.icon_duels);
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLogo = null;
    target.buttonContainer = null;
    target.duelLabel = null;
    target.playDuelButton = null;
    target.playSingleButton = null;
    target.playTournamentButton = null;
    target.rankingsButton = null;
    target.singlePlayerLabel = null;
    target.tournamentLabel = null;
    target.menuFooter = null;
    target.fragmentContainer = null;

    // Each anonymous listener captures the activity as target, so removing it before dropping the
    // view reference stops a view that outlives the binding from keeping the activity reachable.
    viewPlayDuelButton.setOnClickListener(null);
    viewPlayDuelButton = null;
    viewPlaySingleButton.setOnClickListener(null);
    viewPlaySingleButton = null;
    viewPlayTournamentButton.setOnClickListener(null);
    viewPlayTournamentButton = null;
    viewRankingsButton.setOnClickListener(null);
    viewRankingsButton = null;
    viewInfoButton.setOnClickListener(null);
    viewInfoButton = null;
    viewLikeButton.setOnClickListener(null);
    viewLikeButton = null;
    viewShareButton.setOnClickListener(null);
    viewShareButton = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;

    // The parent is unbound last, the reverse of the constructor, where it was bound first.
    super.unbind();
  }
}
