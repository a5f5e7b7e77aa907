/*
 * Configures AbstractShaper for Devanagari by filling its eleven-slot table in the constructor
 * with vowel signs AA through AI, the vocalic L and LL signs, letters A through AU, consonants KA
 * through HA, and the virama. With this table, shape moves vowel sign I (slot 1) in front of the
 * preceding character and drops a virama (slot 10) when a vowel sign follows it.
 */
package app.text.shaping.engine.impl;

public class DevanagariShaper extends AbstractShaper {
	public static final char LETTER_A = '\u0905';
	public static final char LETTER_AU = '\u0914';
	public static final char VIRAMA = '\u094D';
	public static final char VOWEL_SIGN_AA = '\u093E';
	public static final char VOWEL_SIGN_AI = '\u0948';
	public static final char VOWEL_SIGN_E = '\u0947';
	public static final char VOWEL_SIGN_I = '\u093F';
	public static final char VOWEL_SIGN_VOCALIC_L = '\u0962';
	public static final char VOWEL_SIGN_VOCALIC_LL = '\u0963';

	public static final char LETTER_KA = '\u0915';
	public static final char LETTER_HA = '\u0939';

	public DevanagariShaper() {
		// Eleven entries cover indices VALUE_0 through VALUE_10 read by AbstractShaper.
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
}
