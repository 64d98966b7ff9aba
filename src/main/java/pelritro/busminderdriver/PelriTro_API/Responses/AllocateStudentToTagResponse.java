/*
 * Response wrapper whose only content is the ApiResult under Result, null if the server omits it.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AllocateStudentToTagResponse {

	@SerializedName("Result")
	private ApiResult result;

	public ApiResult getResult()
	{
		return result;
	}
}
