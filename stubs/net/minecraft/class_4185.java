// Stand-in for Minecraft's ButtonWidget (class_4185), its PressAction (class_4241) and Builder (class_7840).
package net.minecraft;

public class class_4185 {
	public boolean field_22763 = true;   // active
	private final class_2561 message;
	private final class_4241 onPress;
	private int x, y, width, height;

	private class_4185(class_2561 message, class_4241 onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	/** builder */
	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(new class_4185(message, onPress));
	}

	void press() { onPress.onPress(this); }
	public String label() { return message.string(); }

	@Override
	public String toString() {
		// The game's ButtonWidget draws itself; this stub only describes its label, bounds and
		// inactive state as one text line.
		return "button \"" + label() + "\" at " + x + "," + y + " " + width + "x" + height
			+ (field_22763 ? "" : " inactive");
	}

	public interface class_4241 {
		void onPress(class_4185 button);
	}

	public static class class_7840 {
		private final class_4185 button;

		class_7840(class_4185 button) { this.button = button; }

		/** dimensions */
		public class_7840 method_46434(int x, int y, int width, int height) {
			button.x = x;
			button.y = y;
			button.width = width;
			button.height = height;
			return this;
		}

		/** build */
		public class_4185 method_46431() { return button; }
	}
}
