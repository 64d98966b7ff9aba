/*
 * Read-only credentials and ids returned under C2G-prefixed keys: a username, a password and an
 * integer school id, plus a school logo URL string. There are no setters, and absent keys leave
 * the strings null and the id 0.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class C2GAuthData {
    @SerializedName("C2GPassword")
    private String c2GPassword;

    @SerializedName("C2GSchoolId")
    private int c2GSchoolId;

    @SerializedName("C2GUsername")
    private String c2GUsername;

    @SerializedName("SchoolLogoUrl")
    private String schoolLogoUrl;

    public String getC2GPassword() {
        return c2GPassword;
    }

    public int getC2GSchoolId() {
        return c2GSchoolId;
    }

    public String getC2GUsername() {
        return c2GUsername;
    }

    public String getSchoolLogoUrl() {
        return schoolLogoUrl;
    }

}
