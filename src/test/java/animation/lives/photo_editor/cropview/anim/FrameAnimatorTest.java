/*
 * Checks both FrameAnimator implementations through a recording listener. The value animator is
 * driven by idling Robolectric's main looper, while the scheduled one runs on its own thread and
 * is awaited with a latch. The tests cover a full run, a stop before the end and a restart while
 * running.
 */
package animation.lives.photo_editor.cropview.anim;

import android.os.Looper;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameAnimatorTest {
    private final Recorder recorder = new Recorder();

    /**
     * Its fields use thread-safe types because the scheduled animator calls back from a thread
     * other than the test's.
     */
    static class Recorder implements AnimationListener {
        volatile boolean started;
        final List<Float> ratios = new CopyOnWriteArrayList<>();
        final CountDownLatch ended = new CountDownLatch( 1 );
        final AtomicInteger ends = new AtomicInteger();

        @Override public void onAnimationStart() { started = true; }
        @Override public void onAnimationUpdate(float ratio) { ratios.add( ratio ); }
        @Override public void onAnimationEnd() { ends.incrementAndGet(); ended.countDown(); }

        float last() {
            // Throws if no update was recorded.
            return ratios.get( ratios.size() - 1 );
        }
    }

    private static void idle(long millis) {
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( millis ) );
    }

    @Test
    public void valueAnimatorStartsRisesToOneAndEnds() {
        FrameAnimator animator = new ValueFrameAnimator( new LinearInterpolator() );
        animator.setListener( recorder );
        animator.start( 100 );
        // Twice the duration, so the run can complete.
        idle( 200 );

        assertTrue( recorder.started );
        assertTrue( recorder.ratios.size() > 2 );
        for (int i = 1; i < recorder.ratios.size(); i++)
            assertTrue( recorder.ratios.get( i ) >= recorder.ratios.get( i - 1 ) );
        assertEquals( 1f, recorder.last(), 0f );
        assertEquals( 0, recorder.ended.getCount() );
    }

    @Test
    public void stopBeforeTheEndReportsTheEnd() {
        FrameAnimator animator = new ValueFrameAnimator( new LinearInterpolator() );
        animator.setListener( recorder );
        animator.start( 1000 );
        // Stopped at once, before any looper time passes.
        animator.stop();
        idle( 2000 );

        // The end is still reported even though the ratio never reached 1.
        assertFalse( recorder.ratios.contains( 1f ) );
        assertEquals( 0, recorder.ended.getCount() );
    }

    @Test
    public void scheduledAnimatorEndsByItselfOnItsOwnThread() throws Exception {
        FrameAnimator animator = new ScheduledFrameAnimator( new LinearInterpolator() );
        animator.setListener( recorder );
        animator.start( 100 );
        // onAnimationStart is called inside start(), before it returns.
        assertTrue( recorder.started );
        // Its ticks see time pass only as the main looper is idled.
        for (int i = 0; i < 100 && !recorder.ended.await( 20, TimeUnit.MILLISECONDS ); i++)
            idle( 50 );

        assertEquals( 0, recorder.ended.getCount() );
        assertTrue( recorder.last() > 0f );
    }

    @Test
    public void scheduledAnimatorStartedAgainEndsOnce() throws Exception {
        FrameAnimator animator = new ScheduledFrameAnimator( new LinearInterpolator() );
        animator.setListener( recorder );
        animator.start( 1000 );
        // Restarted with a shorter duration while the first run is still pending.
        animator.start( 100 );
        for (int i = 0; i < 100 && !recorder.ended.await( 20, TimeUnit.MILLISECONDS ); i++)
            idle( 50 );
        // Waits a little longer so that a second end, if any, would be counted.
        Thread.sleep( 200 );

        assertEquals( 1, recorder.ends.get() );
    }
}
