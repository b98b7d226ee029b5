import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This file shows part of the GameCanvas class. This part handles map positioning, the
// screen buffer, movement checks against the map and collisions for NPCs, monsters and sprites.
// Members used here but declared in other parts of the class:
//   int[][] getCurrentXYOnMap(int x, int y, int width, int height)
public class GameCanvas implements GameUnit {

	static Game game = null;

	mapMaster Map = new mapMaster();

	GetAni Getani = new GetAni(this);

	int currentX = -1;
	int currentY = -1;

	MainMan mainNpc;

	Vector monsterArray = new Vector();
	Vector SpriteArray = new Vector(3);

	int MapStartX;
	int MapStartY;
	int mapInScreenX;
	int mapInScreenY;
	int currentScreenXPix;
	int currentScreenYPix;

	int bufferMaxX;
	int bufferMaxY;
	int mapX;
	int mapY;

	Image imgMapBuffer;
	Graphics bufferG;
	int currentMapBufferX;
	int currentMapBufferY;
	int firstX;
	int firstY;

	boolean ckMonsterMan(NPC npc, int x, int y) {

		Rect rect = Ani.getCollision(Getani.getAni(npc.mapAniID, npc.type),
				npc.ActionID, npc.FrameID);

		if (rect == null) {
			return false;
		}

		Rect manrect = Ani.getCollision(Getani.getAni(mainNpc.mapAniID,
				mainNpc.type), mainNpc.ActionID, mainNpc.FrameID);

		// Collision rects are offsets from an object's position and are shifted here to absolute
		// pixels.
		rect.startX += x;
		rect.startY += y;

		manrect.startX += mainNpc.x;
		manrect.startY += mainNpc.y;

		// Collision with the main man is skipped when the npc being tested has id 0 and type 1.
		if (!(npc.id == 0 && npc.type == 1)
				&& Tool.iscollisionSquareSquareArea(rect.startX, rect.startY,
						rect.width, rect.height, manrect.startX,
						manrect.startY, manrect.width, manrect.height)) {
			return true;
		}

		int monsterSize = monsterArray.size();
		for (int i = 0; i < monsterSize; i++) {

			Monster one = (Monster) monsterArray.elementAt(i);

			if (!one.isSee || one.enemyAIself.isFly)
				continue;

			Rect monrect = Ani.getCollision(Getani.getAni(one.mapAniID,
					one.type), one.ActionID, one.FrameID);

			if (monrect == null) {
				continue;
			}

			monrect.startX += one.x;
			monrect.startY += one.y;

			// A monster never blocks the npc being tested when ids match and that npc is type 0,
			// so it does not collide with itself.
			if (!(npc.id == one.id && npc.type == 0)
					&& Tool.iscollisionSquareSquareArea(rect.startX,
							rect.startY, rect.width, rect.height,
							monrect.startX, monrect.startY, monrect.width,
							monrect.height)) {
				return true;
			}
		}

		int SpriteSize = SpriteArray.size();
		for (int i = 0; i < SpriteSize; i++) {

			SpriteState one = (SpriteState) SpriteArray.elementAt(i);

			Rect monrect = Ani.getCollision(Getani.getAni(one.mapAniID,
					one.type), one.ActionID, one.FrameID);

			if (monrect == null) {
				continue;
			}

			monrect.startX += one.x;
			monrect.startY += one.y;

			// Sprites of typeID 3 and 5 never block, typeID 1 blocks only while isRunning, and a
			// type 3 npc ignores the sprite with its own id.
			if (!(npc.id == one.id && npc.type == 3) && one.typeID != 3
					&& (one.typeID != 1 || one.isRunning) && one.typeID != 5
					&& Tool.iscollisionSquareSquareArea(rect.startX,
							rect.startY, rect.width, rect.height,
							monrect.startX, monrect.startY, monrect.width,
							monrect.height)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns 1 if moving one step of moveSpeed in dir (0 up, 1 down, 2 left, 3 right, 4-7
	 * diagonals) hits an object, leaves the map or touches a blocking tile, else 0.
	 */
	int ckManMove(NPC npc, int dir) {
		int speed = npc.moveSpeed;

		int x = npc.x;
		int y = npc.y;

		Ani ani = Getani.getAni(npc.mapAniID, npc.type);

		Rect r = Ani.getCollision(ani, npc.ActionID, npc.FrameID);

		switch (dir) {

		case 0:
			y -= speed;
			break;
		case 1:
			y += speed;
			break;
		case 2:
			x -= speed;
			break;
		case 3:
			x += speed;
			break;
		case 4:
			y -= speed;
			x -= speed;
			break;
		case 5:
			y -= speed;
			x += speed;
			break;
		case 6:
			y += speed;
			x -= speed;
			break;
		case 7:
			y += speed;
			x += speed;
			break;
		}

		if (ckMonsterMan(npc, x, y)) {
			return 1;
		}

		int tempX = x + r.startX;
		int tempY = y + r.startY;

		int[][] array = getCurrentXYOnMap(tempX, tempY, r.width, r.height);

		for (int i = 0; i < array.length; i++) {

			if (array[i][0] < 0 || array[i][0] >= Map.mapMaxX) {
				return 1;
			}
			if (array[i][1] < 0 || array[i][1] >= Map.mapMaxY) {
				return 1;
			}

			// The last map layer is never tested; layer 0 value 0 means no ground and blocks.
			for (int k = 0; k < Map.map.length - 1; k++) {

				int rID = Map.map[k][array[i][0]][array[i][1]];

				if (k == 0 && rID == 0) {
					return 1;
				}

				if (Map.getMapValue(rID) != 0) {
					return 1;
				}

			}

		}
		array = null;
		return 0;
	}

	/**
	 * Probes a 16 px step for sliding around corners: 0 when blocked by an object, the map edge or
	 * empty ground, or when the box covers one tile; otherwise 1 if the first covered tile is
	 * free, -1 if only later ones are, 0 if all block.
	 */
	public int moveoff(NPC npc, int dir) {
		int speed = 16;

		int x = npc.x;
		int y = npc.y;

		switch (dir) {

		case 0:
		case 4:
		case 5:
			y -= speed;
			break;
		case 1:
		case 6:
		case 7:
			y += speed;
			break;
		case 2:
			x -= speed;
			break;
		case 3:
			x += speed;
			break;
		}

		Ani ani = Getani.getAni(npc.mapAniID, npc.type);

		Rect r = Ani.getCollision(ani, npc.ActionID, npc.FrameID);

		if (ckMonsterMan(npc, x, y)) {
			return 0;
		}

		int tempX = x + r.startX;
		int tempY = y + r.startY;

		int[][] array = getCurrentXYOnMap(tempX, tempY, r.width, r.height);

		// A box inside one tile has no side to slide toward.
		if (array.length == 1) {
			return 0;
		}

		int a = 1;
		int b = -1;

		for (int i = 0; i < array.length; i++) {

			if (array[i][0] < 0 || array[i][0] >= Map.mapMaxX) {
				return 0;
			}
			if (array[i][1] < 0 || array[i][1] >= Map.mapMaxY) {
				return 0;
			}
			for (int k = 0; k < Map.map.length - 1; k++) {
				int rID = Map.map[k][array[i][0]][array[i][1]];
				if (k == 0 && rID == 0) {
					return 0;
				}
				if (Map.getMapValue(rID) != 0) {
					if (i == 0) {
						a = 0;
					} else {
						b = 0;
					}
				}
			}

		}

		if (a != 0) {
			return a;
		}

		if (b != 0) {
			return b;
		}

		return 0;
	}

	/**
	 * @return 0 ok ;1 block
	 */
	int ckMapblock(int x, int y) {

		if (x < 0 || y < 0) {
			return 1;
		}
		if (x > Map.mapMaxX - 1) {
			return 1;
		}
		if (y > Map.mapMaxY - 1) {
			return 1;
		}

		for (int k = 0; k < Map.map.length - 1; k++) {

			int rID = Map.map[k][x][y];

			if (k == 0 && rID == 0) {
				return 1;
			}

			if (Map.getMapValue(rID) != 0) {
				return 1;
			}
		}
		return 0;

	}

	void doNpcMove(NPC npc, int stopX, int stopY) {

	}

	void mapMove(int x, int y) {
		MapStartX += x;
		MapStartY += y;
	}

	void initMap(String mapname, int x, int y) {

		Map.setDataFile(mapname);

		int realMapinScreenX;
		// Ceiling division: a screen 250 px wide with 16 px tiles needs 16 tiles, not 15.
		if (game.GameScreenWidth % mapMaster.mapTileWidth != 0) {
			realMapinScreenX = game.GameScreenWidth / mapMaster.mapTileWidth
					+ 1;
		} else {
			realMapinScreenX = game.GameScreenWidth / mapMaster.mapTileWidth;
		}

		int realMapinScreenY;
		if (game.GameScreenHeight % mapMaster.mapTileHeight != 0) {
			realMapinScreenY = game.GameScreenHeight / mapMaster.mapTileHeight
					+ 1;
		} else {
			realMapinScreenY = game.GameScreenHeight / mapMaster.mapTileHeight;
		}

		// A map no more than one tile wider than the screen is buffered whole; otherwise the
		// buffer keeps one spare column beyond the visible count so scrolling can reveal a partial
		// tile.
		if (Map.mapMaxX - 2 < realMapinScreenX) {
			mapInScreenX = Map.mapMaxX;
			bufferMaxX = Map.mapMaxX;
		} else {
			mapInScreenX = realMapinScreenX;
			bufferMaxX = mapInScreenX + 1;
		}

		if (Map.mapMaxY - 2 < realMapinScreenY) {
			mapInScreenY = Map.mapMaxY;
			bufferMaxY = Map.mapMaxY;
		} else {
			mapInScreenY = realMapinScreenY;
			bufferMaxY = mapInScreenY + 1;
		}

		imgMapBuffer = null;
		imgMapBuffer = Image.createImage(mapMaster.mapTileWidth * bufferMaxX,
				mapMaster.mapTileHeight * bufferMaxY);
		bufferG = imgMapBuffer.getGraphics();

		if (x == -1) {
			// x == -1 asks for the map centre; odd tile counts add half a tile so the centre lands
			// mid-tile.
			currentX = Map.mapMaxX * mapMaster.mapTileWidth / 2
					+ mapMaster.mapTileWidth;
			if (Map.mapMaxX % 2 != 0) {
				currentX += (mapMaster.mapTileWidth / 2);
			}
		} else {
			currentX = x;
		}

		if (y == -1) {
			currentY = Map.mapMaxY * mapMaster.mapTileHeight / 2;
			if (Map.mapMaxY % 2 != 0) {
				currentY += (mapMaster.mapTileHeight / 2);
			}
		} else {
			currentY = y;
		}

		acculateCurrentScreenXYPix();

		// Pixel offset to tile index, taking the previous tile on an exact tile boundary; e.g. 32
		// px with 16 px tiles gives 1, 33 px gives 2. The result is clamped below so the buffer
		// never reads outside the map.
		currentMapBufferX = currentScreenXPix % mapMaster.mapTileWidth != 0 ? currentScreenXPix
				/ mapMaster.mapTileWidth
				: currentScreenXPix / mapMaster.mapTileWidth - 1;
		currentMapBufferY = currentScreenYPix % mapMaster.mapTileHeight != 0 ? currentScreenYPix
				/ mapMaster.mapTileHeight
				: currentScreenYPix / mapMaster.mapTileHeight - 1;

		if (currentMapBufferX < 0) {
			currentMapBufferX = 0;
		} else if (currentMapBufferX > Map.mapMaxX - bufferMaxX) {
			currentMapBufferX = Map.mapMaxX - bufferMaxX;
		}

		if (currentMapBufferY < 0) {
			currentMapBufferY = 0;
		} else if (currentMapBufferY > Map.mapMaxY - bufferMaxY) {
			currentMapBufferY = Map.mapMaxY - bufferMaxY;
		}

		reInitBuffer();

		// mapX/mapY are where the buffer is drawn on screen: minus the scroll inside the first
		// buffered tile, minus half the overhang of the visible tile area past the screen, which
		// centres it.
		mapX = -1 * (currentScreenXPix - currentMapBufferX
				* mapMaster.mapTileWidth)
				- (mapInScreenX * mapMaster.mapTileWidth - game.GameScreenWidth)
				/ 2;
		mapY = -1 * (currentScreenYPix - currentMapBufferY
				* mapMaster.mapTileHeight)
				- (mapInScreenY * mapMaster.mapTileHeight - game.GameScreenHeight)
				/ 2;

	}

	void moveUp(int speed) {
		currentY -= speed;
		if (currentY < 0) {
			currentY += speed;
			return;
		}

		Rect r = Ani.getCollision(Getani.getAni(mainNpc.mapAniID, mainNpc.type),
				mainNpc.ActionID, mainNpc.FrameID);

		if (currentY + r.startY < 0) {
			currentY += speed;
			return;
		}

		acculateCurrentScreenXYPix();

		// t is the unclamped scroll; near either map edge the camera does not scroll, so only
		// currentY changes and the map stays still.
		int t = currentY - mapInScreenY * mapMaster.mapTileHeight / 2;

		// 判断是否是不是地图最上面了
		if (t < 0) {
			return;
		}

		// 判断是否是不是地图最下面了
		if (t >= Map.mapMaxY * mapMaster.mapTileHeight - mapInScreenY
				* mapMaster.mapTileHeight) {
			return;
		}

		int mapTemp = mapY + speed;
		// 判断buffer数据是否要进行更新
		if (mapTemp > (game.GameScreenHeight - mapInScreenY
				* mapMaster.mapTileHeight)
				/ 2) {
			int tempY = currentMapBufferY - 1;
			if (tempY >= 0) {
				// 从新加载最上面的那一块
				reMapBufferUP(tempY);
				mapY = mapTemp - mapMaster.mapTileHeight;
			}
		} else {
			mapY = mapTemp;
		}

	}

	void moveRight(int speed) {

		currentX += speed;

		if (currentX > Map.mapMaxX * mapMaster.mapTileWidth) {
			currentX -= speed;
			return;
		}

		Rect r = Ani.getCollision(Getani.getAni(mainNpc.mapAniID, mainNpc.type),
				mainNpc.ActionID, mainNpc.FrameID);

		if (currentX + r.startX + r.width > Map.mapMaxX * mapMaster.mapTileWidth) {
			currentX -= speed;
			return;
		}

		acculateCurrentScreenXYPix();

		int t = currentX - mapInScreenX * mapMaster.mapTileWidth / 2;

		// 判断是否是不是地图最左边了
		if (t <= 0) {
			return;
		}
		// 判断是否是不是地图最右边了
		if (t > Map.mapMaxX * mapMaster.mapTileWidth - mapInScreenX
				* mapMaster.mapTileWidth) {
			return;
		}

		int mapTemp = mapX - speed;

		// 判断buffer数据是否要进行更新
		if (mapTemp + bufferMaxX * mapMaster.mapTileWidth < game.GameScreenWidth
				- (game.GameScreenWidth - mapInScreenX * mapMaster.mapTileWidth)
				/ 2) {
			int tempX = currentMapBufferX + 1;
			if (tempX + bufferMaxX <= Map.mapMaxX) {
				// 从新加载最右面的一列
				reMapBufferRight(tempX);
				mapX = mapTemp + mapMaster.mapTileWidth;
			}

		} else {
			mapX = mapTemp;
		}

	}

	void moveDown(int speed) {

		currentY += speed;

		// Bound is the map's pixel height; the repeated check has the same effect.
		if (currentY > Map.mapMaxY * mapMaster.mapTileHeight) {
			currentY -= speed;
			return;
		}

		if (currentY > Map.mapMaxY * mapMaster.mapTileHeight) {
			currentY -= speed;
			return;
		}

		acculateCurrentScreenXYPix();

		int t = currentY - mapInScreenY * mapMaster.mapTileHeight / 2;

		if (t <= 0) {
			return;
		}
		if (t > Map.mapMaxY * mapMaster.mapTileHeight - mapInScreenY
				* mapMaster.mapTileHeight) {
			return;
		}

		int mapTemp = mapY - speed;

		// 判断buffer数据是否要进行更新
		if (mapTemp + bufferMaxY * mapMaster.mapTileHeight < game.GameScreenHeight
				- (game.GameScreenHeight - mapInScreenY
						* mapMaster.mapTileHeight) / 2) {

			int tempY = currentMapBufferY + 1;
			if (tempY + bufferMaxY <= Map.mapMaxY) {
				// 从新加载最下面的那一块
				reMapBufferDown(tempY);
				mapY = mapTemp + mapMaster.mapTileHeight;
			}
		} else {
			mapY = mapTemp;
		}

	}

	void moveLeft(int speed) {

		currentX -= speed;

		if (currentX < 0) {
			currentX += speed;
			return;
		}

		Rect r = Ani.getCollision(Getani.getAni(mainNpc.mapAniID, mainNpc.type),
				mainNpc.ActionID, mainNpc.FrameID);

		if (currentX + r.startX < 0) {
			currentX += speed;
			return;
		}

		acculateCurrentScreenXYPix();

		int t = currentX - mapInScreenX * mapMaster.mapTileWidth / 2;

		if (t < 0) {
			return;
		}
		if (t >= Map.mapMaxX * mapMaster.mapTileWidth - mapInScreenX
				* mapMaster.mapTileWidth) {
			return;
		}

		int mapTemp = mapX + speed;

		// 判断buffer数据是否要进行更新
		if (mapTemp > (game.GameScreenWidth - mapInScreenX
				* mapMaster.mapTileWidth)
				/ 2) {
			int tempX = currentMapBufferX - 1;
			if (tempX >= 0) {
				reMapBufferLeft(tempX);
				mapX = mapTemp - mapMaster.mapTileWidth;
			}
		} else {
			mapX = mapTemp;
		}

	}

	void reMapBufferUP(int tempY) {
		currentMapBufferY = tempY;
		// Moving up, the ring start steps back one row first, and the new top map row is drawn
		// into that freed slot.
		firstY--;

		if (firstY < 0) {
			firstY = bufferMaxY - 1;
		}

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		// The buffer is a ring: firstX/firstY mark which buffer column/row holds the
		// leftmost/topmost visible map tile, so draws are split in two runs that wrap around the
		// buffer edge.
		for (int i = 0; i < firstX; i++) {
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i + currentMapBufferX
					+ (bufferMaxX - firstX), currentMapBufferY);
		}

		for (int i = firstX; i < bufferMaxX; i++) {
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i - firstX + currentMapBufferX,
					currentMapBufferY);
		}

		bufferG = null;
	}

	void reMapBufferDown(int tempY) {
		currentMapBufferY = tempY;

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		for (int i = 0; i < firstX; i++) {
			// Every call here writes only one buffer row (firstY), the row about to become the
			// bottom once firstY advances.
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i + currentMapBufferX
					+ (bufferMaxX - firstX), bufferMaxY - 1 + currentMapBufferY);
		}
		for (int i = firstX; i < bufferMaxX; i++) {
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i - firstX + currentMapBufferX,
					bufferMaxY - 1 + currentMapBufferY);
		}
		// Moving down, the old top slot is overwritten with the new bottom map row, then the ring
		// start advances past it, wrapping to 0 after bufferMaxY.
		firstY++;
		if (firstY % bufferMaxY == 0) {
			firstY = 0;
		}
		bufferG = null;
	}

	void reMapBufferRight(int tempX) {
		currentMapBufferX = tempX;

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		for (int j = 0; j < firstY; j++) {
			Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
					* mapMaster.mapTileHeight, bufferMaxX - 1
					+ currentMapBufferX, j + currentMapBufferY
					+ (bufferMaxY - firstY));
		}

		for (int j = firstY; j < bufferMaxY; j++) {
			Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
					* mapMaster.mapTileHeight, bufferMaxX - 1
					+ currentMapBufferX, j - firstY + currentMapBufferY);
		}
		// Same as moving down: the slot at firstX receives the new rightmost column before firstX
		// advances and wraps at bufferMaxX.
		firstX++;

		if (firstX % bufferMaxX == 0) {
			firstX = 0;
		}

		bufferG = null;
	}

	void reMapBufferLeft(int tempX) {
		currentMapBufferX = tempX;
		// Mirror of reMapBufferUP: step firstX back, wrapping to bufferMaxX - 1, then fill that
		// slot with the new leftmost map column.
		firstX--;

		if (firstX < 0) {
			firstX = bufferMaxX - 1;
		}

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < firstY; j++) {
				Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
						* mapMaster.mapTileHeight, currentMapBufferX,
						j + currentMapBufferY + (bufferMaxY - firstY));
			}
		}

		for (int i = 0; i < 1; i++) {
			for (int j = firstY; j < bufferMaxY; j++) {
				Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
						* mapMaster.mapTileHeight, currentMapBufferX, j
						- firstY + currentMapBufferY);
			}
		}

		bufferG = null;
	}

	void reInitBuffer() {
		for (int i = 0; i < bufferMaxX; i++) {
			for (int j = 0; j < bufferMaxY; j++) {

				if (i + currentMapBufferX >= Map.mapMaxX) {
					break;
				}

				if (j + currentMapBufferY >= Map.mapMaxY) {
					break;
				}

				Map.drawMap(bufferG, i * mapMaster.mapTileWidth, j
						* mapMaster.mapTileHeight, i + currentMapBufferX,
						j + currentMapBufferY);

			}
		}
		// After a full redraw the ring starts at buffer origin, so firstX and firstY must be reset
		// here; bufferG is dropped and later fetched again from imgMapBuffer when needed.
		bufferG = null;
		firstX = 0;
		firstY = 0;
	}

	void acculateCurrentScreenXYPix() {

		// 获得当前屏幕的位移，根据地图跟屏幕对比的大小进行！以地图为准！
		currentScreenXPix = currentX - mapInScreenX * mapMaster.mapTileWidth / 2;

		if (currentScreenXPix < 0) {
			currentScreenXPix = 0;
		} else if (currentScreenXPix > Map.mapMaxX * mapMaster.mapTileWidth
				- mapInScreenX * mapMaster.mapTileWidth) {
			currentScreenXPix = Map.mapMaxX * mapMaster.mapTileWidth
					- mapInScreenX * mapMaster.mapTileWidth;
		}

		currentScreenYPix = currentY - mapInScreenY * mapMaster.mapTileHeight
				/ 2;
		if (currentScreenYPix < 0) {
			currentScreenYPix = 0;
		} else if (currentScreenYPix > Map.mapMaxY * mapMaster.mapTileHeight
				- mapInScreenY * mapMaster.mapTileHeight) {
			currentScreenYPix = Map.mapMaxY * mapMaster.mapTileHeight
					- mapInScreenY * mapMaster.mapTileHeight;
		}

	}

}
