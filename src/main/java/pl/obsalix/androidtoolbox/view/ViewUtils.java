/*
 * Static helpers for the library's views: a lock-free view id generator, and two readers of custom
 * XML attributes that view constructors call. handleBackgroundAttr turns vector_background into a
 * themed VectorDrawableCompat background, and handleImageUrlOrIdAttr hands imageUrlOrId to an
 * ObsalixAttachmentImageView. Both recycle their TypedArray on every return path.
 */
package pl.obsalix.androidtoolbox.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.concurrent.atomic.AtomicInteger;

import pl.obsalix.androidtoolbox.R;
import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;

/// Statyczne metody, klasy których nie warto wydzielać w osobne klasy, bo np jest jedna metoda
public class ViewUtils {

    /**
     * Holds the id the next call returns, starting at 1, so ids are never 0.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    // same behaviour as android.view.View.generateViewId()
    @SuppressWarnings("WeakerAccess") // is in library
    public static int generateViewId() {
        // Compare-and-set loop: the value read is returned only if no other thread changed the
        // counter in between, otherwise it retries; for example reading 0x00FFFFFF returns
        // 0x00FFFFFF and stores 1.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static void handleBackgroundAttr(View view, AttributeSet attrs) {
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Background);

        // 0 means the attribute is absent, and the view is left untouched.
        int resId = a.getResourceId(R.styleable.Background_vector_background, 0);
        if (resId == 0) {
            a.recycle();
            return;
        }

        Resources.Theme theme = context.getTheme();
        // Created with the context theme so theme references inside the vector resolve; a null
        // result is logged and the background stays as it was.
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), resId, theme);
        if (drawable == null) {
            Log.e(view.getClass().getSimpleName(), "No background for " + resId);
        } else if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        a.recycle();
    }

    public static void handleImageUrlOrIdAttr(ObsalixAttachmentImageView view, AttributeSet attrs) {
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.ImageSrc);

        String obsalixAtt = typedArray.getString(R.styleable.ImageSrc_imageUrlOrId);
        // An empty value is treated like a missing one and nothing is set.
        if (obsalixAtt == null || obsalixAtt.isEmpty()) {
            typedArray.recycle();
            return;
        }

        view.setImageUrlOrId(obsalixAtt);

        typedArray.recycle();
    }
}
