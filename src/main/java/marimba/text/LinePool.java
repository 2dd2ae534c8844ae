/*
 * Holds reusable Line records for the lines a TextView currently lays out, plus pos0 and pos1, the
 * content range they span. Layout fills lines through getLineAt and then calls finishLines, which
 * fixes the range. Edits report through notifyInsert and notifyDelete, which shift positions or
 * mark lines modified so only those lines are laid out again. Lookups by position use lastIndex as
 * a starting hint.
 */
package marimba.text;

final class LinePool {
    int pos0;
    int pos1;
    int lineCount;
    Line[] lines = new Line[10];
    int lastIndex = -1;

    void clear() {
	lines = new Line[10];
	lineCount = 0;
    }

    /**
     * The array may grow by only one slot past its end, because lines are filled in order. Any
     * larger jump throws.
     */
    Line getLineAt(int index) {
	if (index >= lines.length) {
	    if (index > lines.length) {
		throw new ArrayIndexOutOfBoundsException("" + index + " " + lines.length);
	    }
	    Line[] newLines = new Line[index + 10];
	    System.arraycopy(lines, 0, newLines, 0, lines.length);
	    lines = newLines;
	}
	Line line = lines[index];
	if (line == null) {
	    lines[index] = line = new Line();
	}
	if (index >= lineCount) {
	    lineCount = index + 1;
	}
	return line;
    }

    /**
     * Expects at least one line. The run of entries after the new end is cleared up to the first
     * null, and the lookup hint is reset.
     */
    void finishLines(int newEnd) {
	lineCount = newEnd;
	pos0 = lines[0].pos;
	pos1 = lines[newEnd - 1].pos1;
	int len = lines.length;
	while (newEnd < len && lines[newEnd] != null) {
	    lines[newEnd++] = null;
	}
	lastIndex = -1;
    }

    boolean posVisible(int pos, TextView view) {
	if (pos < pos0) {
	    return false;
	}
	if (lineCount > 1) {
	    Line line = lines[lineCount - 1];
	    // The last line is treated as partly hidden when it reaches the bottom inset, so positions
	    // on it count as not visible.
	    if (pos >= line.pos && (pos >= line.pos1 || line.y + line.height >= view.height - view.insets.bottom)) {
		return false;
	    }
	    return true;
	}
	if (pos >= pos1) {
	    return false;
	}
	return true;
    }

    int getPageSize(TextView view) {
	int bottom = pos1;
	if (lineCount > 1) {
	    Line line = lines[lineCount - 1];
	    boolean aligned = (line.y + line.height >= view.height - view.insets.bottom);
	    // When the last line touches the bottom, the page ends just before that line. Otherwise it
	    // ends at the last position shown on it.
	    bottom = aligned ? line.pos - 1 : line.posV;
	}
	return bottom - pos0;
    }

    int lineIndexContainingPos(int pos) {
	if (pos >= pos0 && pos <= pos1) {
	    int i;
	    // The cached index is used only when that line starts before pos, because the scan below
	    // only moves forward.
	    if (lastIndex != -1 && lastIndex < lineCount && lines[lastIndex].pos < pos) {
		i = lastIndex;
	    } else {
		i = 0;
	    }
	    for (int l = lineCount; i < l; i++) {
		Line line = lines[i];
		if (line.pos > pos) {
		    break;
		}
		int pos1 = line.pos1;
		if (pos1 > pos) {
		    lastIndex = i;
		    return i;
		}
	    }
	}
	return -1;
    }

    Line lineContainingPos(int pos) {
	int i = lineIndexContainingPos(pos);
	if (i == -1) {
	    return null;
	}
	return lines[i];
    }

    Line findLineAt(int pos) {
	Line line = lineContainingPos(pos);
	if (line == null || line.modified || line.pos != pos) {
	    return null;
	}
	return line;
    }

    Line lineContainingY(int y) {
	int nl = lineCount;
	if (y <= lines[0].y) {
	    return lines[0];
	}
	for (int i = nl; --i >= 0;) {
	    Line line = lines[i];
	    if (line.y < y) {
		return line;
	    }
	}
	return null;
    }

    /**
     * Walks from the last line back until a line ends before pos. A line whose start is at or
     * before pos grows and is marked modified, and later lines shift. Example: inserting 3 at 12
     * into a line spanning 10 to 20 makes it end at 23.
     */
    void notifyInsert(int pos, int delta) {
	if (pos > pos1) {
	    return;
	}
	for (int i = lineCount; --i >= 0;) {
	    Line line = lines[i];
	    if (line.posE < pos) {
		break;
	    }
	    if (line.pos <= pos) {
		line.modified = true;
	    } else {
		line.pos += delta;
	    }
	    line.posE += delta;
	    line.pos1 += delta;
	    line.posV += delta;
	}
    }

    /**
     * A line starting at or after the deleted range's end just shifts back. An overlapping line
     * shrinks, is clamped so posE never falls below pos, and is marked for relayout.
     */
    void notifyDelete(int pos, int delta) {
	if (pos > pos1) {
	    return;
	}
	int end = pos + delta;
	for (int i = lineCount; --i >= 0;) {
	    Line line = lines[i];
	    if (line.posE <= pos) {
		break;
	    }
	    if (line.pos >= end) {
		line.pos -= delta;
		line.pos1 -= delta;
		line.posV -= delta;
		line.posE -= delta;
		continue;
	    }
	    if ((line.posE -= delta) < line.pos) {
		line.posE = line.pos;
	    }
	    line.modified = true;
	}
    }

    public void dirtyRegion(int start, int end) {
	if (end < pos0 || start >= pos1) {
	    return;
	}
	int i = lineIndexContainingPos(start);
	int l = lineCount;

	// A preceding line that runs past start also touches the region, so marking begins there.
	if (i > 0 && lines[i - 1].posE > start) {
	    i--;
	}
	if (i < 0) {
	    i = 0;
	}
	while (i < l) {
	    Line line = lines[i++];
	    if (line.pos > end) {
		return;
	    }
	    line.modified = true;
	}
    }
}
