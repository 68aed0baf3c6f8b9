// Stand-in for Fabric Loader's FabricLoader: only the game directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of("").toAbsolutePath();

	public static FabricLoader getInstance() { return INSTANCE; }
	public Path getGameDir() { return gameDir; }
	/** The start's --gameDir; the working directory when not given. */
	public void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }
}
