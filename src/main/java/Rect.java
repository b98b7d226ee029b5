/**
 * 碰撞矩形
 */
public class Rect {
	/**
	 * Origin corner and size; the empty constructor leaves all four at zero.
	 */
	int startX, startY, width, height;

	public Rect() {
	}

	public Rect(int x, int y, int w, int h) {
		startX = x;
		startY = y;
		width = w;
		height = h;
	}
}
