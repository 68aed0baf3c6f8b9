/*
 * Runs the mod against the stub game as one shared session: start() points the game directory at a
 * JUnit temp folder and runs the client initializer once, and emptyFolder() gives each test no
 * screen, no selection and an empty skins folder. Helpers write ARGB PNGs there, fire end-of-tick
 * events, press the hotkey and click buttons by label. vanilla() and worn() read the elytra id
 * from the client's texture manager, the registry the mod installs into.
 */
package com.example.elytraskins;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntBinaryOperator;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the game joins it: started once, then keys, ticks and clicks. */
class ElytraSkinsClientTest {
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;
	/** Painted only where an elytra skin draws. */
	static final IntBinaryOperator LAYOUT = (x, y) -> x >= 22 && x < 46 && y < 22 ? RED : 0;
	static final class_2960 ELYTRA = class_2960.method_60656("textures/entity/equipment/wings/elytra.png");
	static final class_310 client = class_310.method_1551();
	@TempDir static Path game;
	static Path folder, choice;

	@BeforeAll
	static void start() {
		// Set before the initializer so the skins folder lands in the temp directory;
		// emptyFolder's Files.list throws NoSuchFileException if that folder was never created.
		FabricLoader.getInstance().setGameDir(game);
		new ElytraSkinsClient().onInitializeClient();
		folder = game.resolve("elytraskins");
		choice = folder.resolve("selected.txt");
	}

	@BeforeEach
	void emptyFolder() throws IOException {
		client.method_1507(null);
		SkinManager.select(null);
		try (Stream<Path> files = Files.list(folder)) {
			// Deletes the samples marker and selected.txt too, so a later init() in the same test
			// installs the samples again.
			for (Path p : (Iterable<Path>) files::iterator) Files.delete(p);
		}
	}

	static void png(String name, int w, int h, IntBinaryOperator argb) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) img.setRGB(x, y, argb.applyAsInt(x, y));
		ImageIO.write(img, "png", folder.resolve(name).toFile());
	}

	static void tick(int n) {
		while (n-- > 0) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
	}

	static void openPicker() {
		// The stub queues one press on each binding made with this code; the tick after it lets
		// the mod's tick listener see the press.
		class_304.press(71);
		tick(1);
	}

	static void click(String label) { assertTrue(client.screen().click(label), label); }

	static List<String> labels() { return client.screen().children().stream().map(class_4185::label).toList(); }

	static class_4185 button(String label) {
		return client.screen().children().stream().filter(b -> b.label().equals(label)).findFirst().orElseThrow();
	}

	static String render() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		client.screen().method_25394(new class_332(new PrintStream(out)), 0, 0, 0);
		return out.toString();
	}

	/** What the mod prints to the console while it runs. */
	static String output(Runnable run) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		System.setErr(new PrintStream(buf));
		// Both streams go to one buffer and are restored in finally, so a throwing run does not
		// leave the console captured.
		try { run.run(); } finally { System.setOut(out); System.setErr(err); }
		return buf.toString();
	}

	/**
	 * The stub's getTexture registers a plain texture when none is present, so anything but a
	 * class_1043 here counts as the game's own.
	 */
	static boolean vanilla() { return !(client.method_1531().method_4619(ELYTRA) instanceof class_1043); }

	/**
	 * Throws ClassCastException whenever vanilla() would be true.
	 */
	static class_1011 worn() { return ((class_1043) client.method_1531().method_4619(ELYTRA)).method_4525(); }

	@Test
	void startInstallsSamplesOnceAndLoadsTheSavedChoice() throws IOException {
		// Empty after emptyFolder, so it can be deleted; init() must recreate it and, with no
		// marker, install the samples.
		Files.delete(folder);
		assertTrue(output(SkinManager::init).contains("[elytraskins] installed 4 sample skins"));
		assertEquals(List.of("aurora-drift@3.png", "ender-pulse@4.png", "monarch.png", "test-checker.png"), SkinManager.skins());
		assertTrue(Files.exists(folder.resolve(".samples_installed")));
		Files.writeString(choice, "monarch.png");
		assertEquals("", output(SkinManager::init));
		assertEquals("monarch.png", SkinManager.selected());
	}

	@Test
	void samplesNeverOverwriteAndOnlyTheMarkerGatesThem() throws IOException {
		Files.writeString(folder.resolve("monarch.png"), "mine");
		Files.writeString(choice, "gone.png");
		SkinManager.init();
		assertEquals("mine", Files.readString(folder.resolve("monarch.png")));
		assertNull(SkinManager.selected(), "a saved choice whose file is gone");
		// Only the marker decides: a deleted sample stays gone while the marker exists and comes
		// back once it is removed, still without replacing monarch.png.
		Files.delete(folder.resolve("ender-pulse@4.png"));
		SkinManager.init();
		assertFalse(Files.exists(folder.resolve("ender-pulse@4.png")));
		Files.delete(folder.resolve(".samples_installed"));
		SkinManager.init();
		assertTrue(Files.exists(folder.resolve("ender-pulse@4.png")));
		assertEquals("mine", Files.readString(folder.resolve("monarch.png")));
	}

	@Test
	void hotkeyOpensThePickerWithoutPausing() {
		openPicker();
		assertInstanceOf(SkinScreen.class, client.screen());
		assertFalse(client.screen().method_25421());
	}

	@Test
	void pickerListsSkinsAndMarksTheWornOne() throws IOException {
		openPicker();
		assertTrue(render().contains("No skins found. Put images in:\"") && render().contains(folder.toString()));
		png("b@2.png", 4, 4, LAYOUT);
		png("a.png", 4, 4, LAYOUT);
		png("c@x.png", 4, 4, LAYOUT);
		Files.writeString(folder.resolve("notes.txt"), "not a skin");
		openPicker();
		// Vanilla comes first, marked while nothing is chosen, then sorted labels with a numeric
		// @N suffix dropped and a non-numeric one kept; notes.txt is left out, and three skins
		// bring no scroll arrows.
		assertEquals(List.of("> Vanilla <", "a", "b", "c@x", "Open Folder", "Refresh", "Done"), labels());
		assertTrue(render().contains("Using the vanilla texture"));
		click("b");
		assertEquals(List.of("Vanilla", "a", "> b <", "c@x"), labels().subList(0, 4));
		assertTrue(render().contains("Wearing: b\""));
	}

	@Test
	void scrollingMovesOneRowWithinBounds() throws IOException {
		for (int i = 0; i < 8; i++) png("s" + i + ".png", 4, 4, LAYOUT);
		openPicker();
		class_437 screen = client.screen();
		assertEquals(List.of("s0", "s1", "s2", "s3", "s4", "s5"), labels().subList(1, 7));
		assertFalse(button("\u25B2").field_22763);
		assertTrue(button("\u25BC").field_22763);
		assertTrue(render().contains("(1-6 of 8)"));
		// The offset runs from 0 to 8 - 6 = 2; the third scroll down is clamped yet still reports
		// handled, leaving s2 on top.
		for (int i = 0; i < 3; i++) assertTrue(screen.method_25401(0, 0, 0, -1));
		assertEquals("s2", labels().get(1));
		assertFalse(button("\u25BC").field_22763);
		assertTrue(render().contains("(3-8 of 8)") && render().contains("fill 316,92 to 320,192"), "thumb at the bottom");
		click("\u25B2");
		assertEquals("s1", labels().get(1));
		screen.method_25401(0, 0, 0, 1);
		assertEquals("s0", labels().get(1));
	}

	@Test
	void choosingWearsAndSavesAndVanillaRemovesIt() throws IOException {
		png("a.png", 64, 32, LAYOUT);
		openPicker();
		click("a");
		assertFalse(vanilla());
		// Saved by file name; choosing Vanilla writes an empty file rather than deleting it.
		assertEquals("a.png", Files.readString(choice));
		click("Vanilla");
		assertTrue(vanilla());
		assertEquals("", Files.readString(choice));
	}

	@Test
	void applyingWearsLayoutAsIsAnimatesStripsAndFitsPictures() throws IOException {
		png("layout.png", 64, 32, LAYOUT);
		// 64x32 is a 2:1 canvas a multiple of 64 wide, so it is worn unchanged and (30,5) lies in
		// the red area.
		SkinManager.select("layout.png");
		int open = class_1011.open;
		assertEquals(RED, worn().method_61940(30, 5));
		assertEquals(64, worn().method_4307());
		// Three 32-high frames, so the worn image is one frame tall and shows the first, green
		// one.
		png("strip.png", 64, 96, (x, y) -> y < 32 ? GREEN : BLUE);
		SkinManager.select("strip.png");
		assertEquals(32, worn().method_4323());
		assertEquals(GREEN, worn().method_61940(0, 0));
		// Not a 2:1 canvas, so it is fitted onto a 128-wide canvas: the corner stays transparent
		// and (80,20) falls inside the painted wing.
		png("picture.png", 64, 80, (x, y) -> BLUE);
		SkinManager.select("picture.png");
		assertEquals(128, worn().method_4307());
		assertEquals(0, worn().method_61940(0, 0));
		assertEquals(BLUE, worn().method_61940(80, 20));
		SkinManager.select("layout.png");
		// The count after the first install matches again, so every image decoded or replaced in
		// between was closed.
		assertEquals(open, class_1011.open, "decoded images are closed");
	}

	@Test
	void aMissingOrBrokenFileInstallsNothing() throws IOException {
		png("a.png", 64, 32, LAYOUT);
		SkinManager.select("a.png");
		assertTrue(output(() -> SkinManager.select("gone.png")).contains("[elytraskins] missing file: gone.png"));
		assertNull(SkinManager.selected());
		assertTrue(vanilla());
		Files.writeString(folder.resolve("broken.png"), "not an image");
		assertTrue(output(() -> SkinManager.select("broken.png")).contains("[elytraskins] failed to load broken.png"));
		assertTrue(vanilla());
	}

	@Test
	void animationShowsEachFrameItsTicks() throws IOException {
		int[] colour = {RED, GREEN, BLUE};
		png("s@2.png", 64, 96, (x, y) -> colour[y / 32]);
		SkinManager.select("s@2.png");
		// The checks fit 2 ticks per frame counted from the select: 1 tick gives frame 0, 2 ticks
		// frame 1, and 6 ticks frame 3 mod 3 = 0.
		tick(1);
		assertEquals(RED, worn().method_61940(0, 0));
		tick(1);
		assertEquals(GREEN, worn().method_61940(0, 0));
		tick(4);
		assertEquals(RED, worn().method_61940(0, 0));
		for (String name : List.of("plain.png", "bad@x.png")) {
			// 64x64 is two 32-high frames; with no suffix or a non-numeric one the frame time is 4
			// ticks.
			png(name, 64, 64, (x, y) -> RED);
			assertTrue(output(() -> SkinManager.select(name)).contains("2 frames @ 4 ticks"), name);
		}
	}

	@Test
	void watcherInstallsTheSavedChoiceAndAgainAfterAReload() throws IOException {
		png("a.png", 64, 32, LAYOUT);
		Files.writeString(folder.resolve(".samples_installed"), "");
		Files.writeString(choice, "a.png");
		SkinManager.init();
		assertTrue(vanilla());
		tick(40);
		assertFalse(vanilla());
		// The stub closes and drops every registered texture, so the mod's is gone until the
		// watcher installs it again.
		client.method_1531().reload();
		assertTrue(vanilla());
		tick(40);
		assertFalse(vanilla());
	}

	@Test
	void buttonsOpenTheFolderRefreshAndGoBack() throws IOException {
		openPicker();
		assertTrue(output(() -> click("Open Folder")).contains(folder.toUri().toString()));
		png("new.png", 4, 4, LAYOUT);
		click("Refresh");
		assertTrue(labels().contains("new"));
		click("Done");
		assertNull(client.screen());
		// With a parent, Done must return to it instead of closing to the game.
		class_437 parent = new class_437(class_2561.method_43470("Options")) {};
		client.method_1507(new SkinScreen(parent));
		click("Done");
		assertSame(parent, client.screen());
	}
}
