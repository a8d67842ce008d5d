/*
 * Holds one FAQ entry that Gson reads from JSON, mapping the id, question and answer keys onto
 * string fields with plain getters and setters.
 */
package in.alvolix.royaldrive.code.model.FAQModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Faq {

    /**
     * A field whose key is absent from the JSON stays null.
     */
    @SerializedName("app_faq_id")
    @Expose
    private String appFaqId;
    @SerializedName("app_faq_que")
    @Expose
    private String appFaqQue;
    @SerializedName("app_faq_ans")
    @Expose
    private String appFaqAns;

    public String getAppFaqId() {
        return appFaqId;
    }

    public void setAppFaqId(String appFaqId) {
        this.appFaqId = appFaqId;
    }

    public String getAppFaqQue() {
        return appFaqQue;
    }

    public void setAppFaqQue(String appFaqQue) {
        this.appFaqQue = appFaqQue;
    }

    public String getAppFaqAns() {
        return appFaqAns;
    }

    public void setAppFaqAns(String appFaqAns) {
        this.appFaqAns = appFaqAns;
    }

}
