package com.example.elytraskins;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Finds skin PNGs in .minecraft/elytraskins/ and swaps them onto the game's
 * elytra texture. When no skin is selected the vanilla texture is used.
 *
 * Images in the elytra layout are used as they are, vertical strips of
 * elytra-sized frames animate, and anything else is auto-fitted to the wing.
 */
public final class SkinManager {

	/** The texture the elytra layer reads for every wearer. */
	private static final class_2960 ELYTRA_TEXTURE =
		class_2960.method_60656("textures/entity/equipment/wings/elytra.png");

	/**
	 * Resolved once when the class loads; every path below lives in this folder.
	 */
	private static final Path FOLDER = FabricLoader.getInstance().getGameDir().resolve("elytraskins");
	private static final Path CHOICE_FILE = FOLDER.resolve("selected.txt");
	private static final Path MARKER = FOLDER.resolve(".samples_installed");

	/** File names (relative to FOLDER) for everything we currently know about. */
	private static final List<String> skins = new ArrayList<>();
	/** Currently applied file name, or null = vanilla. */
	private static String selected = null;
	/** The texture instance we installed, so we can detect when it was replaced. */
	private static class_1043 ours = null;

	/** Wing-fit scale: the fitted canvas is (64*s) x (32*s). */
	private static final int FIT_SCALE = 2;

	/** Fallback animation speed for files without an @N token (4 = 5 frames/s). */
	private static final int DEFAULT_TICKS_PER_FRAME = 4;

	/** Sample skins copied from the mod jar into the folder on first run. */
	private static final String[] BUNDLED_SAMPLES = {
		"aurora-drift@3.png", "ender-pulse@4.png", "monarch.png", "test-checker.png"
	};

	/** Animation state for the current skin. */
	private static class_1011[] frames = null;
	private static int frameIndex = 0;
	private static int ticksPerFrame = DEFAULT_TICKS_PER_FRAME;
	private static int tickAcc = 0;

	private SkinManager() {}

	public static void init() {
		try { Files.createDirectories(FOLDER); } catch (IOException e) {
			System.err.println("[elytraskins] could not create skins folder: " + e);
		}
		rescan();
		installSamplesOnce();
		// loadChoice only accepts names already in skins, so it must come after rescan and the
		// sample install.
		loadChoice();
	}

	public static Path folder() { return FOLDER; }

	/** Write the bundled samples while the marker file is missing.
	 *  Only the marker gates this; delete it to restore deleted samples. */
	private static void installSamplesOnce() {
		// The marker alone decides; it is written even when copies fail, so failed copies are not
		// retried.
		if (Files.exists(MARKER)) return;
		int n = 0;
		for (String name : BUNDLED_SAMPLES) {
			try (InputStream in = SkinManager.class
					.getResourceAsStream("/assets/elytraskins/samples/" + name)) {
				if (in == null) continue; // sample missing from the jar
				Path dest = FOLDER.resolve(name);
				if (Files.exists(dest)) continue; // never overwrite an existing file of the same name
				Files.copy(in, dest);
				n++;
			} catch (IOException e) {
				System.err.println("[elytraskins] could not write sample " + name + ": " + e);
			}
		}
		try { Files.writeString(MARKER, "samples installed", StandardCharsets.UTF_8); }
		catch (IOException ignored) {}
		if (n > 0) {
			System.out.println("[elytraskins] installed " + n + " sample skins into " + FOLDER);
			// Rescans only when something was copied, so the new files are listed before
			// loadChoice runs.
			rescan();
		}
	}

	/**
	 * Callers get an immutable copy that later rescans don't change.
	 */
	public static List<String> skins() { return List.copyOf(skins); }
	public static String selected() { return selected; }

	public static void rescan() {
		skins.clear();
		if (!Files.isDirectory(FOLDER)) return;
		try (Stream<Path> s = Files.list(FOLDER)) {
			// The extension match ignores case, and name order keeps the picker order stable.
			s.filter(p -> p.getFileName().toString().toLowerCase().endsWith(".png"))
				.map(p -> p.getFileName().toString())
				.sorted()
				.forEach(skins::add);
		} catch (IOException e) {
			System.err.println("[elytraskins] scan failed: " + e);
		}
	}

	/** Select a skin (or null for vanilla) and persist the choice. */
	public static void select(String fileName) {
		selected = fileName;
		// The choice is saved before apply, so selected.txt keeps the name even if apply then
		// resets selected for a missing file.
		saveChoice();
		apply();
	}

	/** Re-applies the skin if it isn't installed or the game replaced our
	 *  texture (e.g. on resource reloads). */
	public static void tick() {
		if (selected == null) return;
		// Identity comparison: any other texture object at the path, such as one left by a reload,
		// triggers a fresh load from disk. A failed load leaves ours null, so every call retries.
		if (ours == null || class_310.method_1551().method_1531()
				.method_4619(ELYTRA_TEXTURE) != ours) {
			apply();
		}
	}

	/** Load the selected PNG and install it at the elytra texture path. */
	public static void apply() {
		class_310 mc = class_310.method_1551();
		// Old frames are closed first on every path, including the vanilla and failure paths.
		disposeFrames();
		if (selected == null) {
			// Back to vanilla: release our texture at that path.
			ours = null;
			mc.method_1531().method_4615(ELYTRA_TEXTURE);
			return;
		}
		Path png = FOLDER.resolve(selected);
		if (!Files.isRegularFile(png)) {
			System.err.println("[elytraskins] missing file: " + selected);
			selected = null;
			ours = null;
			mc.method_1531().method_4615(ELYTRA_TEXTURE);
			return;
		}
		// Fixes the name for the lambda below, since selected is a mutable static.
		String name = selected;
		try (InputStream in = Files.newInputStream(png)) {
			class_1011 src = class_1011.method_4309(in);
			// Must be set before buildFrames, which prints it in the animated message.
			ticksPerFrame = parseTicksPerFrame(name);
			frames = buildFrames(src, name);
			// Only when buildFrames returned src itself does the decoded image live on as
			// frames[0]; crops and fits are new images, so src is closed.
			if (frames[0] != src) src.close();       // only an as-is skin keeps the decoded image
			frameIndex = 0; tickAcc = 0;
			// The texture gets its own copy, so disposeFrames never closes the image the texture
			// was built with.
			class_1011 first = copyOf(frames[0]);
			class_1043 tex = new class_1043(() -> name, first);
			tex.method_4524();                       // upload to GPU now
			mc.method_1531().method_4616(ELYTRA_TEXTURE, tex);
			ours = tex;
		} catch (IOException e) {
			// The texture at the path is left untouched and ours stays null, so tick tries again.
			System.err.println("[elytraskins] failed to load " + name + ": " + e);
			ours = null;
		}
	}

	/** Split vertical strips (elytra height, top to bottom) if the image is an
	 *  exact multiple; otherwise decide between using the image as it is and an
	 *  automatic fit based on what the texture actually contains. */
	private static class_1011[] buildFrames(class_1011 src, String name) {
		int w = src.method_4307(), h = src.method_4323();
		if (w >= 64 && w % 64 == 0) {
			int fh = w / 2;
			// Needs at least two whole frames; e.g. 64x96 is three 64x32 frames, while 64x32 or
			// 64x48 fall through to the single-image checks.
			if (h % fh == 0 && h / fh >= 2) {
				int n = h / fh;
				class_1011[] out = new class_1011[n];
				for (int i = 0; i < n; i++) out[i] = crop(src, 0, i * fh, w, fh);
				System.out.println("[elytraskins] " + name + ": animated, " + n
					+ " frames @ " + ticksPerFrame + " ticks");
				return out;
			}
		}
		if (SkinFitter.looksLikeRealSkin(src)) return new class_1011[]{ src };
		System.out.println("[elytraskins] " + name + ": " + w + "x" + h
			+ " isn't an elytra layout, auto-fitting it to the wing");
		return new class_1011[]{ SkinFitter.fit(src, FIT_SCALE) };
	}

	/** Per-file speed from an '@N' token directly before the extension:
	 *  "dance@3.png" = 3 ticks per frame. Plain names use the default. */
	private static int parseTicksPerFrame(String fileName) {
		int at = fileName.lastIndexOf('@'), dot = fileName.lastIndexOf('.');
		if (at <= 0 || dot <= at) return DEFAULT_TICKS_PER_FRAME;
		try {
			return Math.max(1, Integer.parseInt(fileName.substring(at + 1, dot)));
		} catch (NumberFormatException e) {
			return DEFAULT_TICKS_PER_FRAME;
		}
	}

	/** Called every client tick: advances the animation by copying the next
	 *  frame into the installed texture's image and uploading it. */
	public static void tickAnimation() {
		if (ours == null || frames == null || frames.length < 2) return;
		// Each frame lasts ticksPerFrame calls; e.g. @3 at 20 ticks per second is about 6.7 frames
		// per second.
		if (++tickAcc < ticksPerFrame) return;
		tickAcc = 0;
		frameIndex = (frameIndex + 1) % frames.length;
		// Updates the installed texture's image in place and re-uploads it, so the texture object
		// stays the one tick compares against.
		class_1011 dest = ours.method_4525();
		if (dest == null) return;
		class_1011 srcFrame = frames[frameIndex];
		if (dest.method_4307() != srcFrame.method_4307() || dest.method_4323() != srcFrame.method_4323())
			return; // size mismatch, skip this frame
		for (int y = 0; y < dest.method_4323(); y++)
			for (int x = 0; x < dest.method_4307(); x++)
				dest.method_61941(x, y, srcFrame.method_61940(x, y));
		ours.method_4524();
	}

	private static class_1011 crop(class_1011 src, int x0, int y0, int w, int h) {
		class_1011 out = new class_1011(w, h, false);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				out.method_61941(x, y, src.method_61940(x0 + x, y0 + y));
		return out;
	}

	private static class_1011 copyOf(class_1011 src) {
		return crop(src, 0, 0, src.method_4307(), src.method_4323());
	}

	private static void disposeFrames() {
		// Errors from close are swallowed, so one failure doesn't leave the rest open.
		if (frames != null) for (class_1011 f : frames) try { f.close(); } catch (Exception ignored) {}
		frames = null;
	}

	private static void loadChoice() {
		try {
			if (Files.isRegularFile(CHOICE_FILE)) {
				String v = Files.readString(CHOICE_FILE, StandardCharsets.UTF_8).trim();
				// Empty content means vanilla; a name no longer in the folder is ignored.
				if (!v.isEmpty() && skins.contains(v)) selected = v;
			}
		} catch (IOException ignored) {}
	}

	private static void saveChoice() {
		try {
			// An empty file stands for vanilla, matching loadChoice.
			Files.writeString(CHOICE_FILE, selected == null ? "" : selected,
				StandardCharsets.UTF_8);
		} catch (IOException ignored) {}
	}
}
