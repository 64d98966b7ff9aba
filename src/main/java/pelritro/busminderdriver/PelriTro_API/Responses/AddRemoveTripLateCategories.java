/*
 * Response listing late categories to add and integer ids to remove, each array null when the JSON
 * omits its key.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AddRemoveTripLateCategories {
	@SerializedName("Add")
	private TripLateCategory[] add;

	@SerializedName("Remove")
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
