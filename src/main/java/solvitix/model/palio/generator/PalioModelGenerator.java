package solvitix.model.palio.generator;

import java.util.ArrayList;
import java.util.List;

import solvitix.editor.ParagraphContext;
import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.PreviewContextBlockFinder;
import solvitix.model.engine.AbstractModelGenerator;
import solvitix.model.palio.PalioInternalModel;
import solvitix.model.palio.PalioModelMethod;
import solvitix.model.palio.PalioPublicModel;

/**
 * A palio model generator
 */
public class PalioModelGenerator extends AbstractModelGenerator<PalioInternalModel, PalioPublicModel> {

	private final String objectContent;

	private PalioInternalModel internalModel;

	private PalioPublicModel publicModel;

	private boolean generated;

	private volatile boolean cancelled;

	public PalioModelGenerator(String objectContent) {
		this.objectContent = objectContent;
	}

	@Override
	public synchronized PalioInternalModel getInternalModel() {
		generate();
		return internalModel;
	}

	@Override
	public synchronized PalioPublicModel getPublicModel() {
		generate();
		return publicModel;
	}

	@Override
	public void cancelGeneration() {
		cancelled = true;
	}

	/**
	 * Reads the content line by line with the blocks of the Palio lexer, so comments and strings are passed
	 * over: a Palio name directly followed by its '(' is a method, an expression of the internal model at
	 * the top level, else a parameter of the call whose arguments hold it; each global variable read is a
	 * parameter of the public model.
	 */
	private void generate() {
		if (generated) {
			return;
		}
		generated = true;
		PalioInternalModel internal = new PalioInternalModel();
		PalioPublicModel published = new PalioPublicModel();
		List<PalioModelMethod> open = new ArrayList<>(); // one entry for each open '(', null for plain ones
		char[] text = objectContent.toCharArray();
		ParagraphContext context = new ParagraphContext();
		int lineStart = 0;
		while (!cancelled && lineStart < text.length) {
			int lineEnd = objectContent.indexOf('\n', lineStart) + 1;
			if (lineEnd == 0) {
				lineEnd = text.length;
			}
			List<LanguageBlock> blocks = new PreviewContextBlockFinder().findBlocks(context, text, lineStart, lineEnd - lineStart, 2007);
			for (int i = 0; i < blocks.size(); i++) {
				int start = blocks.get(i).getBlockOffset();
				int end = start + blocks.get(i).getBlockLenth();
				if (blocks.get(i).getLanguageType() != 8025) {
					continue;
				}
				if (text[start] == ')' && !open.isEmpty()) {
					PalioModelMethod method = open.remove(open.size() - 1);
					if (method != null) {
						method.setElementBounds(method.getElementStart(), end);
					}
				} else if (text[start] == '(') {
					open.add(null);
				} else if (end < lineEnd && text[end] == '(') {
					PalioModelMethod method = new PalioModelMethod(new String(text, start, end - start));
					method.setElementBounds(start, text.length);
					PalioModelMethod caller = null;
					for (int j = open.size() - 1; j >= 0 && caller == null; j--) {
						caller = open.get(j);
					}
					if (caller == null) {
						internal.addExpression(method);
					} else {
						caller.addParameter(method);
					}
					open.add(method);
					i++; // its '('
				} else if (end - start > 2 && text[start + 1] == '@') {
					String name = new String(text, start + 2, end - start - 2);
					published.addParameter(name.split("\\.")[0], Object.class);
				}
			}
			lineStart = lineEnd;
		}
		if (cancelled) {
			fireGenerationCancelled();
			return;
		}
		internalModel = internal;
		publicModel = published;
		fireGenerationCompleted();
	}
}
