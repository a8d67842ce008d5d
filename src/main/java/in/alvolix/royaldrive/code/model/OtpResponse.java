/*
 * Carries the server's answer as fields that have getters but no setters, so their values come
 * only from the parsed response. The nested Data carries the user's uid, email, username and both
 * name parts.
 */
package in.alvolix.royaldrive.code.model;

/**
 * Answer of login, code check and resend: a status, a message for the user and the user's data.
 */
public class OtpResponse {
    private String status;
    private String msg;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The whole object is null when the answer has no data part, so a caller must check getData()
     * before reading uid or the names.
     */
    public static class Data {
        private String uid;
        private String email;
        private String username;
        private String first_name;
        private String last_name;

        public String getUid() {
            return uid;
        }

        public String getEmail() {
            return email;
        }

        public String getUsername() {
            return username;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }
    }
}
