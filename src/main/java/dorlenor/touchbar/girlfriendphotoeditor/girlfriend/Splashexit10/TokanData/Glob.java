package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Splashexit10.TokanData;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What the editors hand to the share screen: the saved picture, its file path and, once the media
 * scanner has seen it, its content Uri.
 */
public class Glob {
    public static String Edit_Folder_name = "GirlFriend Photo Editor";
    public static String _url;
    /**
     * Null until set; ShareActivity then sends a file: Uri built from _url.
     */
    public static Uri testuri;
    public static Bitmap bmpFinalSave;
}
