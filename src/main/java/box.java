/**
 * 地图上的掉落物或宝箱
 */
public class box {
	int type; // 0物品 1金钱 2剧情宝箱
	int x, y;
	int itemtype, itemid;
	int id;
	int count;

	/**
	 * Only the kind and the position are set here; itemtype, itemid, id and count stay zero until
	 * assigned.
	 */
	public box(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
