package pl.obsalix.quizeirro.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loader for lists (categories, tournaments, avatars), configured by QuizeirroApplication
 * to run the newest request first: while a list scrolls, the rows just shown load before the
 * ones already scrolled past. It is a separate instance from ImageLoaderFifo, so the two queues
 * don't mix.
 */
public class ImageLoaderLifo extends ImageLoader {
    /**
     * volatile, so a thread that reads the instance without the lock never sees a half-built
     * loader.
     */
    private static volatile ImageLoaderLifo instance;

    public static ImageLoaderLifo getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderLifo.class) {
                // Checked again under the lock, since another thread may have created it between
                // the checks.
                if (instance == null) {
                    instance = new ImageLoaderLifo();
                }
            }
        }
        return instance;
    }

    /**
     * Protected, so callers go through getInstance; any other instance would have its own queue
     * and configuration.
     */
    protected ImageLoaderLifo() {
    }

    /**
     * Readies the view for an image that does not come from this loader: the load still pending
     * for it is cancelled, so a late remote image cannot replace what is shown next.
     */
    public void init(ImageView imageView) {
        cancelDisplayTask(imageView);
    }
}
