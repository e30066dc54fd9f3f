// Stand-in for the Torberio font SDK's category bean (FontCategory), which no registry serves.
package app.download;

public class FontCategory {
    private String id;
    private String name;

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
}
