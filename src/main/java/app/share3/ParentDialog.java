/*
 * Turns a file or path into a Uri: from Android N on it goes through FileProvider, using the
 * application context and the authority returned by SdkFacade.getChannel(); older versions get a
 * plain file Uri.
 */
package app.share3;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.core3.AppManager;
import app.host.SdkFacade;

import java.io.File;

public class ParentDialog{

    public static Uri toUri (File file){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppManager.application, SdkFacade.getChannel(),file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Same as toUri, after wrapping the path in a File.
     */
    public static Uri pathToUri (String path){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppManager.application, SdkFacade.getChannel(),new File(path));
        }
        return Uri.fromFile(new File(path));
    }
}
