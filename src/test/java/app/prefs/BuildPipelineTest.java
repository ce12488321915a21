package app.prefs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Checks the build's pipeline: the AARs' classes reach the app's class path, and the resources
 * linked by aapt (the app's own theme over AppCompat's) reach Robolectric.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildPipelineTest {

    @Test
    public void libraryClassesAndLinkedResourcesReachTheApp() {
        new LibraryDetector();
        assertTrue(LibraryDetector.hasFragment);

        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(com.plusme.live.R.style.AppTheme);
        TypedArray values = context.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.colorPrimary});
        assertNotEquals(0, values.getColor(0, 0));
        values.recycle();
    }
}
