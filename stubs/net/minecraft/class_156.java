// Stand-in for Minecraft's Util (class_156) and OperatingSystem (class_158): no desktop, open prints the address.
package net.minecraft;

import java.net.URI;

public final class class_156 {
	private static final class_158 OS = new class_158();

	/** getOperatingSystem */
	public static class_158 method_668() { return OS; }

	public static class class_158 {
		/** open */
		public void method_673(URI uri) { System.out.println("[desktop] open " + uri); }
	}
}
