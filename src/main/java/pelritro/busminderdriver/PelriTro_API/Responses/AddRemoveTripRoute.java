/*
 * Response giving DomainTripRoute entries to add and integer ids to remove; missing keys leave the
 * arrays null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AddRemoveTripRoute {

	@SerializedName("Add")
	private DomainTripRoute[] add;

	@SerializedName("Remove")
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
