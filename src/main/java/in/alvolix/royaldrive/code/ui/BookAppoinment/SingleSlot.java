package in.alvolix.royaldrive.code.ui.BookAppoinment;

/**
 * One time range offered for a date: its slot id (1 to 5), its label and its booking count.
 */
public class SingleSlot {
    private String id;
    private String name;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
