/*
 * Walks a token list in place and moves each token whose text is in getTriggers() one place
 * earlier, by swapping it with the token before it.
 */
package app.text.shaping.engine.impl;

import java.util.List;

import app.text.shaping.engine.Token;

public abstract class PrefixSignReorderer implements TokenReorderer {

	public abstract List<String> getTriggers();

	private Token nextToken(List<Token> list, int i) {
		if (i + 1 < list.size())
			return list.get(i + 1);
		return null;
	}

	@Override
	public void reorder(List<Token> tokens) {
		for (int i = 0; i < tokens.size(); i++) {
			Token current = tokens.get(i);
			Token next = nextToken(tokens, i);
			// Only the following token is tested, so a trigger at index 0 never moves.
			if (next != null && getTriggers().contains(next.text)) {
				tokens.set(i, next);
				tokens.set(i + 1, current);
				// Skips the token just moved back so it is not swapped again; a trigger moves back
				// one place only.
				i++;
			}
		}
	}

}
