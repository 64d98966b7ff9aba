package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

@SuppressWarnings("unused")
public class CreatePassengerResponse {

	/**
	 * Carries only an ApiResult; the outcome is read from it.
	 */
	@JsonName("Result")
	private ApiResult result;

	public ApiResult getResult()
	{
		return result;
	}
}
