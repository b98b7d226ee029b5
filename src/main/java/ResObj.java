// 分割图块
public final class ResObj {
    /**
     * Rectangle of picture picId at x,y, width by height, with flip flags.
     */
    public short id;
    public short picId;
    public short x;
    public short y;
    public byte width;
    public byte height;
    public byte flipH;
    public byte flipV;
}
