/*
 * Write-only request body: each setter fills one string field, and the field names, underscores
 * included, are the keys the server receives.
 */
package in.alvolix.royaldrive.code.model;

/**
 * Request body for sign-up, forgot password and password update. Unset fields are left out of the
 * JSON.
 */
public class UserRequest {
    private String userid;
    private String first_name;
    private String last_name;
    private String email;
    private String phonenumber;
    private String cntr_code;
    private String password;

    /**
     * The setters return nothing, so a request is built by calling them one after another on a
     * single instance, setting only the fields that request needs.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setCntr_code(String cntr_code) {
        this.cntr_code = cntr_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
