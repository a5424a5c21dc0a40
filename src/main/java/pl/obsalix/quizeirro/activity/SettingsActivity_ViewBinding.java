/*
 * Connects SettingsActivity to its layout. Five view fields are looked up and assigned, and each
 * settings item gets a debouncing listener that calls the matching activity handler.
 * muteSoundsSwitch is bound as a field only and gets no listener here. unbind detaches all eleven
 * listeners, nulls the fields, and throws if it is called twice.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarGeneratorView;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

/**
 * Binds SettingsActivity's fields and the click of each settings item. Each lookup throws if the
 * id is missing or the view has the wrong type. Views that get listeners are kept so unbind can
 * detach them.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; the null state is what makes a second unbind
   * throw.
   */
  private SettingsActivity target;

  /**
   * One field per click view, kept only so unbind can clear its listener.
   */
  private View closeButtonView;
  private View refreshAvatarLabelView;
  private View refreshAvatarIconView;
  private View setAvatarButtonView;
  private View customAvatarButtonView;
  private View connectFacebookButtonView;
  private View changePasswordButtonView;
  private View notificationSettingsButtonView;
  private View inviteFriendsButtonView;
  private View transactionHistoryButtonView;
  private View logoutButtonView;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each of these throws if the id is missing or the view does not have the given type, so a
    // layout change shows up as soon as the screen is bound.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", AvatarView.class);
    target.avatarGenerator = Utils.findRequiredViewAsType(source, R.id.avatarGenerator, "field 'avatarGenerator'", AvatarGeneratorView.class);
    target.facebookConnectedLabel = Utils.findRequiredViewAsType(source, R.id.facebookConnectedLabel, "field 'facebookConnectedLabel'", TextView.class);
    target.muteSoundsSwitch = Utils.findRequiredViewAsType(source, R.id.muteSoundsSwitch, "field 'muteSoundsSwitch'", Switch.class);
    // One lookup serves both the connectFacebookButton field and its click handler.
    view = Utils.findRequiredView(source, R.id.connectFacebookButton, "field 'connectFacebookButton' and method 'onConnectFacebookClick'");
    // Assigned as a plain View with no cast, so any view type under this id is accepted.
    target.connectFacebookButton = view;
    connectFacebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectFacebookClick();
      }
    });
    // Click views without fields are found with findRequiredView, which throws on a missing id but
    // does not check the view's type.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
    // The label and the icon share one handler.
    view = Utils.findRequiredView(source, R.id.refreshAvatarLabel, "method 'onRefreshAvatarClick'");
    refreshAvatarLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshAvatarClick();
      }
    });
    // Tapping either view runs the same handler, and both views are kept so unbind can detach each
    // one's listener.
    view = Utils.findRequiredView(source, R.id.refreshAvatarIcon, "method 'onRefreshAvatarClick'");
    refreshAvatarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setAvatarButton, "method 'onSetAvatarClick'");
    setAvatarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.customAvatarButton, "method 'onCustomAvatarClick'");
    customAvatarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordButton, "method 'onChangePasswordClick'");
    changePasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationSettingsButton, "method 'onNotificationSettingsClick'");
    notificationSettingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteFriendsButton, "method 'onInviteFriendsClick'");
    inviteFriendsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteFriendsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.transactionHistoryButton, "method 'onTransactionHistoryClick'");
    transactionHistoryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTransactionHistoryClick();
      }
    });
    // As with the other items, the debounce stops a quick double tap from calling onLogoutClick
    // twice.
    view = Utils.findRequiredView(source, R.id.logoutButton, "method 'onLogoutClick'");
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the binding counts as released even if a
    // later step fails.
    this.target = null;

    // Only the activity's view fields are cleared here. Removing the listeners afterwards relies
    // on the constructor having found every click view.
    target.avatarView = null;
    target.avatarGenerator = null;
    target.connectFacebookButton = null;
    target.facebookConnectedLabel = null;
    target.muteSoundsSwitch = null;

    // The listeners are cleared in a different order from the one in which they were set. This has
    // no effect, because each view and its field are handled on their own.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    refreshAvatarLabelView.setOnClickListener(null);
    refreshAvatarLabelView = null;
    refreshAvatarIconView.setOnClickListener(null);
    refreshAvatarIconView = null;
    setAvatarButtonView.setOnClickListener(null);
    setAvatarButtonView = null;
    customAvatarButtonView.setOnClickListener(null);
    customAvatarButtonView = null;
    connectFacebookButtonView.setOnClickListener(null);
    connectFacebookButtonView = null;
    changePasswordButtonView.setOnClickListener(null);
    changePasswordButtonView = null;
    notificationSettingsButtonView.setOnClickListener(null);
    notificationSettingsButtonView = null;
    inviteFriendsButtonView.setOnClickListener(null);
    inviteFriendsButtonView = null;
    transactionHistoryButtonView.setOnClickListener(null);
    transactionHistoryButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
  }
}
