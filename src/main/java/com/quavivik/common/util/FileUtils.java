/*
 * Creates, deletes, reads and writes text files by path, reporting failure as false or null
 * instead of throwing IOException. readFile builds on readLines. Both readers and the writer close
 * their streams through a helper that ignores close errors.
 */
package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    private static final String UTF_8 = "UTF-8";

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Makes the file and its folders; true when it exists afterwards. */
    public static boolean createFile(String path) {
        File file = new File(path);
        // Any existing path counts, a directory included.
        if (file.exists()) {
            return true;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is ignored; a missing folder surfaces as an IOException from
            // createNewFile, which gives false.
            dir.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole text of the file, or null when it cannot be read. */
    public static String readFile(String path, String encoding) {
        List<String> lines = readLines(path, encoding);
        if (lines == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Lines are joined with single newlines, so CRLF endings become LF and a trailing newline
        // is dropped. E.g. a, CRLF, b, LF reads back as a, LF, b.
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(lines.get(i));
        }
        return sb.toString();
    }

    /** The file's lines, or null when it cannot be read. */
    public static List<String> readLines(String path, String encoding) {
        BufferedReader reader = null;
        try {
            // An unsupported encoding name throws UnsupportedEncodingException, which is an
            // IOException, so it also gives null.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), encoding));
            List<String> lines = new ArrayList<String>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    /** Replaces the file's text by the lines (UTF-8, one per line); false on failure. */
    public static boolean writeLines(String path, List<String> lines) {
        Writer writer = null;
        try {
            // FileOutputStream truncates an existing file; a failure midway leaves it partly
            // written.
            writer = new OutputStreamWriter(new FileOutputStream(path), UTF_8);
            for (String line : lines) {
                // Each line, the last included, is followed by a newline, so writing readLines
                // output back adds a trailing newline when the file had none.
                writer.write(line == null ? "" : line);
                writer.write('\n');
            }
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(writer);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
