/*
 * Connects a ToolbarView to the views inside its inflated layout. The constructor looks up each
 * required child by resource id, stores it in the target's fields, and attaches click listeners
 * that forward to the target's handler methods. Five clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners later. unbind is a one-shot
 * teardown that clears the target reference, the bound view fields and the listeners; calling it a
 * second time throws. The constructor must run after the layout has been inflated into source,
 * because a lookup fails when an id is missing.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ToolbarView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private ToolbarView target;

  /**
   * Kept only so unbind can remove the click listener; the same view object is also stored in
   * target.avatar.
   */
  private View avatarLogoView;

  private View duelNotificationView;

  private View coinsTextView;

  private View tournamentNotificationView;

  private View coinsLogoView;

  public ToolbarView_ViewBinding(final ToolbarView target, View source) {
    this.target = target;

    // Reused for each clickable child: the view is found once, cast into the typed field,
    // remembered in this object, then given its listener.
    View view;
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.appLogo, "field 'appLogo'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", RelativeLayout.class);
    // The description string goes into the exception message when the id is absent, naming both
    // the field and the click method that needed the view.
    view = Utils.findRequiredView(source, R.id.avatarLogo, "field 'avatar' and method 'onAvatarLogoClick'");
    target.avatar = Utils.castView(view, R.id.avatarLogo, "field 'avatar'", AvatarView.class);
    avatarLogoView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling the handler. The
    // handler uses the target captured from the constructor parameter, not the field that unbind
    // clears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarLogoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coinsLogo, "field 'coinsLogo' and method 'onCoinsLogoClick'");
    target.coinsLogo = Utils.castView(view, R.id.coinsLogo, "field 'coinsLogo'", ImageView.class);
    coinsLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoinsLogoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.coinsText, "field 'textSwitcher' and method 'onCoinsTextClick'");
    target.textSwitcher = Utils.castView(view, R.id.coinsText, "field 'textSwitcher'", TextSwitcher.class);
    coinsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoinsTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.duelNotificationContainer, "field 'duelNotificationContainer' and method 'onDuelIconClick'");
    target.duelNotificationContainer = Utils.castView(view, R.id.duelNotificationContainer, "field 'duelNotificationContainer'", RelativeLayout.class);
    duelNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDuelIconClick();
      }
    });
    // The duel backgrounds and dot are bound as plain fields, with no listener attached here.
    target.duelStaticBackground = Utils.findRequiredViewAsType(source, R.id.duelStaticBackground, "field 'duelStaticBackground'", RelativeLayout.class);
    target.duelRippleBackground = Utils.findRequiredViewAsType(source, R.id.duelRippleBackground, "field 'duelRippleBackground'", RippleBackground.class);
    target.duelIconDot = Utils.findRequiredViewAsType(source, R.id.duelNotificationIconDot, "field 'duelIconDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tournamentNotificationContainer, "field 'tournamentNotificationContainer' and method 'onTournamentIconClick'");
    target.tournamentNotificationContainer = Utils.castView(view, R.id.tournamentNotificationContainer, "field 'tournamentNotificationContainer'", RelativeLayout.class);
    tournamentNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTournamentIconClick();
      }
    });
    target.tournamentStaticBackground = Utils.findRequiredViewAsType(source, R.id.tournamentStaticBackground, "field 'tournamentStaticBackground'", RelativeLayout.class);
    target.tournamentRippleBackground = Utils.findRequiredViewAsType(source, R.id.tournamentRippleBackground, "field 'tournamentRippleBackground'", RippleBackground.class);
    target.tournamentIconDot = Utils.findRequiredViewAsType(source, R.id.tournamentNotificationIconDot, "field 'tournamentIconDot'", ImageView.class);
    target.toolbarComponentsContainer = Utils.findRequiredViewAsType(source, R.id.toolbarComponentsContainer, "field 'toolbarComponentsContainer'", RelativeLayout.class);
    target.applicationLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'applicationLoader'", MaterialProgressBar.class);
    target.walletContainer = Utils.findRequiredViewAsType(source, R.id.walletContainer, "field 'walletContainer'", RelativeLayout.class);
    // appMargin is read as a pixel size from a dimension resource, so it already reflects the
    // screen density. Being a primitive, it is left as is by unbind.
    Context context = source.getContext();
    target.appMargin = context.getResources().getDimensionPixelSize(R.dimen.appMargin);
  }

  @Override
  public void unbind() {
    ToolbarView target = this.target;
    // Guards against a double unbind: the first call nulls this.target, so a second call fails
    // here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLogo = null;
    target.backButton = null;
    target.avatar = null;
    target.coinsLogo = null;
    target.textSwitcher = null;
    target.duelNotificationContainer = null;
    target.duelStaticBackground = null;
    target.duelRippleBackground = null;
    target.duelIconDot = null;
    target.tournamentNotificationContainer = null;
    target.tournamentStaticBackground = null;
    target.tournamentRippleBackground = null;
    target.tournamentIconDot = null;
    target.toolbarComponentsContainer = null;
    target.applicationLoader = null;
    target.walletContainer = null;

    // Listeners are removed before the references are dropped so the views no longer hold
    // anonymous listeners that capture the target.
    avatarLogoView.setOnClickListener(null);
    avatarLogoView = null;
    coinsLogoView.setOnClickListener(null);
    coinsLogoView = null;
    coinsTextView.setOnClickListener(null);
    coinsTextView = null;
    duelNotificationView.setOnClickListener(null);
    duelNotificationView = null;
    tournamentNotificationView.setOnClickListener(null);
    tournamentNotificationView = null;
  }
}
