/*
 * Holds a bitmap and save options for a CropImageView; saveTo first writes any set compression
 * format and quality into the view, then calls startSave with the destination Uri and callback.
 */
package animation.lives.photo_editor.cropview;

import android.graphics.Bitmap;
import android.net.Uri;

import animation.lives.photo_editor.cropview.callback.SaveCallback;

public class CropSaveBuilder {

    private CropImageView view;
    private Bitmap bitmap;

    private int compressQuality = -1;
    private Bitmap.CompressFormat compressFormat;

    public CropSaveBuilder( CropImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    public CropSaveBuilder setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }


    private void applyCompression() {
        // A null format means none was chosen, so the view keeps its current format.
        if (compressFormat != null)
            view.setCompressFormat( compressFormat );

        // A quality of -1 marks it as unset, so only values of 0 or more replace the view's
        // setting.
        if (compressQuality >= 0)
            view.setCompressQuality( compressQuality );
    }


    public void saveTo(Uri dst, SaveCallback callback ) {
        applyCompression();
        view.startSave( dst, bitmap, callback );
    }


}
