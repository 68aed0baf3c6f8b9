// Stand-in for Minecraft's start (net.minecraft.client.main.Main) with Fabric Loader: calls the
// client entrypoints that fabric.mod.json names, then plays the game from typed lines.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class Main {
	private static final class_2960 ELYTRA = class_2960.method_60656("textures/entity/equipment/wings/elytra.png");
	private static final String HELP = "commands: key X, tick N, click LABEL, scroll N, reload, save FILE, quit";

	/**
	 * Unlike the game's start, which opens a window and runs its own loop, this reads only
	 * --gameDir from the arguments, then plays from lines on standard input and prints the screen
	 * and elytra texture after each.
	 */
	public static void main(String[] args) throws Exception {
		for (int i = 0; i + 1 < args.length; i++)
			if (args[i].equals("--gameDir")) FabricLoader.getInstance().setGameDir(Path.of(args[i + 1]));
		// Fabric Loader also accepts entrypoints written as objects with an adapter; here each
		// must be a plain class name built with its no-argument constructor.
		try (Reader r = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject()
					.getAsJsonObject("entrypoints").getAsJsonArray("client"))
				((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
		}
		System.out.println(HELP);
		class_310 client = class_310.method_1551();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] cmd = line.trim().split("\\s+", 2);
			String arg = cmd.length > 1 ? cmd[1] : "";
			class_437 screen = client.screen();
			try {
				switch (cmd[0]) {
					case "key" -> class_304.press(Character.toUpperCase(arg.charAt(0)));
					case "tick" -> {
						for (int n = Integer.parseInt(arg); n > 0; n--)
							ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
					}
					case "click" -> {
						if (screen == null || !screen.click(arg)) System.out.println("no button \"" + arg + "\"");
					}
					case "scroll" -> {
						int n = Integer.parseInt(arg);
						for (int i = 0; screen != null && i < Math.abs(n); i++) screen.method_25401(0, 0, 0, Math.signum(n));
					}
					case "reload" -> client.method_1531().reload();
					case "save" -> save(client, Path.of(arg));
					case "quit" -> { return; }
					default -> System.out.println(HELP);
				}
			} catch (RuntimeException | java.io.IOException e) {
				System.out.println("error: " + e);
			}
			show(client);
		}
	}

	/** The open screen as it renders, then the elytra texture. */
	private static void show(class_310 client) {
		class_437 screen = client.screen();
		if (screen == null) System.out.println("no screen open");
		else {
			System.out.println("screen" + (screen.method_25421() ? " (game paused):" : ":"));
			screen.method_25394(new class_332(System.out), 0, 0, 0);
		}
		if (client.method_1531().method_4619(ELYTRA) instanceof class_1043 tex) {
			class_1011 img = tex.method_4525();
			int hash = 0;
			for (int y = 0; y < img.method_4323(); y++)
				for (int x = 0; x < img.method_4307(); x++) hash = 31 * hash + img.method_61940(x, y);
			System.out.printf("elytra: %s %dx%d pixels #%08x%n", tex.name(), img.method_4307(), img.method_4323(), hash);
		} else System.out.println("elytra: vanilla");
	}

	private static void save(class_310 client, Path file) throws java.io.IOException {
		if (!(client.method_1531().method_4619(ELYTRA) instanceof class_1043 tex)) {
			System.out.println("the elytra texture is the game's own");
			return;
		}
		class_1011 img = tex.method_4525();
		BufferedImage out = new BufferedImage(img.method_4307(), img.method_4323(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < img.method_4323(); y++)
			for (int x = 0; x < img.method_4307(); x++) out.setRGB(x, y, img.method_61940(x, y));
		ImageIO.write(out, "png", file.toFile());
		System.out.println("saved " + file.toAbsolutePath());
	}
}
