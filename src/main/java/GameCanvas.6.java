import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {

	static GameCanvas gameCanvas = null;
	static Game game = null;
	static byte currentState = 1;

	mapMaster Map = new mapMaster();

	int currentX = -1;

	int currentY = -1;

	static int currentSenceID = 1;

	MainMan mainNpc;
	Vector npcArray = new Vector();// 存放所有游戏中的NPC
	Vector monsterArray = new Vector();// 存放所有游戏中的怪

	Vector boxArray = new Vector();// 存放当前游戏中的所有物品和金钱
	Vector DelboxArray = new Vector(5);// 存放捡到的物品

	Vector currentEvent = null;// 存放对话 事件 界面

	Event currentEventOrder = null;// 事件指令
	int isFocusMan = -1; // 镜头交互者
	int[] npcActId = null;// npc动作等待id 0为主角

	int GetKey = -1;

	String[] GetKey_str;

	boolean isCenter;//是否在隐藏主角适合

	String[] txtArray = null;// 结束字符
	Image endbg = null;// 自定义结束背景
	int RowID;// 字符行

	int EffectScreen = 0;// 屏幕效果值 0为没有
	int roundW = 40;
	int[] liuW = null;
	int round = 10;
	int cW;
	String[] hintTxt;//进度条显示 提示

	Ani aniMagicbehit;// 游戏界面显示的 魔法效果

	int SendationID = 0; // 0 为 无 不 为 0 则 开启

	int SendFrame = 0;

	shopSrceen ss = null;// 商店
	MyPackage mpack = null;// 打开我得包裹

	BreedPet bp;
	ComposeEquip ce;

	Ani loadman;
	Image loadbar;// 进度条

	boolean isReinitKeyTime;

	int bufferMaxX;
	int bufferMaxY;
	int mapX;
	int mapY;
	int currentMapBufferX;
	int currentMapBufferY;
	int quakeX;
	int quakeY;

	void drawLastMap(Graphics g) {
		for (int i = currentMapBufferX; i < currentMapBufferX + bufferMaxX; i++) {
			for (int j = currentMapBufferY; j < currentMapBufferY + bufferMaxY; j++) {
				Map.drawLastMap(
						g,
						(i - currentMapBufferX) * mapMaster.mapTileWidth
								+ mapX + quakeX,
						(j - currentMapBufferY) * mapMaster.mapTileHeight
								+ mapY + quakeY, i, j);
			}
		}
	}

	public void hitMonsterDis(Monster oneM, int dir, int dis, boolean isFlag) {
		if (isFlag) {
			if (dir == 0) {
				oneM.HitHeight -= dis;
			} else if (dir == 1) {
				oneM.HitHeight += dis;
			} else if (dir == 2) {
				oneM.HitWIDTH -= dis;
			} else if (dir == 3) {
				oneM.HitWIDTH += dis;
			}
		} else {
			// With isFlag false, the direction is ignored and HitHeight is set to -dis rather than
			// adjusted.
			oneM.HitHeight = -dis;
		}
	}

	void drawGameOver(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.getWidth(), game.getHeight());
		g.setColor(255, 255, 255);

		int strHeight = Game.font.getHeight();

		// Credits scroll upward from RowID with a 3-pixel gap between lines; the background and
		// the bottom strip are drawn afterwards so they cover text scrolling under them.
		for (int i = 0; i < txtArray.length; i++) {
			g.drawString(txtArray[i], 5, RowID + i * (strHeight + 3), 0);

		}

		g.setColor(0, 0, 0);
		if (endbg != null) {
			g.fillRect(0, 0, game.getWidth(), endbg.getHeight());
			g.drawImage(
					endbg,
					(game.GameScreenWidth - endbg.getWidth()) / 2,
					0,
					0);
		}
		g.fillRect(
				0,
				game.GameScreenHeight - strHeight,
				game.getWidth(),
				strHeight);

		g.setColor(255, 255, 255);
		g.drawString(
				"\u7ed3\u675f",
				game.GameScreenWidth - Game.font.stringWidth("\u8df3\u8fc7"),
				game.GameScreenHeight - strHeight,
				0);
	}

	void drawLoadingBar(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
		int mX = 0;
		int mY = game.GameScreenHeight - 15;

		// Bar length in pixels = width * cW / 100, so cW is a percentage; e.g. width 240 and cW 50
		// give 120, which takes 120/18+1 = 7 tiles of 18 pixels.
		int a = game.GameScreenWidth * 100 * cW / 10000;

		int Imgcount = a / 18 + 1;

		for (int i = 0; i < Imgcount; i++) {
			g.drawImage(loadbar, mX + i * 18, mY, 0);
		}
		Ani.draw(
				loadman,
				g,
				mX + a,
				mY + 9,
				7,
				updateF % Ani.getActionFrames(loadman, 7),
				false);

		int sY = game.GameScreenHeight / 2;
		g.setColor(255, 255, 255);
		int kH = Game.font.getHeight();
		if (hintTxt != null) {
			for (int i = 0; i < hintTxt.length; i++) {
				Tool.drawCustomStr(
						game,
						g,
						hintTxt[i],
						(game.getWidth() - Game.font.stringWidth(
								hintTxt[i])) >> 1,
						sY,
						0);
				sY += kH;
			}
		}
	}

	public void drawMagicEffectFont(NPC npc, Graphics g, int x, int y) {
		if (npc.magicAidID != -1 && npc.aniMagicAid != null) {
			Ani.draw(npc.aniMagicAid, g, x, y - 30, 0, npc.magicAidFrame / 2,
					false);
			npc.magicAidFrame++;
			// The effect shows each frame for two calls; after the last frame it is cleared, and
			// the level-up flag is reset too.
			if (npc.magicAidFrame == Ani.getActionFrames(npc.aniMagicAid, 0) * 2) {

				npc.magicAidID = -1;
				npc.aniMagicAid = null;
				mainNpc.nowlevelup = false;

			}
		}
	}

	public void drawMagicEffectback(NPC npc, Graphics g, int x, int y,
			int height) {
		// magicBeHitID is stored one above the action index, so 0 or less means no effect.
		if (npc.magicBeHitID > 0) {
			if (npc.magicBeHitFrame < 0) {
				npc.magicBeHitID = -1;
			} else {
				npc.magicBeHitFrame--;
				Ani.draw(
						aniMagicbehit,
						g,
						x,
						y,
						npc.magicBeHitID - 1,
						(npc.magicBeHitFrame / 2)
								% Ani.getActionFrames(
										aniMagicbehit,
										npc.magicBeHitID - 1),
						false);
			}
		}
	}

	public Monster getOneMonsterToArray(int monsterid) {
		int allmonsterSize = monsterArray.size();

		for (int k = 0; k < allmonsterSize; k++) {
			if (((Monster) (monsterArray.elementAt(k))).id == monsterid) {

				return ((Monster) (monsterArray.elementAt(k)));
			}
		}

		return null;
	}

	public NPC getOneNpcToArray(int npcid) {
		int allNpcSize = npcArray.size();

		for (int k = 0; k < allNpcSize; k++) {
			if (((NPC) (npcArray.elementAt(k))).id == npcid) {

				return ((NPC) (npcArray.elementAt(k)));
			}
		}

		return null;
	}

	public Vector getboxType(int type, int type1) {
		int boxSize = boxArray.size();
		Vector newVec = new Vector();
		box newbx;
		for (int i = 0; i < boxSize; i++) {
			newbx = ((box) boxArray.elementAt(i));
			if (newbx.type == type || newbx.type == type1) {
				newVec.addElement(newbx);
			}
		}
		return newVec;
	}

	public void sorbFallItem() {
		// Only type 0 and type 1 boxes get pulled toward the player; type 1 is money, where
		// itemtype holds the amount.
		Vector vec = getboxType(0, 1);
		if (vec.size() == 0) {
			return;
		}
		int boxSize = vec.size();
		box newbx;
		for (int i = 0; i < boxSize; i++) {
			newbx = ((box) vec.elementAt(i));
			// Boxes within 40 pixels of the player drift 4 pixels per call on each axis and are
			// clamped so they never overshoot the player.
			if (Tool.iscollisionSquareSquareArea(
					newbx.x,
					newbx.y,
					16,
					16,
					gameCanvas.mainNpc.x - 40,
					gameCanvas.mainNpc.y - 40,
					80,
					80)) {
				if (newbx.y > gameCanvas.mainNpc.y) {
					newbx.y -= 4;
					if (newbx.y < gameCanvas.mainNpc.y) {
						newbx.y = gameCanvas.mainNpc.y;
					}

				} else if (newbx.y < gameCanvas.mainNpc.y) {
					newbx.y += 4;
					if (newbx.y > gameCanvas.mainNpc.y) {
						newbx.y = gameCanvas.mainNpc.y;
					}
				}

				if (newbx.x > gameCanvas.mainNpc.x) {
					newbx.x -= 4;
					if (newbx.x < gameCanvas.mainNpc.x) {
						newbx.x = gameCanvas.mainNpc.x;
					}

				} else if (newbx.x < gameCanvas.mainNpc.x) {
					newbx.x += 4;
					if (newbx.x > gameCanvas.mainNpc.x) {
						newbx.x = gameCanvas.mainNpc.x;
					}
				}
				if (Tool.iscollisionSquareSquareArea(
						newbx.x,
						newbx.y,
						16,
						16,
						gameCanvas.mainNpc.x,
						gameCanvas.mainNpc.y,
						16,
						16)) {

					if (newbx.type == 1) {
						doGetMoney(newbx.itemtype, false);

					} else {

						doGetItem(newbx.itemtype, newbx.itemid, 1, false);
					}

					vec.removeElement(newbx);
					boxArray.removeElement(newbx);
					// Step back after removing, so the element that shifted into slot i is not
					// skipped.
					i--;
					boxSize--;
				}
			}
		}
	}

	public boolean getFallItemtoAll() {
		int boxSize = boxArray.size();
		box newbx;
		for (int i = 0; i < boxSize; i++) {
			newbx = ((box) boxArray.elementAt(i));
			if (Tool.iscollisionSquareSquareArea(
					newbx.x,
					newbx.y,
					16,
					16,
					gameCanvas.mainNpc.x,
					gameCanvas.mainNpc.y,
					16,
					16)) {

				// 判断 类型

				if (newbx.type != 2) {
					return false;
				}

				// Records the scene and box id of each picked-up box so it can be left out later.
				int[] a = { currentSenceID, newbx.id };

				DelboxArray.addElement(a);

				boxArray.removeElementAt(i);
				// itemtype -99 marks money; the amount is then held in itemid.
				if (newbx.itemtype == -99) {
					doGetMoney(newbx.itemid, false);

				} else {

					doGetItem(newbx.itemtype, newbx.itemid, newbx.count, false);
				}

				i--;
				boxSize--;

				// Returns after the first pickup, so at most one box is taken per call; the index
				// adjustment above is never used.
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a draw list: grounded objects sorted by y ascending, then flying objects sorted the
	 * same way, so fliers are always drawn above ground objects. Objects with equal y go before
	 * earlier ones.
	 */
	Vector sortObjVector(Vector vec) {
		Vector newVec = new Vector();
		Vector newVec1 = new Vector();
		int size = vec.size();
		for (int i = 0; i < size; i++) {
			AniObj e = (AniObj) vec.elementAt(i);
			if (e.Fly == false) {
				int k = newVec.size();
				boolean ck = false;
				for (int j = 0; j < k; j++) {
					AniObj t = (AniObj) newVec.elementAt(j);
					if (e.y <= t.y) {

						newVec.insertElementAt(e, j);
						ck = true;
						break;
					}
					t = null;
				}
				if (ck != true) {
					newVec.addElement(e);
				}
				e = null;
			}
		}
		for (int i = 0; i < size; i++) {
			AniObj e = (AniObj) vec.elementAt(i);
			if (e.Fly == true) {
				int k = newVec1.size();
				boolean ck = false;
				for (int j = 0; j < k; j++) {
					AniObj t = (AniObj) newVec1.elementAt(j);
					if (e.y <= t.y) {
						newVec1.insertElementAt(e, j);
						ck = true;
						break;
					}
					t = null;
				}
				if (ck != true) {
					newVec1.addElement(e);
				}
				e = null;
			}
		}

		return getSpriteVec(newVec, newVec1);
	}

	public Vector getMagicVec(Vector vec, Vector vec1) {
		Vector newVec = new Vector();
		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				newVec.addElement((Magic) vec.elementAt(i));

			}
		}
		if (vec1 != null) {
			for (int i = 0; i < vec1.size(); i++) {
				newVec.addElement((Magic) vec1.elementAt(i));

			}
		}
		return newVec;
	}

	public Vector getSpriteVec(Vector npc, Vector monster) {
		Vector newVec = new Vector();
		if (npc != null) {
			for (int i = 0; i < npc.size(); i++) {
				newVec.addElement((AniObj) npc.elementAt(i));
			}
		}
		if (monster != null) {
			for (int i = 0; i < monster.size(); i++) {
				newVec.addElement((AniObj) monster.elementAt(i));
			}
		}
		return newVec;
	}

	static int updateF = 0;

	boolean fisrtSend;

	boolean isColor;

	int endImageID;

	boolean isTouch;

	public void updateFrame() {

		// 等待按键的事件
		if (currentEventOrder != null
				&& currentEventOrder.EventType == 71) {

			if (GetKey_str == null) {
				
				// First frame of the key-wait order: doEvent is expected to fill GetKey_str and
				// GetKey before the key test runs.
				doEvent();
			}
			
			// Reached only when the key-wait order already has its prompt and the held key mask
			// equals exactly the single bit for GetKey; any other key, or a combination of keys,
			// clears the input and ends the frame without advancing.
			if (GetKey_str != null&&((Game.keyKeptPressed == (1<<GetKey)))) {

			} else {

				game.releaseallkey();
				return;
			}
			GetKey_str = null;
			currentEventOrder = null;

			OrderToOrder();
		}
		if (Game.keyKeptPressed != 0) {
			keypressed1();
	
		} else
		// 站立动作 停止
		if (mainNpc != null && mainNpc.GetCurState(1)
				&& currentState == 1) {
			mainNpc.setStanding();
		}

		// While the main character is hidden, the frame stops here unless input is locked and the
		// pending order is type 61 or 29, so only those orders keep running.
		if (isCenter) {
			if (game.isNoKeyTime
					&& currentEventOrder != null
					&& (currentEventOrder.EventType == 61
							|| currentEventOrder.EventType == 29)) {

			} else {
				return;
			}
		}

		// updateF wraps past 1000 so frame-based modulo animations stay in a small range.
		updateF++;
		if (updateF > 1000) {
			updateF = 0;
		}

		switch (currentState) {
		case 1:
			updateGameNormal();

			// Input lock is lifted once no order is pending or the pending order is not type 19.
			if (isReinitKeyTime) {

				if (currentEventOrder == null
						|| (currentEventOrder.EventType != 19)) {
					isReinitKeyTime = false;

					game.isNoKeyTime = false;
				}
			}
			break;
		case 4:
			updateGameSpeak();

			break;
		case 19:
			updateFontShow();
			break;
		case 5:
			updateGameScreenMove();

			break;
		case 6:
			updateGameNpcMove();

			break;
		case 11:
			updateGameSendMan();
			break;
		case 15:

			updateGameNpcAction();
			break;
		case 18:
			updateGameOver();

			break;
		case 9:

			updateScreenEffect();
			break;
		case 7:
			if (ss != null) {
				ss.update();
			}
			break;
		case 10:

			if (mpack != null) {
				mpack.update();
			}

			break;
		case 16:
			if (bp != null) {
				bp.update();
			}
			break;
		case 17:
			if (ce != null) {
				ce.update();
			}
			break;

		default:
			break;
		}

		if (currentEvent != null && currentEventOrder == null) {
			getcurrentEventOrder();
		}

		// Only the free-play states and the menu states run events each frame; the inner test
		// below can never pass, because those same states already took the first branch.
		if (currentState == 1
				|| currentState == 16
				|| currentState == 17
				|| currentState == 10
				|| currentState == 12
				|| currentState == 7) {
			doEvent();
		} else {
			if ((currentState == 16
					|| currentState == 17
					|| currentState == 10
					|| currentState == 12
					|| currentState == 7)
					&& currentEventOrder != null) {

				if (currentEventOrder.EventType == 29
						|| currentEventOrder.EventType == 52
						|| currentEventOrder.EventType == 53
						|| currentEventOrder.EventType == 21) {
					doEvent();
				}

			}
		}

	}

	public void updateGamePackage() {

	}

	/**
	 * Even modes 0/2/4 grow roundW up to round and odd modes 1/3/5 shrink it below 0. Modes 6 to 9
	 * step the liuW columns 5 at a time, one new column per call, left to right for 6/7 and right
	 * to left for 8/9.
	 */
	public void updateScreenEffect() {
		boolean isOver = false;
		switch (EffectScreen) {
		case 0:
		case 2:
		case 4:
			roundW++;
			if (roundW > round) {
				isOver = true;
			}
			break;
		case 1:
		case 3:

		case 5:
			roundW--;

			if (roundW < 0) {
				isOver = true;
			}

			break;

		case 6:
			for (int i = 0; i < liuW.length; i++) {
				// Columns above 30 snap to round, so the end check only works if round is
				// reachable this way.
				if (liuW[i] > 30) {
					liuW[i] = round;
				} else if (liuW[i] == 0) {
					liuW[i] += 5;
					break;
				} else {
					liuW[i] += 5;
				}
			}

			if (liuW[liuW.length - 1] == round) {
				isOver = true;

			}
			break;

		case 7:
			for (int i = 0; i < liuW.length; i++) {
				if (liuW[i] <= 0) {
					liuW[i] = 0;
				} else if (liuW[i] == round) {
					liuW[i] -= 5;
					break;
				} else {
					liuW[i] -= 5;
				}
			}

			if (liuW[liuW.length - 1] == 0) {
				isOver = true;

			}
			break;

		case 8:
			for (int i = liuW.length - 1; i >= 0; i--) {
				if (liuW[i] > 30) {
					liuW[i] = round;
				} else if (liuW[i] == 0) {
					liuW[i] += 5;
					break;
				} else {
					liuW[i] += 5;
				}
			}

			if (liuW[0] == round) {
				isOver = true;
			}
			break;

		case 9:
			for (int i = liuW.length - 1; i >= 0; i--) {
				if (liuW[i] <= 0) {
					liuW[i] = 0;
				} else if (liuW[i] == round) {
					liuW[i] -= 5;
					break;
				} else {
					liuW[i] -= 5;
				}
			}

			if (liuW[0] == 0) {
				isOver = true;

			}
			break;

		}

		if (isOver) {
			setGamebackState();
		}
	}

	public void moveScreen(int dir, int speed) {
		switch (dir) {
		case 0:
			moveUp(speed);
			break;
		case 1:
			moveDown(speed);
			break;
		case 2:
			moveLeft(speed);
			break;
		case 3:
			moveRight(speed);
			break;
		}
	}

	public void updateGameNpcAction() {
		mainNpc.runAni();

		int npcSize = npcArray.size();
		for (int i = 0; i < npcSize; i++) {
			((AniObj) (npcArray.elementAt(i))).runAni();
		}

		boolean isFlag = true;
		// Id 0 in npcActId stands for the main character; the state ends only once every listed
		// actor's loop count reaches 0.
		for (int i = 0; i < npcActId.length; i++) {
			if (npcActId[i] == 0) {
				if (mainNpc.loop > 0) {
					isFlag = false;
					break;
				}
			} else {
				int npcSize2 = npcArray.size();
				for (int j = 0; j < npcSize2; j++) {
					if (npcActId[i] == ((NPC) (npcArray.elementAt(j))).id
							&& ((NPC) (npcArray.elementAt(j))).loop > 0) {

						isFlag = false;
						break;

					}
				}
			}
		}

		if (isFlag) {
			setGamebackState();
		}
	}

	public void updateGameNpcMove() {

		int x1 = 0;
		int y1 = 0;

		// The focused character's position is sampled before and after moving, so the camera
		// follows by that difference along one axis per frame, horizontal first.
		if (isFocusMan != -1) {
			NPC npc = getNpcFromArray(isFocusMan);
			x1 = npc.x;
			y1 = npc.y;
		}

		if (mainNpc.autoWalk) {
			if (mainNpc.walkToPlace(mainNpc.stopX, mainNpc.stopY, true)) {
				mainNpc.autoWalk = false;
				mainNpc.stopX = 0;
				mainNpc.stopY = 0;
				mainNpc.setAction(mainNpc.stopdir, 0, -1);
			} else {
				mainNpc.runAni();
			}
		}
		int npcSize = npcArray.size();
		for (int i = 0; i < npcSize; i++) {
			NPC oneNpc = (NPC) (npcArray.elementAt(i));
			if (oneNpc.autoWalk) {
				if (oneNpc.walkToPlace(oneNpc.stopX, oneNpc.stopY, true)) {
					oneNpc.autoWalk = false;
					oneNpc.stopX = 0;
					oneNpc.stopY = 0;

					oneNpc.setAction(oneNpc.stopdir, 0, -1);
				} else {
					oneNpc.runAni();
				}
			}
		}

		if (isFocusMan != -1) {
			NPC npc = getNpcFromArray(isFocusMan);
			int x2 = npc.x;
			int y2 = npc.y;
			if (x1 - x2 > 0) {
				moveScreen(2, (x1 - x2));
			} else if (x1 - x2 < 0) {

				moveScreen(3, (x2 - x1));
			} else if (y1 - y2 > 0) {
				moveScreen(0, (y1 - y2));

			} else if (y1 - y2 < 0) {
				moveScreen(1, (y2 - y1));
			}
		}

		boolean isFlag = true;
		for (int i = 0; i < npcSize; i++) {
			if (((NPC) npcArray.elementAt(i)).autoWalk) {
				isFlag = false;
			}
		}
		if (mainNpc.autoWalk) {
			isFlag = false;
		}
		// The move state ends only when neither the main character nor any NPC is still
		// auto-walking.
		if (isFlag) {

			setGamebackState();
			isFocusMan = -1;
		}

	}

	public void updateGameSendMan() {

		// updateF advances a second time here, so the send animation steps at least once per
		// frame; frame index = (updateF / 3) % 7, e.g. updateF 20 gives 6 % 7 = 6.
		SendFrame = (updateF++ / 3) % 7;

		if (SendFrame == 6) {
			SendFrame = 0;

			// Each send order passes through here twice: the first time at frame 6 it places and
			// turns each listed character, the next time at frame 6 it makes them visible and
			// finishes the order.
			if (fisrtSend) {

				int npcSize = npcArray.size();
				for (int i = 0; i < currentEventOrder.Arrays.length; i++) {
					int[] a = currentEventOrder.Arrays[i];

					// Entry layout is {npc id, x, y, action}; id 0 addresses the main character.
					if (a[0] != 0) {
						for (int j = 0; j < npcSize; j++) {
							if (((NPC) npcArray.elementAt(j)).id == a[0]) {
								// A coordinate of -99 means "use the main character's current
								// position" for that axis.
								if (a[1] == -99) {
									((NPC) npcArray.elementAt(j)).x = mainNpc.x;
								} else {
									((NPC) npcArray.elementAt(j)).x = a[1];
								}

								if (a[2] == -99) {
									((NPC) npcArray.elementAt(j)).y = mainNpc.y;
								} else {
									((NPC) npcArray.elementAt(j)).y = a[2];
								}

								((NPC) npcArray.elementAt(j)).setAction(a[3],
										0,
										-1);

								break;
							}
						}
					} else {
						mainNpc.x = a[1];
						mainNpc.y = a[2];

						mainNpc.setAction(a[3], 0, -1);
					}
				}

				SendationID = 1;
				fisrtSend = false;

			} else {
				int npcSize = npcArray.size();
				for (int i = 0; i < currentEventOrder.Arrays.length; i++) {
					int[] a = currentEventOrder.Arrays[i];
					if (a[0] != 0) {
						for (int j = 0; j < npcSize; j++) {
							if (((NPC) npcArray.elementAt(j)).id == a[0]) {

								((NPC) npcArray.elementAt(j)).isSee = true;
								((NPC) npcArray.elementAt(j)).isSend = false;
								break;
							}
						}
					} else {
						mainNpc.isSee = true;
						mainNpc.isSend = false;
					}
				}
				OrderToOrder();
				setGamebackState();
			}
		}
	}

	public void updateGameScreenMove() {
		// The camera steps toward the order's target by speed per frame; it finishes only on an
		// exact match, so the move functions must land on the target.
		if (currentX - currentEventOrder.x > 0) {
			moveLeft(currentEventOrder.speed);
		} else if (currentX - currentEventOrder.x < 0) {
			moveRight(currentEventOrder.speed);
		}

		if (currentY - currentEventOrder.y > 0) {
			moveUp(currentEventOrder.speed);
		} else if (currentY - currentEventOrder.y < 0) {

			moveDown(currentEventOrder.speed);
		}
		if (currentY == currentEventOrder.y && currentX == currentEventOrder.x) {
			setGamebackState();

			OrderToOrder();
		}
	}

	public void updateGameOver() {

		RowID--;
		int strHeight = Game.font.getHeight();
		// When the last line has scrolled past the top margin, the credits restart from the bottom
		// of the screen.
		if (RowID < 60 - txtArray.length * strHeight) {
			RowID = game.getHeight();
		}

	}

}
