/*
 * Turns an Android uri into a file-system path string. getPath branches first on document uris by
 * provider authority, then on plain content and file schemes, and each content lookup goes through
 * queryData, which reads the data column of the first matching row. Any case it cannot resolve
 * returns null rather than throwing.
 */
package com.dalsavel.reader.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The file path behind a content or file uri (documents, downloads and media included), or
     * null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document uris carry an id whose form depends on the provider, so the authority decides
        // how the id is read.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] parts = documentId.split(":");
                // Only the primary volume resolves: an id such as primary:Books/a.epub becomes the
                // external storage directory plus /Books/a.epub, and ids for other volumes give
                // null.
                if ("primary".equalsIgnoreCase(parts[0]) && parts.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // An id like raw:/storage/x.pdf already holds the path, so only the four-character
                // prefix is dropped.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                try {
                    // Other download ids must be numeric; a non-numeric id makes parseLong throw
                    // and the method returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] parts = documentId.split(":");
                Uri contentUri;
                // The id prefix picks the media table, so image:42 queries the images table for
                // _id 42; unknown prefixes use the general files table.
                if ("image".equals(parts[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return parts.length > 1 ? queryData(context, contentUri, "_id=?", new String[]{parts[1]}) : null;
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Only the data column is projected, the selection narrows the rows, and just the
            // first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            // Query or column failures are logged and give null, and finally still closes the
            // cursor.
            Logger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
