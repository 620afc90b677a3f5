/*
 * Tests HandleFile's rules for paths under the external root, for writing bitmaps and downloads,
 * for appending to and reading app files, and for its string helpers.
 */
package com.solmelix.supervoiceservice.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandleFileTest {
	/**
	 * Root under external storage where HandleFile keeps its files.
	 */
	private final String root = Environment.getExternalStorageDirectory() + "/.voice/file";
	private HandleFile f;

	@Before
	public void mount() {
		// HandleFile checks that storage is mounted, so the state is set before each test builds
		// one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		f = new HandleFile();
	}

	@Test
	public void pathRules() throws Exception {
		// Building a HandleFile must create the root folder.
		assertTrue(new File(root).isDirectory());
		// A name with a leading slash resolves inside the root.
		File a = f.createSDImageFile("/a.png");
		assertEquals(new File(root, "a.png").getAbsolutePath(), a.getAbsolutePath());
		assertTrue(f.isImageExist("/a.png"));
		assertTrue(f.isImageExist(root + "/a.png"));
		assertFalse(f.isImageExist("/b.png"));
		// A file whose path is the root plus "null" exists, yet null, empty and "null" must all
		// still report false.
		new File(root + "null").createNewFile();
		assertFalse(f.isImageExist(null));
		assertFalse(f.isImageExist(""));
		assertFalse(f.isImageExist("null"));
		assertEquals(a.getAbsolutePath(), f.Getimagepath("/a.png"));
		// A path that already contains the root folder names is returned unchanged.
		assertEquals("/x/.voice/file/c.png", f.Getimagepath("/x/.voice/file/c.png"));
		assertEquals(root + "/d.png", f.filepath("/d.png"));
	}

	private static Bitmap bitmap(int size) {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// Seeded with the size, so each size always gives the same pixels.
		Random r = new Random(size);
		for (int i = 0; i < size * size; i++) {
			// Opaque random pixels compress badly, so the 120 pixel image makes a much larger PNG
			// than the 3 pixel one.
			b.setPixel(i % size, i / size, 0xff000000 | r.nextInt());
		}
		return b;
	}

	@Test
	public void storeImageOverwritesWhole() throws Exception {
		assertNull(f.storeImageToFile(null));
		assertEquals(root + "/2codebitmap.png", f.storeImageToFile(bitmap(120)));
		long big = new File(root, "2codebitmap.png").length();
		Bitmap small = bitmap(3);
		String p = f.storeImageToFile(small);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		small.compress(Bitmap.CompressFormat.PNG, 100, png);
		// After the large write, the small write must replace the whole file; any leftover tail
		// would break the byte comparison.
		assertTrue(big > png.size());
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(p).toPath()));
	}

	@Test
	public void brokenDownloadLeavesNoFile() {
		// The stream gives 2048 zero bytes and then fails, like a dropped connection.
		InputStream broken = new SequenceInputStream(new ByteArrayInputStream(new byte[2048]), new InputStream() {
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		// A failed download returns null and leaves no partial file.
		assertNull(f.inputSD(0, "/part.png", broken));
		assertFalse(new File(root, "part.png").exists());
		// A complete stream gives a file of the same 4 bytes.
		assertEquals(4, f.inputSD(0, "/whole.png", new ByteArrayInputStream(new byte[4])).length());
	}

	@Test
	public void appendAndReadBackFiles() {
		Activity act = Robolectric.buildActivity(Activity.class).get();
		// Writes to the same name append, so "ab" then "cd" reads back as "abcd".
		f.decodefilecache(act, "ab", "t");
		f.decodefilecache(act, "cd", "t");
		assertEquals("abcd", f.readnewfile(act, "t"));
		// A file that was never written reads as an empty string, in both pairs.
		assertEquals("", f.readnewfile(act, "none"));
		f.writecardinfo(act, "c", "12");
		f.writecardinfo(act, "c", "34");
		assertEquals("1234", f.readCardinfo(act, "c"));
		assertEquals("", f.readCardinfo(act, "none"));
	}

	@Test
	public void stringHelpers() throws Exception {
		// Only "aab" of these inputs is accepted; "aaa", "a", empty and null are rejected.
		assertTrue(f.MacherStr("aab"));
		assertFalse(f.MacherStr("aaa"));
		assertFalse(f.MacherStr("a"));
		assertFalse(f.MacherStr(""));
		assertFalse(f.MacherStr(null));
		// Only keys that match the given prefix get double quotes; age stays unquoted.
		assertEquals("[{\"name\":'x',age:1},{\"name\":'y'}]", f.JarraychangeJson("[{name:'x',age:1},{name:'y'}]", "name:"));
		// Every single quote becomes a double quote, including the one inside the value.
		assertEquals("{\"a\":\"it\"s\"}", f.JscpchangeJson("{'a':'it's'}"));
		// The stream is read whole, keeping the line break.
		assertEquals("abc\n1", HandleFile.inputStream2String(new ByteArrayInputStream("abc\n1".getBytes())));
	}
}
