/*
 * Holds one block's position and language type; the position is fixed, while the type can be
 * changed in place, as when comment blocks are retyped.
 */
package solvitix.editor.block;

/**
 * A part of a line in one language: offset and length in the tokenized text, and the language type.
 */
public class LanguageBlock implements Comparable<LanguageBlock> {

	private final int blockOffset;
	private final int blockLength;
	private int languageType;

	public LanguageBlock(int offset, int length, int type) {
		blockOffset = offset;
		blockLength = length;
		languageType = type;
	}

	public int getBlockOffset() {
		return blockOffset;
	}

	public int getBlockLenth() {
		return blockLength;
	}

	public int getLanguageType() {
		return languageType;
	}

	public void setLanguageType(int languageType) {
		this.languageType = languageType;
	}

	/**
	 * Orders by offset only, so two blocks at one offset compare as 0 while equals still tells
	 * them apart by length or type.
	 */
	public int compareTo(LanguageBlock other) {
		return Integer.compare(blockOffset, other.blockOffset);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LanguageBlock))
			return false;
		LanguageBlock block = (LanguageBlock) other;
		return block.blockOffset == blockOffset && block.blockLength == blockLength && block.languageType == languageType;
	}

	@Override
	public int hashCode() {
		// Includes the mutable type, so a block retyped while held in a hash-based set or map is
		// no longer found there.
		return (blockOffset * 31 + blockLength) * 31 + languageType;
	}
}
