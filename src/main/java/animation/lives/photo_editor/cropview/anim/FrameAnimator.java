/*
 * Runs a timed animation for a given duration and reports progress to one listener.
 */
package animation.lives.photo_editor.cropview.anim;

public interface FrameAnimator {
    void start( long duration);
    void stop();
    void setListener(AnimationListener listener);
}
