import javax.microedition.lcdui.Image;

// IMAGE OBJ
public final class PicObj {
    /**
     * Index of the image within the resource set.
     */
    public short id; // id
    public String path; // 路径
    public Image img; // img
}
