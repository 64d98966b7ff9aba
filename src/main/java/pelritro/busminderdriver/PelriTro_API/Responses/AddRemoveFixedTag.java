/*
 * Response pairing fixed tags to add with integer ids to remove; either array is null if its key
 * is missing.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class AddRemoveFixedTag {

	@SerializedName("Add")
	private FixedTag[] add;

	@SerializedName("Remove")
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
