/*
 * Response listing traffic lights to add and integer ids to remove; an absent key leaves that
 * array null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AddRemoveTrafficLights {

	@SerializedName("Add")
	private TrafficLights[] add;

	@SerializedName("Remove")
	private int[] remove;

	public TrafficLights[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}
}
