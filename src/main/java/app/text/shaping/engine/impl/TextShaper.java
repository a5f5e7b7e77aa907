/*
 * Contract for a shaper that turns base text into shaped text and reports whether it is enabled.
 */
package app.text.shaping.engine.impl;

public interface TextShaper {
	public boolean isEnabled();

	public String shape(String baseText );

}
