package app.files;

import java.io.File;

import app.support2.FileCopier;

/**
 * Decides what happens when a log being gathered for upload meets a file of the same name in the
 * upload folder: the older copy is replaced, so the folder holds the newest log.
 */
public class LogCopyResolver implements FileCopier.ConflictResolver {

    /** Overwrite code of {@link FileCopier.ConflictResolver#resolve(File)}. */
    public static final int OVERWRITE = 2;

    @Override
    public int resolve(File existingFile) {
        return OVERWRITE;
    }
}
