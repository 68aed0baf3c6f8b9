/*
 * Checks SkinFitter directly on in-memory images: which sizes count as an elytra canvas, how much
 * paint outside the used area still passes as a real skin, and how fit() crops, scales and
 * alpha-weights a picture.
 */
package com.example.elytraskins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.IntBinaryOperator;

import net.minecraft.class_1011;
import org.junit.jupiter.api.Test;

class SkinFitterTest {
	static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

	static class_1011 image(int w, int h, IntBinaryOperator argb) {
		class_1011 img = new class_1011(w, h, false);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) img.method_61941(x, y, argb.applyAsInt(x, y));
		return img;
	}

	@Test
	void elytraCanvasIsTwoToOneAndAMultipleOf64Wide() {
		assertTrue(SkinFitter.isElytraCanvas(64, 32));
		assertTrue(SkinFitter.isElytraCanvas(128, 64));
		assertFalse(SkinFitter.isElytraCanvas(32, 16));
		assertFalse(SkinFitter.isElytraCanvas(96, 48));
		assertFalse(SkinFitter.isElytraCanvas(64, 64));
	}

	@Test
	void aRealSkinHasUnderThreePercentOutsideTheUsedArea() {
		// 320x160 (scale 5) = 51200 pixels, exactly 3% of them 1536
		for (int noise : new int[] {1535, 1536}) {
			// Pixels from y 110 on are counted row by row as (y - 110) * 320 + x, so the first
			// noise of them are the only red ones outside the box x 110-229, y 0-109.
			class_1011 img = image(320, 160, (x, y) -> x >= 110 && x < 230 && y < 110 || y >= 110 && (y - 110) * 320 + x < noise ? RED : 0);
			assertEquals(noise == 1535, SkinFitter.looksLikeRealSkin(img), noise + " outside");
		}
		assertFalse(SkinFitter.looksLikeRealSkin(image(64, 64, (x, y) -> 0)));
	}

	@Test
	void fitPaintsOnlyTheWingFromTheCentredThreeToFiveCrop() {
		// 50x50: the centred 3:5 crop is x 10-39
		class_1011 out = SkinFitter.fit(image(50, 50, (x, y) -> x >= 10 && x < 40 ? RED : BLUE), 2);
		assertEquals(128, out.method_4307());
		assertEquals(64, out.method_4323());
		int painted = 0;
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 128; x++)
				if (out.method_61940(x, y) != 0) {
					painted++;
					assertEquals(RED, out.method_61940(x, y), x + "," + y);
				}
		assertEquals(820, painted, "205 wing pixels, each 2x2");
	}

	@Test
	void fitWeightsColourByAlpha() {
		class_1011 out = SkinFitter.fit(image(30, 50, (x, y) -> 0x80FF0000), 1);
		// Half-alpha red comes out opaque with red scaled to 0x80.
		assertEquals(0xFF800000, out.method_61940(40, 10));
	}
}
