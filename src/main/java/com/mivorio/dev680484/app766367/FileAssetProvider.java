/*
 * A content provider that serves the app's assets as JPEG images. A URI's path, without its
 * leading slash, names the asset. openAssetFile and openTypedAssetFile return a descriptor for it.
 * query returns one row that carries the last path segment as name and data, the image/jpeg type,
 * and the asset's length when it could be read. insert, update and delete change nothing, and
 * getType answers image/jpeg for any URI. onCreate must run first, as it fetches the AssetManager
 * that the other methods use.
 */
package com.mivorio.dev680484.app766367;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private AssetManager assetManager;

    private static String openFailureMessage( final Uri uri ) {
        // The unable_to_open_file string with the URI filled in. It serves both a missing path and
        // a failed open.
        return MivorioApplication.getInstance().getString( R.string.unable_to_open_file, uri );
    }

    /**
     * Drops the leading slash, so path "/img/a.jpg" names asset "img/a.jpg". A missing or empty
     * path names none and gives null.
     */
    private static String assetPath( final Uri uri ) {
        final String path = uri.getPath();
        return path == null || path.isEmpty() ? null : path.substring( 1 );
    }

    public int delete( final Uri uri, final String selection, final String[] selectionArgs ) {
        return 0;
    }

    public String getType( final Uri uri ) {
        return "image/jpeg";
    }

    public Uri insert( final Uri uri, final ContentValues values ) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = this.getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile( Uri mUri, final String mode ) throws FileNotFoundException {
        final String path = assetPath( mUri );
        if ( path == null ) {
            throw new FileNotFoundException( openFailureMessage( mUri ) );
        }
        try {
            // openFd only works for assets stored uncompressed in the package; for others it
            // throws IOException, which is reported as FileNotFoundException.
            return this.assetManager.openFd( path );
        }
        catch ( IOException e ) {
            throw new FileNotFoundException( openFailureMessage( mUri ) );
        }
    }

    public ParcelFileDescriptor openFile( final Uri uri, final String mode ) {
        return null;
    }

    /**
     * Every entry is image/jpeg, so the type asked for changes nothing: opened as openAssetFile.
     */
    public AssetFileDescriptor openTypedAssetFile( final Uri mUri, final String mimeType, final Bundle opts ) throws FileNotFoundException {
        return openAssetFile( mUri, "r" );
    }

    public Cursor query( final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder ) {
        final String filename = assetPath( uri );
        // length stays 0 when there is no path, the asset can't be opened, or it is empty. The
        // labelled block lets each failure skip straight to building the cursor.
        long length = 0L;
        readLength: {
            if ( filename != null ) {
                AssetFileDescriptor f = null;
                try {
                    f = this.assetManager.openFd( filename );
                }
                catch ( IOException ex ) {
                    break readLength;
                }
                if ( f == null ) {
                    break readLength;
                }
                length = f.getLength();
                try {
                    // The length is already read, so a failing close is ignored.
                    f.close();
                }
                catch ( IOException ex2 ) {}
            }
        }
        MatrixCursor matrixCursor;
        // With no known length the _size column is left out entirely rather than set to 0.
        // Example: a readable 2048-byte asset gives the row (name, 2048, image/jpeg, name).
        if ( length == 0L ) {
            matrixCursor = new MatrixCursor( new String[] { "_display_name", "mime_type", "_data" } );
        }
        else {
            matrixCursor = new MatrixCursor( new String[] { "_display_name", "_size", "mime_type", "_data" } );
        }
        if ( length == 0L ) {
            matrixCursor.addRow( new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } );
        }
        else {
            matrixCursor.addRow( new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() } );
        }
        return matrixCursor;
    }

    public int update( final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs ) {
        return 0;
    }
}
