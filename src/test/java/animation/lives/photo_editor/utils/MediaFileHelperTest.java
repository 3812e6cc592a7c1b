/*
 * Tests MediaFileHelper against Robolectric's content resolver and media scanner shadow. One test
 * deletes a directory's images together with their MediaStore rows; the other scans only paths
 * that exist.
 */
package animation.lives.photo_editor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaFileHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaFileHelper helper = new MediaFileHelper( context );

    @Test
    public void deleteRecursivelyDeletesImagesAndTheirRowsAndKeepsOtherFiles() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put( MediaStore.Images.Media.DISPLAY_NAME, "a.jpg" );
        values.put( MediaStore.Images.Media.RELATIVE_PATH, "Pictures/edits/" );
        // The row is inserted first and its DATA column supplies the file path, so the file and
        // the row refer to the same image.
        Uri row = resolver.insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
        File image;
        try (Cursor cursor = resolver.query( row, new String[]{MediaStore.Images.Media.DATA}, null, null, null )) {
            cursor.moveToFirst();
            image = new File( cursor.getString( 0 ) );
        }
        File dir = image.getParentFile();
        // The directory may not exist yet, so it is made before the files are created.
        dir.mkdirs();
        File png = new File( dir, "b.png" );
        File notes = new File( dir, "notes.txt" );
        // Two images with different extensions, and a text file that must survive.
        assertTrue( image.createNewFile() && png.createNewFile() && notes.createNewFile() );

        helper.deleteRecursively( dir );

        assertFalse( image.exists() );
        assertFalse( png.exists() );
        assertTrue( notes.exists() );
        try (Cursor cursor = resolver.query( row, null, null, null, null )) {
            // The inserted row must be gone as well as its file.
            assertEquals( 0, cursor.getCount() );
        }
    }

    @Test
    public void notifyMediaScannerScansOnlyAFileThatExists() throws Exception {
        File photo = tmp.newFile( "photo.jpg" );
        helper.notifyMediaScanner( photo.getPath(), Build.VERSION.SDK_INT );
        // gone.jpg is never created, so this call should not reach the scanner.
        helper.notifyMediaScanner( new File( tmp.getRoot(), "gone.jpg" ).getPath(), Build.VERSION.SDK_INT );

        // Exactly the one existing path is recorded.
        assertEquals( Collections.singleton( photo.getPath() ), ShadowMediaScannerConnection.getSavedPaths() );
    }
}
