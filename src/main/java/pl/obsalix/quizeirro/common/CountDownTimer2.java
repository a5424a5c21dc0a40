package pl.obsalix.quizeirro.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Like android.os.CountDownTimer (onTick every interval, then onFinish), but the remaining time
 * can be read and frozen with pause() and lengthened with addTime(), as the question timer needs
 * for answer times and the +5 s lifebuoy. Callbacks run on the main thread.
 */
public abstract class CountDownTimer2 {
    /**
     * The only message kind; removeMessages(MSG) drops any pending tick.
     */
    private static final int MSG = 1;

    private final long countdownInterval;
    /** Time left while the timer is not running (before start and after pause). */
    private long millisLeft;
    /** End time on the elapsedRealtime clock while the timer runs. */
    private long stopTimeInFuture;
    /**
     * running false with cancelled false means not yet started or paused.
     */
    private boolean running = false;
    private boolean cancelled = false;

    /**
     * Nothing is scheduled until start().
     */
    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts counting down from the time left; after pause() this resumes where it stopped. A
     * timer with no time left finishes at once.
     */
    public synchronized final CountDownTimer2 start() {
        // start() clears cancelled. cancel() leaves millisLeft as it was, so a start after cancel
        // counts from the time left at the last start or pause.
        cancelled = false;
        if (millisLeft <= 0) {
            running = false;
            // Runs at once on the calling thread, not through the handler.
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
        running = true;
        // Keeps a second start() from leaving two tick chains running.
        handler.removeMessages(MSG);
        // The first tick is not delayed, so onTick reports nearly the whole time right away.
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    /**
     * Stops the countdown for good; neither onTick nor onFinish is called afterwards.
     */
    public synchronized final void cancel() {
        cancelled = true;
        running = false;
        handler.removeMessages(MSG);
    }

    /**
     * Freezes the countdown and returns the milliseconds left. Calling it again while paused
     * returns the same value, and before start() it returns the whole duration.
     */
    public synchronized final long pause() {
        if (running) {
            // Can be 0 or less if the end passed before the finishing message ran; a later start()
            // then finishes at once.
            millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            running = false;
            handler.removeMessages(MSG);
        }
        return millisLeft;
    }

    /**
     * Lengthens the countdown by the given milliseconds, whether it runs or not.
     */
    public synchronized final void addTime(long millis) {
        if (running) {
            // The next tick sees the later end. For example, 3000 ms left plus 5000 gives about
            // 8000 at the next tick. A negative value shortens the countdown.
            stopTimeInFuture += millis;
        } else {
            millisLeft += millis;
        }
    }

    /**
     * Bound to the main looper, so ticks run on the main thread whichever thread called start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Callbacks run holding the lock. Java locks are reentrant, so onTick may call pause()
            // or cancel() on this timer.
            synchronized (CountDownTimer2.this) {
                if (cancelled || !running) {
                    return;
                }

                final long millisLeftNow = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeftNow <= 0) {
                    running = false;
                    // Zeroed so a later pause() returns 0 and start() finishes at once.
                    millisLeft = 0;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeftNow);

                    // onTick may have cancelled or paused the timer.
                    if (cancelled || !running) {
                        return;
                    }

                    // The time onTick took is taken off the wait, and a tick never waits past
                    // the end. For example, interval 10 ms with 4 ms left waits 4 ms.
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    if (millisLeftNow < countdownInterval) {
                        delay = millisLeftNow - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = countdownInterval - lastTickDuration;
                        while (delay < 0) delay += countdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
