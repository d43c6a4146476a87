package rose.gold.wallpaper;

/**
 * One wallpaper of a server list. The lists store the item's "id" as the author and its "photo"
 * path as the title.
 */
public class WallpaperInfo {
    String author;
    String title;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
