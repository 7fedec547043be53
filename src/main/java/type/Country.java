/*
 * Fixed set of countries that a ContactAttributes country field can hold.
 */
package type;

public enum Country {
	UnitedStates,
	Australia,
	Austria,
	Bermuda,
	Canada,
	China,
	France,
	Mexico,
	PuertoRico,
	RussianFederation,
	VirginIslandsUS
}
