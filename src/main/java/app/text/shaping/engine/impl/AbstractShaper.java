/*
 * Shapes Indic text in one pass over its characters, using an eleven-slot char table that a
 * subclass must fill before shape is called. Slots 8–9 bound consonants, 6–7 bound independent
 * vowels, and 0–3 plus slots 4 and 5 mark vowel signs. shape appends each character to a
 * StringBuilder and rearranges only around vowel signs: it drops a preceding slot-10 character and
 * moves the slot-1 sign in front of the character before it.
 */
package app.text.shaping.engine.impl;

public abstract class AbstractShaper implements TextShaper {
	public static final int VALUE_3 = 3;
	public static final int VALUE_4 = 4;
	public static final int VALUE_10 = 10;
	public static final int VALUE_7 = 7;
	public static final int VALUE_5 = 5;
	public static final int VALUE_8 = 8;
	public static final int VALUE_6 = 6;
	public static final int VALUE_1 = 1;
	public static final int VALUE_0 = 0;
	public static final int VALUE_2 = 2;
	public static final int VALUE_9 = 9;
	/**
	 * Indexed by the VALUE_ constants; isConsonant, isVowel, isVowelSign and shape all read it
	 * directly.
	 */
	public char[] table;

	@Override
	public boolean isEnabled() {
		// DevanagariShaper does not override this, so it reports itself disabled.
		return false;
	}

	public static void swap(StringBuilder sb, int i, int j) {
		char tmp = sb.charAt(i);
		sb.setCharAt(i, sb.charAt(j));
		sb.setCharAt(j, tmp);
	}

	@Override
	public String shape(String baseText) {
		if (baseText == null || baseText.length() == VALUE_0)
			return "";

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < baseText.length(); i++) {
			char ch = baseText.charAt(i);

			if (isConsonant(ch) || isVowel(ch)) {
				sb.append(ch);
			} else if (isVowelSign(ch)) {
				int lastIndex = sb.length() - 1;

				// Protect against empty StringBuilder or going before the start
				if (lastIndex < VALUE_0) {
					sb.append(ch);
					continue;
				}

				// A slot-10 character just before a vowel sign is removed; in Devanagari, "क्"
				// followed by "ा" becomes "का".
				if (sb.charAt(lastIndex) == table[VALUE_10]) {
					sb.deleteCharAt(lastIndex);
				}
				sb.append(ch);

				// The new sign sits at length-1, so vowelIndex is the character before it: "क्"
				// plus "ि" loses the virama, gives "कि" with vowelIndex 0, and is swapped to "िक".
				int vowelIndex = sb.length() - VALUE_2;
				if (ch == table[VALUE_1] && vowelIndex >= VALUE_0) {
					// the pre-base vowel sign is moved in front of the preceding character
					swap(sb, vowelIndex, sb.length() - 1);
				}
			} else {
				// Characters outside all three classes, such as the virama itself, are appended
				// unchanged.
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	public boolean isConsonant(char c) {
		return (c >= table[VALUE_8] && c <= table[VALUE_9]);
	}

	public boolean isVowel(char c) {
		return (c >= table[VALUE_6] && c <= table[VALUE_7]);
	}

	public boolean isVowelSign(char c) {
		// Slots 0 to 3 form an inclusive range, so in Devanagari every code point from AA to AI
		// counts, plus the two single signs at slots 4 and 5.
		return (c >= table[VALUE_0] && c <= table[VALUE_3]) || c == table[VALUE_4] || c == table[VALUE_5];
	}
}
