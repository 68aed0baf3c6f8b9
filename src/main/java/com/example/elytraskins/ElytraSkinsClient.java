package com.example.elytraskins;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Client entry point: finds/loads skins and wires the screen to a hotkey.
 *
 * DEFAULT KEY: G (key code 71). Players can rebind it in Options → Controls.
 */
public class ElytraSkinsClient implements ClientModInitializer {

	public static final String MOD_ID = "elytraskins";

	private static class_304 openKey;
	private static int tickCounter = 0;

	@Override
	public void onInitializeClient() {
		// Skins and the saved choice load before the key and tick handler exist, so the first tick
		// already sees them.
		SkinManager.init();

		openKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.elytraskins.open",
			class_3675.class_307.field_1668,
			71,                                    // ← default hotkey (G)
			class_304.class_11900.field_62556
		));

		// Tick-watcher: keeps applying the chosen skin after texture re-uploads
		// (resource reloads, world joins).
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Drains every queued press, so presses made between ticks are not lost; each press
			// opens a fresh screen.
			while (openKey.method_1436()) {
				client.method_1507(new SkinScreen());
			}
			// Advance the animation every tick; full re-apply check only every 40 ticks.
			SkinManager.tickAnimation();
			// At 20 ticks per second, 40 ticks gives the re-apply check once every two seconds.
			if (++tickCounter >= 40) { // ~2s
				tickCounter = 0;
				SkinManager.tick();
			}
		});
	}
}
