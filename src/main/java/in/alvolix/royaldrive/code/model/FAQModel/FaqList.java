package in.alvolix.royaldrive.code.model.FAQModel;

import java.util.List;

/**
 * The "faqs" array that getQuestions answers.
 */
public class FaqList {
    private List<Faq> faqs;

    public List<Faq> getFaqs() {
        return faqs;
    }
}
