/*
 * Subclasses the support library's FileProvider unchanged, under this package's own class name.
 */
package com.mivorio.dev680484.app766367;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{
}
