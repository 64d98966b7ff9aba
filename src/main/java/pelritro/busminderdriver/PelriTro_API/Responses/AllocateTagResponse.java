/*
 * Response carrying an ApiResult with a name and student number string; absent keys leave those
 * fields null.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AllocateTagResponse {

	@SerializedName("Name")
	private String name;

	@SerializedName("Result")
	private ApiResult result;

	@SerializedName("StudentNumber")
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
