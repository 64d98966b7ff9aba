/*
 * Holds an email-and-password login along with the caller's locale, serialized by Gson under
 * PascalCase keys.
 */
package pelritro.busminderdriver.PelriTro_API.Requests;

import com.google.gson.annotations.SerializedName;

public class LogInUser {
    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("Password")
    private String password;

    @SerializedName("Locale")
    private String locale;

    public LogInUser(String emailAddress, String password, String locale) {
        this.emailAddress = emailAddress;
        this.password = password;
        this.locale = locale;
    }
}
