package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Sync delta: black spots to add in full, and ids of those to remove.
 */
public class AddRemoveBlackSpot {

	@JsonName("Add")
	private BlackSpot[] add;

	@JsonName("Remove")
	private int[] remove;

	public BlackSpot[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}
}
