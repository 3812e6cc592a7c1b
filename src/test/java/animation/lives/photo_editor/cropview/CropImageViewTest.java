/*
 * Exercises CropImageView on a 470 x 235 photo whose left half is red and right half blue, both
 * through the request and builder classes and through its own methods. One Result serves as all
 * three callbacks, so each step overwrites what the previous one recorded. crop() fails the test
 * once any error has been recorded.
 */
package animation.lives.photo_editor.cropview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;

import animation.lives.photo_editor.Photos;
import animation.lives.photo_editor.cropview.callback.CropCallback;
import animation.lives.photo_editor.cropview.callback.LoadCallback;
import animation.lives.photo_editor.cropview.callback.SaveCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static animation.lives.photo_editor.Photos.assertSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CropImageView view;
    private Uri photo;
    private final Result result = new Result();

    /** Records what any of the three callbacks was given. */
    static class Result implements LoadCallback, CropCallback, SaveCallback {
        Bitmap cropped;
        Uri saved;
        Throwable error;

        @Override public void onSuccess() {}
        @Override public void onSuccess(Bitmap cropped) { this.cropped = cropped; }
        @Override public void onSuccess(Uri saved) { this.saved = saved; }
        @Override public void onError(Throwable e) { error = e; }
    }

    @Before
    public void setUp() throws Exception {
        view = new CropImageView( RuntimeEnvironment.getApplication() );
        // The longer side equals the display's, so the photo is loaded unscaled.
        photo = Uri.fromFile( Photos.write( tmp.newFile( "photo.png" ), 470, 235, "png" ) );
    }

    private Bitmap crop() {
        new CropRequest( view, photo ).start( result );
        assertNull( result.error );
        return result.cropped;
    }

    @Test
    public void givenRectIsClippedToThePhoto() {
        new CropRectBuilder( view, photo ).setCropRect( new RectF( 300, -20, 500, 100 ) ).start( result );
        Bitmap cropped = crop();
        assertSize( 170, 100, cropped );
        // Cut x 0 is photo x 300, inside the blue right half that starts at 235.
        assertEquals( Color.BLUE, cropped.getPixel( 0, 0 ) );
    }

    @Test
    public void withoutRectTheFrameIsTheScaledPhotoOrItsSquare() {
        new CropRectBuilder( view, photo ).start( result );
        // With no rect and scale 1, the frame is the whole photo.
        assertSize( 470, 235, crop() );

        view.setInitialFrameScale( 0.5f );
        view.startLoad( photo, false, null, result );
        // Scale 0.5 gives a 235 x 117.5 frame, and Math.round(117.5f) is 118.
        assertSize( 235, 118, crop() );

        new CropRectBuilder( view, photo ).setFixedAspect( true ).start( result );
        // 235 is the photo's shorter side.
        assertSize( 235, 235, crop() );
    }

    @Test
    public void outputSizeAndFrameBoundShapeTheCrop() {
        new CropRectBuilder( view, photo ).start( result );
        view.setOutputWidth( 100 );
        view.setOutputHeight( 50 );
        // Output 100 x 50 replaces the 470 x 235 frame size, and with no bound the scale stays 1.
        assertSize( 100, 50, crop() );

        view.setFrame( 40, 0 );
        view.startCrop( photo, result );
        // Bound X 40 gives scale 40/100 = 0.4, so 40 x 20; the 0 on Y is ignored, and the output
        // size set above still applies.
        assertSize( 40, 20, result.cropped );
    }

    @Test
    public void saveWritesTheChosenFormatOrReportsTheError() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap( 10, 10, Bitmap.Config.ARGB_8888 );
        File png = new File( tmp.getRoot(), "out.png" );
        new CropSaveBuilder( view, bitmap ).setCompressFormat( Bitmap.CompressFormat.PNG ).saveTo( Uri.fromFile( png ), result );
        assertEquals( Uri.fromFile( png ), result.saved );
        // A PNG file's signature holds the letters PNG at bytes 1 to 3.
        assertEquals( "PNG", new String( Files.readAllBytes( png.toPath() ), 1, 3, StandardCharsets.US_ASCII ) );

        // The parent directory does not exist, so opening the stream fails and onError is called.
        new CropSaveBuilder( view, bitmap ).saveTo( Uri.fromFile( new File( tmp.getRoot(), "no/dir/out.jpg" ) ), result );
        assertNotNull( result.error );
    }
}
