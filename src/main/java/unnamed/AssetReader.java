/*
 * Reads one bundled asset completely into memory. If the path is a resource URL, PathResolver
 * strips its scheme first. The file is then opened under the cacheDirName folder of the app's
 * assets and copied in 1024-byte chunks. Any failure, including a missing asset, prints the stack
 * trace and returns null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetReader {
    public byte[] readAsset(final String inpath) {
        byte[] inbts = null;
        try {
            String path = inpath;
            // For example, with the default cacheDirName a path of "x.xml" opens "localxml/x.xml".
            if (PathResolver.getInstance().isResourceUrl(inpath)) {
                path = PathResolver.getInstance().stripScheme(inpath);
            }
            InputStream in = ClientHolder.getInstance().getListener()
                    .getContext().getAssets()
                    .open(AppConfig.cacheDirName + "/" + path);
            if (null != in) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] bts = new byte[1024];
                int len;
                try {
                    while ((len = in.read(bts)) != -1) {
                        output.write(bts, 0, len);
                    }
                    inbts = output.toByteArray();
                } finally {
                    // The input is closed even if a read fails; the byte buffer is closed only
                    // after a successful copy.
                    in.close();
                }
                output.close();
            }
        } catch (Exception io) {
            io.printStackTrace();
        }
        return inbts;
    }
}
