// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a named image, no GPU.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
	private final Supplier<String> name;
	private class_1011 image;

	public class_1043(Supplier<String> name, class_1011 image) {
		this.name = name;
		this.image = image;
	}

	/** upload: nothing to do without a GPU. */
	public void method_4524() {}
	/** getImage */
	public class_1011 method_4525() { return image; }
	public String name() { return name.get(); }

	@Override
	public void close() {
		if (image != null) image.close();
		image = null;
	}
}
