/*
 * Binds PurchaseActivity's views, click handlers and resources from a source view, and unbind
 * undoes the view and listener bindings. The constructor runs the base binding first, then assigns
 * the two required views, wires the back and transaction history buttons through
 * DebouncingOnClickListener, and reads the color, dimension and string resources. The two View
 * fields keep the clicked views so unbind can remove their listeners. unbind runs only once: a
 * second call finds target null and throws IllegalStateException.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class PurchaseActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private PurchaseActivity target;

  private View view2131296360;

  private View view2131297104;

  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is absent or of
    // another type.
    target.accountBalance = Utils.findRequiredViewAsType(source, R.id.accountBalance, "field 'accountBalance'", TextView.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'productList'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backClick'");
    view2131296360 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling backClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.transactionHistory, "method 'onTransactionHistoryClick'");
    view2131297104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactionHistoryClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.purchaseProductHBarColor = ContextCompat.getColor(context, R.color.purchaseProductHBarColor);
    target.purchaseItemHBarHeight = res.getDimensionPixelSize(R.dimen.purchaseItemHBarHeight);
    target.itemPricePattern = res.getString(R.string.purchaseItemPrice);
  }

  @Override
  public void unbind() {
    PurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views and listeners are cleared; the resource values stay on the target.
    target.accountBalance = null;
    target.productList = null;

    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131297104.setOnClickListener(null);
    view2131297104 = null;

    super.unbind();
  }
}
