package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

@SuppressWarnings("unused")
public class AllocateStudentToTagResponse {

	/**
	 * Carries only an ApiResult; the outcome of the allocation is read from it.
	 */
	@JsonName("Result")
	private ApiResult result;

	public ApiResult getResult()
	{
		return result;
	}
}
