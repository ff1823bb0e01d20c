/*
 * Stores one text blob in fav_save.bin under the app's SAVE directory on external storage, and
 * reads, tests for and deletes it. Reading and writing go through getSaveDir, which creates the
 * directory first. I/O errors are printed and swallowed, so a write can end without saving and a
 * later read then returns null.
 */
package com.solnetec.net;

import android.os.Environment;

import com.solnetec.config.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static String TAG = "FileUtils";
    /**
     * Relative path; every method prepends the external storage root to it.
     */
    public static final String SAVE_DIR_PATH = "/" + AppConstants.appDirName + File.separator + "SAVE";
    public static String defaultKey = "32fcee60270f2c82";


    public static void writeSaveFile(String string) {
        String dirPath = getSaveDir();
        FileOutputStream outputStream = null;
        try {
            // Opening the stream truncates any earlier save, so each write replaces the whole
            // file.
            outputStream = new FileOutputStream(dirPath + File.separator + "fav_save.bin");
            // Encoded with the platform default charset, which readSaveFile also uses to decode.
            byte[] bytes = string.getBytes();
            outputStream.write(bytes, 0, bytes.length);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

    }


    public static String readSaveFile() {
        String returnValue = null;
        String dirPath = getSaveDir();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(dirPath + File.separator + "fav_save.bin");
            File file = new File(dirPath + File.separator + "fav_save.bin");
            // The buffer is sized from the file length and filled by a single read call. A missing
            // file throws before this point and leaves returnValue null.
            byte[] bytes = new byte[(int) file.length()];
            fileInputStream.read(bytes, 0, bytes.length);
            returnValue = new String(bytes);
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        return returnValue;

    }

    private static String getSaveDir() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + SAVE_DIR_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Builds the same path as getSaveDir but does not create the directory.
     */
    public static boolean hasSaveFile() {
        return new File(Environment.getExternalStorageDirectory().getPath() + SAVE_DIR_PATH + File.separator + "fav_save.bin").exists();
    }

    public static void deleteSaveFile() {
        if (FileUtils.hasSaveFile()) {
            new File(Environment.getExternalStorageDirectory().getPath() + SAVE_DIR_PATH + File.separator + "fav_save.bin").delete();
        }
    }
}
