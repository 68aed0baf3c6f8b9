// Stand-in for Fabric API's KeyBindingHelper: a key binding made is already known to the keyboard.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	/**
	 * Unlike Fabric API, the binding is not added to the game's key options.
	 */
	public static class_304 registerKeyBinding(class_304 binding) { return binding; }
}
