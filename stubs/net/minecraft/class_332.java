// Stand-in for Minecraft's DrawContext (class_332): no renderer, each call prints a line saying what it draws.
package net.minecraft;

import java.io.PrintStream;

public class class_332 {
	private final PrintStream out;

	public class_332(PrintStream out) { this.out = out; }

	/** drawCenteredTextWithShadow */
	public void method_27534(class_327 renderer, class_2561 text, int x, int y, int argb) {
		out.printf("  text \"%s\" centred at %d,%d colour %08X%n", text.string(), x, y, argb);
	}

	/** fill */
	public void method_25294(int x1, int y1, int x2, int y2, int argb) {
		out.printf("  fill %d,%d to %d,%d colour %08X%n", x1, y1, x2, y2, argb);
	}

	void draw(class_4185 button) { out.println("  " + button); }
}
