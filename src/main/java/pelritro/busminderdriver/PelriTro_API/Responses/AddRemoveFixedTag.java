package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Sync delta: fixed tags to add in full, and ids to remove.
 */
public class AddRemoveFixedTag {

	@JsonName("Add")
	private FixedTag[] add;

	@JsonName("Remove")
	private int[] remove;

	public FixedTag[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}
}
