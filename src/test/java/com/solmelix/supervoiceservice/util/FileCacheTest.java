/*
 * Checks that clearing a folder deletes files at every depth, keeps the folder, and accepts a
 * missing path.
 */
package com.solmelix.supervoiceservice.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
	@Test
	public void clearsFilesInFolderAndSubfolders() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c");
		// Two levels deep, so the recursion must go past the first subfolder.
		File sub = new File(dir, "sub/deep");
		sub.mkdirs();
		File a = new File(dir, "a.txt"), b = new File(sub, "b.txt");
		Files.write(a.toPath(), "x".getBytes());
		Files.write(b.toPath(), "y".getBytes());
		FileCache.ClearCacheFile(dir.getPath());
		assertFalse(a.exists());
		assertFalse(b.exists());
		// The folder itself must survive the clear.
		assertTrue(dir.isDirectory());
		// A path that does not exist must return quietly and not create anything.
		FileCache.ClearCacheFile(new File(dir, "missing").getPath());
		assertFalse(new File(dir, "missing").exists());
	}
}
