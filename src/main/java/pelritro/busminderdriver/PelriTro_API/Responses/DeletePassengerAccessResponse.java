/*
 * Response exposing only the ApiResult read from Result, null when the JSON lacks it.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DeletePassengerAccessResponse {

	@SerializedName("Result")
	private ApiResult result;

	public ApiResult getResult()
	{
		return result;
	}
}
