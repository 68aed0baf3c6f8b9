// Stand-in for Minecraft's TextRenderer (class_327): nothing is rendered here.
package net.minecraft;

public class class_327 {}
