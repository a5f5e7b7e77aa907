/*
 * Contract for handling a Pair within a PairContext, with a settable integer level.
 */
package app.text.shaping.api;

import app.text.shaping.engine.Pair;
import app.text.shaping.engine.PairContext;

public interface PairProcessor {
	public void setLevel(int level);

	public void processPair(Pair pair, PairContext context);
}
