/*
 * Carries a phone number and a country code as a Serializable pair of strings; both stay null
 * until their setters run.
 */
package in.alvolix.royaldrive.code.model.SellCarModels;

import java.io.Serializable;

public class OtpRequest implements Serializable{

    String p_number;

    public String getCntr_code() {
        return cntr_code;
    }

    public void setCntr_code(String cntr_code) {
        this.cntr_code = cntr_code;
    }

    String cntr_code;
    public String getP_number() {
        return p_number;
    }

    public void setP_number(String p_number) {
        this.p_number = p_number;
    }

}
