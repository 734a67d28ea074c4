// Stand-in for Lottie's image asset, renamed in the shrunk main version: the asset id and the image
// file name it is built with.
package composition;

public class ImageAsset {
    public final String id;
    public final String fileName;

    public ImageAsset(String id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }
}
