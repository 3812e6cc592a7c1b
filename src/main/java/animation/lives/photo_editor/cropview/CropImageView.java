/*
 * Displays a loaded photo with a white rectangle over the crop area, turns that rectangle into a
 * cropped and possibly resized bitmap, and compresses a bitmap into a file. startLoad decodes the
 * photo, places frameRect in the photo's pixel coordinates and animates shownFrame from the whole
 * photo to it. startCrop decodes the source again and cuts frameRect out of it, so it depends on
 * an earlier successful load. startSave only compresses the bitmap it is given. The setters store
 * options that the next crop or save reads.
 */
package animation.lives.photo_editor.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import animation.lives.photo_editor.cropview.anim.AnimationListener;
import animation.lives.photo_editor.cropview.anim.FrameAnimator;
import animation.lives.photo_editor.cropview.anim.ScheduledFrameAnimator;
import animation.lives.photo_editor.cropview.anim.ValueFrameAnimator;
import animation.lives.photo_editor.cropview.callback.CropCallback;
import animation.lives.photo_editor.cropview.callback.LoadCallback;
import animation.lives.photo_editor.cropview.callback.SaveCallback;
import animation.lives.photo_editor.utils.BitmapLoader;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Shows a photo with a crop frame over it, and crops and saves it. Work runs on the calling
 * thread, and each callback is called before the method returns.
 */
public class CropImageView extends ImageView {
    private static final long FRAME_ANIMATION_MS = 150;

    private float initialFrameScale = 1f;
    /**
     * Zero, the default, keeps the frame's own width in startCrop; outputHeight works the same
     * way.
     */
    private int outputWidth;
    private int outputHeight;
    private int frameX;
    private int frameY;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Passed unchanged to Bitmap.compress, which takes 0 to 100; PNG ignores it.
     */
    private int compressQuality = 100;

    /**
     * The crop frame in the loaded photo's pixels, and the frame drawn while it moves into place.
     */
    private RectF frameRect;
    /**
     * Null until the first animation starts, and onDraw draws no frame while it is null.
     */
    private RectF shownFrame;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context) {
        this( context, null );
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super( context, attrs );
        framePaint.setStyle( Paint.Style.STROKE );
        framePaint.setColor( Color.WHITE );
        framePaint.setStrokeWidth( 3 );
    }

    /**
     * A scale in (0, 1] sizes the initial frame against the photo; any other value means 1.
     */
    public void setInitialFrameScale(float initialFrameScale) {
        // Example: 0.5 is kept, while 0, -1, 1.5 and NaN all become 1. NaN becomes 1 because it
        // fails both comparisons.
        this.initialFrameScale = initialFrameScale > 0 && initialFrameScale <= 1 ? initialFrameScale : 1f;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    /**
     * A bound that the output is scaled down into, keeping its aspect, on each axis above 0.
     */
    public void setFrame(int frameX, int frameY) {
        this.frameX = frameX;
        this.frameY = frameY;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public void setCompressQuality(int compressQuality) {
        // Not range-checked here; an out-of-range value makes Bitmap.compress throw in startSave,
        // which reports it through onError.
        this.compressQuality = compressQuality;
    }

    public void startLoad(Uri source, boolean fixedAspect, RectF cropRect, LoadCallback callback) {
        Bitmap photo;
        try {
            // Decoding comes first, so a failure returns before the shown image or the frame
            // changes.
            photo = loadPhoto( source );
        } catch (Exception e) {
            callback.onError( e );
            return;
        }
        setImageBitmap( photo );
        // frameRect is set before the animation starts. A crop requested while the frame is still
        // moving therefore cuts the settled frame, not the drawn one.
        frameRect = placeFrame( photo.getWidth(), photo.getHeight(), fixedAspect, cropRect );
        animateFrame( new RectF( 0, 0, photo.getWidth(), photo.getHeight() ), frameRect );
        callback.onSuccess();
    }

    public void startCrop(Uri source, CropCallback callback) {
        Bitmap cropped;
        try {
            // Decoded again with the same display-based bound as in startLoad, so frameRect's
            // pixel coordinates still fit the bitmap.
            Bitmap photo = loadPhoto( source );
            int width = Math.round( frameRect.width() );
            int height = Math.round( frameRect.height() );
            // The edges and the size are rounded separately; for example, left 117.5 with width
            // 235 gives x 118 and width 235. A zero size, or a cut past the bitmap's edge, makes
            // createBitmap throw, and the catch reports it. A null frameRect, when no load has
            // succeeded, already throws above.
            cropped = Bitmap.createBitmap( photo, Math.round( frameRect.left ), Math.round( frameRect.top ), width, height );

            // The output size replaces the frame's own, then the bound scales it down.
            float outWidth = outputWidth > 0 ? outputWidth : width;
            float outHeight = outputHeight > 0 ? outputHeight : height;
            // Because scale starts at 1, the bound can only shrink the output, never enlarge it.
            float scale = 1f;
            if (frameX > 0)
                scale = Math.min( scale, frameX / outWidth );
            if (frameY > 0)
                scale = Math.min( scale, frameY / outHeight );
            // Example: a 470 x 235 frame with output 100 x 50 and bound (40, 0) gives scale min(1,
            // 40/100) = 0.4 and a 40 x 20 result. Each axis is replaced independently, so setting
            // only one output dimension changes the aspect.
            int scaledWidth = Math.round( outWidth * scale );
            int scaledHeight = Math.round( outHeight * scale );
            if (scaledWidth != width || scaledHeight != height)
                cropped = Bitmap.createScaledBitmap( cropped, scaledWidth, scaledHeight, true );
        } catch (Exception e) {
            callback.onError( e );
            return;
        }
        callback.onSuccess( cropped );
    }

    public void startSave(Uri dst, Bitmap bitmap, SaveCallback callback) {
        try {
            // The stream is opened through the ContentResolver. A file whose parent directory is
            // missing fails here and reaches onError.
            OutputStream out = getContext().getContentResolver().openOutputStream( dst );
            try {
                bitmap.compress( compressFormat, compressQuality, out );
            } finally {
                // The stream is closed even when compress throws, and an exception from close is
                // also caught and reported.
                out.close();
            }
        } catch (Exception e) {
            callback.onError( e );
            return;
        }
        callback.onSuccess( dst );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        if (shownFrame == null)
            return;
        RectF onScreen = new RectF();
        // shownFrame is in photo pixels. Mapping it through the image matrix, the transform
        // ImageView applies to its drawable, places the frame over the photo as it is currently
        // scaled and positioned.
        getImageMatrix().mapRect( onScreen, shownFrame );
        canvas.drawRect( onScreen, framePaint );
    }

    private Bitmap loadPhoto(Uri source) throws FileNotFoundException {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Only the URI's path is used. The bound is the display's longer side, for example 1920 on
        // a 1080 x 1920 screen.
        Bitmap photo = new BitmapLoader().load( source.getPath(), Math.max( metrics.widthPixels, metrics.heightPixels ) );
        if (photo == null)
            throw new FileNotFoundException( source.getPath() );
        return photo;
    }

    /**
     * The given rectangle clipped to the photo, else a centred part of the initial frame scale;
     * with a fixed aspect, narrowed to a centred square.
     */
    private RectF placeFrame(int width, int height, boolean fixedAspect, RectF cropRect) {
        RectF frame;
        if (cropRect != null) {
            // Each edge is clamped on its own; for example, (300, -20, 500, 100) on a 470 x 235
            // photo becomes (300, 0, 470, 100), a 170 x 100 frame.
            frame = new RectF( Math.max( cropRect.left, 0 ), Math.max( cropRect.top, 0 ),
                    Math.min( cropRect.right, width ), Math.min( cropRect.bottom, height ) );
        } else {
            frame = new RectF( 0, 0, width * initialFrameScale, height * initialFrameScale );
            // Centres the frame: with scale 0.5 on 470 x 235 it is 235 x 117.5, offset by (117.5,
            // 58.75).
            frame.offset( (width - frame.width()) / 2, (height - frame.height()) / 2 );
        }
        if (fixedAspect) {
            float side = Math.min( frame.width(), frame.height() );
            // The longer side is inset equally on both ends; for example, a full 470 x 235 frame
            // becomes (117.5, 0, 352.5, 235).
            frame.inset( (frame.width() - side) / 2, (frame.height() - side) / 2 );
        }
        return frame;
    }

    /**
     * Moves the drawn frame from {@code from} to {@code to}.
     */
    private void animateFrame(final RectF from, final RectF to) {
        FrameAnimator animator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? new ValueFrameAnimator( new DecelerateInterpolator() )
                : new ScheduledFrameAnimator( new DecelerateInterpolator() );
        animator.setListener( new AnimationListener() {
            @Override
            public void onAnimationStart() {
                shownFrame = from;
                postInvalidate();
            }

            @Override
            public void onAnimationUpdate(float ratio) {
                // Each edge moves linearly by ratio; for example, ratio 0.5 from left 0 to left
                // 117.5 draws left 58.75.
                shownFrame = new RectF( from.left + (to.left - from.left) * ratio, from.top + (to.top - from.top) * ratio,
                        from.right + (to.right - from.right) * ratio, from.bottom + (to.bottom - from.bottom) * ratio );
                // postInvalidate may be called from any thread, so it also works for an animator
                // that calls back off the main thread.
                postInvalidate();
            }

            @Override
            public void onAnimationEnd() {
                shownFrame = to;
                postInvalidate();
            }
        } );
        animator.start( FRAME_ANIMATION_MS );
    }
}
