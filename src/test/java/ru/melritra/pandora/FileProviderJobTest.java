/*
 * Writes a small file into the app's files directory, turns it into a content URI through the
 * manifest's FileProvider authority, and reads it back through the ContentResolver. The checks
 * cover the MIME type, the display name and size columns, and the bytes. All of the reads go
 * through the one URI built from the file.
 */
package ru.melritra.pandora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M8: the manifest's file provider serves the app's own files to the app it shares them with. */
@RunWith(RobolectricTestRunner.class)
public class FileProviderJobTest {

    @Test
    public void providerServesAFileFromTheAppsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));

        Uri uri = FileProvider.getUriForFile(app, "ru.melritra.pandora.provider", photo);
        // FileProvider builds the URI from the authority, the name its path configuration gives
        // the files directory, and the path of the file inside that directory.
        assertEquals("content://ru.melritra.pandora.provider/files/photo.jpg", uri.toString());
        // The type is derived from the .jpg extension, not from the file's contents.
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // "jpeg" in UTF-8 is four bytes, so the size column reads 4.
            assertEquals(4, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("jpeg", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
