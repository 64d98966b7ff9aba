/*
 * Outcome object embedded in the response classes, read from single-letter keys. Because Gson
 * builds it through the implicit no-argument constructor, a missing E leaves errorCode at -1 and a
 * missing D leaves description empty rather than null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ApiResult {

	@SerializedName("D")
    private String description = "";

	@SerializedName("C")
	private int colourId;

	@SerializedName("E")
    private int errorCode = -1;

	@SerializedName("S")
	private boolean success;

	public int getColourId()
	{
		return colourId;
	}

	public String getDescription()
	{
		return description;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public boolean getSuccess()
	{
		return success;
	}
}
