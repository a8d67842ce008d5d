/*
 * Plain mutable holder of the user's id, name, email, phone and both name parts. Every field
 * starts null and has a getter and a setter.
 */
package in.alvolix.royaldrive.code.model;

/**
 * The signed-in user as UserManager stores it. newUser holds the user name.
 */
public class User {
    private String id;
    private String newUser;
    private String email;
    /**
     * OtpDialog sends this as "mobile" when it asks for a new code, so it must be set before
     * resend is used there.
     */
    private String phone;
    /**
     * The underscored names match the getters of OtpResponse.Data.
     */
    private String first_name;
    private String last_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
