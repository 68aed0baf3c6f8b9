package com.example.elytraskins;

import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The skin picker: a scrollable list of every PNG in .minecraft/elytraskins.
 * Clicking one applies it instantly; "Vanilla" restores the game's own elytra.
 */
public class SkinScreen extends class_437 {

	private static final int WHITE = 0xFFFFFFFF;
	private static final int GREY = 0xFFAAAAAA;
	private static final int TRACK = 0x66000000, THUMB = 0xFFBBBBBB;

	private static final int ROW_H = 22;          // 20px button + 2px gap
	private static final int LIST_W = 200;
	private static final int LIST_TOP = 58;

	private final class_437 parent;
	private int scroll = 0;          // first visible row index
	private int listBottom;          // last pixel row available to the list
	private int visibleRows;         // rows that fit between header and footer
	private int listX;               // left edge of the list column
	private int totalRows;           // number of skin files in the list

	public SkinScreen() { this(null); }
	public SkinScreen(class_437 parent) {
		super(class_2561.method_43470("Elytra Skins"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		SkinManager.rescan();
		List<String> all = SkinManager.skins();
		totalRows = all.size();
		// Centres the 200-pixel column: listX + LIST_W/2 = width/2.
		listX = field_22789 / 2 - 100;

		int bottomRowY = field_22790 - 28;
		int statusY = bottomRowY - 14;
		// The list ends 6px above the status line, which sits 14px above the bottom buttons. E.g.
		// a height of 240 gives listBottom 192 and (192-58)/22 = 6 rows. The floor of 80 keeps one
		// row on short windows.
		listBottom = Math.max(80, statusY - 6);
		visibleRows = Math.max(1, (listBottom - LIST_TOP) / ROW_H);
		int maxScroll = maxScroll();
		// Clamped again because a rescan or resize can shrink maxScroll below the stored scroll.
		scroll = Math.max(0, Math.min(scroll, maxScroll));

		// "Vanilla" is the special top row that removes the override.
		method_37063(class_4185.method_46430(
				class_2561.method_43470(SkinManager.selected() == null ? "> Vanilla <" : "Vanilla"),
				b -> { SkinManager.select(null); method_41843(); })
			.method_46434(listX, 32, LIST_W, 20).method_46431());

		// Only the rows that fit are created; scrolling rebuilds the screen.
		int end = Math.min(all.size(), scroll + visibleRows);

		int y = LIST_TOP;
		for (int i = scroll; i < end; i++) {
			String file = all.get(i);
			// equals with a null selection marks no row, which is the vanilla state.
			boolean onNow = file.equals(SkinManager.selected());
			String label = pretty(file);
			method_37063(class_4185.method_46430(
					class_2561.method_43470((onNow ? "> " : "") + label + (onNow ? " <" : "")),
					b -> { SkinManager.select(file); method_41843(); })
				.method_46434(listX, y, LIST_W, 20).method_46431());
			y += ROW_H;
		}

		// Up/down buttons next to the list, in addition to the mouse wheel.
		if (maxScroll > 0) {
			int ax = listX + LIST_W + 10;
			class_4185 up = class_4185.method_46430(class_2561.method_43470("\u25B2"),
					b -> { scroll = Math.max(0, scroll - 1); method_41843(); })
				.method_46434(ax, LIST_TOP, 16, 20).method_46431();
			// At the top the up button is inactive; its handler also clamps at 0.
			up.field_22763 = scroll > 0;
			method_37063(up);
			class_4185 down = class_4185.method_46430(class_2561.method_43470("\u25BC"),
					b -> { scroll++; method_41843(); })
				.method_46434(ax, listBottom - 20, 16, 20).method_46431();
			// The down handler doesn't clamp; this inactive state and the clamp in init keep
			// scroll within maxScroll.
			down.field_22763 = scroll < maxScroll;
			method_37063(down);
		}

		// Bottom row: open folder / reload / done.
		method_37063(class_4185.method_46430(class_2561.method_43470("Open Folder"),
					b -> class_156.method_668().method_673(SkinManager.folder().toUri()))
				.method_46434(listX - 20, bottomRowY, 90, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Refresh"),
					b -> method_41843())
				.method_46434(listX + 75, bottomRowY, 70, 20).method_46431());
		method_37063(class_4185.method_46430(class_2561.method_43470("Done"),
					b -> method_25419())
				.method_46434(listX + 150, bottomRowY, 70, 20).method_46431());
	}

	/** Human-friendly label from a file name: "dragon.png" -> "dragon",
	 *  "aurora-drift@3.png" -> "aurora-drift" (frame-rate token hidden). */
	private static String pretty(String file) {
		String s = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
		int at = s.lastIndexOf('@');
		// Only an all-digit token after the last '@', not at index 0, is hidden; "a@.png" shows
		// "a" because allMatch on an empty string is true. The ".png" check is case-sensitive, so
		// ".PNG" names keep their extension.
		if (at > 0 && s.substring(at + 1).chars().allMatch(Character::isDigit)) s = s.substring(0, at);
		return s;
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		super.method_25394(ctx, mouseX, mouseY, delta);

		ctx.method_27534(field_22793, field_22785, field_22789 / 2, 15, WHITE);

		// With no files only the message is drawn, with no thumb or status line.
		if (totalRows == 0) {
			ctx.method_27534(field_22793,
				class_2561.method_43470("No skins found. Put images in:"),
				field_22789 / 2, field_22790 / 2 - 10, WHITE);
			ctx.method_27534(field_22793,
				class_2561.method_43470(SkinManager.folder().toString()),
				field_22789 / 2, field_22790 / 2 + 2, GREY);
			return;
		}

		// Scroll thumb on the list's right edge, sized by how much of the
		// list is on screen.
		int maxScroll = maxScroll();
		if (maxScroll > 0) {
			int tx = listX + LIST_W + 3, th = listBottom - LIST_TOP;
			ctx.method_25294(tx, LIST_TOP, tx + 4, listBottom, TRACK);
			// The thumb is the visible share of the track, at least 16px; e.g. a 134px track
			// showing 6 of 12 rows gives a 67px thumb.
			int thumbH = Math.max(16, th * visibleRows / totalRows);
			// Moves linearly from the track top at scroll 0 to the bottom at maxScroll; maxScroll
			// is positive here, so there is no division by zero.
			int thumbY = LIST_TOP + (th - thumbH) * scroll / maxScroll;
			ctx.method_25294(tx, thumbY, tx + 4, thumbY + thumbH, THUMB);
		}

		String sel = SkinManager.selected();
		String status = sel == null ? "Using the vanilla texture" : "Wearing: " + pretty(sel);
		if (maxScroll > 0) status += "   (" + (scroll + 1) + "-"
			+ Math.min(totalRows, scroll + visibleRows) + " of " + totalRows + ")";
		ctx.method_27534(field_22793, class_2561.method_43470(status),
			field_22789 / 2, field_22790 - 42, GREY);
	}

	private int maxScroll() {
		return Math.max(0, totalRows - visibleRows);
	}

	/** Mouse wheel scrolls the list by one row per step. */
	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		int max = maxScroll();
		if (max == 0) return false;
		int before = scroll;
		// One row per wheel step whatever the amount; a positive (upward) step moves toward the
		// top.
		scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(verticalAmount)));
		if (scroll != before) method_41843();
		// Consumes the event whenever the list can scroll, even when already at an end.
		return true;
	}

	@Override public void method_25419() { class_310.method_1551().method_1507(parent); } // back to parent / game
	@Override public boolean method_25421() { return parent != null; } // pause only when opened from another screen
}
