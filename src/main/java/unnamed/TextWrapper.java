/*
 * Breaks a string into lines by adding up character widths against maxWidth and stores them in
 * lines. It then draws a window of those lines through wordBank from the position given to
 * setOrigin. splitText or wrapText must run before any draw method or getLastIndex, because lines
 * is only created there. Both split methods reset lines to lineCount entries and grow the array
 * when it fills.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameMain;

public final class TextWrapper {
	private int x;
	private int y;
	private int anchor;
	private String[] lines;
	private int maxWidth;
	private int height;
	private int charSpacing;
	private int lineHeight;
	private int lineCount;

	public TextWrapper(int lineCount, int maxWidth, int height) {
		this.lineCount = lineCount;
		this.maxWidth = maxWidth;
		this.height = height;
		// A value of -1 makes both split methods measure each character with BitmapFont.charWidth
		// rather than a fixed spacing.
		this.charSpacing = -1;
		this.lineHeight = GameCanvas.fontHeight;
	}

	public final void drawLines(Graphics g, int gap, int startOffset, int maxRows) {
		int i = startOffset;
		while (i < lines.length && (i - startOffset) < maxRows && lines[i] != null) {
			GameMain.wordBank.drawText(g, lines[i], x,
					((i - startOffset) * (lineHeight + 1)) + y,
					anchor);
			++i;
		}
	}

	public final void drawLinesSpaced(Graphics g, int spacing, int startOffset) {
		int i = startOffset;
		// The row limit is height / lineHeight. For example, a height of 60 with a lineHeight of
		// 12 allows 5 rows, spaced lineHeight + spacing apart.
		while (i < lines.length && (i - startOffset) < (height / lineHeight) && lines[i] != null) {
			GameMain.wordBank.drawText(g, lines[i], x,
					((i - startOffset) * (lineHeight + spacing)) + y,
					anchor);
			++i;
		}
	}

	/**
	 * Returns the index of the last non-null line, or 0 if every entry is null.
	 */
	public final int getLastIndex() {
		int i = lines.length - 1;
		while (i > 0 && lines[i] == null) {
			--i;
		}

		return i;
	}

	public final void setOrigin(int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}

	// '|' forces a line break; lines also break when the width is reached.
	public final void splitText(String s, char split, boolean flag) {
		// The characters '|', LF and CR are never added to a line, and LF and CR do not force a
		// break. A width break happens after the character that reaches maxWidth, so that
		// character stays on the line. A '|' at width 0 adds no empty line, and the last segment
		// is always stored, even if it is empty.
		StringBuffer sb = new StringBuffer();
		int width = 0;
		char[] carr = s.toCharArray();
		lines = new String[lineCount];
		int idx = 0;
		for (int i = 0; i < carr.length; ++i) {
			if (carr[i] != '|' && carr[i] != 0x0A && carr[i] != 0x0D) {
				if (charSpacing == -1) {
					width += BitmapFont.charWidth(carr[i]);
				} else {
					width += charSpacing;
				}
				sb.append(carr[i]);
			}
			if (width >= maxWidth || (carr[i] == '|' && width != 0)) {
				width = 0;
				lines[idx++] = new String(sb);
				sb = new StringBuffer();
				// The array grows by 5 as soon as idx reaches its length, so the final write to
				// lines[idx] stays in bounds.
				if (idx >= lines.length) {
					String[] tmp = lines;
					lines = new String[lines.length + 5];
					System.arraycopy(tmp, 0, lines, 0, tmp.length);
				}
			}
		}
		lines[idx] = new String(sb);
	}

	public final String[] wrapText(String s) {
		StringBuffer sb = new StringBuffer();
		int width = 0;
		char[] carr = s.toCharArray();
		lines = new String[lineCount];
		int idx = 0;
		for (int i = 0; i < carr.length; ++i) {
			// Unlike splitText, '|' is kept as an ordinary character here. With a fixed spacing,
			// ASCII letters and digits count as half a step.
			if (carr[i] != 0x0A && carr[i] != 0x0D) {
				if (charSpacing == -1) {
					width += BitmapFont.charWidth(carr[i]);
				} else if ((carr[i] >= 0x41 && carr[i] <= 0x7A)
						|| (carr[i] >= 0x30 && carr[i] <= 0x39)) {
					width += charSpacing >> 1;
				} else {
					width += charSpacing;
				}
				sb.append(carr[i]);
			}
			// For example, with maxWidth 20 and characters 6 wide, the fourth character brings the
			// width to 24 and closes a four-character line.
			if (width >= maxWidth) {
				width = 0;
				lines[idx++] = new String(sb);
				sb = new StringBuffer();
				if (idx >= lines.length) {
					String[] tmp = lines;
					lines = new String[lines.length + 1];
					System.arraycopy(tmp, 0, lines, 0, tmp.length);
				}
			}
		}
		// The last segment is trimmed and stored only if something remains, so trailing whitespace
		// adds no line. The returned array is the same one the draw methods use.
		String last = new String(sb);
		String trimmed = last.trim();
		if (trimmed != null && !trimmed.equals(" ") && !trimmed.equals("")) {
			lines[idx] = trimmed;
		}
		return lines;
	}

}
