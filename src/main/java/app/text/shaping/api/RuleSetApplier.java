/*
 * Contract for applying rules: set a position, read the RuleSet, then apply a single Rule or a
 * whole RuleSetInput.
 */
package app.text.shaping.api;

import app.text.shaping.engine.RuleSet;
import app.text.shaping.engine.RuleSetInput;
import app.text.shaping.engine.Rule;

public interface RuleSetApplier {
	public void setPosition(int position);

	public RuleSet getRules();

	public void applyRule(Rule rule);

	public void applyRuleSet(RuleSetInput input);

}
