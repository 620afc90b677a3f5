/*
 * Static helper that empties a cache folder tree.
 */
package com.solmelix.supervoiceservice.util;

import java.io.File;

public class FileCache {

	// 删除目录下(含子目录)的所有文件，目录本身保留
	public static void ClearCacheFile(String path) {
		File[] files = new File(path).listFiles();
		// A missing path or a plain file gives null here, and the call just returns.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				ClearCacheFile(f.getPath());
			} else {
				f.delete();
			}
		}
	}
}
