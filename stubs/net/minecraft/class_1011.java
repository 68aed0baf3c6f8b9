// Stand-in for Minecraft's NativeImage (class_1011): ARGB pixels in memory, PNGs read by javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
	private final int width, height;
	private final int[] pixels;
	/** Images not yet closed: the native memory the game would hold. */
	public static int open;

	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		open++;
	}

	/** read: decodes a PNG; IOException when it is not an image. */
	public static class_1011 method_4309(InputStream in) throws IOException {
		BufferedImage img = ImageIO.read(in);
		if (img == null) throw new IOException("not an image");
		class_1011 out = new class_1011(img.getWidth(), img.getHeight(), false);
		img.getRGB(0, 0, out.width, out.height, out.pixels, 0, out.width);
		return out;
	}

	/** getWidth */
	public int method_4307() { return width; }
	/** getHeight */
	public int method_4323() { return height; }
	/** getColorArgb */
	public int method_61940(int x, int y) { return pixels[index(x, y)]; }
	/** setColorArgb */
	public void method_61941(int x, int y, int argb) { pixels[index(x, y)] = argb; }

	private int index(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height)
			throw new IllegalArgumentException(x + "," + y + " outside " + width + "x" + height);
		return y * width + x;
	}

	/**
	 * Unlike NativeImage, a second close counts again, and the pixels stay readable after close.
	 */
	@Override
	public void close() { open--; }
}
