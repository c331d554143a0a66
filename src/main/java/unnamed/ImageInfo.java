/*
 * Plain holder for an image's id, name, URL and link.
 */
package unnamed;

public class ImageInfo {
    public String id;
    public String name;
    public String imageUrl;//图片URL
    public String link;
}
