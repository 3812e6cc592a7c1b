/*
 * Drives a FrameAnimator from a scheduled executor at about 30 ticks per second. start records the
 * start time and schedules the tick; each tick turns elapsed time into an interpolated ratio for
 * the listener. Once the elapsed time passes the duration, or stop is called, it reports the end
 * and shuts the executor down. A no-op default listener means callbacks are safe to make before
 * setListener.
 */
package animation.lives.photo_editor.cropview.anim;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledFrameAnimator implements FrameAnimator {
    /**
     * 1000 / 30 ≈ 33.3, which rounds to 33 ms between ticks.
     */
    private static final int frameDelayMs = Math.round(1000f / 30f);

    long duration;
    long startTime;
    boolean running = false;


    ScheduledExecutorService executor;
    private AnimationListener listener = new AnimationListener() {
        @Override
        public void onAnimationStart() {

        }

        @Override
        public void onAnimationUpdate(float ratio) {

        }

        @Override
        public void onAnimationEnd() {

        }
    };
    private Interpolator interpolator;

    public ScheduledFrameAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void start(long duration) {
        // A negative duration falls back to 150 ms; zero is accepted as given.
        if (duration >= 0) {
            this.duration = duration;
        } else {
            this.duration = 150;
        }
        running = true;
        // onAnimationStart fires on the caller's thread, before startTime is recorded and before
        // the first tick.
        listener.onAnimationStart();
        startTime = SystemClock.uptimeMillis();
        // Each start shuts down the previous executor and creates a new one; ticks run on its
        // thread, not the UI thread.
        if (executor != null)
            executor.shutdown();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(tick, 0, frameDelayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop() {
        running = false;
        executor.shutdown();
        listener.onAnimationEnd();
    }

    @Override
    public void setListener(AnimationListener listener) {
        // A null listener is ignored, so the current one, or the no-op default, stays in place.
        if (listener != null)
            this.listener = listener;
    }


    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            final long elapsedMillis = SystemClock.uptimeMillis() - startTime;
            // The tick that first sees elapsed time past the duration sends no update; it ends the
            // animation, so the last update may be below 1.
            if (elapsedMillis > duration) {
                running = false;
                listener.onAnimationEnd();
                executor.shutdown();
                return;
            }

            // Example: duration 300 and 150 ms elapsed gives 0.5 before interpolation; the result
            // is then capped at 1 in case the interpolator overshoots.
            float value = (float) elapsedMillis / duration;
            value = interpolator.getInterpolation(value);
            value = Math.min(value, 1f);
            listener.onAnimationUpdate(value);
        }
    };
}
