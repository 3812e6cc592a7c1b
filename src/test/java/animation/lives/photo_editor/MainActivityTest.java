/*
 * Runs MainActivity under Robolectric on a generated photo and checks what follows a press of
 * Crop. It checks the toast, the file written into AppConfig.storageDir and the path handed to the
 * media scanner. startAndCrop first idles the main looper for a second, so the load and the frame
 * animation can run before the click.
 */
package animation.lives.photo_editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import animation.lives.photo_editor.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void startAndCrop(File photo) {
        Intent intent = new Intent( Intent.ACTION_MAIN ).setData( Uri.fromFile( photo ) );
        MainActivity activity = Robolectric.buildActivity( MainActivity.class, intent ).setup().get();
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 1 ) );
        activity.findViewById( R.id.crop_button ).performClick();
    }

    private static int savedFiles() {
        String[] names = new File( AppConfig.storageDir ).list();
        // list() returns null when the directory does not exist yet, and that counts as no files.
        return names == null ? 0 : names.length;
    }

    @Test
    public void cropSavesTheSquareFrameAsJpegAndScansIt() throws Exception {
        // A 470 x 235 photo with the activity's fixed aspect should give a square of the shorter
        // side, 235.
        startAndCrop( Photos.write( tmp.newFile( "photo.png" ), 470, 235, "png" ) );

        Set<String> scanned = ShadowMediaScannerConnection.getSavedPaths();
        assertEquals( 1, scanned.size() );
        File saved = new File( scanned.iterator().next() );
        assertEquals( new File( AppConfig.storageDir ), saved.getParentFile() );
        assertEquals( saved.getPath(), ShadowToast.getTextOfLatestToast() );
        byte[] bytes = Files.readAllBytes( saved.toPath() );
        // A JPEG stream starts with the bytes FF D8, so this checks the actual format, not just
        // the .jpg name.
        assertTrue( bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 );
        BufferedImage image = ImageIO.read( saved );
        assertEquals( 235, image.getWidth() );
        assertEquals( 235, image.getHeight() );
    }

    @Test
    public void missingPhotoShowsTheErrorAndSavesNothing() {
        // Counted before starting because the storage directory is shared and may already hold
        // files.
        int before = savedFiles();
        File missing = new File( tmp.getRoot(), "missing.jpg" );
        startAndCrop( missing );

        // The toast shows the missing path, which is the message of the decoding failure.
        assertEquals( missing.getPath(), ShadowToast.getTextOfLatestToast() );
        assertEquals( before, savedFiles() );
        assertTrue( ShadowMediaScannerConnection.getSavedPaths().isEmpty() );
    }
}
