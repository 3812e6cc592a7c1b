/*
 * Carries crop options for a CropImageView; start first copies output size and frame position into
 * the view, then calls startCrop with the source Uri and callback.
 */
package animation.lives.photo_editor.cropview;

import android.net.Uri;

import animation.lives.photo_editor.cropview.callback.CropCallback;

public class CropRequest {

    private CropImageView view;
    private Uri sourceUri;

    private int outputWidth;
    private int outputHeight;

    private int frameX = 0;
    private int frameY = 0;

    public CropRequest( CropImageView view, Uri sourceUri) {
        this.view = view;
        this.sourceUri = sourceUri;
    }

    private void applyOutputSize() {
        // Sizes of zero or less are skipped, so the view keeps its current output size; the frame
        // offset is always set, 0,0 unless changed.
        if (outputWidth > 0)
            view.setOutputWidth( outputWidth );

        if (outputHeight > 0)
            view.setOutputHeight( outputHeight );

        view.setFrame( frameX, frameY );
    }


    public void start(CropCallback callback) {
        applyOutputSize();
        view.startCrop( sourceUri, callback );
    }


}
