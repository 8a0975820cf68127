/*
 * Unit tests for the Compressor and StreamUtil helpers, run without Robolectric. Compressed output
 * must inflate back to the same UTF-8 text. The MD5 helpers must give padded upper-case hex and an
 * unpadded lower-case form. The stream helpers must read and write bytes, and close quietly on
 * null or on a close that throws.
 */
package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.Inflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void compressDeflatesSoThatInflateGivesTheInputBack() throws Exception {
		// The text is repeated 200 times so it compresses to under a tenth of its UTF-8 size.
		String text = "直播频道列表 live channel list ".repeat(200);
		byte[] packed = Compressor.compressString(text, "UTF-8");
		// compressedLength is static and holds the size from the most recent call.
		assertEquals(packed.length, Compressor.compressedLength);
		assertTrue(packed.length < text.getBytes(StandardCharsets.UTF_8).length / 10);
		// A default Inflater expects a zlib header, so this also checks the format of the output.
		Inflater inflater = new Inflater();
		inflater.setInput(packed);
		byte[] out = new byte[text.getBytes(StandardCharsets.UTF_8).length];
		// The buffer has exactly the original length. A full fill together with finished() shows
		// the stream ends exactly there.
		assertEquals(out.length, inflater.inflate(out));
		assertTrue(inflater.finished());
		assertEquals(text, new String(out, StandardCharsets.UTF_8));
		// Empty input, as text or as bytes, gives null rather than an empty array.
		assertNull(Compressor.compressString("", "UTF-8"));
		assertNull(Compressor.compress(new byte[0]));
	}

	@Test
	public void md5HexIsPaddedUpperCaseAndTheUnpaddedFormDropsLeadingZeros() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", StreamUtil.md5Hex("abc"));
		// md5("a") = 0cc175b9c0f1b6a831c399e269772661: leading zero nibbles are dropped per byte
		assertEquals("0CC175B9C0F1B6A831C399E269772661", StreamUtil.md5Hex("a"));
		// The unpadded form is lower case and loses the leading 0 of the first byte, 0c, giving 31
		// characters.
		assertEquals("cc175b9c0f1b6a831c399e269772661", StreamUtil.md5HexUnpadded("a"));
		// null input gives null rather than throwing.
		assertNull(StreamUtil.md5Hex(null));
	}

	@Test
	public void streamsAreReadWrittenAndClosedQuietly() throws Exception {
		byte[] data = "第一行\nsecond line".getBytes(StandardCharsets.UTF_8);
		assertEquals("第一行\nsecond line", StreamUtil.readString(new ByteArrayInputStream(data)));
		assertArrayEquals(data, StreamUtil.readBytes(new ByteArrayInputStream(data)));
		File file = new File(folder.getRoot(), "out.bin");
		StreamUtil.writeFile(file, data);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		// Neither a null stream nor an IOException thrown from close() may escape.
		StreamUtil.closeQuietly((OutputStream) null);
		StreamUtil.closeQuietly(new OutputStream() {
			@Override
			public void write(int b) {
			}

			@Override
			public void close() throws IOException {
				throw new IOException("closing fails");
			}
		});
		assertTrue(StreamUtil.isEmpty(null));
		assertTrue(StreamUtil.isEmpty(""));
		// A single space does not count as empty, so isEmpty does not trim.
		assertTrue(!StreamUtil.isEmpty(" "));
	}
}
