/* Stand-in for the Aspose.Words class ImageData: the bytes of a shape's image, in any format ImageIO reads. */
package com.aspose.words;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageData {

	byte[] bytes;

	public void setImageBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	BufferedImage image() throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		if (image == null) {
			throw new IOException("stand-in: the shape's image is in a format ImageIO can't read");
		}
		return image;
	}

	/** The image as a PNG without resolution data, so its size in pixels is its only size. */
	byte[] png() throws IOException {
		return png(image());
	}

	/** The image laid on white at the given opacity, for formats that have no opacity of their own. */
	byte[] png(double opacity) throws IOException {
		BufferedImage src = image();
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, out.getWidth(), out.getHeight());
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) opacity));
		g.drawImage(src, 0, 0, null);
		g.dispose();
		return png(out);
	}

	static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
