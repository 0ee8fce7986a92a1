/*
 * Reports whether external storage is mounted with read and write access.
 */
package sdcard;

import android.os.Environment;

public class SDHelper {
    public static boolean isMount() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
