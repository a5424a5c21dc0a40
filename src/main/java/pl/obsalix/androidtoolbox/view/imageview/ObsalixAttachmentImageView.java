/*
 * ImageView that shows an attachment id or URL through Universal Image Loader, choosing the
 * request URL from its measured size. setImageUrlOrId stores the string, and onSizeChanged builds
 * size data (aidl) from the new width, height and layout params and then calls setImageUrlOrId
 * again to resolve and load. urlToLoad remembers the URL handed to the loader so the same URL is
 * not fetched twice. Any image set from outside clears urlToLoad, while the ImageViewAware
 * subclass lowers clearAttachment so the loader's own results keep it. The static settings are
 * shared by every instance, and a loader (instance or default) must be set before the first load.
 */
package pl.obsalix.androidtoolbox.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import pl.obsalix.androidtoolbox.view.ViewUtils;

public class ObsalixAttachmentImageView extends ImageView {

    final static private String TAG = "IntAttImageView";
    /**
     * Read at each URL resolve, so a change affects only images resolved afterwards.
     */
    private static boolean USE_DEV_ENVIRONMENT = false;
    private static ImageLoader DEFAULT_IMAGE_LOADER;
    private static boolean IS_LOGGING_ENABLED = false;

    /**
     * Used when the instance format is null; it is read in onSizeChanged, so a change applies from
     * the next size change.
     */
    private static ImageClass.Format DEFAULT_IMAGE_CLASS_FORMAT = ImageClass.Format.JPG;

    private ImageLoader imageLoader;
    private ImageViewAware aware;
    private ImageClass.Format imageClassFormat;
    private ImageClass.Type defaultImageClassType = ImageClass.Type.STATIC_WIDTH;
    /**
     * Null until the first size change, and null again when both dimensions are 0 or both layout
     * params are WRAP_CONTENT; while null nothing loads.
     */
    private ObsalixAttachmentHelper.AttachmentImageData aidl;

    private String urlToLoad;

    /** Raw string used to load image, can be attachmentId, or URL */
    private String stringToLoad;

    /**
     * If false, setImageBitmap() and setImageDrawable() keep urlToLoad (used when the image loader sets the image)
     */
    private boolean clearAttachment = true;

    public ObsalixAttachmentImageView(Context context) {
        super(context);
        init(null);
    }

    public ObsalixAttachmentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ObsalixAttachmentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // The loader sets images through these overrides; clearAttachment is false only during the
        // super call, so overridden setters reached meanwhile keep urlToLoad.
        aware = new ImageViewAware(this) {
            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View imageView) {
                clearAttachment = false;
                ObsalixAttachmentImageView.super.setImageBitmap(bitmap);
                clearAttachment = true;
            }

            @Override
            protected void setImageDrawableInto(Drawable drawable, View imageView) {
                clearAttachment = false;
                ObsalixAttachmentImageView.super.setImageDrawable(drawable);
                clearAttachment = true;
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        };

        // An XML value set here only records stringToLoad, because aidl is still null until the
        // first onSizeChanged.
        if (attrs != null) {
            ViewUtils.handleImageUrlOrIdAttr(this, attrs);
        }
    }

    /**
        * WAŻNE TYLKO DLA TEJ KLASY
        * Ustawia czy widok ma używać serwera deveopr czy produkcja (należy używać tylko podczas developmentu)
        */
    public static void setDevEnvironment(boolean isDev) {
        USE_DEV_ENVIRONMENT = isDev;
    }

    public static void setLoggingEnabled(boolean loggingEnabled) {
        IS_LOGGING_ENABLED = loggingEnabled;
    }

    // IMAGE_LOADER is needed to set
    public static void setDefaultImageLoader(ImageLoader imageLoader) {
        DEFAULT_IMAGE_LOADER = imageLoader;
    }

    public static void setDefaultImageClassFormat(ImageClass.Format format) {
        if (format != null) {
            DEFAULT_IMAGE_CLASS_FORMAT = format;
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setDefaultImageClassType(ImageClass.Type type) {
        if (type != null) {
            defaultImageClassType = type;
        }
    }

    public void setImageClassFormat(ImageClass.Format format) {
        if (format != null) {
            imageClassFormat = format;
        }
    }

    /**
     * Ustawia w widoku obrazek, którego URL zapytania jest znane serwerowi
     * @param urlOrId attachmentId, link do JPG PNG z attachmentów
     */
    public void setImageUrlOrId(String urlOrId) {
        // hide current image if new is null
        if (urlOrId == null) {
            // A null argument cancels any pending load on whichever loader applies, and clearing
            // the drawable also clears urlToLoad, so setting the same string again reloads it.
            ImageLoader loader = imageLoader != null ? imageLoader : DEFAULT_IMAGE_LOADER;
            if (loader != null) {
                loader.cancelDisplayTask(aware);
            }
            setImageDrawable(null);
            stringToLoad = urlOrId;
            return;
        }

        // Kept so that onSizeChanged can resolve the string again for the new size.
        stringToLoad = urlOrId;

        if (aidl != null) {
            String urlToLoad = ObsalixAttachmentHelper.resolveUrl(urlOrId, aidl, USE_DEV_ENVIRONMENT);
            // Skips a null result (size data incomplete) and an unchanged URL; with MATCH_PARENT
            // width, WRAP_CONTENT height and a width change from 100 to 110, both pick class C105,
            // so the image is not refetched.
            if (urlToLoad != null && !urlToLoad.equals(this.urlToLoad)) {

                // hide current image until requested
                if (this.urlToLoad != null) {
                    // Blanks the old image only when one came from a previous load, so it is not
                    // shown while the new size loads.
                    setImageDrawable(null);
                }

                loadImage(urlToLoad);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        doLog("onSizeChanged " + w + " " + h);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // aidl is replaced on every size change, including by null, which stops further loads
        // until a usable size arrives.
        aidl = ObsalixAttachmentHelper.AttachmentImageData.create(w, h, layoutParams,
            defaultImageClassType,
            imageClassFormat != null ? imageClassFormat : DEFAULT_IMAGE_CLASS_FORMAT);

        if (aidl != null) {
            doLog("onSizeChanged selected imgClassType " + aidl.getImgClassType() + " dimen " + aidl.getDimen());
            // stringToLoad may be null here, which takes the clearing path in setImageUrlOrId.
            setImageUrlOrId(stringToLoad);
        }
    }

    private void loadImage(String urlToLoad) {
        doLog("Start loading " + urlToLoad);
        // resolveImageLoader throws when no loader is set, and urlToLoad is recorded only after
        // displayImage was called.
        resolveImageLoader().displayImage(urlToLoad, aware);
        this.urlToLoad = urlToLoad;
    }

    private ImageLoader resolveImageLoader() {
        // return resolved image loader based on priority
        if (imageLoader != null) {
            return imageLoader;
        } else if (DEFAULT_IMAGE_LOADER != null) {
            return DEFAULT_IMAGE_LOADER;
        } else {
            throw new RuntimeException(
                "First you must specified DEFAULT_IMAGE_LOADER or custom imageLoader");
        }
    }

    private void doLog(String logData) {
        if (IS_LOGGING_ENABLED) {
            Log.d(TAG, logData);
        }
    }

    /**
     * setImageResource, setImageURI and setImageIcon always drop urlToLoad, so a later
     * setImageUrlOrId loads again; the drawable and bitmap setters drop it only outside the
     * loader's own calls.
     */
    @SuppressWarnings("unused")
    @Override
    public void setImageResource(int resId) {
        urlToLoad = null;
        super.setImageResource(resId);
    }

    @SuppressWarnings("unused")
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (clearAttachment) {
            urlToLoad = null;
        }
        super.setImageDrawable(drawable);
    }

    @SuppressWarnings("unused")
    @Override
    public void setImageURI(Uri uri) {
        urlToLoad = null;
        super.setImageURI(uri);
    }

    @SuppressWarnings("unused")
    @Override
    public void setImageBitmap(Bitmap bm) {
        if (clearAttachment) {
            urlToLoad = null;
        }
        super.setImageBitmap(bm);
    }

    @SuppressWarnings("unused")
    @Override
    public void setImageIcon(Icon icon) {
        urlToLoad = null;
        super.setImageIcon(icon);
    }
}
