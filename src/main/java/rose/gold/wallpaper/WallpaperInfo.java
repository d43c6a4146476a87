package rose.gold.wallpaper;

/**
 * One wallpaper of a server list: the item's "id" and its "photo" path.
 */
public class WallpaperInfo {
    /**
     * Both stay null until set. The values are kept exactly as the server's strings.
     */
    String id;
    String photo;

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
