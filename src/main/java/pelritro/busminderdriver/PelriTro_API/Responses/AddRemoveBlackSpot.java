/*
 * Response read by Gson listing black spots to add and integer ids to remove; an array whose key
 * is absent stays null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AddRemoveBlackSpot {

	@SerializedName("Add")
	private BlackSpot[] add;

	@SerializedName("Remove")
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
