package unnamed;

public final class TextLayoutNavigator extends SegmentIterator {
    public static TextLayoutNavigator instance;
    public TextLayoutResult layoutResult;
    public static final TextDirection rtl = TextDirection.Rtl;
    public static final TextDirection ltr = TextDirection.Ltr;

    /**
     * Finds the text range following an offset, according to the current
     * layout configuration.
     *
     * @param offset A text offset, or -1.
     * @return {start, limit}, or null
     */
    @Override
    public final int[] getRangeAfter(int offset) {
        int limit = getText().length();
        // Quick exit
        if (limit <= 0 || offset >= limit) {
            return null;
        }
        int line;
        if (offset < 0) {
            // get the first line
            line = layoutResult.paragraphs.getLineForOffset(0);
        } else {
            line = layoutResult.paragraphs.getLineForOffset(offset);
            // An offset that is not this line's rtl-direction offset belongs to a range that
            // starts on the next line.
            if (getOffsetInDirection(line, rtl) != offset) {
                line++;
            }
        }
        if (line >= layoutResult.paragraphs.lineCount) {
            // There is no next line/paragraph
            return null;
        }

        // The line start and end determine the range in its entirety
        return getRange(
                getOffsetInDirection(line, rtl),
                getOffsetInDirection(line, ltr) + 1
        );
    }

    /**
     * Finds the text range preceding an offset, according to the current
     * layout configuration.
     *
     * @param offset A text offset.
     * @return {start, limit}, or null
     */
    @Override
    public final int[] getRangeBefore(int offset) {
        int limit = getText().length();
        if (limit <= 0 || offset <= 0) {
            return null;
        }
        int line;
        // Offsets past the end clamp to the line holding the last offset.
        if (offset > limit) {
            // get the last line
            line = layoutResult.paragraphs.getLineForOffset(getText().length());
        } else {
            line = layoutResult.paragraphs.getLineForOffset(offset);
            // Unless offset is exactly one past the line's ltr-direction offset, the range before
            // it is on the previous line.
            if (getOffsetInDirection(line, ltr) + 1 != offset) {
                line--;
            }
        }
        if (line < 0) {
            return null;
        }
        return getRange(
                getOffsetInDirection(line, rtl),
                getOffsetInDirection(line, ltr) + 1);
    }

    /**
     * Returns the line's last offset (line end minus 1) when direction equals the paragraph
     * direction, and the line start otherwise.
     */
    public final int getOffsetInDirection(int lineIndex, TextDirection direction) {
        int lineStart = layoutResult.getLineStart(lineIndex);
        TextDirection paragraphDirection = layoutResult.getParagraphDirection(lineStart);
        if (direction == paragraphDirection) {
            return layoutResult.paragraphs.getLineEnd(lineIndex, false) - 1;
        } else {
            return layoutResult.getLineStart(lineIndex);
        }
    }
}
