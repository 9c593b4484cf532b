package org.geometerplus.fbreader.formats;

/**
 * A format read by another application; the reader opens none of these.
 */
public abstract class ExternalFormatPlugin extends FormatPlugin {
    protected ExternalFormatPlugin(String fileType) {
        super(fileType);
    }
}
