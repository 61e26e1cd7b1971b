package upload;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files waiting in the submit folder; folders (such as submitted) are left out.
 */
public final class SubmitFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
