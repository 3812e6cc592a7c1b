/*
 * Implements FrameAnimator with a ValueAnimator that runs from 0 to 1 using the given
 * interpolator. The class registers itself as both lifecycle and update listener and forwards each
 * event to its own AnimationListener, a no-op until setListener supplies one. Stopping cancels the
 * animator, and cancellation is reported to the listener as an end.
 */
package animation.lives.photo_editor.cropview.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * {@link FrameAnimator} implementation use {@link ValueAnimator}
 * This implementation works in android with api level from 14
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ValueFrameAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, FrameAnimator {
    private ValueAnimator animator;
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

    public ValueFrameAnimator(Interpolator interpolator) {
        // The animator's range and listeners are fixed here; start only sets the duration, so the
        // same instance can be restarted.
        animator = ValueAnimator.ofFloat( 0.0f, 1.0f );
        animator.addListener( this );
        animator.addUpdateListener( this );
        animator.setInterpolator( interpolator );
    }

    @Override
    public void start(long duration) {
        if (duration >= 0) {
            animator.setDuration( duration );
        } else {
            // A negative duration falls back to 150 ms, matching ScheduledFrameAnimator.
            animator.setDuration( 150 );
        }
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public void setListener(AnimationListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is reported as an end because AnimationListener has no separate cancel callback.
        listener.onAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The listener gets the animator's current fraction, so its ratio is not the value
        // produced by the 0..1 float range.
        listener.onAnimationUpdate( animation.getAnimatedFraction() );
    }
}
