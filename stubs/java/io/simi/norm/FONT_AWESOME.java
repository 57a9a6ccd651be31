/*
 * Stand-in for the io.simi UI library's FONT_AWESOME (not served by a registry): the icons used,
 * each with a plain text symbol, since no icon font ships.
 */
package io.simi.norm;

public enum FONT_AWESOME {
	FA_ELLIPSIS_H("…"), FA_CHECK("✓"), FA_EXCLAMATION("!"), FA_CLOSE("×");

	public final String symbol;

	FONT_AWESOME(String symbol) {
		this.symbol = symbol;
	}
}
