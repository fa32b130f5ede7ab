/*
 * Holds static file helpers that report failure as false instead of throwing, except
 * readFile2String, which lets its IOException through.
 */
package com.syronor.sdk.oversea.library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileUtils {
    public static boolean isFileExists(String path) {
        return new File(path).isFile();
    }

    /** Deletes the file if it is there and makes a new empty one, with its folders. */
    public static boolean createFileByDeleteOldFile(String path) {
        File file = new File(path);
        // An existing file that cannot be deleted ends here, so old content is never kept.
        if (file.exists() && !file.delete()) {
            return false;
        }
        File dir = file.getParentFile();
        try {
            // A path with no parent skips the folder step; createNewFile gives false if the file
            // reappeared meanwhile.
            return (dir == null || dir.isDirectory() || dir.mkdirs()) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFileFromString(String path, String content, boolean append, String charset) {
        try (OutputStream out = new FileOutputStream(path, append)) {
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so it
            // returns false too.
            out.write(content.getBytes(charset));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFile2String(String path, String charset) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), charset);
    }
}
