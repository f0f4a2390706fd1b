/*
 * An empty subclass of the support FileProvider, inheriting its behavior unchanged.
 */
package com.mivorio.dev554305.app734553;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
