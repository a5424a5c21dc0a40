package pl.obsalix.quizeirro.common;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loader for question pictures, configured by QuizeirroApplication to run requests in the
 * order they were made. It is a separate instance from ImageLoaderLifo, so a question's picture
 * doesn't wait behind list images.
 */
public class ImageLoaderFifo extends ImageLoader {
    /**
     * volatile, so a thread that reads the instance without the lock sees it fully constructed.
     */
    private static volatile ImageLoaderFifo instance;

    public static ImageLoaderFifo getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderFifo.class) {
                // Checked again under the lock, since another thread may have created it after the
                // first check.
                if (instance == null) {
                    instance = new ImageLoaderFifo();
                }
            }
        }
        return instance;
    }

    protected ImageLoaderFifo() {
    }
}
