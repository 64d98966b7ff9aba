package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Sync delta: regions to add in full, and ids to remove.
 */
public class AddRemoveRegion {

	@JsonName("Add")
	private RegionBus[] add;

	@JsonName("Remove")
	private int[] remove;

	public RegionBus[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}
}
