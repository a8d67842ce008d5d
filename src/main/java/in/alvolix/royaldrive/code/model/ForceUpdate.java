/*
 * Update info for each platform, with version, status and link strings for android and ios read by
 * field name. Either getter returns null when its platform key is absent.
 */
package in.alvolix.royaldrive.code.model;

public class ForceUpdate {
    public class OS {
        String version;
        String status;
        String link;

        public String getVersion() {
            return version;
        }

        public String getStatus() {
            return status;
        }

        public String getLink() {
            return link;
        }
    }

    OS android, ios;

    public OS getAndroid() {
        return android;
    }

    public OS getIos() {
        return ios;
    }
}
