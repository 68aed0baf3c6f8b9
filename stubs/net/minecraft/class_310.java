// Stand-in for Minecraft's MinecraftClient (class_310): one client, its textures and open screen.
package net.minecraft;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	private final class_1060 textures = new class_1060();
	private class_437 screen;

	/** getInstance */
	public static class_310 method_1551() { return INSTANCE; }
	/** getTextureManager */
	public class_1060 method_1531() { return textures; }

	/** setScreen: null = back to the game. */
	public void method_1507(class_437 screen) {
		this.screen = screen;
		// Every screen gets a fixed 427x240 size, not the window's.
		if (screen != null) screen.init(427, 240);
	}

	public class_437 screen() { return screen; }
}
