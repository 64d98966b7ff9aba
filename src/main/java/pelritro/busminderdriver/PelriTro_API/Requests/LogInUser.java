package pelritro.busminderdriver.PelriTro_API.Requests;

import e7.b_2;

public class LogInUser {
    @b_2("EmailAddress")
    private String emailAddress;

    @b_2("Password")
    private String password;

    @b_2("Locale")
    private String locale;

    /**
     * All three values are fixed here, and the class has no getters or setters.
     */
    public LogInUser(String emailAddress, String password, String locale) {
        this.emailAddress = emailAddress;
        this.password = password;
        this.locale = locale;
    }
}
