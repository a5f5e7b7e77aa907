/*
 * Shapes text by delegating to TextTransform.transform with the stored level and a final argument
 * of 0, and always reports itself enabled.
 */
package app.text.shaping.engine.impl;

import app.text.shaping.engine.TextTransform;

public class LevelShaper implements TextShaper {
	/**
	 * Stays 3 when the no-argument constructor is used.
	 */
	public int level = 3;

	@Override
	public boolean isEnabled() {
		return true;
	}

	public LevelShaper(int levelInput) {
		this.level = levelInput;
	}

	public LevelShaper() {

	}

	@Override
	public String shape(String baseText) {
		return TextTransform.transform(baseText, level, 0);

	}
}
