package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

import facility.db.FacilityRecord;

/**
 * Sync delta: facility records to add in full, and ids to remove.
 */
public class AddRemoveFacility {

	@JsonName("Add")
	private FacilityRecord[] add;

	@JsonName("Remove")
	private int[] remove;

	public FacilityRecord[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}
}
