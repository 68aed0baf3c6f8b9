// Stand-in for Minecraft's Identifier (class_2960): "namespace:path", equal by value.
package net.minecraft;

/**
 * Unlike Identifier, ofVanilla does not check the path for allowed characters.
 */
public record class_2960(String id) {
	/** ofVanilla */
	public static class_2960 method_60656(String path) { return new class_2960("minecraft:" + path); }

	@Override
	public String toString() { return id; }
}
