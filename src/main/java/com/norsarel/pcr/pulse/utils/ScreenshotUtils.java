/*
 * Captures the current activity window as a JPEG file. The root view's drawing cache supplies the
 * bitmap, which is written to a fixed file in a PulsePCR folder under external storage, flushed
 * and closed through SimpleIOUtils, and returned as a File.
 */
package com.norsarel.pcr.pulse.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenshotUtils
{
    private static final String TAG = ScreenshotUtils.class.getName();

    /** Get a screenshot of the current activity **/
    public static File getScreenshot(Activity activity)
    {
        PulseLog.getInstance().exit(TAG);
        File file = null;
        try
        {
            // create bitmap screen capture
            View v1 = activity.getWindow()
                              .getDecorView()
                              .getRootView();

            // Without this flag getDrawingCache does not build a cache and may return no bitmap.
            v1.setDrawingCacheEnabled(true);

            Bitmap bitmap = v1.getDrawingCache();

            File rootPath = Environment.getExternalStorageDirectory();

            File outputDirectory =
                new File(rootPath, "PulsePCR" + File.separator);

            // mkdirs only runs when the folder is missing; if it cannot be created, nothing is
            // written and null is returned.
            if ((outputDirectory.exists() || outputDirectory.mkdirs()))
            {
                // The name is fixed, so each capture replaces the previous screenshot.
                String path = outputDirectory.getPath() + File.separator
                        + "screenshot.jpg";

                file = new File(path);

                PulseLog.getInstance()
                        .d(TAG,
                                String.format("Screenshot being saved to: '%s'",
                                        path));
                FileOutputStream outputStream = new FileOutputStream(file);
                // 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                SimpleIOUtils.getInstance()
                             .flushAndClose(outputStream);
            }
            else
            {
                PulseLog.getInstance()
                        .e(TAG,
                                "Error attempting to create the location to save the image");
            }
        }
        catch (FileNotFoundException e)
        {
            PulseLog.getInstance()
                    .e(TAG, "Unable to find the file", e);
        }
        finally
        {
            PulseLog.getInstance()
                    .exit(TAG);
        }

        // On FileNotFoundException the File was already assigned, so a File is returned even
        // though nothing was written to it.
        return file;
    }
}
