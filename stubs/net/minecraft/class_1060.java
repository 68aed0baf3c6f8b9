// Stand-in for Minecraft's TextureManager (class_1060): textures by id, no GPU.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
	private final Map<class_2960, class_1044> textures = new HashMap<>();

	/** registerTexture: replaces, closing the old one. */
	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 old = textures.put(id, texture);
		if (old != null && old != texture) old.close();
	}

	/** getTexture: where nothing is registered, the game's own texture for that id. */
	public class_1044 method_4619(class_2960 id) {
		return textures.computeIfAbsent(id, k -> new class_1044());
	}

	/** destroyTexture */
	public void method_4615(class_2960 id) {
		class_1044 old = textures.remove(id);
		if (old != null) old.close();
	}

	/** A resource reload: the game's own textures replace what was registered. */
	public void reload() {
		textures.values().forEach(class_1044::close);
		textures.clear();
	}
}
