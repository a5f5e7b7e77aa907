/*
 * A Gujarati variant of AbstractShaper. Its constructor fills the inherited table, slot by slot
 * through the VALUE_ constants, with the Gujarati letters, virama and vowel signs declared below.
 */
package app.text.shaping.engine.impl;

public class GujaratiShaper extends AbstractShaper {
	/**
	 * Same table layout as DevanagariShaper with other code points; the table needs 11 slots
	 * because index 10 holds the virama.
	 */
	public GujaratiShaper() {
		// The character constants are static compile-time values, so they are already set when the
		// constructor reads them, even though they are declared after it.
		table = new char[11];
		table[VALUE_0] = VOWEL_SIGN_AA;
		table[VALUE_1] = VOWEL_SIGN_I;
		table[VALUE_2] = VOWEL_SIGN_E;
		table[VALUE_3] = VOWEL_SIGN_AI;
		table[VALUE_4] = VOWEL_SIGN_VOCALIC_L;
		table[VALUE_5] = VOWEL_SIGN_VOCALIC_LL;
		table[VALUE_6] = LETTER_A;
		table[VALUE_7] = LETTER_AU;
		table[VALUE_8] = LETTER_KA;
		table[VALUE_9] = LETTER_HA;
		table[VALUE_10] = VIRAMA;
	}

	/**
	 * All of these lie in the Gujarati Unicode block, U+0A80 to U+0AFF.
	 */
	public static final char LETTER_KA = '\u0A95';
	public static final char LETTER_HA = '\u0AB9';
	public static final char LETTER_AU = '\u0A94';
	public static final char LETTER_A = '\u0A85';
	public static final char VIRAMA = '\u0ACD';
	public static final char VOWEL_SIGN_AA = '\u0ABE';
	public static final char VOWEL_SIGN_I = '\u0ABF';
	public static final char VOWEL_SIGN_E = '\u0AC7';
	public static final char VOWEL_SIGN_AI = '\u0AC8';
	public static final char VOWEL_SIGN_VOCALIC_L = '\u0AE2';
	public static final char VOWEL_SIGN_VOCALIC_LL = '\u0AE3';

}
