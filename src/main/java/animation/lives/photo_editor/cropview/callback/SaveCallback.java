/*
 * Gets the destination URI once written, or the failure from startSave.
 */
package animation.lives.photo_editor.cropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri saved);
    void onError(Throwable e);
}
