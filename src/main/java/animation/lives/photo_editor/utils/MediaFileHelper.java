/*
 * Keeps the system media index in step with image files on external storage. notifyMediaScanner
 * asks the scanner to pick up a file that exists, choosing the request by the API level passed in.
 * deleteRecursively removes image files found directly in a folder, or a single image file, and
 * deleteFromMediaStore removes each one's MediaStore row. When no row matches,
 * deleteFromMediaStore deletes the file itself and calls notifyMediaScanner, so the two public
 * paths call each other.
 */
package animation.lives.photo_editor.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class MediaFileHelper {
    private String storagePath = AppConfig.storageDir;
    private Context context;

    public MediaFileHelper(Context context) {
        this.context = context;
    }

    public void notifyMediaScanner(String path,int currentapiVersion)

    {
        File file = new File( path);
        if (file.exists()) {

            // JELLY_BEAN_MR2 is API 18; above it, the file is both scanned through
            // MediaScannerConnection and announced with a scan-file broadcast.
            if (currentapiVersion>Build.VERSION_CODES.JELLY_BEAN_MR2) {
                MediaScannerConnection.scanFile( context,
                        new String[]{file.toString()}, null,
                        new ScanCompletedListener() );
                Intent scanFileIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
                scanFileIntent.setData( Uri.fromFile( file ) );
                context.sendBroadcast( scanFileIntent );
            }

            if (currentapiVersion<=Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                // At API 18 or below, a media-mounted broadcast for the whole external storage
                // root is sent instead of a per-file scan.
                context.sendBroadcast(new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()) ) );
            }

        }
    }

    class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String s, Uri uri) {

        }
    }
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Only children whose path ends in an image extension are handled, so folders and
            // other files are left untouched; the folder itself is not deleted.
            for (File child : fileOrDirectory.listFiles()) {
                if (isImageFile(child.getAbsolutePath())) {
                    deleteRecursively( child );
                    deleteFromMediaStore( child.getPath() );
                }
            }
        } else {
            if (isImageFile(fileOrDirectory.getAbsolutePath())) {
                fileOrDirectory.delete();
                deleteFromMediaStore( fileOrDirectory.getPath() );
            }
        }
    }

    private boolean isImageFile(String file) {
        // The match is case-sensitive for exactly these spellings: "a.jpg" and "a.JPG" match,
        // "a.Jpg" and "a.webp" do not.
        return file.endsWith( ".jpeg" ) || file.endsWith( ".jpg" ) || file.endsWith( ".JPEG" ) || file.endsWith( ".JPG" ) ||
                file.endsWith( ".BMP" ) || file.endsWith( ".bmp" ) || file.endsWith( ".png" ) || file.endsWith( ".PNG" );
    }


    public void deleteFromMediaStore(String filePath) {
        String[] IMAGE_PROJECTION = new String[]{MediaStore.Images.Media._ID};
        String WHERE_CLAUSE = MediaStore.Images.Media.DATA + " = ?";
        String[] ARGUMENTS = new String[]{filePath};
        ContentResolver resolver = context.getContentResolver();
        // The lookup matches the DATA column exactly against the given path, so the path must be
        // in the same form the index stored.
        Cursor cursor = resolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, WHERE_CLAUSE, ARGUMENTS, null );

        try {
            // Only the first matching row is deleted, found by its _ID through a content Uri built
            // from that id.
            if (cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndexOrThrow( MediaStore.Images.Media._ID );
                long rowId = cursor.getLong( idColumn );
                Uri contentUri = ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rowId );
                resolver.delete( contentUri, null, null );

            } else {
                File file = new File( filePath );
                file.delete();
                notifyMediaScanner( filePath, Build.VERSION.SDK_INT );

            }
        } finally {
            // The cursor is closed in finally so it is released even if the delete or scan throws.
            cursor.close();
        }
    }

}
