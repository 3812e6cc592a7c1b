/*
 * Loads the photo named by the launching Intent's data into the crop view with a square frame.
 * Pressing Crop cuts the photo, writes the result as a JPEG into a new file, passes that file to
 * the media scanner and toasts its path. Control runs from load to crop to save, each step through
 * a callback, and crop() reuses the URI read in onCreate. Any failure on the way ends as a toast
 * of the Throwable's message.
 */
package animation.lives.photo_editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import animation.lives.photo_editor.cropview.CropImageView;
import animation.lives.photo_editor.cropview.CropRectBuilder;
import animation.lives.photo_editor.cropview.CropRequest;
import animation.lives.photo_editor.cropview.CropSaveBuilder;
import animation.lives.photo_editor.cropview.callback.CropCallback;
import animation.lives.photo_editor.cropview.callback.LoadCallback;
import animation.lives.photo_editor.cropview.callback.SaveCallback;
import animation.lives.photo_editor.utils.AppConfig;
import animation.lives.photo_editor.utils.MediaFileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Opens the photo in the launching Intent's data in the crop view; Crop saves the framed part
 * into {@link AppConfig#storageDir}.
 */
public class MainActivity extends Activity {
    private CropImageView cropView;
    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );
        cropView = findViewById( R.id.crop_view );
        // Kept in a field because crop() hands the same URI to CropRequest later.
        photo = getIntent().getData();

        new CropRectBuilder( cropView, photo ).setFixedAspect( true ).start( new LoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable e) {
                showMessage( e.getMessage() );
            }
        } );

        findViewById( R.id.crop_button ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        } );
    }

    private void crop() {
        new CropRequest( cropView, photo ).start( new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                try {
                    save( cropped );
                } catch (IOException e) {
                    // An IOException from creating the output file goes to this same onError, so
                    // it is toasted like a crop failure.
                    onError( e );
                }
            }

            @Override
            public void onError(Throwable e) {
                showMessage( e.getMessage() );
            }
        } );
    }

    private void save(Bitmap cropped) throws IOException {
        File dir = new File( AppConfig.storageDir );
        // If the directory cannot be made, createTempFile below throws IOException, which crop()
        // turns into a toast.
        dir.mkdirs();
        // createTempFile makes a new file named crop_, then a generated part, then .jpg, so an
        // earlier result is not overwritten. The empty file already exists when the save writes
        // into it.
        final File file = File.createTempFile( "crop_", ".jpg", dir );
        new CropSaveBuilder( cropView, cropped ).setCompressFormat( Bitmap.CompressFormat.JPEG ).saveTo( Uri.fromFile( file ), new SaveCallback() {
            @Override
            public void onSuccess(Uri saved) {
                // The file is offered to the media scanner only after the write has succeeded.
                new MediaFileHelper( MainActivity.this ).notifyMediaScanner( file.getPath(), Build.VERSION.SDK_INT );
                showMessage( file.getPath() );
            }

            @Override
            public void onError(Throwable e) {
                showMessage( e.getMessage() );
            }
        } );
    }

    private void showMessage(String message) {
        Toast.makeText( this, message, Toast.LENGTH_LONG ).show();
    }
}
