/*
 * Holds one server category's id, photo and name as plain mutable fields; the upload screen also
 * builds one holding only a name as its spinner placeholder.
 */
package rose.gold.wallpaper;

public class Category {
    String id;
    String photo;
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
