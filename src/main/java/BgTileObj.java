/**
 * Plain holder of two byte coordinates and a short id, resId.
 */
final public class BgTileObj {
	public byte x;
	public byte y;
	public short resId;
}
