/*
 * Checks BitmapLoader.load(path, bound) on generated files: scaling to the bound, EXIF rotation,
 * releasing the file, and null for a missing path.
 */
package animation.lives.photo_editor.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import animation.lives.photo_editor.Photos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static animation.lives.photo_editor.Photos.assertSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void widePhotoFitsItsLongerSideAndKeepsItsAspect() throws Exception {
        File photo = Photos.write( tmp.newFile( "wide.png" ), 800, 400, "png" );
        // An 800 x 400 photo fitted to 200 on its longer side gives 200 x 100.
        assertSize( 200, 100, new BitmapLoader().load( photo.getPath(), 200 ) );
    }

    @Test
    public void exifOrientation6SwapsWidthAndHeight() throws Exception {
        File photo = Photos.write( tmp.newFile( "turned.jpg" ), 400, 200, "jpg" );
        ExifInterface exif = new ExifInterface( photo.getPath() );
        // A 90-degree rotation tag makes the expected size 200 x 400, the stored 400 x 200 turned.
        exif.setAttribute( ExifInterface.TAG_ORIENTATION, String.valueOf( ExifInterface.ORIENTATION_ROTATE_90 ) );
        exif.saveAttributes();
        assertSize( 200, 400, new BitmapLoader().load( photo.getPath(), 400 ) );
    }

    @Test
    public void loadingLeavesThePhotoClosed() throws Exception {
        File photo = Photos.write( tmp.newFile( "kept.jpg" ), 40, 20, "jpg" );
        new BitmapLoader().load( photo.getPath(), 20 );
        int open = 0;
        // On Linux, /proc/self/fd lists the process's open descriptors; any entry that resolves to
        // the photo means it was left open.
        for (File fd : new File( "/proc/self/fd" ).listFiles())
            if (fd.getCanonicalPath().equals( photo.getCanonicalPath() ))
                open++;
        assertEquals( 0, open );
    }

    @Test
    public void missingFileGivesNull() {
        // CropImageView turns this null into a FileNotFoundException.
        assertNull( new BitmapLoader().load( new File( tmp.getRoot(), "missing.jpg" ).getPath(), 400 ) );
    }
}
