/*
 * Tests Palio model generation through the engine and the generator. The engine reads content from
 * an ObjectEditContext and reports one completion or cancellation to a listener. Models hold
 * top-level calls with nested calls in their arguments and list read parameters, while comments
 * and strings are passed over. describe prints each call's name, span and nested calls by reading
 * private fields through reflection.
 */
package solvitix.model.palio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import solvitix.model.engine.AbstractModelGenerationEngine;
import solvitix.model.engine.ModelGenerationEngineListener;
import solvitix.model.palio.generator.PalioModelGenerator;
import solvitix.modules.object.ObjectEditContext;

public class PalioModelGenerationEngineTest {

	private final ObjectEditContext editContext = new ObjectEditContext();
	private final PalioModelGenerationEngine engine = new PalioModelGenerationEngine(editContext);
	private final List<String> events = new ArrayList<>();
	/**
	 * Released by the first completion or cancellation event, so await returns as soon as the
	 * engine reports once.
	 */
	private final CountDownLatch done = new CountDownLatch(1);

	{
		// Instance initializer: JUnit 4 builds a new instance per test, so each test has its own
		// engine, listener, event list and latch.
		engine.addModelGenerationEngineListener(new ModelGenerationEngineListener<String, PalioInternalModel, PalioPublicModel>() {

			public void generationCompleted(AbstractModelGenerationEngine<String, PalioInternalModel, PalioPublicModel> source, String key) {
				events.add("completed " + key);
				done.countDown();
			}

			public void generationCancelled(AbstractModelGenerationEngine<String, PalioInternalModel, PalioPublicModel> source, String key) {
				events.add("cancelled " + key);
				done.countDown();
			}
		});
	}

	/** "name start-end" of a method and of the calls in its arguments, read from its private fields. */
	private static String describe(PalioModelExpression expression) throws ReflectiveOperationException {
		StringBuilder description = new StringBuilder(field(expression, "name") + " " + expression.getElementStart() + "-" + expression.getElementEnd());
		// The field name "parameteres" is used exactly as written. Each argument call is described
		// recursively inside brackets.
		for (Object parameter : (List<?>) field(expression, "parameteres"))
			description.append(" [").append(describe((PalioModelExpression) parameter)).append("]");
		return description.toString();
	}

	private static Object field(Object object, String name) throws ReflectiveOperationException {
		// The field is looked up on PalioModelMethod, so field.get throws IllegalArgumentException
		// for an object of any other class.
		Field field = PalioModelMethod.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void scheduledGenerationBuildsTheModels() throws Exception {
		// $show begins at 3 and ends after its ')' at 37, giving 3-38. $format spans 9-25. $@price
		// and $@currency are reads, not calls, and $// comments out $hidden, so only one
		// expression is expected.
		editContext.setObjectContent("page", "<p>$show($format($@price), $@currency)</p> $// $hidden(x)");
		assertNull(engine.getInternalModel("page"));
		engine.scheduleGeneration("page");
		// Fails if no event arrives within ten seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("[completed page]", events.toString());
		List<PalioModelExpression> expressions = engine.getInternalModel("page").getExpressions();
		assertEquals(1, expressions.size());
		assertEquals("$show 3-38 [$format 9-25]", describe(expressions.get(0)));
		assertEquals("[price, currency]", engine.getPublicModel("page").getParameters().toString());
		assertEquals(Object.class, engine.getPublicModel("page").getParameterClass("price"));
	}

	@Test
	public void cancelledGenerationIsReported() throws Exception {
		// cancelGeneration is called right after scheduling 20000 lines, and the test expects it
		// to stop the run before completion. In that case only a cancellation is reported and no
		// internal model is kept.
		editContext.setObjectContent("page", "<p>$show($format($@price), $@currency)</p>\n".repeat(20000));
		engine.scheduleGeneration("page");
		engine.cancelGeneration("page");
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("[cancelled page]", events.toString());
		assertNull(engine.getInternalModel("page"));
	}

	@Test
	public void callsNestAcrossLinesAndCommentsAndStringsArePassedOver() throws Exception {
		String content = "$a($b($c(1)), \"$notCall(x) $@notRead\")\n"
				+ "$/* $hidden() $@hidden $*/ <i title=\"$@user.name\">\n"
				+ "$d(\n  ($e()), $f)</i><script>var s = '$g()';</script>";
		// The generator is used directly and synchronously, with no engine or listener.
		PalioModelGenerator generator = new PalioModelGenerator(content);
		List<PalioModelExpression> expressions = generator.getInternalModel().getExpressions();
		assertEquals(2, expressions.size());
		assertEquals("$a 0-38 [$b 3-12 [$c 6-11]]", describe(expressions.get(0)));
		int d = content.indexOf("$d");
		int e = content.indexOf("$e");
		// $e() is four characters long, so its span ends at e + 4.
		assertEquals("$d " + d + "-" + content.indexOf("</i>") + " [$e " + e + "-" + (e + 4) + "]", describe(expressions.get(1)));
		assertEquals("[user]", generator.getPublicModel().getParameters().toString());
	}
}
