package app.live.model;

/** An image the merchant lays over the stream; position and size are stored as text. */
public class OverlayImage {
    private String image_url;
    /**
     * Position and size are text. Callers must parse them and handle null or non-numeric values.
     */
    private String x;
    private String y;
    private String height;
    private String width;

    public String getImage_url() {
        return image_url;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }
}
