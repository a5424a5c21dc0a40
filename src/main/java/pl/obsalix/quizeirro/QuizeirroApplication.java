package pl.obsalix.quizeirro;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;

import io.fabric.sdk.android.Fabric;
import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.iwamobilesdk.IwaSdk;
import pl.obsalix.quizeirro.common.ImageLoaderFifo;
import pl.obsalix.quizeirro.common.ImageLoaderLifo;
import pl.obsalix.quizeirro.data.DrawableCache;
import pl.obsalix.quizeirro.data.model.dao.DaoMaster;
import pl.obsalix.quizeirro.data.model.dao.DaoSession;
import timber.log.Timber;

/**
 * Sets up, once per process, what the screens read: logging, crash reports, the Facebook and ads
 * SDKs, the local database, both image loaders and the IWA traffic SDK. Settings come from
 * AppConfig.
 */
public class QuizeirroApplication extends Application {

    /**
     * Backgrounds that CachedImprovedRelativeLayout may take instead of inflating the vector,
     * keyed by drawable id.
     */
    public static DrawableCache<Integer, Drawable> drawableCache = new DrawableCache<>();

    /**
     * Null until onCreate has run.
     */
    private static QuizeirroApplication instance;

    private DaoSession daoSession;
    private FragmentWatcher fragmentWatcher;

    public static QuizeirroApplication getInstance() {
        return instance;
    }

    /**
     * context may be any context of this app; its application context is used.
     */
    public static FragmentWatcher getFragmentWatcher(Context context) {
        // The cast needs the application object to be a QuizeirroApplication; before onCreate the
        // watcher is null.
        return ((QuizeirroApplication) context.getApplicationContext()).fragmentWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super, so code run by the setup below can already reach getInstance().
        instance = this;
        // First use of INSTANCE here reads the system properties for the whole process.
        AppConfig config = AppConfig.INSTANCE;

        // One tree is enough; a second onCreate in the same process (tests) would log each
        // line twice.
        if (config.verboseLogging && Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(this);
        MobileAds.initialize(this);

        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so local data does not survive such an upgrade.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "quizeirro-db").getWritableDb()).newSession();

        // The two loaders differ only in queue order: LIFO starts the newest request first, FIFO
        // the oldest.
        ImageLoaderLifo.getInstance().init(imageLoaderConfiguration(QueueProcessingType.LIFO));
        ImageLoaderFifo.getInstance().init(imageLoaderConfiguration(QueueProcessingType.FIFO));
        // Set before any screen is shown, so the first attachment image already uses these
        // settings.
        ObsalixAttachmentImageView.setDevEnvironment(config.debugMode);
        ObsalixAttachmentImageView.setLoggingEnabled(config.verboseLogging);

        // The watcher only checks for leaks with verbose logging on.
        fragmentWatcher = new FragmentWatcher(config.verboseLogging);

        // Last, on the main thread as IwaSdk.init needs; the version passed may be null, see
        // versionName().
        IwaSdk.INSTANCE.init(this, getPackageName(), getApplicationInfo().loadLabel(getPackageManager()).toString(), versionName());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Images are kept in memory and on disk, so a list scrolled back or a question shown again
     * does not fetch them anew.
     */
    private ImageLoaderConfiguration imageLoaderConfiguration(QueueProcessingType order) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .tasksProcessingOrder(order)
                .defaultDisplayImageOptions(options);
        // Image-loader debug logs follow the same verbose flag as Timber.
        if (AppConfig.INSTANCE.verboseLogging) {
            builder.writeDebugLogs();
        }
        return builder.build();
    }

    /**
     * Null when the package manager does not know this package's version.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Logged only; null is then passed on as the app version.
            Timber.e(e);
            return null;
        }
    }

    /**
     * Fragments hand themselves over in onDestroy. With verbose logging on, one that is still
     * reachable LEAK_CHECK_DELAY_MILLIS later (after a garbage collection) is logged as a
     * possible leak; otherwise watch does nothing.
     */
    public static class FragmentWatcher {
        private static final long LEAK_CHECK_DELAY_MILLIS = 5_000;

        private final boolean enabled;
        private final Handler handler = new Handler(Looper.getMainLooper());

        FragmentWatcher(boolean enabled) {
            this.enabled = enabled;
        }

        public void watch(Object watched) {
            // When disabled nothing is posted, so no reference to the fragment is taken.
            if (!enabled) {
                return;
            }
            // The name is taken now, since the object may be collected before the check runs.
            final String name = watched.getClass().getName();
            // A weak reference, so the pending check does not itself keep the fragment reachable.
            final WeakReference<Object> reference = new WeakReference<>(watched);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // gc() is only a request; an object still present may just not have been
                    // collected yet, hence "possible" leak.
                    Runtime.getRuntime().gc();
                    if (reference.get() != null) {
                        Timber.w("%s is still reachable %d ms after onDestroy: possible leak", name, LEAK_CHECK_DELAY_MILLIS);
                    }
                }
            }, LEAK_CHECK_DELAY_MILLIS);
        }
    }
}
