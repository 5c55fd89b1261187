package storage.files;

import android.os.FileObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A text file holding one JSON document. Listeners hear of writes to it, from this process or
 * another one.
 */
public class JsonFile {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File file;

    private final List<FileChangeListener> listeners = new CopyOnWriteArrayList<FileChangeListener>();

    private FileObserver observer;

    public JsonFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return file.getPath();
    }

    /**
     * The whole file as text; a missing file throws IOException.
     */
    public String read() throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Replaces the content, creating the folders on the way.
     */
    public void write(String content) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    public void copyFrom(JsonFile source) throws IOException {
        write(source.read());
    }

    public synchronized void addListener(FileChangeListener listener) {
        listeners.add(listener);
        if (observer == null) {
            observer = new FileObserver(file.getPath(), FileObserver.CLOSE_WRITE) {
                @Override
                public void onEvent(int event, String path) {
                    for (FileChangeListener each : listeners) {
                        each.onFileChanged(JsonFile.this);
                    }
                }
            };
            observer.startWatching();
        }
    }

    public synchronized void removeListener(FileChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }

    public interface FileChangeListener {
        void onFileChanged(JsonFile file);
    }
}
