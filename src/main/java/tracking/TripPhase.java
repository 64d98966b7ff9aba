/*
 * Labels a trip's phase: start, middle, end or unknown.
 */
package tracking;

public enum TripPhase {
	START,
	MIDDLE,
	END,
	UNKNOWN
}
