package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Besides the ApiResult, returns the student's name and student number.
 */
@SuppressWarnings("unused")
public class AllocateTagResponse {

	@JsonName("Name")
	private String name;

	@JsonName("Result")
	private ApiResult result;

	@JsonName("StudentNumber")
	private String studentNumber;

	public String getName()
	{
		return name;
	}

	public ApiResult getResult()
	{
		return result;
	}

	public String getStudentNumber()
	{
		return studentNumber;
	}
}
