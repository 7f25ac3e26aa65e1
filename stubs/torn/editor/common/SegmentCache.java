// Stand-in for Torn's editor framework (torn.editor.common.SegmentCache): a pool of text segments.
package torn.editor.common;

import java.util.ArrayDeque;

import javax.swing.text.Segment;

public final class SegmentCache {

	private static final ArrayDeque<Segment> free = new ArrayDeque<Segment>();

	private SegmentCache() {
	}

	public static synchronized Segment getSegment() {
		Segment segment = free.poll();
		return segment == null ? new Segment() : segment;
	}

	public static synchronized void releaseSegment(Segment segment) {
		segment.array = null;
		segment.offset = segment.count = 0;
		free.push(segment);
	}
}
