/*
 * Splits each two-part Bengali vowel sign token into two component tokens, then passes the list to
 * the inherited reorder with PREFIX_SIGNS as its triggers. A token is looked up in the tokens map
 * by its text, falling back to a new Token built from charInfo's two ints for that character.
 */
package app.text.shaping.engine.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.text.shaping.engine.Token;

public class BengaliRuleApplier extends PrefixSignReorderer{

    public static final String[] PREFIX_SIGNS = {
        "\u09BF",
        "\u09C7",
        "\u09C8",
    };
    public final Map<Integer, int[]> charInfo;
    public final Map<String, Token> tokens;

    public BengaliRuleApplier(Map<Integer, int[]> charInfo, Map<String, Token> tokens) {
        super();
        this.charInfo = charInfo;
        this.tokens = tokens;
    }

    /**
     * The list grows by one: t0's token replaces position i and t1's is inserted at i+1, so the
     * caller's loop next sees t1, which is not split again.
     */
    private void splitToken(int i, List<Token> tokens, char t0, char t1) {
        Token t_ke = tokenFor(t0);
        Token t_ya = tokenFor(t1);
        tokens.set(i, t_ke);
        tokens.add(i + 1, t_ya);
    }

    private Token tokenFor(char ch) {
        Token t = tokens.get(String.valueOf(ch));
        if (t != null) return t;

        // A character missing from tokens needs a charInfo entry, whose elements 0 and 1 become
        // the Token's first two arguments.
        int[] info = charInfo.get((int) ch);
        return new Token(info[0], info[1], String.valueOf(ch));
    }

    @Override
    public void reorder(List<Token> tokens) {
        for (int i = 0; i < tokens.size(); i++) {
            Token current = tokens.get(i);

            if (current.text.equals("\u09CB")) {
                // \u09CB = \u09C7\u09BE
                splitToken(i, tokens,'\u09C7', '\u09BE');

            } else if (current.text.equals("\u09CC")) {
                // \u09CC = \u09C7 \u09D7 (\u0995\u09CC = \u0995\u09C7\u09D7)
                splitToken(i, tokens,'\u09C7', '\u09D7');
            }
        }

        super.reorder(tokens);
    }

	@Override
	public List<String> getTriggers() {
		 // Arrays.asList returns a fixed-size list backed by PREFIX_SIGNS.
		 return Arrays.asList(PREFIX_SIGNS);
	}



}
