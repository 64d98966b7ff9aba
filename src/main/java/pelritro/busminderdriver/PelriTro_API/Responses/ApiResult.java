package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Result block shared by responses. Initial values: empty description, error code -1, success
 * false, colourId 0.
 */
@SuppressWarnings("unused")
public class ApiResult {

	@JsonName("D")
    private String description = "";

	@JsonName("C")
	private int colourId;

	@JsonName("E")
    private int errorCode = -1;

	@JsonName("S")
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
