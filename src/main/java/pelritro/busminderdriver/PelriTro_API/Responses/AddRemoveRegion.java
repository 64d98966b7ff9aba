/*
 * Response pairing RegionBus entries to add with integer ids to remove, returned as Gson left
 * them, null when absent.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AddRemoveRegion {

	@SerializedName("Add")
	private RegionBus[] add;

	@SerializedName("Remove")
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
