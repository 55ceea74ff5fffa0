/* Stand-in, not part of Aspose: zip and XML helpers for the Aspose.Words stand-in's writers. */
package com.aspose.words;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pack {

	/** A zip whose first entry, when a mimetype is given, is the stored file "mimetype". */
	static ZipOutputStream zip(OutputStream out, String mimetype) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(out);
		if (mimetype != null) {
			byte[] bytes = mimetype.getBytes(StandardCharsets.US_ASCII);
			ZipEntry e = new ZipEntry("mimetype");
			e.setMethod(ZipEntry.STORED);
			e.setSize(bytes.length);
			CRC32 crc = new CRC32();
			crc.update(bytes);
			e.setCrc(crc.getValue());
			zip.putNextEntry(e);
			zip.write(bytes);
			zip.closeEntry();
		}
		return zip;
	}

	static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(bytes);
		zip.closeEntry();
	}

	static void put(ZipOutputStream zip, String name, String text) throws IOException {
		put(zip, name, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Escapes text for XML and drops what XML can't hold. */
	static String esc(String text) {
		return text.replaceAll("[^\\t\\n\\x20-\\uFFFD]", "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	static String hex(Color c) {
		return String.format("#%06x", c.getRGB() & 0xFFFFFF);
	}

	static String num(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}
}
