/*
 * Connects HelpActivity's annotated fields and click handlers to views found in a source view, and
 * undoes this in unbind. The constructor fills recycleView and privacyPolicyView and attaches
 * debounced listeners that call onPrivacyPolicyClick and onCloseButtonClick. It keeps the clicked
 * views in holder fields so unbind can detach those listeners later.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ListItemRankingCategoriesHeader;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View privacyPolicyViewHolder;
  private View closeButtonHolder;


  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent, and the quoted field or method name goes into
    // the error message.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycleView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.privacyPolicyView, "field 'privacyPolicyView' and method 'onPrivacyPolicyClick'");
    target.privacyPolicyView = Utils.castView(view, R.id.privacyPolicyView, "field 'privacyPolicyView'", ListItemRankingCategoriesHeader.class);
    privacyPolicyViewHolder = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap opens the
    // settings only once.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(
                      View p0) {
                target.onPrivacyPolicyClick();
              }
            });
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    closeButtonHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so the bindings count as
    // released from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.privacyPolicyView = null;

    privacyPolicyViewHolder.setOnClickListener(null);
    privacyPolicyViewHolder = null;
    closeButtonHolder.setOnClickListener(null);
    closeButtonHolder = null;
  }
}
