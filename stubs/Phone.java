/*
 * The phone stand-in: no Android device is here, so Robolectric plays the phone. It launches
 * MainActivity with the photo given as -Dphoto=FILE, lets the frame animation end, presses Crop and
 * prints what the phone would show. Run it with: mvn -q test -Dtest=Phone -Dphoto=path/to/photo.jpg
 */

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import animation.lives.photo_editor.MainActivity;
import animation.lives.photo_editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    @Test
    public void run() throws Exception {
        File photo = new File( System.getProperty( "photo", "photo.jpg" ) ).getAbsoluteFile();
        Intent intent = new Intent( Intent.ACTION_MAIN ).setData( Uri.fromFile( photo ) );
        MainActivity activity = Robolectric.buildActivity( MainActivity.class, intent ).setup().get();
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 1 ) );

        Drawable shown = activity.<android.widget.ImageView>findViewById( R.id.crop_view ).getDrawable();
        System.out.println( "photo shown: " + (shown == null ? "none" : shown.getIntrinsicWidth() + " x " + shown.getIntrinsicHeight()) );

        activity.findViewById( R.id.crop_button ).performClick();
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "toast: " + ShadowToast.getTextOfLatestToast() );
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            BufferedImage saved = ImageIO.read( new File( path ) );
            System.out.println( "saved: " + path + " " + saved.getWidth() + " x " + saved.getHeight() );
            System.out.println( "media scanner: " + path );
        }
    }
}
