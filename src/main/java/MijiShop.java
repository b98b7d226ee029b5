/*
 * Draws and drives a paid-feature menu over the game map: a top list of five offers and, for the
 * equipment offer, a two-item sub-list. selecttype picks which list selectpoint indexes (0 for the
 * top list, 1 for the sub-list). keypress moves through the list or confirms through
 * msgApp.getOpenCostPoint, and shows a centered hint on success. Call init before paint so the
 * tile background image is loaded.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MijiShop {
	String[] mimiStr = { "双倍辅助", "购买金币", "等级提升", "极品装备", "洗点" };
	String[] mimiHint = {
			"#怪物掉落的经验，金币和物品几率翻倍",
			"#可得到5000金币",
			"#等级提升3级",
			"#购买轩辕套装",
			"#取消已加的属性点和技能点" };
	String[] strArray = { "轩辕套装(上半部)", "轩辕套装(下半部)" };
	GameCanvas gameCanvas = null;
	int selectpoint = 0;
	int selecttype=0;
	int taopoint=0;
	/**
	 * Set to the chosen sub-list index just before the purchase call with code 3.
	 */
	static int BuyItemID=0;
	public MijiShop(GameCanvas _gameCanvas) {
		gameCanvas = _gameCanvas;
	}

	public void init() {
		selectpoint = 0;
		imgDiWen=Tool.createImage(imgDiWen, "/ui/bg.png");
	}
	private Image imgDiWen=null;
	public void paint(Graphics g) {
		gameCanvas.drawScreenMap(g);
		gameCanvas.drawLastMap(g);
		// One extra tile covers any remainder: a 240-pixel width gives 8 columns, reaching 256.
		int sbgW = gameCanvas.game.GameScreenWidth / 32 + 1;
		int sbgh = gameCanvas.game.GameScreenHeight / 32 + 1;
		for (int i = 0; i < sbgW; i++) {
			for (int j = 0; j < sbgh; j++) {
				g.drawImage(imgDiWen, i * 32, j * 32, 0);
			}
		}
		Tool.drawMenuSel(gameCanvas.game, mimiStr, g, selectpoint, 0, 0,
				gameCanvas.game.GameScreenWidth,
				gameCanvas.game.GameScreenHeight,selecttype==0);
		gameCanvas.paintPageFooter(g, 0);
		if(selecttype==1)
		{
			int kuangHeight = strArray.length * gameCanvas.fontHeight + 10;
			Tool.drawKuang(g, 0, (GameCanvas.game.GameScreenHeight - kuangHeight) / 2, GameCanvas.game.GameScreenWidth, kuangHeight, true,2);
			for (int i = 0; i < strArray.length; i++) {
				g.drawString(strArray[i], (GameCanvas.game.GameScreenWidth - Game.font.stringWidth(strArray[i])) / 2,
						(GameCanvas.game.GameScreenHeight - kuangHeight) / 2 + 5 + i * gameCanvas.fontHeight, 0);
			}
			// The pointer sits 10 pixels to the right of the right edge of the selected, centered
			// entry.
			g.drawImage(GameCanvas.imgPoint,GameCanvas.game.GameScreenWidth/2+Game.font.stringWidth(strArray[selectpoint])/2+10,(GameCanvas.game.GameScreenHeight - kuangHeight) / 2 + 10 + selectpoint*gameCanvas.fontHeight, 0) ;
		}
		
	}

	public void release() {
		gameCanvas.imgShopbg = null;
	}

	public void keypress() {
		// Each group of key codes steps the selection back or forward, wrapping within the list
		// that selecttype picks.
		switch (Game.keyKeptPressed) {
		case 1:
		case 4:
		case 512:
		case 2048:
			if (selecttype==0){
			selectpoint--;
			if (selectpoint < 0) {
				selectpoint = mimiStr.length - 1;
			}
			}
			else if(selecttype==1){
				selectpoint--;
				if (selectpoint < 0) {
					selectpoint = strArray.length - 1;
				}
			}
			break;
		case 2:
		case 8:
		case 8192:
		case 32768:
			 if(selecttype==0){
			selectpoint++;
			if (selectpoint > mimiStr.length- 1) {
				selectpoint = 0;
			}
			}
			else if(selecttype==1){
				selectpoint++;
				if (selectpoint > strArray.length - 1) {
					selectpoint = 0;
				}
				}
			
			break;
		case 16:
		case 32:
		case 4096:
			// In the sub-list, confirming stores the choice and charges offer 3.
			if(selecttype==1){
				BuyItemID=selectpoint;
				msgApp.getOpenCostPoint(3);
			}
			else if(selectpoint==3){
				if(selecttype==0){
					selectpoint=0;
					selecttype=1;
				}
			}
			else{
			// Below msgApp.maxlevel the level boost is charged directly; at or above it, charge 9
			// must succeed first, before charge 2.
			if (selectpoint == 2) {
				if (gameCanvas.mainNpc.Level < msgApp.maxlevel)
				{
					if(msgApp.getOpenCostPoint(selectpoint))
					{
						StringBuffer sb=new StringBuffer("已开通");
						sb.append(mimiStr[selectpoint]);
						gameCanvas.addCenterHint(sb.toString());
					}
					
					gameCanvas.advStr=null;
				}
				else
				{
					if(msgApp.getOpenCostPoint(9))
					{
						if(msgApp.getOpenCostPoint(selectpoint))
						{
							StringBuffer sb=new StringBuffer("已开通");
							sb.append(mimiStr[selectpoint]);
							gameCanvas.addCenterHint(sb.toString());
						}
						gameCanvas.advStr=null;
					}
				
				}
			}
			else{
				
				if(msgApp.getOpenCostPoint(selectpoint))
				{
					StringBuffer sb=new StringBuffer("已开通");
					sb.append(mimiStr[selectpoint]);
					gameCanvas.addCenterHint(sb.toString());
				}
			}
			}
			// advStr is cleared after every confirm, whether or not a charge succeeded.
			gameCanvas.advStr=null;
			break;
		// Back leaves the shop from the top list, or returns from the sub-list to the top list at
		// row 0.
		case 64:
			if(selecttype==0){
			release();
			gameCanvas.advStr=null;
			gameCanvas.setGamebackState();
			}
			else{
				selecttype--;
				selectpoint=0;
			}
			break;
		}
		// Clearing the keys afterwards makes a held key act only once.
		GameCanvas.game.releaseallkey();
	}

}
