/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly like
 * FileProvider.
 */
package ru.melritra.pandora;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
	
}
