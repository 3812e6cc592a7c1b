package animation.lives.photo_editor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoader {
   private Bitmap bitmap = null;

   private int maxSide;
   private float rotation;
   private int targetWidth;
   private int targetHeight;

   /**
    * Описание шагов:
    * 1) чтение угла поворота из EXIF
    * 2) оценка размера загружаемого изображения (BitmapFactory.Options.inJustDecodeBounds)
    * 3) вычисление масштаба для изображения
    * 4) загрузка уменьшенного изображения в BitmapFactory.decodeStream с BitmapFactory.Options.inSampleSize
    * 5) масштабирование и поворот полученного изображения с помощью Matrix
    *
    * @param path - путь к файлу
    * @param maxSide - максимальный размер
    * @return масштабированный Bitmap
    */


   public Bitmap load(String path, int maxSide )
   {
      // Returns null when the file cannot be opened.
      this.maxSide = maxSide;
      this.rotation = readRotation( path );

      computeTargetSize( path ); // алгоритм оценки размеров приведен ниже
      bitmap = decodeScaled( path );    // задачу масштабирования берет на себя android.graphics

      return bitmap;
   }


   /**
    * Only the three pure rotations are mapped; flipped or unknown orientations give 0.
    */
   private float readRotation(String path) {
      ExifInterface exif;
      try {
         exif = new ExifInterface( path );
         int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );

         if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90f;
         }
         if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180f;
         }
         if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270f;
         }
         return 0f;

      }
      catch (IOException e) {
         e.printStackTrace();
         return 0f;
      }
   }

   /**
    * Keeps the aspect ratio and fits the longer side to maxSide. For a 4000x3000 image with
    * maxSide 1000, k is 1.333 and the target is 1000x750.
    */
   private void computeTargetSize(String path) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;

      BitmapFactory.decodeFile( path, options );

      float w = options.outWidth;
      float h = options.outHeight;

      float k = w / h;

      if (k > 1)   // ширина больше высоты
      {

         w = maxSide;
         h = w / k;
      }

      else    // высота не меньше ширины
      {
         h = maxSide;
         w = h * k;
      }

      targetWidth = (int) w;
      targetHeight = (int) h;
   }


   private Bitmap decodeScaled(String path) {
      try {
         // Decode image size
         BitmapFactory.Options o = new BitmapFactory.Options();
         o.inJustDecodeBounds = true;
         try (FileInputStream in = new FileInputStream( path )) {
            BitmapFactory.decodeStream( in, null, o );
         }

         // Find the correct scale value. It should be the power of 2.
         int width_tmp = o.outWidth, height_tmp = o.outHeight;
         int scale = 1;
         // Halves while half the width still exceeds the target. Only width is checked. For 4000
         // wide and a target of 1000, it stops at 2000 with scale 2.
         while (true) {
            if (width_tmp / 2 > targetWidth) {
               width_tmp /= 2;
               height_tmp /= 2;
               scale *= 2;
            }
            else {
               break;
            }
         }

         // Decode with inSampleSize
         o.inJustDecodeBounds = false;
         o.inDither = false;
         o.inSampleSize = scale;
         o.inScaled = false;
         o.inPreferredConfig = Bitmap.Config.ARGB_8888;
         Bitmap sourceBitmap;
         try (FileInputStream in = new FileInputStream( path )) {
            sourceBitmap = BitmapFactory.decodeStream( in, null, o );
         }

         // Rescale to the exact size and rotate
         Matrix m = new Matrix();
         // Stretches the subsampled size to the exact target, e.g. 2000 to 1000 gives 0.5.
         m.postScale( (float)targetWidth/width_tmp, (float)targetHeight/height_tmp );
         // Rotation is applied after scaling, so a 90 or 270 degree turn swaps the output width
         // and height.
         m.postRotate( rotation );
         return Bitmap.createBitmap( sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true );
      }
      catch (IOException e) {}
      return null;
   }
}
