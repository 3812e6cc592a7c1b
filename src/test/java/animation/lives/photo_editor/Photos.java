/*
 * Used by the view, loader and activity tests to make input files with a known colour split and to
 * compare sizes.
 */
package animation.lives.photo_editor;

import android.graphics.Bitmap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

/**
 * Writes the tests' photos (the left half red, the right half blue) and checks a bitmap's size.
 */
public final class Photos {
    public static File write(File file, int width, int height, String format) throws IOException {
        BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
        Graphics2D g = image.createGraphics();
        g.setColor( Color.RED );
        g.fillRect( 0, 0, width / 2, height );
        g.setColor( Color.BLUE );
        // Starting at width / 2 with width - width / 2 columns covers odd widths; 235 gives 117
        // red and 118 blue columns.
        g.fillRect( width / 2, 0, width - width / 2, height );
        g.dispose();
        ImageIO.write( image, format, file );
        return file;
    }

    public static void assertSize(int width, int height, Bitmap bitmap) {
        // Comparing one string makes a failure show both sizes together, for example 235 x 118
        // against 235 x 117.
        assertEquals( width + " x " + height, bitmap.getWidth() + " x " + bitmap.getHeight() );
    }
}
