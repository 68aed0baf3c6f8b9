// Stand-in for Minecraft's AbstractTexture (class_1044); a plain one is the game's own texture.
package net.minecraft;

public class class_1044 implements AutoCloseable {
	@Override
	public void close() {}
}
