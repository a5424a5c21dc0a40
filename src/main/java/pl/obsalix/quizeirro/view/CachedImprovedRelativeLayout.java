/*
 * A RelativeLayout that sets its background from a resource named in its XML attributes. For the
 * splash background it caches a rendered PNG in the app's private backgrounds directory, so later
 * loads can show a bitmap instead of drawing the vector. When no cached PNG can be read, the
 * vector is shown and needsCapture is set; the next onDraw renders the background into a bitmap,
 * and saveBitmap writes it on a separate thread. Other backgrounds come from
 * QuizeirroApplication.drawableCache or are built as vectors, and they never set needsCapture.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.facebook.FacebookSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.StyleableAttributes;

public class CachedImprovedRelativeLayout extends RelativeLayout {

    /**
     * Wraps the application context taken from FacebookSdk, so the backgrounds directory is
     * resolved from the application context rather than from this view's context.
     */
    private ContextWrapper storageContext;
    private File backgroundDir;
    /**
     * Only showSplashBackground sets this to true, and only when no cached bitmap was read; onDraw
     * clears it before capturing, so each such load triggers at most one capture.
     */
    private boolean needsCapture = false;
    private Resources.Theme theme;

    public CachedImprovedRelativeLayout(Context context) {
        super(context);
        initView();
    }

    public CachedImprovedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        loadBackgroundAttributes(attrs);
    }

    public CachedImprovedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        loadBackgroundAttributes(attrs);
    }

    private void initView(){
        storageContext = new ContextWrapper(FacebookSdk.getApplicationContext());
        // getDir creates the directory if it is missing and returns the same path on every call.
        backgroundDir = storageContext.getDir("backgrounds", Context.MODE_PRIVATE);
        // Vectors are inflated with the theme of the view's own context, so theme attributes
        // inside them resolve for this screen.
        theme = getContext().getTheme();
    }

    /**
     * Loads background attributes from TypedArray.
     * @param attrs - attributes to make the TypedArray.
     */
    public void loadBackgroundAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes( attrs, StyleableAttributes.Styleables.CachedImprovedRelativeLayout);
        // Index 0 is the first attribute of the styleable array. A value of 0 means the attribute
        // was not set, and then no background is applied.
        int background = a.getResourceId(0, 0);
        if (background == 0) return;
        // Only the splash resource takes the cached-bitmap path; any other id goes through the
        // drawable cache.
        if (background == R.drawable.splash_background)
            showSplashBackground(background);
        else
            applyBackground(background);
        a.recycle();
    }

    private void showSplashBackground(int background) {
        // This deletes splash_background.png, a different name from splash_background2.png, which
        // animateGrow reads and saveBitmap writes, so the cache file itself is kept.
        File bg = new File(backgroundDir, "splash_background.png");
        if (bg.exists()) {
            bg.delete();
        }
        // Holds the decoded cached bitmap, or null when the file is missing or cannot be decoded.
        Bitmap b2 = animateGrow();
        if (b2 != null){
            needsCapture = false;
            setBackground(new BitmapDrawable(getResources(), (b2)));
        }
        else {
            // No cached bitmap yet: draw the vector and capture it on the next draw.
            needsCapture = true;
            VectorDrawableCompat background_image = VectorDrawableCompat.create(getResources(), background, theme);
            if (background_image != null)
                setBackground(background_image);
            else
                Log.e(this.getClass().getSimpleName(), "No background for " + background);
        }
    }

    private Bitmap animateGrow() {
        try {
            File t = new File(backgroundDir, "splash_background2.png");
            // decodeStream returns null for data it cannot decode, which reaches the null return
            // below just as a missing file does.
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(t));
            if (b != null)
                return b;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void applyBackground(int background) {
        needsCapture = false;
        // The cache is keyed by drawable resource id. On a hit the cached drawable is set; on a
        // miss the vector is inflated with this view's theme.
        Drawable d = QuizeirroApplication.drawableCache.get(background);
        if (d == null) {
            VectorDrawableCompat background_image = VectorDrawableCompat.create(getResources(), background, theme);
            if (background_image != null)
                setBackground(background_image);
            else Log.e(this.getClass().getSimpleName(), "No background for " + background);
        }
        else
            setBackground(d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing the flag before capturing keeps later redraws from capturing again.
        // getBitmapFromView may return null, and saveBitmap then does nothing.
        if (needsCapture) {
            needsCapture = false;
            Bitmap b = getBitmapFromView();
            saveBitmap(b);
        }
    }

    /**
     * Saves a bitmap to the backgrounds directory on a background thread.
     * @param bitmapImage - the bitmap to save.
     */
    public void saveBitmap(final Bitmap bitmapImage){
        // Compression and file output run on a new thread, off the drawing thread. Each call
        // overwrites the same file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bitmapImage == null) return;
                File mypath = new File(backgroundDir,"splash_background2.png");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mypath);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    public Bitmap getBitmapFromView() {
        // Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out view, as
        // during onDraw. ARGB_8888 takes 4 bytes per pixel, so 1080 by 1920 is about 8 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(getWidth(), getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =getBackground();
        // Only the background is drawn into the bitmap, at the bounds the view gave it; child
        // views are left out.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else return null;
        return returnedBitmap;
    }
}
