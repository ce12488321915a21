package app.codec4;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gift animation's config file checks: each unusable file gives its own code before any
 * parsing, and the player then finds no image keys to fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftConfigLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unusableFilesGiveTheirOwnCodesAndNoKeys() throws IOException {
        GiftConfigLoader loader = new GiftConfigLoader();
        File empty = folder.newFile("config.json");

        assertEquals(-1, loader.loadConfig(""));
        assertEquals(-2, loader.loadConfig(new File(folder.getRoot(), "missing.json").getPath()));
        assertEquals(-3, loader.loadConfig(folder.getRoot().getPath()));
        assertEquals(-4, loader.loadConfig(empty.getPath()));
        assertEquals(0, loader.stringKeys.size());
    }
}
