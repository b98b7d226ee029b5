/*
 * Runs a two-slot composition screen: the player fills slot 0 and slot 1 from a bag list, then
 * confirms to combine them into one new item. keyPress drives a small state machine in pointtype
 * (slot cursor, bag grid, remove prompt, insert prompt). paint both draws the screen and advances
 * the combine animation through centerTime, calling GetComposeItem at phase 3 and giving the
 * result to mainNpc at the end. init must run before paint or keyPress, because it allocates
 * itemCom, loads the images and fetches the bag list from mainNpc using typepakeage.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BreedPet {
	GameCanvas gameCanvas;
	int startX, startY;
	private Image imgbgUI;
	private Image imgbgUI2;
	private Image imgscUI;
	private Image imgtitleUI;
	private Image imgbuttonUI;
	private Image imgbuttonBG;

	/**
	 * Bag list shown in a 5-by-3 grid; itempoint indexes it and itemhide is the index of the first
	 * visible cell, always set to a multiple of 5.
	 */
	private Vector thispakeage = null;
	int selectpoint = 0;
	/**
	 * In the yes/no prompt, 1 carries out the action and 0 cancels; up/left and down/right both
	 * toggle between the two.
	 */
	int selectTrue = 0;// 选中
	int itempoint = 0;

	/**
	 * 0.默认 1.道具栏 2.卸下 3.放入
	 * */
	int pointtype = 0;

	/**
	 * The two composition slots; the index matches selectpoint 0 or 1.
	 */
	item[] itemCom = null;
	int itemhide = 0;

	boolean isHcheng = false;
	/**
	 * Animation phase: 0 orbits backward, 1 orbits forward, 2 slides the icons together, 3
	 * composes, 8 drops the result.
	 */
	int centerTime = 0;
	int typepakeage[] = { 6, 9 };

	public BreedPet(GameCanvas _gameCanvas) {
		gameCanvas = _gameCanvas;

	}

	public void init() {
		itemCom = new item[2];
		selectpoint = 0;
		imgbgUI = Tool.createImage(imgbgUI, "/ui/bigUI.png");
		imgbgUI2 = Tool.createImage(imgbgUI2, "/ccshop/hcui.png");
		imgscUI = Tool.createImage(imgscUI, "/ccshop/sc.png");
		imgtitleUI = Tool.createImage(imgtitleUI, "/ccshop/titleF.png");
		imgbuttonUI = Tool.createImage(imgbuttonUI, "/ccshop/buttonF.png");
		imgbuttonBG = Tool.createImage(imgbuttonBG, "/ccshop/buttonbg.png");
		startX = (GameCanvas.game.GameScreenWidth - imgbgUI.getWidth()) / 2;
		startY = (GameCanvas.game.GameScreenHeight - imgbgUI.getHeight()) / 2;
		thispakeage = gameCanvas.mainNpc.getPackageType(typepakeage);
	}

	/**
	 * Frames left to show the pressed button image; set to 3 when combining starts and decremented
	 * once per paint.
	 */
	int buttonSure = 0;

	item itOk = null;

	int downy = 0;
	/**
	 * Angle in degrees; it starts at 370 so the first step of phase 0 lands on 360, and phase 1
	 * ends back at 370, ready for the next run.
	 */
	int cen = 360 + 10;
	/**
	 * Offset of slot 1's icon from the circle centre; slot 0 is drawn at the negated offset, so
	 * the two icons orbit opposite each other with radius 20.
	 */
	int x = 0;
	int y = 20;

	/**
	 * Draws frame cell index from the 18-pixel strip imgscUI, then the slot's item inset by 1
	 * pixel.
	 */
	public void drawItemK(Graphics g, int x, int y, int index) {
		Tool.cutImage(g, imgscUI, x, y, 18, 18, index);
		if (itemCom[index] != null) {
			itemApp.drawItem(itemCom[index], g, x + 1, y + 1, false);
		}
	}

	/**
	 * 合成
	 * */
	public boolean GetComposeItem() {
		// Requires both slots filled, which keyPress checks before starting. The first type-9 slot
		// sets a roll from 0 to 99 to a tier: below 30 gives 0, 30-54 gives 1, 55-74 gives 2,
		// 75-84 gives 3, 85-94 gives 4, 95-99 gives 5. The result is a type-6 item with id = that
		// slot item's id + tier*3 + 1; for example, id 2 with roll 80 gives tier 3 and id 12.
		for (int i = 0; i < 2; i++) {
			if (itemCom[i].type == 9) {
				int roll = Tool.GetRndNum(100);
				int idx = 0;
				if (roll >= 30) {
					if (roll < 55) {
						idx = 1;
					} else if (roll < 75) {
						idx = 2;
					} else if (roll < 85) {
						idx = 3;
					} else if (roll < 95) {
						idx = 4;
					} else if (roll < 100) {
						idx = 5;
					}
				}
				itOk = itemApp.createItem(6, itemCom[i].id + idx * 3 + 1);
				break;
			}
		}
		gameCanvas.mainNpc.LostItem(itemCom[0]);
		gameCanvas.mainNpc.LostItem(itemCom[1]);
		itemCom[0] = null;
		itemCom[1] = null;

		return true;
	}

	public void paint(Graphics g) {

		// Bag panel is a 120x72 box with two nested borders and a dark scrollbar track on its
		// right edge.
		g.drawImage(imgbgUI, startX, startY, 0);
		g.drawImage(imgbgUI2, startX + 32, startY + 33, 0);
		g.setColor(0);
		g.fillRect(startX + 32, startY + 114, 120, 72);
		g.setColor(0x493C33);
		g.fillRect(startX + 34, startY + 116, 116, 68);
		g.setColor(0x645247);
		g.fillRect(startX + 36, startY + 118, 112, 64);
		g.setColor(0);
		g.fillRect(startX + 144, startY + 118, 3, 63);
		Tool.cutImage(g, imgtitleUI, startX + 109, startY + 37, 34, 20, 1);
		Tool.cutImage(g, imgscUI, startX + 102, startY + 63, 18, 18, 2);
		if (!isHcheng) {// 左边材料
			for (int i = 0; i < 2; i++) {
				drawItemK(g, startX + 62, startY + 43 + 40 * i, i);
			}
		} else {// 合成动画

			int centerX = startX + 62 + 9;
			int centerY = startY + 63 + 9;
			// Phase 0 steps cen down 10 degrees per frame from 360 to 0, one full turn of x = 20
			// sin, y = 20 cos; phase 1 turns back up to 370.
			if (centerTime == 0) {
				cen -= 10;
				x = (int) (20 * Math.sin(Math.toRadians(cen)));
				y = (int) (20 * Math.cos(Math.toRadians(cen)));
				if (cen <= 0) {
					centerTime++;
				}
			} else if (centerTime == 1) {
				cen += 10;
				x = (int) (20 * Math.sin(Math.toRadians(cen)));
				y = (int) (20 * Math.cos(Math.toRadians(cen)));
				if (cen >= 360 + 10) {
					centerTime++;
				}
			} else if (centerTime == 2) {
				// After phase 1, y is 19 (20 cos 10 degrees, truncated), so this counts down to 0
				// and both icons meet at the centre.
				x = 0;
				y--;
				if (y == 0) {
					centerTime++;
				}
			} else if (centerTime == 3) {// 合成

				// Composes once and resets the offsets for the next run; centerTime is then set to
				// 8 after either branch.
				if (GetComposeItem()) {// 成功合成
					downy = 0;
					x = 0;
					y = 20;
				} else {
					isHcheng = false;
					centerTime = 0;
				}
				centerTime = 8;
			} else if (centerTime == 8) {
				// The result slides down 3 pixels per frame; downy first exceeds 90 on the 31st
				// frame. The item then goes to mainNpc, the bag list is fetched again so the grid
				// shows the change, and a hint names the item.
				Tool.cutImage(g, imgscUI, startX + 102, startY + 63 + downy, 18, 18, 2);
				itemApp.drawItem(itOk, g, startX + 103, startY + 64 + downy, false);
				downy += 3;
				if (downy > 90) {
					isHcheng = false;
					centerTime = 0;
					gameCanvas.mainNpc.getItem(itOk);
					thispakeage = null;
					thispakeage = gameCanvas.mainNpc.getPackageType(typepakeage);
					StringBuffer sb1 = new StringBuffer("恭喜你获得 *");
					sb1.append(itemApp.getItemInfo(itOk.type, itOk.id).name);
					gameCanvas.addCenterHint(sb1.toString());
				}
			}
			// Blinking marker steps through 4 positions 7 pixels apart, moving every 2 ticks of
			// updateF.
			if (centerTime <= 7) {
				g.setColor(0xff389b);
				g.drawLine(startX + 135, startY + 63 + 7 * ((GameCanvas.updateF / 2) % 4), startX + 150, startY + 63
					+ 7 * ((GameCanvas.updateF / 2) % 4));
			}
			// Subtracting 9, half of the 18-pixel cell, centres each icon on its orbit point.
			drawItemK(g, centerX + x - 9, centerY + y - 9, 1);
			drawItemK(g, centerX - x - 9, centerY - y - 9, 0);

		}

		int kuangX = 0;
		int kuangY = 0;
		// In pointtype 1 the grid cell point = itempoint - itemhide maps to column point%5 and row
		// point/5 at a 21-pixel pitch; point 7 gives column 2, row 1, box at (startX+78,
		// startY+138).
		switch (pointtype) {
		case 0:
			if (selectpoint == 0) {
				kuangX = startX + 60;
				kuangY = startY + 41;
			} else if (selectpoint == 1) {
				kuangX = startX + 60;
				kuangY = startY + 81;
			} else if (selectpoint == 2 && buttonSure <= 0) {
				Tool.cutImage(g, imgbuttonBG, startX + 108, startY + 94, 36, 12, 0);
			}
			break;
		case 1:
			int point = itempoint - itemhide;
			kuangX = startX + 36 + (point % 5) * 21;
			kuangY = startY + 117 + (point / 5) * 21;
			break;
		}

		{
			if (buttonSure > 0) {
				Tool.cutImage(g, imgbuttonBG, startX + 108, startY + 94, 36, 12, 1);
				buttonSure--;
			}
			Tool.cutImage(g, imgbuttonUI, startX + 116, startY + 95, 21, 10, 1);
		}

		// Draws 15 cells starting at itemhide; cells past the end of the list stay empty.
		int thisPs = thispakeage.size();
		for (int i = 0; i < 15; i++) {
			g.fillRect(startX + 37 + (21 * (i % 5)), startY + 119 + (i / 5) * 21, 20, 20);
			if ((itemhide + i) < thisPs) {
				itemApp.drawItem((item) thispakeage.elementAt(itemhide + i), g, startX + 38 + (i % 5) * 21, startY + 119
					+ (i / 5) * 21, true);
			}
		}

		// 滚动条位置
		int role = 118;
		if (thisPs > 15) {
			// Integer arithmetic: with 23 items, 58/(23/5) = 14, so itemhide 5 puts the thumb at
			// 118+14 = 132; the thumb only moves when there are more than 15 items.
			role += 58 / (thisPs / 5) * (itemhide / 5);
		}
		g.setColor(0);
		g.fillRect(startX + 142, startY + role, 7, 7);
		g.setColor(0xff8b01);
		g.fillRect(startX + 144, startY + role + 2, 3, 3);

		// Prompt names the bag item at itempoint when inserting (3) or the slot item when removing
		// (2); selPos places the blinking pointer.
		if (pointtype == 2 || pointtype == 3) {
			StringBuffer sb = new StringBuffer("是否将 *");
			if (pointtype == 3) {
				sb.append(itemApp.getItemInfo(((item) thispakeage.elementAt(itempoint)).type, ((item) thispakeage
					.elementAt(itempoint)).id).name);
				sb.append("/放入");
			} else {
				sb.append(itemApp.getItemInfo(itemCom[selectpoint].type, itemCom[selectpoint].id).name);
				sb.append("/卸下");
			}
			int selPos[] = Tool.drawSel(gameCanvas, sb.toString(), g, selectTrue);
			g.drawImage(GameCanvas.imgPoint, selPos[0] + 5 + (GameCanvas.updateF / 3) % 3, selPos[1] - 6, 0);
		}

		// The highlight box shows only in pointtype 0 or 1, and not while the button is selected.
		if ((pointtype != 0 || selectpoint != 2) && (pointtype == 0 || pointtype == 1)) {
			g.setColor(0xB7FF01);
			g.drawRect(kuangX, kuangY, 21, 21);
			g.drawRect(kuangX + 1, kuangY + 1, 19, 19);
		}

	}

	public void keyPress() {
		// Input is ignored during the animation; releaseallkey runs on every path so each press
		// acts once.
		if (isHcheng) {
			GameCanvas.game.releaseallkey();
			return;
		}
		if (pointtype == 0) {
			// selectpoint cycles through slot 0, slot 1 and the button (2), wrapping at both ends.
			switch (Game.keyKeptPressed) {
			case 1:
			case 8:
			case 512:
			case 8192:
				selectpoint--;
				if (selectpoint < 0) {
					selectpoint = 2;
				}
				break;
			case 2:
			case 4:
			case 2048:
			case 32768:
				selectpoint++;
				if (selectpoint > 2) {
					selectpoint = 0;
				}
				break;
			case 16:
			case 4096:
				if (selectpoint == 2) {
					// Combining needs both slots filled, one with type 6 and one with type 9.
					if (itemCom[0] == null || itemCom[1] == null) {
						gameCanvas.addCenterHint("请先放入道具");
					} else {
						if ((itemCom[0].type == 6 && itemCom[1].type == 9)
							|| (itemCom[0].type == 9 && itemCom[1].type == 6)) {
							isHcheng = true;
							centerTime = 0;
							buttonSure = 3;
						} else if (itemCom[0].type == 6) {
							gameCanvas.addCenterHint("缺少魂晶，无法合成");
						} else if (itemCom[0].type == 9) {
							gameCanvas.addCenterHint("缺少宠物蛋，无法合成");
						}

					}

				} else if (itemCom[selectpoint] == null) {
					// Opening the bag needs at least 2 candidate items. The bag opens at its first
					// item, whose description is shown.
					if (thispakeage == null || thispakeage.size() < 2) {
						gameCanvas.addCenterHint("背包中没有足够的材料");
						GameCanvas.game.releaseallkey();
						return;
					}

					// Opening the bag resets the cursor and scroll; pointtype++ moves from 0 to 1.
					itempoint = 0;
					itemhide = 0;
					gameCanvas.addGameHint(itemApp.getItemIntr((item) thispakeage.elementAt(itempoint), false), true);
					pointtype++;
				} else {
					// A filled slot asks whether to remove its item.
					pointtype = 2;
				}
				break;
			case 64:
				gameCanvas.setGamebackState();
				break;
			}

		} else if (pointtype == 1) {
			switch (Game.keyKeptPressed) {
			case 1:
			case 512:
				// Moving up a row from the top row leaves the cursor where it was; itemhide snaps
				// to the cursor's row start when the cursor scrolls above the view.
				itempoint -= 5;
				if (itempoint < 0) {
					itempoint += 5;
				}
				if (itempoint - itemhide < 0) {
					itemhide = ((itempoint) / 5) * 5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item) thispakeage.elementAt(itempoint), false), true);
				break;
			case 8:
			case 8192:
				itempoint++;
				if (itempoint >= thispakeage.size()) {
					itempoint--;
				}
				if ((itempoint - itemhide) > 14) {
					// Scrolls so the cursor sits in the last visible row: itempoint 17 gives
					// ((17-14)/5+1)*5 = 5, showing cells 5 to 19.
					itemhide = (((itempoint - 14) / 5) + 1) * 5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item) thispakeage.elementAt(itempoint), false), true);
				break;

			case 2:
			case 32768:
				itempoint += 5;
				if (itempoint >= thispakeage.size()) {
					itempoint -= 5;
					// If moving down would pass the end, the cursor jumps to the last item, unless
					// it is already in the final row.
					if (itempoint / 5 < (thispakeage.size() - 1) / 5) {
						itempoint = thispakeage.size() - 1;
					}
				}
				if ((itempoint - itemhide) > 14) {
					itemhide = (((itempoint - 14) / 5) + 1) * 5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item) thispakeage.elementAt(itempoint), false), true);
				break;
			case 4:
			case 2048:
				itempoint--;
				if (itempoint < 0) {
					itempoint = 0;
				}
				if (itempoint - itemhide < 0) {
					itemhide = ((itempoint) / 5) * 5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item) thispakeage.elementAt(itempoint), false), true);
				break;

			case 16:
			case 4096:
				pointtype = 3;
				gameCanvas.advStr = null;
				break;
			case 64:
				pointtype = 0;
				gameCanvas.advStr = null;

				break;
			}

		} else if (pointtype == 2 || pointtype == 3) {
			switch (Game.keyKeptPressed) {
			case 1:
			case 4:
			case 512:
			case 2048:
				selectTrue--;
				if (selectTrue < 0) {
					selectTrue = 1;
				}
				break;
			case 2:
			case 8:
			case 8192:
			case 32768:
				selectTrue++;
				if (selectTrue > 1) {
					selectTrue = 0;
				}
				break;

			case 16:
			case 4096:
				if (selectTrue == 1) {
					if (pointtype == 3) {

						// Type 6 with id 0 needs curExp of at least 20; any type 9 is accepted;
						// everything else is rejected. In every case the state returns to the slot
						// cursor and the bag cursor resets.
						item tempItem = (item) thispakeage.elementAt(itempoint);
						if (tempItem.type == 6 && tempItem.id == 0) {
							// 宠物蛋需要足够的营养才能放入
							if (tempItem.curExp < 20) {
								gameCanvas.addCenterHint("宠物蛋营养不足，无法孵化");
							} else {
								itemCom[selectpoint] = tempItem;
							}
						} else if (tempItem.type == 9) {
							itemCom[selectpoint] = tempItem;
						} else {
							gameCanvas.addCenterHint("无法放入宠物");
						}
					} else {
						itemCom[selectpoint] = null;
					}
					selectTrue = 0;
					pointtype = 0;
					itempoint = 0;
					itemhide = 0;

				} else {
					// Cancelling an insert returns to the bag grid with the cursor kept;
					// cancelling a removal returns to the slot cursor.
					if (pointtype == 3) {
						pointtype = 1;
					} else {
						selectTrue = 0;
						pointtype = 0;
					}
				}
				break;
			}
		}
		GameCanvas.game.releaseallkey();
	}

	public void update() {

	}

	/**
	 * Drops the image references, so init must run again before the next paint.
	 */
	public void release() {
		imgbgUI = null;
		imgbgUI2 = null;
		imgscUI = null;
		imgtitleUI = null;
		imgbuttonUI = null;
		imgbuttonBG = null;
		System.gc();
	}

}
