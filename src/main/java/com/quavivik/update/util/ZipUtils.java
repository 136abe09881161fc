/*
 * Extracts a zip archive into a directory entry by entry, then passes the name of the archive's
 * first top-level folder to a callback on the calling thread. Every entry's canonical path must
 * lie under the target directory. The first entry that doesn't, or any I/O error, stops
 * extraction, and the callback then receives null.
 */
package com.quavivik.update.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public interface UnzipCallback {
        /**
         * @param filename 包内第一个目录的名称, 解压失败或没有目录时为 null
         */
        void onUnzipped(String filename);
    }

    /**
     * 把 zip 解压到 dir 下, 完成后回调
     */
    public static void unzip(File zip, String dir, UnzipCallback callback) {
        String top = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // The trailing separator stops a sibling such as "dir2" from passing the prefix test
            // against "dir".
            String base = new File(dir).getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                // Only the first entry with a slash after its first character sets the name, so
                // "pkg/index.html" gives "pkg". A name such as "/pkg/x" has its slash at index 0
                // and is skipped.
                if (top == null && entry.getName().indexOf('/') > 0) {
                    top = entry.getName().substring(0, entry.getName().indexOf('/'));
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before, or
                // without, its own directory entry.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            top = null;
        }
        callback.onUnzipped(top);
    }
}
