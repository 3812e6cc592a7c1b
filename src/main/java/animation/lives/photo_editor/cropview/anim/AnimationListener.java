/*
 * Receives an animation's start, per-frame progress ratio and end events.
 */
package animation.lives.photo_editor.cropview.anim;

public interface AnimationListener {
    void onAnimationStart();
    void onAnimationUpdate(float ratio);
    void onAnimationEnd();
}
