package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Sync delta: trip routes to add in full, and ids to remove.
 */
public class AddRemoveTripRoute {

	@JsonName("Add")
	private DomainTripRoute[] add;

	@JsonName("Remove")
	private int[] remove;

	public DomainTripRoute[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}
}
