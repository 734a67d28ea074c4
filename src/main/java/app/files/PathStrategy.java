/*
 * Turns a content Uri into a File under one of the named root directories in roots. The first path
 * segment picks the root and the rest is the relative path. The result is made canonical and
 * checked to stay inside that root. Lookups fail until roots holds the tag.
 */
package app.files;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class PathStrategy {
    public final String authority;
    public final HashMap roots = new HashMap();

    public PathStrategy(String authority) {
        this.authority = authority;
    }

    public final File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        // For "/images/a/b.png" this finds the slash after "images", giving tag "images" and
        // subPath "a/b.png". If there is no second slash, indexOf gives -1 and substring throws.
        int splitIndex = path.indexOf('/', 1);
        String tag = Uri.decode(path.substring(1, splitIndex));
        String subPath = Uri.decode(path.substring(splitIndex + 1));

        File root = (File) this.roots.get(tag);
        if(root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        } else {
            File file = new File(root, subPath);

            try {
                // Canonicalising resolves ".." and symbolic links, so the root check below sees
                // the real location.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }

            String finalPath = file.getPath();
            String rootPath = root.getPath();
            // Require a separator boundary so sibling directories sharing the root's prefix are rejected
            String rootPrefix = rootPath.endsWith("/") ? rootPath : rootPath + "/";
            if(!finalPath.equals(rootPath) && !finalPath.startsWith(rootPrefix)) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            } else {
                return file;
            }
        }
    }
}
