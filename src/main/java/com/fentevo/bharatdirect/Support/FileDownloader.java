/*
 * Copies an HTTP GET response body into a file in 8 KB chunks, with 30-second connect and read
 * timeouts.
 */
package com.fentevo.bharatdirect.Support;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download, so it must run off the main thread. A failure is only logged, and the file
 * keeps whatever was written by then.
 */
public class FileDownloader {

    private static final int BUFFER_SIZE = 8192;

    public static void downloadFile(String fileUrl, File outputFile) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            InputStream inputStream = connection.getInputStream();
            // Creating the stream creates or truncates the file, so a failure before this line
            // leaves the file as it was.
            OutputStream outputStream = new FileOutputStream(outputFile);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                // Closing in finally releases the file handle even when a read or write throws.
                outputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            Log.e("FileDownloader", "Download failed: " + fileUrl, e);
        } finally {
            // connection stays null only when building the URL or opening the connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
