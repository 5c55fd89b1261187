package storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * A log file that lines are appended to.
 */
public class LogFile {

    private final File file;

    public LogFile(File file) {
        this.file = file;
    }

    /**
     * A writer appending to the file, or null when it cannot be opened. The caller closes it.
     */
    public PrintWriter openWriter() {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            return new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }
}
