/*
 * Contract for an object whose text string can be read and replaced.
 */
package app.text.shaping.api;

public interface TextHolder {

	public abstract String getText();

	public abstract void setText(String text);
}
