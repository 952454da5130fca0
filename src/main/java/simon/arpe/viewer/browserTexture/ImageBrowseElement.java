package simon.arpe.viewer.browserTexture;

/**
 * A chosen texture image, a bundled asset or a file, by its full path.
 */
public class ImageBrowseElement extends AbstractBrowseElement {

    public ImageBrowseElement(String fullPath) {
        this.fullPath = fullPath;
    }
}
