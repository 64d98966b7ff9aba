/*
 * Response listing FacilityRecord entries to add and integer ids to remove, exposed as the arrays
 * Gson filled, null when a key is absent.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

import facility.db.FacilityRecord;

public class AddRemoveFacility {

	@SerializedName("Add")
	private FacilityRecord[] add;

	@SerializedName("Remove")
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
