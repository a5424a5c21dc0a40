/*
 * Connects CompleteRegisterFragment's annotated fields and click handlers to its inflated layout,
 * and undoes that connection. The constructor finds each required view by id and stores it in the
 * fragment's fields. It attaches debouncing click listeners that forward to the fragment's handler
 * methods and reads the two colors from the source view's context. unbind clears the fragment's
 * view fields and the listeners, and may run only once per instance.
 */
package pl.obsalix.quizeirro.fragment.auth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarGeneratorView;

public class CompleteRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Used by unbind to clear the fragment's fields; set to null afterwards, which marks the binding
   * as used.
   */
  private CompleteRegisterFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View personalDataLinkView;

  private View playButtonView;

  private View refreshAvatarLabelView;

  private View refreshAvatarIconView;

  @UiThread
  public CompleteRegisterFragment_ViewBinding(final CompleteRegisterFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, so a layout that does not
    // match this class fails at bind time.
    target.avatarGenerator = Utils.findRequiredViewAsType(source, R.id.avatarGenerator, "field 'avatarGenerator'", AvatarGeneratorView.class);
    target.nickInput = Utils.findRequiredViewAsType(source, R.id.nickInput, "field 'nickInput'", TextView.class);
    target.nickInputErrorField = Utils.findRequiredViewAsType(source, R.id.nickInputErrorField, "field 'nickInputErrorField'", TextView.class);
    target.regulationsTextView = Utils.findRequiredViewAsType(source, R.id.regulationsTextView, "field 'regulationsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personalDataLink, "method 'personalDataLinkClick'");
    personalDataLinkView = view;
    // Debounces quick repeat clicks before forwarding to the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.personalDataLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.playButton, "method 'onPlayClick'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
    // The label and the icon both forward to onRefreshAvatarClick, so tapping either one
    // regenerates the avatar.
    view = Utils.findRequiredView(source, R.id.refreshAvatarLabel, "method 'onRefreshAvatarClick'");
    refreshAvatarLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshAvatarIcon, "method 'onRefreshAvatarClick'");
    refreshAvatarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshAvatarClick();
      }
    });
    Context context = source.getContext();
    // Colors are read once here into plain int fields, which validateNickInput later applies to
    // the error field.
    target.loginGrayColor = ContextCompat.getColor(context, R.color.loginGray);
    target.errorColor = ContextCompat.getColor(context, R.color.loginRegisterErrorColor);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteRegisterFragment target = this.target;
    // A second call throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarGenerator = null;
    target.nickInput = null;
    target.nickInputErrorField = null;
    target.regulationsTextView = null;

    // Clearing the listeners drops the anonymous listener objects, which hold a reference to the
    // fragment.
    personalDataLinkView.setOnClickListener(null);
    personalDataLinkView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    refreshAvatarLabelView.setOnClickListener(null);
    refreshAvatarLabelView = null;
    refreshAvatarIconView.setOnClickListener(null);
    refreshAvatarIconView = null;
  }
}
