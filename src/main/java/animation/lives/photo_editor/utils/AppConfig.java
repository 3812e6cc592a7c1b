/*
 * Holds shared static settings: storage folders under the external storage root, a store link, an
 * ad link and a maximum image size. All values are computed once, when the class loads.
 */
package animation.lives.photo_editor.utils;

import android.os.Environment;

public class AppConfig {
    public static String storageDir = Environment.getExternalStorageDirectory() + "/LIVMAGE/";
    public static String tempDir = Environment.getExternalStorageDirectory().toString() + "/.temp/";
    public static String storeUrl = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
    /**
     * storageDir already ends with a slash, so this path contains "LIVMAGE//.temp/".
     */
    public static String tempPath = storageDir + "/.temp/";
    public static int maxImageSize=50;
    public static String adUrl="http://ads.example/BadgeAd/Android/startadsnew.php?id=animation.lives.photo_editor";

    public static String serverVideoDir = AppConfig.storageDir + "/Server/video";

}
