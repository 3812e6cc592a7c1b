/*
 * Told when startLoad has shown the photo, or given the reason it failed.
 */
package animation.lives.photo_editor.cropview.callback;

public interface LoadCallback {
    void onSuccess();
    void onError(Throwable e);
}
