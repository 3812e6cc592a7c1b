/*
 * Receives the cropped bitmap from startCrop, or the failure that stopped it.
 */
package animation.lives.photo_editor.cropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);
    void onError(Throwable e);
}
