/*
 * Connects FindUserFragment's seven view fields to the inflated layout and sends the search and
 * close buttons' clicks to onSearchClick and onCloseClick; unbind clears them again. Both buttons
 * are fields as well as click targets. Each is therefore found once, kept in its own view field
 * and cast for the fragment, which lets unbind remove its listener later. Each binding serves one
 * bind and one unbind.
 */
package pl.obsalix.quizeirro.fragment.common;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonInListItem;

/**
 * Binds FindUserFragment's fields and its search and close handlers.
 */
public class FindUserFragment_ViewBinding implements Unbinder {
  private FindUserFragment target;

  private View searchButtonView;

  private View closeButtonView;

  public FindUserFragment_ViewBinding(final FindUserFragment target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.findUserTitle, "field 'titleTextView'", TextView.class);
    target.searchRow = Utils.findRequiredViewAsType(source, R.id.findUserSearchRow, "field 'searchRow'", LinearLayout.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.findUserInput, "field 'nameInput'", EditText.class);
    // findRequiredView throws IllegalStateException with this description when the id is missing
    // from the layout. castView throws the same when the view is not of the named type.
    view = Utils.findRequiredView(source, R.id.findUserSearchButton, "field 'searchButton' and method 'onSearchClick'");
    target.searchButton = Utils.castView(view, R.id.findUserSearchButton, "field 'searchButton'", ButtonInListItem.class);
    searchButtonView = view;
    // Debounced, so a quick double tap posts the invite, or closes the screen, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.findUserEmptyText, "field 'emptyTextView'", TextView.class);
    target.usersList = Utils.findRequiredViewAsType(source, R.id.findUserList, "field 'usersList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.findUserCloseButton, "field 'closeButton' and method 'onCloseClick'");
    target.closeButton = Utils.castView(view, R.id.findUserCloseButton, "field 'closeButton'", ButtonBottomIconLeft.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    FindUserFragment target = this.target;
    // Unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.searchRow = null;
    target.nameInput = null;
    target.searchButton = null;
    target.emptyTextView = null;
    target.usersList = null;
    target.closeButton = null;

    // Listeners are removed so the views no longer call into the fragment after unbind.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
