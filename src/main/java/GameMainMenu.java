/*
 * Runs the title menu as a state machine that updateFrame advances and paint draws. An opening
 * sequence (black pause, white flash, two character animations, background slide-in,
 * selection-frame animation) ends in laststate, where the menu and drifting page sprites appear.
 * keyPress, called from updateFrame while a key is held, moves selectpoint there; on confirm it
 * sets isMenuSel and calls doSel to prepare a sub-screen (save slots, sound, help, about, link).
 * Two full-screen overlays, the intro text scroll and the promotion screen, take over both update
 * and paint while their flags are set. init must run before the first frame because it loads the
 * images and the page positions; release drops them and resets the state.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * @作 用: 游戏菜单类
 * @描 述:
 *       主菜单是由4个部分组成
 *       动画开始---主界面动画---主菜单---各级子菜单
 */
public class GameMainMenu implements GameUnit {
	
	/**
	 * The one shared instance; getClassInstance creates it on the first call and ignores _game on
	 * later calls.
	 */
	static GameMainMenu gameMenu = null;
	public static GameMainMenu getClassInstance(Game _game){
		if(gameMenu == null) gameMenu = new GameMainMenu(_game);
		return gameMenu;
	}
	//当前Canvas
	private Game game = null;
	
	//连接地址
	private String gotoUrl = "";
	
	//状态常量
	private final byte state0 = 0;
	private final byte state1 = 1;
	private final byte state2 = 2;
	private final byte state3 = 3;
	private final byte state4 = 4;
	private final byte state5 = 5;
	/**
	 * Marks the finished opening where the menu takes input; 99 keeps it apart from the opening
	 * steps 0 to 5.
	 */
	private final byte laststate = 99;
	
	//当前状态
	private byte currentState = -1;
	//主菜单选中项
	private int selectpoint;
	//子菜单选项
	private int point;
	//主菜单项数最大数量
	private int maxSel = 7;
	//菜单项值
	private int curSel;
	//主菜单文字
	private Image imgMenuTxt = null; 
	//画面角色
	private Image imgMenuRen = null;
	//选中框
	private Ani imgMenuTxtbg = null;
	//各级菜单背景
	private Image imgMenuBg = null;
	//菜单标题
	private Image imgMenuTitle1 = null;
	//音乐图标
	private Image imgMusicIcon = null;
	//文字背景图片
	private Image imgFontBg = null;
	//角色动画1
	private Ani aniRen1 = null;
	//角色动画2
	private Ani aniRen2 = null;
	//翻页动画
	private Ani aniPage = null;
	//纸张坐标
	private int[][] pages = null;
	//logo
	private Image imgMenuTg = null;
	
	//高度
	private int imgMenuHeight;
	//宽度
	private int imgMenuWidth;
	
	//是否进入子菜单
	private boolean isMenuSel = false;
	
	//显示字符串
	private String[] showStr = null;
	
	//更新帧数
	private static int updateF = 0;
	//是否有音乐
	private boolean isHaveMusic;
	//声音大小
	private int vol = 20;

	/**
	 * While true, updateFrame, paint and keyPress serve only the intro scroll.
	 */
	private boolean isIntroScreen = false;
	private Image introbg = null;
	/**
	 * Set to 1 once updateIntroScreen has counted moFrame past 100.
	 */
	private int start = 0;
	int titleFrame2 = 0;
	int color = 0;
	/**
	 * Reused per state: animation frame index in state0 to state5, pixel offset in state4, and the
	 * intro counter.
	 */
	int moFrame = 2;
	/**
	 * Y of the first scrolling text line; starts at the canvas height and drops by one each
	 * update.
	 */
	int txtY;
	Image imgT = null;
	/**
	 * urlArray, introArray and imgPathArray are read with the same random index in gotoTuiScreen,
	 * so each needs at least imgPathArray.length entries.
	 */
	static String[] urlArray;
	static String[] introArray;
	static String[] imgPathArray;

	String[] txtArray;
	boolean isTuiScreen = false;
	boolean isStory = false;
	
	boolean isShowKong = false;
	/**
	 * When true, key 64 on the promotion screen stops the thread; when false, it returns to the
	 * menu and sets this back to true.
	 */
	boolean isRealTui = true;

	public GameMainMenu() {
	}

	/**
	 * @作 用: 构造方法
	 */
	public GameMainMenu(Game _game) {
		game = _game;
	}

	/**
	 * @作 用: 释放Canvas
	 */
	public void release() {

		// Returns to the state before init; the next init reloads everything.
		point = 0;
		selectpoint = 0;
		currentState = -1;
		showStr = null;
		imgMenuTg = null;
		imgMenuTxt = null;
		imgMenuTxtbg = null;
		isMenuSel = false;
		imgMenuBg = null;
		imgMenuTitle1 = null;
		imgMenuRen = null;
		aniRen1 = null;
		aniRen2 = null;
		aniPage = null;
		introbg = null;
		imgMusicIcon = null;
		imgFontBg = null;
		pages = null;
	}
   	/**
	 * @作 用: 初始化主菜单
	 */
	public void init() {
		isTuiScreen = false;
		currentState = state0;
		selectpoint = 0;
		//翻页
		aniPage = new Ani("/menu/page.ani");
		
		//翻页动画位置坐标
		pages = new int[3][3];
		// Each of the three pages gets x beyond the right edge by a random amount, y of 60 minus a
		// random amount, and a start frame that updateFrame wraps at 6.
		for (int i = 0; i < pages.length; i++) {
			pages[i][0] = game.GameScreenWidth + Tool.GetRndNum(game.GameScreenWidth);
			pages[i][1] = 60 - Tool.GetRndNum(30);
			pages[i][2] = Tool.GetRndNum(6);
		}
		imgMenuTitle1 = Tool.createImage(imgMenuTitle1, "/menu/title1.png");
		imgMenuRen = Tool.createImage(imgMenuRen, "/menu/ren.png");
		imgFontBg = Tool.createImage(imgFontBg, "/UIbg.png");
		imgMusicIcon = Tool.createImage(imgMusicIcon, "/music.png");
		
		// curSel becomes the last reachable index: 6 when needMore is set, so items 0 to 6;
		// otherwise 5, so item 6 (the link) cannot be selected.
		if (Game.needMore)
			curSel = maxSel;
		else
			curSel = maxSel - 1;
		curSel--;

		//选项文字
		imgMenuTxt = Tool.createImage(imgMenuTxt, "/menu/menutext.png");
		//选择动画
		imgMenuTxtbg = new Ani("/menu/menudi.ani");
		//选择项高
		imgMenuHeight = imgMenuTxt.getHeight() / maxSel;
		//选择项宽
		imgMenuWidth = imgMenuTxt.getWidth();
		//logo
		if(Game.isPro){
			imgMenuTg = Tool.createImage(imgMenuTg, "/tg.png");
		}
		//背景
		imgMenuBg = Tool.createImage(imgMenuBg, "/menu/menubg.png");

		// Screen size is refreshed from the canvas only here, after the page positions above have
		// used the earlier width.
		game.GameScreenWidth = game.getWidth();
		game.GameScreenHeight = game.getHeight();
		
		moFrame = 0;
	}
 	/**
	 * @作 用: 各级菜单状态下的帧更新
	 */
	 public void updateFrame() {
		 // This static counter is incremented, but the timing below reads game.updateF.
		 updateF++;
		//按键判断
		if (Game.keyKeptPressed != 0) {
			// Keys are handled before the state step, so a skip to laststate takes effect in the
			// same frame.
			keyPress();
		}
		if(isTuiScreen){
			updateTuiScreen();
			return;
		}
		if(isIntroScreen){
			updateIntroScreen();
			return;
		}
		switch (currentState) {
		case state0:
			//帧延续
			if(game.updateF % 3 == 0) moFrame++;
			// state0 counts moFrame once every three game frames; at 3 it loads both character
			// animations and moves to the flash.
			if(moFrame == 3){
				aniRen2 = new Ani("/menu/dh2.ani");
				aniRen1 = new Ani("/menu/dh1.ani");
				moFrame = 0;
				color = 0;
				currentState = state1;
			}
			break;
		case state1:
			//白屏画面
			moFrame++;
			// Counting every frame, the screen stays black for moFrame 1 to 3, turns white at 4,
			// and at 6 hands over to state2.
			if(moFrame == 4){
				color = 0xffffff;
			}else if(moFrame == 6){
				currentState = state2;
				moFrame = 0;
			}
			
			break;
		case state2:
			//帧延续
			if(game.updateF % 4 == 0) moFrame++;
			// Plays action 0 of aniRen1 one step per four game frames and stops at index frames
			// minus 1, then frees it; state3 does the same with aniRen2.
			if(moFrame == Ani.getActionFrames(aniRen1,0)-1){
				aniRen1 = null;
				moFrame = 0;
				currentState = state3;
			}
			break;
		case state3:
			//帧延续
			if(game.updateF % 4 == 0) moFrame++;
			if(moFrame==Ani.getActionFrames(aniRen2,0)-1){
				aniRen2 = null;
				// state4 reuses moFrame as a pixel offset that starts at the screen height and
				// drops by 20 per frame, e.g. a height of 320 reaches 0 after 16 frames.
				moFrame = game.GameScreenHeight;
				currentState = state4;
			}
			break;
		case state4:
			//帧延续
			moFrame-=20;
			if(moFrame <= 0){
				moFrame = 0;
				currentState = state5;
			}
			break;
		case state5:
			//帧延续
			if(game.updateF % 2 == 0) moFrame++;
			if(moFrame==Ani.getActionFrames(imgMenuTxtbg,0)-1){
				moFrame = 0;
				currentState = laststate;
			}
			break;
		default:
			break;
		}
		if(currentState==laststate){
			// Pages drift left and down by random steps; one that leaves the left or bottom edge
			// respawns at the right edge shifted by (i-1)*20, that is -20, 0 and +20 for pages 0,
			// 1 and 2.
			for(int i = 0; i < 3; i++){
				//减少X坐标
				pages[i][0] -= 1 + Tool.GetRndNum(4);
				//增加Y坐标
				pages[i][1] += Tool.GetRndNum(5);
				if(pages[i][0]<0 || pages[i][1]>game.GameScreenHeight){
					pages[i][0] = game.GameScreenWidth + (i - 1) * 20;
					pages[i][1] = 60 - Tool.GetRndNum(30);
				}
				if(game.updateF % 3 == 1){
					pages[i][2]++;
				}
				if(pages[i][2] == 6) pages[i][2] = 0;
			}
		}
		//子菜单状态
		if (isMenuSel) {
			// On the sound screen, point wraps between row 0 (music) and row 1 (volume), and vol
			// is clamped to 0 to 100 after keyPress moved it by 10.
			if(selectpoint == 2){
				if (point < 0)
					point = 1;
				else if (point > 1)
					point = 0;
				if(vol < 0)
					vol = 0;
				else if(vol > 100)
					vol = 100;
			}
		}
	}
	/**
	 * @作 用: 界面显示
	 */
	public void paint(Graphics g){
		if(isTuiScreen){
			drawTuiScreen(g);
			return;
		}
		if(isIntroScreen){
			drawIntroScreen(g);
			return;
		}
		if(!isMenuSel){
			switch(currentState){
			case state0:
				g.setColor(0);
				g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
				break;
			case state1:
				g.setColor(color);
				g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
				break;
			case state2:
				g.setColor(0);
				g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
				Ani.draw(aniRen1, g, 0, (game.GameScreenHeight+90)/2, 0, moFrame, false);
				break;
			case state3:
				g.setColor(0);
				g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
				Ani.draw(aniRen2, g, 0, game.GameScreenHeight, 0, moFrame, false);
				break;
			case state4:
				g.drawImage(imgMenuBg, 0, 0,0);
				// With moFrame falling to 0, the character image slides down into place and the
				// title slides in from x = -(moFrame/5).
				g.drawImage(imgMenuRen, 0, -moFrame, 0);
				g.drawImage(imgMenuTitle1,-(moFrame/5), 10, 0);
				break;
			case state5:
				g.drawImage(imgMenuBg, 0, 0,0);
				g.drawImage(imgMenuRen, 0, 0, 0);
				g.drawImage(imgMenuTitle1,0, 10, 0);
				Ani.draw(imgMenuTxtbg, g, game.GameScreenWidth/2, game.GameScreenHeight-30, 0, moFrame, false);
				break;
			case laststate:
				g.drawImage(imgMenuBg, 0, 0,0);
				g.drawImage(imgMenuRen, 0, 0, 0);
				g.drawImage(imgMenuTitle1,0, 10, 0);
				// Action 2 of the selection frame alternates frames 0 and 1 every three game
				// frames.
				Ani.draw(imgMenuTxtbg, g, game.GameScreenWidth/2, game.GameScreenHeight-30, 2, game.updateF/3%2, false);
				// menutext.png holds seven equal rows, one per item (height / maxSel each), and
				// row selectpoint is cut out.
				Tool.cutImage(g,imgMenuTxt,	(game.GameScreenWidth - imgMenuWidth) / 2, game.GameScreenHeight - 41,imgMenuWidth, imgMenuHeight, selectpoint);
				if(Game.isPro){
					g.drawImage(imgMenuTg, game.GameScreenWidth-imgMenuTg.getWidth(), game.GameScreenHeight-imgMenuTg.getHeight(), 0);
				}
				// The pages are drawn last so they pass over the menu.
				for(int i = 0; i < 3; i++)
					Ani.draw(aniPage, g, pages[i][0], pages[i][1], 0, pages[i][2], false);
				break;
			default:
				break;
			}
		}else{
			//设定窗口
			g.drawImage(imgFontBg, 0, 0, 0);
			Tool.drawKuang(g, 0, 0, game.GameScreenWidth, game.GameScreenHeight, false, 2);
			switch(selectpoint){
			case 1:
				// List of the three save entries with point highlighted; the "存档无" box is drawn
				// over it while isShowKong is set.
				Tool.drawMenuSel(game, showStr, g, point,10, 10, game.GameScreenWidth - 20, game.GameScreenHeight - 20, true);
				GameCanvas.paintPageFooter(g, 0);
				if(isShowKong){
					Tool.drawKuang(g, 0, (game.GameScreenHeight-(Game.fontHeight+10))/2, game.GameScreenWidth, Game.fontHeight+10, true, 3);
					g.setColor(0);
					g.drawString("存档无", (game.GameScreenWidth-Game.font.stringWidth("存档无"))/2,
							(game.GameScreenHeight-Game.fontHeight)/2, 0);
				}
				break;
			case 2:
				g.setColor(0xffffff);
				// The white highlight sits behind "音乐开" in the left half when music is on, and is
				// shifted into the right half behind "音乐关" when it is off.
				g.fillRect((game.GameScreenWidth / 2 - Game.fontWidth * 5)
						/ 2 + (isHaveMusic ? 0 : game.GameScreenWidth / 2),	(game.GameScreenHeight / 2 - Game.fontHeight) / 2 - 2,Game.fontWidth * 5, Game.fontHeight + 4);
				if(point == 1)	
					g.fillRect((game.GameScreenWidth / 2 - Game.fontWidth * 4)
							/ 2, game.GameScreenHeight / 2 - Game.fontHeight / 2 - 2,
							Game.fontWidth * 4, Game.fontHeight + 4);
				g.setColor(0x000000);
				g.drawString("音乐开", (game.GameScreenWidth / 2 - Game.fontWidth * 3)
						/ 2, (game.GameScreenHeight / 2 - Game.fontHeight) / 2, 0);
				g.drawString("音乐关", (game.GameScreenWidth / 2 - Game.fontWidth * 3)
						/ 2 + game.GameScreenWidth / 2,	(game.GameScreenHeight / 2 - Game.fontHeight) / 2, 0);
				g.drawString("音量", (game.GameScreenWidth / 2 - Game.fontWidth * 2)
						/ 2, game.GameScreenHeight / 2 - Game.fontHeight / 2, 0);
				g.setColor(0xffffff);
				// Ten bars, each taller than the last, all ending at height minus 10; e.g. vol 20
				// gives i = 2, so bars 0 and 1 are filled white, bar 2 red, and bars 3 to 9
				// outlined; at 100 all ten are white.
				int i = vol/10;
				int volwidth = (game.GameScreenWidth-20)/20;
				int volHeight = (game.GameScreenHeight-20)/22;
				for(int i1 = 0; i1 < 10; i1++){
					if(i1<i)
						g.fillRect(volwidth/2+10+volwidth*i1*2, game.GameScreenHeight-20-volHeight*i1, volwidth, volHeight*i1+10);
					else if(i1==i){
						g.setColor(0xff0000);
						g.fillRect(volwidth/2+10+volwidth*i1*2, game.GameScreenHeight-20-volHeight*i1, volwidth, volHeight*i1+10);
						g.setColor(0xffffff);
					}
					else
						g.drawRect(volwidth/2+10+volwidth*i1*2, game.GameScreenHeight-20-volHeight*i1, volwidth, volHeight*i1+10);
				}
				GameCanvas.paintPageFooter(g, 0);
				break;
			case 3:
			case 4:
				g.setColor(0xffffff);
				// point serves here as the scroll position and takes the value drawTxtRoll
				// returns.
				point = Tool.drawTxtRoll(game, g, showStr, point, 10, 10, game.GameScreenWidth - 20,	game.GameScreenHeight - 20, false);
				GameCanvas.paintPageFooter(g,1);
				break;
			default:
				break;
			}
		}
	}
	void gotoTuiScreen(){
		// One random index picks the image, the link and the text together; the text is wrapped to
		// the width minus 20 and starts at the bottom.
		int t = Tool.GetRndNum(imgPathArray.length);
		txtY = game.getHeight();

		imgT = Tool.createImage(imgT,imgPathArray[t]);
		gotoUrl = urlArray[t];
		txtArray = Tool.getStringArray(introArray[t], game.getWidth()-20, GameCanvas.game);
		isTuiScreen = true;
	}
	
	void gotoIntroScreen(){
		txtY = game.getHeight();
		
		introbg = Tool.createImage(introbg,"/cg/start.png");
		
		String str = game.getTextByUTF("/intro");
		
		// The first character of the file text is dropped before the text is wrapped to the width
		// minus 10.
		txtArray = Tool.getStringArray(str.substring(1, str.length()), game.getWidth()-10, GameCanvas.game);
		isIntroScreen = true;
	}
	void drawIntroScreen(Graphics g){
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.getWidth(), game.getHeight());
		g.setColor(255, 255, 255);
		int strHeight = Game.font.getHeight();
		for(int i = 0; i < txtArray.length; i++){
			g.drawString(txtArray[i], 5, txtY+i*(strHeight+3),0);
		}
		g.setColor(0, 0, 0);
		// Text is drawn first, then the black header band and image and the bottom bar cover it,
		// so lines vanish under them.
		g.fillRect(0, 0, game.getWidth(), introbg.getHeight());
		g.drawImage(introbg,(game.GameScreenWidth-introbg.getWidth())/2, 0, 0);
		g.fillRect(0, game.GameScreenHeight-strHeight, game.getWidth(), strHeight);
		g.setColor(255, 255, 255);
		g.drawString("跳过", game.GameScreenWidth-Game.font.stringWidth("跳过"), game.GameScreenHeight-strHeight, 0);
		g.setColor(oldColor);
	}
	void drawTuiScreen(Graphics g){
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.getWidth(), game.getHeight());
		g.setColor(255, 255, 255);
		int strHeight = Game.font.getHeight();
		for(int i = 0; i < txtArray.length; i++){
			g.drawString(txtArray[i], 5, txtY+i*(strHeight+3),0);
		}
		g.setColor(0, 0, 0);
		// The 60-pixel header matches the 60 in updateTuiScreen's wrap test.
		g.fillRect(0, 0, game.GameScreenWidth, 60);
		if(imgT != null)
			g.drawImage(imgT,(game.GameScreenWidth-imgT.getWidth())/2, 0, 0);
		g.fillRect(0, game.GameScreenHeight-strHeight, game.getWidth(), strHeight);
		g.setColor(255, 255, 255);
		g.drawString("去看看", 0, game.GameScreenHeight-strHeight, 0);
		String str = "返回";
		if(isRealTui)
			str = "退出";
		g.drawString(str, game.GameScreenWidth-Game.font.stringWidth(str), game.GameScreenHeight-strHeight, 0);
		g.setColor(oldColor);
	}
	
	//******************以下为手机触屏操作*****************
    public void showNotify(){}
    public void hideNotify(){} 
	public void pointerPressed(int x,int y){}
	public void pointerReleased(int x,int y){}
	
	//******************以下为按键操作******************
	
    void updateIntroScreen(){
		// The intro reuses the promotion scroll.
		updateTuiScreen();
		if(start != 1){
			moFrame++;
			if(moFrame > 100){
				start = 1;
			}
		}
	}
	void updateTuiScreen(){
		txtY--;
		int strHeight = Game.font.getHeight();
		// Wraps once the last line is above y 60; e.g. 10 lines with a font height of 16 span 190,
		// so txtY restarts when it goes below -130.
		if(txtY < 60-txtArray.length*(strHeight+3)){
			txtY = game.getHeight();
		}
	}
	void IntroScreenKeyPressed(){
		switch(Game.keyKeptPressed){
		// Only key 64 acts here: it asks for the game canvas and drops the menu's resources.
		case 64 :
			Game.nextCanvasID = CanvasID.GAME_CANVAS;
			isIntroScreen = false;
			release();
			break;
		}
	}
	
	void tuiScreenKeyPressed(){
		switch(Game.keyKeptPressed){
		case 16 :
		case 32:
		case 4096:
			// Any exception from stopping the thread is ignored so that the link is still opened.
			// A failed platformRequest keeps the game running on this screen.
			try{
				game.stopthread();
			}catch (Exception e) {
			}
			try {
				game.gameMidlet.platformRequest(gotoUrl);
			} catch (ConnectionNotFoundException e1) {
				game.startthread();
			}
			break;
		case 64 :
			// Entered from menu item 5, isRealTui is true and this stops the thread; entered with
			// key 64 from the menu, it returns to the menu.
			if(isRealTui){
				game.stopthread();// 循环结束后 run() 调用 exit()
			}
			else{
				imgT = null;
				isMenuSel = false;
				isTuiScreen = false;
				isRealTui = true;
				game.releaseallkey();
			}
			break;
		}
	}
    /**
	 * @作 用: 主菜单及设置界面的按下按键要进行的操作
	 */
	public void doSel(){
		// Runs after keyPress has set isMenuSel, to prepare what paint shows for the chosen item.
		switch(selectpoint){
		case 0:
			gotoIntroScreen();
			break;
		case 1:
			showStr = null;
			// Entry 0 is a fixed label and entries 1 and 2 come from storeStr; a confirm tests
			// storeStr[point] for the "空" ending.
			showStr = new String[3];
			showStr[0] = "自动存档";
			showStr[1] = game.storeStr[1];
			showStr[2] = game.storeStr[2];
			break;
		case 2:
			// A working copy of the music flag; it is applied only when the sound screen is
			// confirmed.
			isHaveMusic = GameCanvas.isMusic;
			break;
		case 3:
			String str = game.getTextByUTF("/help");
			showStr = Tool.getStringArray(str.substring(1, str.length()), game.GameScreenWidth - 40, game);
			break;
		case 4:
			showStr = Tool.getStringArray(game.aboutStr,game.GameScreenWidth - 40,game);
			break;
		case 5:
			// Without isPro, item 5 exits at once.
			if(Game.isPro){
				gotoTuiScreen();
			}else{
				game.exit();			
			}
			break;
		case 6:
			try{
				game.stopthread();
			}catch (Exception e) {
			}
			try {
				// The thread is stopped before the link is opened and restarted only if the
				// request throws.
				game.gameMidlet.platformRequest(Game.url);
			} catch (ConnectionNotFoundException e1) {
				// The link could not be opened: the game goes on, back on the menu.
				game.startthread();
				isMenuSel = false;
			}
			break;
		default:break;
		}
	}
	
	public void keyPress(){
		if(isTuiScreen){
			tuiScreenKeyPressed();
			return;
		}
		if(isIntroScreen){
			IntroScreenKeyPressed();
			return;
		}
		if(!isMenuSel){
			// During the opening, keys 16, 32 and 4096 skip straight to the finished menu.
			if(currentState != laststate){
				switch(Game.keyKeptPressed){
				case 16:
				case 32:
				case 4096:
					currentState = laststate;
					moFrame = 0;
					break;
				}
			}else{
				switch(Game.keyKeptPressed){
				case 1:
				case 4:
				case 512:
				case 2048:
					// Wraps around, e.g. with curSel 5, moving up from 0 lands on 5.
					selectpoint--;
					if(selectpoint < 0)
						selectpoint = curSel;
					break;
				case 2:
				case 8:
				case 8192:
				case 32768:
					selectpoint++;
					if(selectpoint > curSel)
						selectpoint = 0;
					break;
				case 16:
				case 32:
				case 4096:
					isMenuSel = true;
					doSel();
					break;
				case 64:
					if(Game.isPro){
						// isRealTui is cleared after gotoTuiScreen, so key 64 on that screen comes
						// back here instead of stopping.
						gotoTuiScreen();
						isRealTui = false;
					}
					break;
				}
			}
		}else{
			if(selectpoint == 1 || selectpoint == 3 || selectpoint == 4){
				switch(Game.keyKeptPressed){
				case 1:
				case 4:
				case 512:
				case 2048:
					// While the empty-slot notice shows, movement and back are ignored; only
					// confirm, which hides it again, acts.
					if(isShowKong) return;
					point--;
					if(selectpoint == 1 && point < 0){
						point = 2;
					}
					break;
				case 2:
				case 8:
				case 8192:
				case 32768:
					if(isShowKong) return;
					point++;
					if(selectpoint == 1 && point > 2){
						point = 0;
					}
					break;
				case 16:
				case 32:
				case 4096:
					// An empty slot toggles the notice; any other slot sets the record to read and
					// asks for the game canvas.
					if(selectpoint == 1){
						if(game.storeStr[point].endsWith("空")){
							isShowKong = !isShowKong;
						}else{
							Game.nextCanvasID = CanvasID.GAME_CANVAS;
							Game.readRecord = point;
						}
					}
					break;
				case 64:
					if(isShowKong) return;
					isMenuSel = false;
					showStr = null;
					point = 0;
					break;
				}
			}else if(selectpoint == 2){
				switch(Game.keyKeptPressed){
				case 1:
				case 512:
					// Out-of-range values are corrected by the wrap in updateFrame on the same
					// frame.
					point--;
					break;
				case 2:
				case 32768:
					point++;
					break;
				case 16:
				case 32:
				case 4096:
					// Confirm applies the volume and starts or stops the music to match
					// isHaveMusic.
					GameCanvas.soundplay.setSound(vol);
					if(isHaveMusic)
						GameCanvas.soundplay.playMusic(ConstValue.CITYMUSIC,-1);
					else
						GameCanvas.soundplay.playMusic(ConstValue.STOPMUSIC,-1);
					isMenuSel = false;
					showStr = null;
					break;
				case 4:
				case 2048:
					if(point == 0){
						if(isHaveMusic){
							isHaveMusic = false;
						}else{
							isHaveMusic = true;
						}
					}else{
						vol -= 10;
					}
					break;
				case 8:
				case 8192:
					if(point == 0){
						if(isHaveMusic){
							isHaveMusic = false;
						}else{
							isHaveMusic = true;
						}
					}else{
						vol += 10;
					}
					break;
				// Back leaves without setSound or playMusic, but the edited vol stays in the field
				// for the next visit.
				case 64:
					isMenuSel = false;
					showStr = null;
					break;
				}
			}
		}
		game.releaseallkey();
	}
	
	
}
