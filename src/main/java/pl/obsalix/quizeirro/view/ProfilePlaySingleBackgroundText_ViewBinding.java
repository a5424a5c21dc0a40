/*
 * Resource binder for ProfilePlaySingleBackgroundText. It fills the label string, colour and text
 * size fields from the context's resources. The View-based constructor only takes that view's
 * context and delegates. unbind has nothing to clear because no views are held.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import pl.obsalix.quizeirro.R;

public class ProfilePlaySingleBackgroundText_ViewBinding implements Unbinder {
  @Deprecated
  public ProfilePlaySingleBackgroundText_ViewBinding(ProfilePlaySingleBackgroundText target,
      View source) {
    this(target, source.getContext());
  }

  public ProfilePlaySingleBackgroundText_ViewBinding(ProfilePlaySingleBackgroundText target,
      Context context) {
    Resources res = context.getResources();
    target.resultStringColor = ContextCompat.getColor(context, R.color.borderColor);
    // getDimension returns the size already converted to pixels as an unrounded float, which is
    // what the float text-size field and TextPaint.setTextSize expect.
    target.resultStringSize = res.getDimension(R.dimen.textSizeBackground);
    target.resultString = res.getString(R.string.profileSinglePlayerLabel);
  }

  @Override
  public void unbind() {
  }
}
