/*
 * Connects NotificationSettingsActivity to its layout. The constructor looks up each annotated
 * view under source, writes it into the activity's fields, and attaches debouncing click listeners
 * that call the activity's @OnClick methods. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may be called only once.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

/**
 * Binds NotificationSettingsActivity's switches, the reminder time and the clicks. Each lookup
 * throws if the id is missing or the view has the wrong type.
 */
public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null afterwards marks the binding as released.
   */
  private NotificationSettingsActivity target;

  /**
   * Kept only so unbind can remove its listener; the activity's proposeGameTime field points at
   * the same view.
   */
  private View proposeGameTimeView;
  private View systemNotificationSettingsButtonView;
  private View closeButtonView;

  public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target, View source) {
    this.target = target;

    View view;
    // A failed lookup throws at bind time, so a layout missing any of these ids fails when the
    // screen opens rather than at first use.
    target.mainSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsMainSwitch, "field 'mainSwitch'", Switch.class);
    target.unfinishedDuelsSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsUnfinishedDuelsSwitch, "field 'unfinishedDuelsSwitch'", Switch.class);
    target.proposeGameSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsProposeGameSwitch, "field 'proposeGameSwitch'", Switch.class);
    target.inactivitySwitch = Utils.findRequiredViewAsType(source, R.id.notificationsInactivitySwitch, "field 'inactivitySwitch'", Switch.class);
    target.invitesSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsInvitesSwitch, "field 'invitesSwitch'", Switch.class);
    target.gameStartSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsGameStartSwitch, "field 'gameStartSwitch'", Switch.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsSoundSwitch, "field 'soundSwitch'", Switch.class);
    target.vibrationSwitch = Utils.findRequiredViewAsType(source, R.id.notificationsVibrationSwitch, "field 'vibrationSwitch'", Switch.class);
    // One lookup serves both the proposeGameTime field and its click handler.
    view = Utils.findRequiredView(source, R.id.notificationsProposeGameTime, "field 'proposeGameTime' and method 'onProposeGameTimeClick'");
    target.proposeGameTime = Utils.castView(view, R.id.notificationsProposeGameTime, "field 'proposeGameTime'", TextView.class);
    proposeGameTimeView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap does not open two time pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProposeGameTimeClick();
      }
    });
    // This button has no field, only a handler, so the view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.systemNotificationSettingsButton, "method 'onSystemNotificationSettingsClick'");
    systemNotificationSettingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSystemNotificationSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // target is read and nulled before anything else, so a second unbind throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSwitch = null;
    target.unfinishedDuelsSwitch = null;
    target.proposeGameSwitch = null;
    target.proposeGameTime = null;
    target.inactivitySwitch = null;
    target.invitesSwitch = null;
    target.gameStartSwitch = null;
    target.soundSwitch = null;
    target.vibrationSwitch = null;

    // The click views are non-null here because the constructor's required lookups either found
    // them or threw.
    proposeGameTimeView.setOnClickListener(null);
    proposeGameTimeView = null;
    systemNotificationSettingsButtonView.setOnClickListener(null);
    systemNotificationSettingsButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
