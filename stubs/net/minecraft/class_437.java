// Stand-in for Minecraft's Screen (class_437): size, text renderer, title and buttons.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	protected int field_22789, field_22790;   // width, height
	protected class_327 field_22793;          // textRenderer
	protected final class_2561 field_22785;   // title
	private final List<class_4185> children = new ArrayList<>();

	protected class_437(class_2561 title) { field_22785 = title; }

	/** What setScreen does to the new screen. */
	void init(int width, int height) {
		field_22789 = width;
		field_22790 = height;
		field_22793 = new class_327();
		method_41843();
	}

	/** init */
	protected void method_25426() {}
	/** addDrawableChild */
	protected void method_37063(class_4185 child) { children.add(child); }
	/** clearAndInit */
	protected void method_41843() {
		children.clear();
		method_25426();
	}

	/** render: draws its children. */
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		for (class_4185 b : children) ctx.draw(b);
	}

	/** mouseScrolled */
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }
	/** close: back to the game. */
	public void method_25419() { class_310.method_1551().method_1507(null); }
	/** shouldPause */
	public boolean method_25421() { return true; }

	/**
	 * This is a copy, unlike Screen, which returns its own list.
	 */
	public List<class_4185> children() { return List.copyOf(children); }

	/** A click on the button with this label; an inactive one ignores it. False when there is none. */
	public boolean click(String label) {
		for (class_4185 b : children)
			if (b.label().equals(label)) {
				if (b.field_22763) b.press();
				return true;
			}
		return false;
	}
}
