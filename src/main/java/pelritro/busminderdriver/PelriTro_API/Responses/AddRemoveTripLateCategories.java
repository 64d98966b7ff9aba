package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Sync delta: late categories to add in full, and ids to remove.
 */
public class AddRemoveTripLateCategories {
	@JsonName("Add")
	private TripLateCategory[] add;

	@JsonName("Remove")
	private int[] remove;

	public TripLateCategory[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}

}
