package com.example.elytraskins;

import net.minecraft.class_1011;

/**
 * Fits any image into the vanilla elytra texture layout automatically.
 *
 * Instead of squashing a whole photo onto the canvas, we:
 *   1. take the largest centred crop of the source at the wing's 3:5 shape,
 *   2. sample that crop into every pixel span of the wing listed in WING.
 */
public final class SkinFitter {

	/** Wing pixel spans on the 64x32 base canvas, each as {row y, x start, x end}
	 *  (x range inclusive). */
	private static final int[][] WING = {
		{0,31,39},{1,32,33},{2,34,41},{3,34,42},{4,35,43},{5,35,43},{6,35,43},
		{7,35,44},{8,35,44},{9,35,44},{10,35,44},{11,22,22},{11,36,45},
		{12,22,22},{12,36,45},{13,22,22},{13,36,45},{14,22,22},{14,36,45},
		{15,22,22},{15,36,45},{16,22,22},{16,37,45},{17,22,22},{17,37,45},
		{18,22,22},{18,38,45},{19,22,22},{19,38,45},{20,22,22},{20,38,45},
		{21,22,22},{21,39,45}
	};
	/**
	 * Bounding box of the main wing with exclusive upper ends: 46-34 = 12 wide and 22-2 = 20 tall,
	 * which gives the 3:5 shape fit() crops to.
	 */
	private static final int WX0 = 34, WX1 = 46, WY0 = 2, WY1 = 22;     // 12x20 base wing
	/**
	 * Exclusive box covering x 22..45 and y 0..21 on the base canvas; looksLikeRealSkin scales it
	 * by w/64.
	 */
	private static final int UX0 = 22, UX1 = 46, UY0 = 0, UY1 = 22;     // area a real elytra skin uses

	private SkinFitter() {}

	/** True if the size is a 2:1 canvas whose width is a positive multiple of 64. */
	public static boolean isElytraCanvas(int w, int h) {
		// Example: 128x64 passes with scale 2, while 64x48 and 96x48 fail.
		return w >= 64 && w % 64 == 0 && h == w / 2;
	}

	/** Heuristic for an image that is already a finished elytra texture as
	 *  opposed to an ordinary picture: it must have the elytra canvas shape and
	 *  fewer than 3% of all pixels may be non-transparent outside the area an
	 *  elytra skin uses. */
	public static boolean looksLikeRealSkin(class_1011 img) {
		int w = img.method_4307(), h = img.method_4323();
		if (!isElytraCanvas(w, h)) return false;
		int s = w / 64;
		int outside = 0, total = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				total++;
				boolean inUsed = x >= UX0 * s && x < UX1 * s && y >= UY0 * s && y < UY1 * s;
				// Only pixels with a non-zero top (alpha) byte count as content outside the used
				// area.
				if (!inUsed && (img.method_61940(x, y) >>> 24) != 0) outside++;
			}
		// Integer form of outside/total < 3%; a 64x32 image has 2048 pixels, so up to 61 stray
		// pixels still pass.
		return outside * 100 < total * 3; // < 3% opaque noise
	}

	/** Builds a ready-to-use elytra texture of (64*scale)x(32*scale) from any
	 *  source image. */
	public static class_1011 fit(class_1011 src, int scale) {
		int w = 64 * scale, h = 32 * scale;
		class_1011 out = new class_1011(w, h, false);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				out.method_61941(x, y, 0); // start fully transparent

		int sw = src.method_4307(), sh = src.method_4323();
		double want = (double) (WX1 - WX0) / (WY1 - WY0); // 3:5
		int cropW = sw, cropH = sh;
		// Wider than 3:5 trims the width, otherwise the height; e.g. 1000x1000 becomes a 600x1000
		// crop starting at x=200.
		if ((double) sw / sh > want) cropW = (int) Math.round(sh * want);
		else cropH = (int) Math.round(sw / want);
		int cropX = (sw - cropW) / 2, cropY = (sh - cropH) / 2;

		double bx0 = WX0 * scale, bx1 = WX1 * scale, by0 = WY0 * scale, by1 = WY1 * scale;

		for (int[] f : WING) {
			int y = f[0];
			for (int x = f[1]; x <= f[2]; x++)
				for (int dy = 0; dy < scale; dy++)
					for (int dx = 0; dx < scale; dx++) {
						int dx0 = x * scale + dx, dy0 = y * scale + dy;
						// Each output pixel maps to the source span between its own edge and the
						// next, measured against the 12x20 wing box; spans outside the box, such
						// as x=22 or rows 0-1, clamp to the crop border.
						double u  = clamp01((dx0     - bx0) / (bx1 - bx0));
						double v  = clamp01((dy0     - by0) / (by1 - by0));
						double u2 = clamp01((dx0 + 1 - bx0) / (bx1 - bx0));
						double v2 = clamp01((dy0 + 1 - by0) / (by1 - by0));
						int sx0 = cropX + (int) (u * cropW);
						int sy0 = cropY + (int) (v * cropH);
						// At least one source pixel per output pixel, so an upscaled small image
						// still samples something.
						int sx1 = Math.max(sx0 + 1, cropX + (int) (u2 * cropW));
						int sy1 = Math.max(sy0 + 1, cropY + (int) (v2 * cropH));
						out.method_61941(dx0, dy0, average(src, sx0, sy0, sx1, sy1));
					}
		}
		return out;
	}

	private static double clamp01(double d) { return d < 0 ? 0 : (d > 1 ? 1 : d); }

	/** Alpha-weighted average so transparent background edges don't drag the colour. */
	private static int average(class_1011 src, int x0, int y0, int x1, int y1) {
		int w = src.method_4307(), h = src.method_4323();
		long r = 0, g = 0, b = 0; int n = 0;
		for (int y = Math.max(0, y0); y < Math.min(h, y1); y++)
			for (int x = Math.max(0, x0); x < Math.min(w, x1); x++) {
				int c = src.method_61940(x, y);
				int a = (c >>> 24) & 0xFF;
				// Channels are scaled by alpha before averaging; the result is always written
				// fully opaque.
				r += ((c >> 16) & 0xFF) * a / 255;
				g += ((c >> 8) & 0xFF) * a / 255;
				b += (c & 0xFF) * a / 255;
				n++;
			}
		// An empty sample region yields opaque black.
		if (n == 0) return 0xFF000000;
		return 0xFF000000 | ((int) (r / n) << 16) | ((int) (g / n) << 8) | (int) (b / n);
	}
}
