// Stand-in for Minecraft's KeyBinding (class_304) and its Category (class_11900).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	private static final List<class_304> ALL = new ArrayList<>();
	private final int code;
	private int timesPressed;

	/**
	 * Only the code is kept; name, type and category are ignored.
	 */
	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.code = code;
		ALL.add(this);
	}

	/** wasPressed: true once for each press not yet handled. */
	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	/** The player presses the key with this code. */
	public static void press(int code) {
		for (class_304 k : ALL) if (k.code == code) k.timesPressed++;
	}

	public enum class_11900 { field_62556 }
}
