/*
 * Conflict resolver that ignores the file it is given and always returns 2.
 */
package app.files;

import app.support2.FileCopier.ConflictResolver.ConflictResolverBase;

import java.io.File;

public class FixedWeightFileG extends ConflictResolverBase {
    @Override
    public int resolve(File file) {
        return 2;
    }
}
