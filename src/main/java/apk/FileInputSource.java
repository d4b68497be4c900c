/*
 * Pairs a File with a SAX InputSource whose system id is the file's URI, so a reader can open the
 * file directly.
 */
package apk;

import org.xml.sax.InputSource;

import java.io.File;

/**
 * SAX input naming an APK file; ManifestXmlReader reads the AndroidManifest.xml entry inside it.
 */
public class FileInputSource extends InputSource {
    private final File file;

    public FileInputSource(File file) {
        super(file.toURI().toString());
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
