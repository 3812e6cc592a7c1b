/*
 * Collects load options for a CropImageView through chainable setters (an optional crop rect and a
 * fixed-aspect flag) and then passes them with the source Uri to the view's startLoad in start.
 */
package animation.lives.photo_editor.cropview;

import android.graphics.RectF;
import android.net.Uri;

import animation.lives.photo_editor.cropview.callback.LoadCallback;

public class CropRectBuilder {
    private CropImageView view;
    private Uri sourceUri;

    private RectF cropRect;
    private boolean fixedAspect;
    private float initialFrameScale;

    public CropRectBuilder(CropImageView view, Uri sourceUri) {

        this.view = view;
        this.sourceUri = sourceUri;
    }


    public CropRectBuilder setCropRect( RectF cropRect) {
        this.cropRect = cropRect;
        return this;
    }


    public CropRectBuilder setFixedAspect(boolean fixedAspect) {
        this.fixedAspect = fixedAspect;
        return this;
    }

    public void start(LoadCallback callback){
        // The initial frame scale is pushed to the view only when no crop rect was set.
        if (cropRect == null)
            view.setInitialFrameScale( initialFrameScale );

        view.startLoad( sourceUri, fixedAspect, cropRect, callback );
    }

}
