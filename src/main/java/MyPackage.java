/*
 * Runs the pause-menu screen: a five-entry ring menu leading to attribute, bag, skill, task and
 * system pages, plus overlays for enchanting an item and for pet skill slots. keyPress is the
 * single input entry point; it routes each key code by pointtype, or to an overlay when PETSKILL
 * or AIDMAGIC is set, into a handler that only changes cursor and mode fields. paint then reads
 * those same fields to draw the page. init must run before the first paint, because it loads the
 * shared background images and computes startX/startY, which every page layout is offset from.
 * Each page has an init that loads its images and resets cursors and a release that drops them,
 * and pointtype -1 returns to the ring. Cursor fields such as point, pointSmalltype, selpoint,
 * selitemdo and strRoll are reused by several pages, so any page's init has to reset the ones it
 * reads.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyPackage {

	/**
	 * Owning canvas; every page reads the player (mainNpc), the animation cache and the hint calls
	 * through it.
	 */
	private GameCanvas gameCanvas;

	/**
	 * 指定功能 -1 默认
	 *          0 属性
	 *          1 背包
	 *          2 技能
	 *          3 任务
	 *          4 系统
	 */
	private int pointtype = -1;
	/**
	 *  功能二级子菜单控制标识
	 */
	private int pointSmalltype = 0;
	/**
	 *   箭头控制标识
	 */
	private int point = 0;
	
	/**
	 * Tiled behind the whole screen by paint; imgbg is the centred panel drawn only while a page
	 * is open. closePackage drops both.
	 */
	private Image imgDiWen = null;
	private Image imgbg = null;
	
	/**
	 * Index of the first bag element shown in the 3x5 grid; the scroll code keeps it a multiple of
	 * 5, so it always starts a row.
	 */
	private int itemhide = 0;
	
	//菜单选项Ani
	private Ani menuAni = null;
	/**
	 * Action of menuAni being played: 6 plays once after init, 5 follows it, 7 plays after code 64
	 * and ends in closePackage, and 0 to 4 follow 5 according to optionsel.
	 */
	int menuActionID = 0;
	/**
	 * Counts paints within the current action; divided by 3 it gives the frame index, so each
	 * frame is held for three paints.
	 */
	int menuFrameID = 0;
	/**
	 * Top-left corner of imgbg; every page draws at fixed offsets from startX and startY.
	 */
	int startX = 0;
	int startY = 0;
	
	//属性
	private Image stateEng = null;
	/**
	 * stateFont and stateNum are loaded by both the attribute page and the bag page, and stateNum
	 * also by the skill page, so each release nulls only what its own page used.
	 */
	private Image stateFont = null;
	private Image stateNum = null;
	/**
	 * Loaded from a different file by the attribute page and by the bag page, so whichever page
	 * opens last decides which image is drawn.
	 */
	private Image goldImg = null;
	
	
	//背包
	private Image itemFontb = null;
	private Image itemFonts = null;
	private Image itemMan = null;
	/**   背包分类（0-4）
	 */
	private int itemPackageType = 0;
	/**
	 * The filtered list currently shown in the bag grid. It is rebuilt from mainNpc.getPackageType
	 * whenever the category changes or an action changes the bag, because drawItem and keyitem
	 * index into it directly.
	 */
	private Vector nowpakeage = null;
	/**
	 * itempointOne 身上装备时候的指针
	 * itempointTwo 装包的指针
	 */
	private int itempointOne = 0;
	/**
	 * itempointOne ranges 0 to 5 over the 3x2 equipment grid. itempointTwo is an absolute index
	 * into nowpakeage, not a cell index in the visible window.
	 */
	private int itempointTwo = 0;
	/**
	 * 移动框位置  0:分类栏  1:装备栏   2:背包栏
	 */
	private int itempointtype = 0;

	/**
	 * Item under the bag cursor. The tail of keyitem sets it after every key, and it is also the
	 * target item of the enchant and pet skill overlays.
	 */
	private item selitem = null;
	
	/**
	 * Labels of the popup that is open. It is shared by the bag page (indexed by point) and the
	 * skill page (indexed by selpoint).
	 */
	private String[] selitemdo = null;
	//技能
	private Image skillfont = null;
	
	/**
	 * Current position of the skill icon. fskill is its target, and moveskill pulls skillxy toward
	 * fskill on each paint.
	 */
	private int[] skillxy = {100,100};
	
	/**
	 * Target position for skillxy. Skill keys are ignored until skillxy equals it, so a new skill
	 * can't be chosen mid-slide.
	 */
	private int[] fskill = new int[2];
	
	/**
	 * True while the opening slide is running; drawSkill recomputes the target each paint and
	 * clears this flag once the icon arrives.
	 */
	public boolean firstSkill = false;
	
	/**
	 * ms1 receives the neighbouring entry returned by magicApp. When that entry is non-null,
	 * switchSkill copies it into ms.
	 */
	private MagicState ms = null;
	
	private MagicState ms1 = null;
	
	/**
	 * Reused cursor: the skill popup row, the first visible task row, and the entry chosen on the
	 * system page.
	 */
	private int selpoint = 0;
	
	private String[] introSkill = null;
	
	/**
	 * Vertical scroll offset, in pixels, of the skill description text; drawSkill advances it once
	 * per paint.
	 */
	private int introFrame = 0;
	
	//任务
	private Image taskfont = null;
	
	/**
	 * Number of task rows that fit in the 76-pixel list; taskHeight is the pixel height given to
	 * each row.
	 */
	private int taskCount = 0;
	
	private int taskHeight = 0;
	
	/**
	 * True while the highlight is on the main task row; false while it is on the list of extra
	 * tasks.
	 */
	private boolean isMainTask = true;
	//操作提示框
	private Image tishijiao = null;
	
	private Image optionMenu = null;

	private Image selectoption = null;
	
	private Image optionFont = null;
	
	/**
	 * These values match the index of each label in optionstr, so keyPress can copy optionsel
	 * straight into pointtype.
	 */
	private final int ITEM = 1;
	private final int STATES = 0;
	private final int SKILL = 2;
	private final int TASK = 3;
	private final int OPTION = 4;
	
	//选项卡指向
	private int optionsel = 0;
	int completeFrame = 0;
	private String[] optionstr = {"属性", "背包", "技能", "任务", "系统"}; 
	
	/**
	 * When set, keyPress and paint serve the pet skill overlay in place of whatever page pointtype
	 * selects.
	 */
	private boolean PETSKILL = false;
	
	/**
	 * When set, keyPress serves the enchant overlay and drawItem draws it over the bag page.
	 */
	private boolean AIDMAGIC = false;
	/**
	 * Item list shared by both overlays: type 10 items for enchanting, type 11 items for pet
	 * skills.
	 */
	private Vector AidMagicVec = null;
	/**
	 * 点数控制
	 */
	private int itemhide2 = 0;
	/**
	 * itempoint2 is an absolute index into AidMagicVec, and itemhide2 is the first index shown in
	 * its 3x5 grid.
	 */
	private int itempoint2 = 0;
	
	/**
	 * Cached size of AidMagicVec, used by the grid-drawing loops.
	 */
	private int allitem2 = 0;
	/**
	 * 选择选项控制点
	 */
	private int point2 = 0;
	/**
	 * 第一次选择 0 床位
	 *         1 确定提示
	 *         2 选择道具
	 *         3 是否学习该道具
	 */
	private int pointType2 = 0;
	/**
	 * Images used only by the pet skill overlay.
	 */
	private Image imgkaiqi = null;
	private Image imgslv = null;
	/**
	 * Shared text list: the extra task names on the task page, and the save slot labels or help
	 * lines on the system page.
	 */
	private String[] strRoll = null;
	private int[] taskIDRoll = null;
	/**
	 * Set after the shortcut choice on the skill page, so the next confirm stores a key binding
	 * instead of running doSkillSel.
	 */
	boolean qkey = false;
	
	
	//操作
	public MyPackage(GameCanvas _gameCanvas){
		// Stores the canvas only; nothing is loaded until init.
		gameCanvas = _gameCanvas;
	}
		
	public void init(){
		// Loads the shared background, starts the ring's opening action (6), and resets every
		// cursor used by the ring.
		imgDiWen = Tool.createImage(imgDiWen, "/ui/bg.png");
		imgbg = Tool.createImage(imgbg, "/ui/bigUI.png");
		menuAni = new Ani("/ui/menuPackage" + ".ani");
		pointtype = -1;
		menuActionID = 6;
		// Centres the panel. For example, a 240-pixel-wide screen and a 176-pixel-wide panel give
		// startX = 32.
		startX = (GameCanvas.game.GameScreenWidth - imgbg.getWidth())/2;
		startY = (GameCanvas.game.GameScreenHeight - imgbg.getHeight())/2;
		selpoint = 0;
		point = 0;
		optionsel = 0;
		pointSmalltype = 0;
		// Working copies for the system page's sound screen; edits change only these copies until
		// they are confirmed there.
		isHaveMusic = GameCanvas.isMusic;
		vol = SoundPlay.vol;
	}
	
	//状态
	public void initState(){
		// Loads the four images drawn by drawState and returns the page to its first mode
		// (attribute allocation).
		goldImg = Tool.createImage(goldImg, "/ui/sw.png");
		stateEng = Tool.createImage(stateEng, "/ui/eng.png");
		stateFont = Tool.createImage(stateFont, "/ui/statefont.png");
		stateNum = Tool.createImage(stateNum, "/ui/num.png");
		pointSmalltype = 0;
	}
	
	public void releaseState() {
		// goldImg is not released here; releaseItem and releaseSkill null it.
		stateEng = null;
		stateFont = null;
		stateNum = null;
	}
	
	public void drawState(Graphics g) {
		// Draws two framed boxes: the upper one holds the player's animation and the level, HP, MP
		// and EXP values, and the lower one holds ten attribute rows.
		int w = 120;
		int h = 68;
		int wh = 82;
		g.setColor(0);
		g.fillRect(startX+34,startY+36,w,h);
		g.fillRect(startX+34,startY+106,w,wh);
		g.setColor(0xf5e2c1);
		g.fillRect(startX+36,startY+38,38,h-2*2);
		g.setColor(0xd1c0a5);
		g.fillRect(startX+38,startY+40,34,h-4*2);
		g.setColor(0x645247);
		g.fillRect(startX+34+40,startY+36+2,w-2*2-38,h-2*2);
		g.fillRect(startX+36,startY+106+2,116,wh-2*2);
		g.setColor(0x493c33);
		g.fillRect(startX+76,startY+40,w-4*2-38,h-4*2);
		g.fillRect(startX+38,startY+110,54,wh-4*2);
		g.fillRect(startX+94,startY+110,56,wh-4*2);
		// Draws frame 0 of action 1 of the player's map animation, looked up from mainNpc's
		// animation id and type.
		Ani.draw(gameCanvas.Getani.getAni(gameCanvas.mainNpc.mapAniID, gameCanvas.mainNpc.type), g, startX+55, startY+91, 1, 0, false);
		for(int i = 0; i < 4; i++){
			Tool.cutImage(g, stateEng, startX+77, startY+45+15*i, 15, 6, i);
		}
		// Ten labels in two columns of five; label index i*5+j also selects the stat value. Only
		// indexes 0 to 3 get an allocation value drawn beside them.
		for(int i = 0; i < 2; i++){
			for(int j = 0; j < 5; j++){
				Tool.cutImage(g, stateFont, startX+41+i*(21+36),startY+112+15*j,21,10,i*5+j);
				if(i * 5 + j < 4){
					gameCanvas.mainNpc.drawApSuXing(g,stateNum,i*5+j,startX+41+i*(21+36)-10,startY+112+15*j);
				}
				gameCanvas.mainNpc.drawSuXing(g, stateNum,i*5+j, startX+69+i*(21+36), startY+112+15*j,1);
			}
		}
		Tool.drawNum(g, stateNum, startX+94, startY+43, gameCanvas.mainNpc.Level+"", 1, false);
		Tool.drawNum(g, stateNum, startX+94, startY+58, gameCanvas.mainNpc.currentHp+"/"+gameCanvas.mainNpc.maxHp, 1, false);
		Tool.drawNum(g, stateNum, startX+94, startY+73, gameCanvas.mainNpc.currentMp+"/"+gameCanvas.mainNpc.maxMp, 1, false);
		Tool.drawNum(g, stateNum, startX+94, startY+88, gameCanvas.mainNpc.currentExp+"/"+gameCanvas.mainNpc.maxExp, 1, false);
		// The gold icon and number are centred as a 51-pixel-wide group; the value comes from
		// GameSW[0].
		g.drawImage(goldImg, (GameCanvas.game.GameScreenWidth-51)/2, startY+195, 0);
		Tool.drawNum(g, stateNum, (GameCanvas.game.GameScreenWidth-51)/2+16, startY+199, gameCanvas.GameSW[0]+"", 2, false);
		
		// The arrow's x offset, updateF/3%3, steps through 0, 1 and 2 and holds each value for
		// three ticks, which makes the cursor wiggle.
		if (pointSmalltype == 0) {
			g.drawImage(GameCanvas.imgPoint, startX + 83
					+ GameCanvas.updateF / 3 % 3, startY + 110 + 15 * point, 0);
		} else if (pointSmalltype == 1) {
			// Tool.drawSel draws the confirm box for the point allocation and returns the position
			// where the arrow is placed.
			int[] a = Tool.drawSel(gameCanvas, "是否确定属性分配？", g, point);
			g.drawImage(GameCanvas.imgPoint,
					a[0], a[1] - 5, 0);
		}
	}
		
	public void keystate() {
		// In mode 0, point moves over the four allocatable attributes and wraps at 0 and 3. In
		// mode 1 (the confirm box) these branches only flip point between 0 and 1.
		switch (Game.keyKeptPressed) {
		case 1:
		case 512:
			if(pointSmalltype==1&&point==0){
				point=1;
			}else{
				point--;
				if(point<0){
					point=3;
				}
			}
			
			break;
		case 2:
		case 32768:
			if(pointSmalltype==1&&point==1){
				point=0;
			}else{
				point++;
				if(point > 3){
					point = 0;
				}
			}
			
			break;
		case 4:
		// In mode 0, the two sideways codes take a point from or give a point to attribute point
		// through setap.
		case 2048:
			if(pointSmalltype==1&&point==0){
				point=1;
			}else{
				if (pointSmalltype == 0){
					gameCanvas.mainNpc.setap(point, -1);
				}
			}
			
			break;
		case 8:
		case 8192:
			if(pointSmalltype==1&&point==1){
				point=0;
			}else{
				if (pointSmalltype == 0){
					gameCanvas.mainNpc.setap(point, 1);
				}
			}
			break;
		// In the confirm box, point 1 commits the pending allocation and any other value discards
		// it. If isAp still reports pending points afterwards, the box opens again with point 0.
		case 16:
		case 32:
		case 4096:
			if(pointSmalltype == 1){
				if(point==1){
					gameCanvas.mainNpc.sureAp();
				}else{
					gameCanvas.mainNpc.nosureAp();
				}
				pointSmalltype--;
			}
			if (gameCanvas.mainNpc.isAp()) {
				pointSmalltype++;
				point = 0;
			}
			break;
		// Leaving with points still pending opens the confirm box instead of closing the page.
		// Otherwise the page releases its images and returns to the ring.
		case 64:
			if (pointSmalltype == 0) {
				if(gameCanvas.mainNpc.isAp()){
					pointSmalltype++;
				}else{
					releaseState();
					pointtype = -1;
				}
			}
			point = 0;
			break;
		}
	}

	//背包
	public void initItem(){
		// Bag page setup: loads its images, selects category 0 and puts the cursor on the category
		// bar (itempointtype 0).
		goldImg = Tool.createImage(goldImg, "/ui/cash.png" );
		stateFont = Tool.createImage(stateFont, "/ui/statefont.png");
		stateNum = Tool.createImage(stateNum, "/ui/num.png");
		itemFontb = Tool.createImage(itemFontb, "/ui/package_op2.png");
		itemFonts = Tool.createImage(itemFonts, "/ui/package_op.png");
		itemMan = Tool.createImage(itemMan, "/ui/main.png");
		itemPackageType = 0;
		itemhide = 0;
		pointSmalltype = 0;
		itempointtype = 0;
		// Fills the grid list for category 0 before the first draw; drawItem reads nowpakeage
		// without a null check.
		nowpakeage = gameCanvas.mainNpc.getPackageType(itemPackageType);
	}
	
	/**
	 * Clears the cursor and selection state, so reopening the bag starts on the category bar.
	 */
	public void releaseItem(){
		stateFont = null;
		stateNum = null;
		itemFontb = null;
		itemFonts = null;
		itemMan = null;
		selitem = null;
		goldImg = null;
		itempointtype = 0;
		itempointOne = 0;
		itempointTwo = 0;
	}
	
	public void drawItem(Graphics _g){
		// Draws the equipment box with its stat column, the bag box with its grid and scrollbar,
		// the category tabs, the gold amount, and any open popup or enchant overlay.
		_g.setColor(0);
		_g.fillRect(startX+34,startY+36,120,68);
		_g.fillRect(startX+34,startY+36+84,120,68);
		_g.setColor(0x645247);
		_g.fillRect(startX+34+2,startY+36+2,120-4,68-4);
		_g.fillRect(startX+34+2,startY+36+84+2,120-4,68-4);
		_g.setColor(0x493c33);
		_g.fillRect(startX+34+4,startY+36+4,120-4*2,62-1);
		_g.fillRect(startX+34+4,startY+36+87,120-4*2,62-1);
		_g.drawImage(itemMan, startX+53,startY+42,0);
		
		itemInfo selectitemInfo1 = null;
		itemInfo mainNpcitemInfo2 = null;
		// A stat comparison is shown only while the cursor is on a bag item in category 0 or 2. It
		// compares against the equipped item in the matching slot.
		if(itempointtype == 2 && (itemPackageType == 0 || itemPackageType == 2)){
			//点击到装备或者消耗品
			selectitemInfo1 = itemApp.getItemInfo(selitem);
			// Item types 5 and above all map to equipment slot 5, so that slot is the one
			// compared.
			if(gameCanvas.mainNpc.equipitem[(selitem.type >= 5?5:selitem.type)] != null){
				mainNpcitemInfo2 = itemApp.getItemInfo(gameCanvas.mainNpc.equipitem[(selitem.type >= 5?5:selitem.type)]);
			}
		}
		
		for(int i = 0; i < 4; i++ ){
			Tool.cutImage(_g, stateFont, startX+104,startY+43+15*i,21,10,5+i);
			gameCanvas.mainNpc.drawSuXing(_g, stateNum, 5+i, startX+130, startY+46-1+15*i,1);
			if(selectitemInfo1 != null ){
				int a = 0;
				// Pet items (type 6) get their stats from getPetPtt on a temporary item that
				// carries the same usecount, not from the static value array.
				if(selitem.type == 6){
					//如果拖拽的是一个宠物
					item tempitem = itemApp.createItem(selectitemInfo1);
					tempitem.usecount = selitem.usecount;
					a = itemApp.getPetPtt(tempitem)[i+2];
				}else{
					a = selectitemInfo1.value[i+2];
				}
				if(mainNpcitemInfo2 != null){
					if(selitem.type == 6){
						item tempitem = itemApp.createItem(mainNpcitemInfo2);
						tempitem.usecount = gameCanvas.mainNpc.equipitem[5].usecount;
						a-=itemApp.getPetPtt(tempitem)[i+2];
					}else{
						a-=mainNpcitemInfo2.value[i+2];
					}
				}
				// Shows the signed difference and omits zero. For example, a stat of 12 on the
				// selected item against 8 on the equipped one draws "+4".
				if(a>0){
					Tool.drawNum(_g, stateNum, startX+153, startY+46-1+15*i, "+"+a, 1, false);
				}else if(a<0){
					Tool.drawNum(_g, stateNum, startX+153, startY+46-1+15*i, a+"", 1, false);
				}
			}
		}
		
		int huangkuangX = 0;
		int huangkuangY = 0;

		_g.setColor(0);
		// Equipment grid of 3 rows by 2 columns; cell i*2+j matches the equipitem index and
		// itempointOne.
		for(int i=0;i<3;i++){
			for(int j=0;j<2;j++){
				_g.fillRect(startX + 34 + 4 + 42 * j , startY + 36 + 2 + 1
						+ i * 21, 16 + 4, 16 + 4);
				if(gameCanvas.mainNpc.equipitem[i*2+j] != null){
					itemApp.drawItem(gameCanvas.mainNpc.equipitem[i*2+j], _g, startX + 34 + 4 + 42 * j + 2, startY + 36 + 2 + 1
							+ i * 21 + 2, true);
				}
				if (itempointtype == 1 && i * 2 + j == itempointOne) {
					// The highlight is stored relative to startX and startY; it is added back when
					// the frame is drawn.
					huangkuangX = 34 + 4 + 42 * j - 1;
					huangkuangY = 36 + 2 + 1 + i * 21 - 1;
				}
			}
		}
		
		int allitem = nowpakeage.size();

		_g.setColor(0);
		// Bag grid of 3 rows by 5 columns, showing list elements itemhide through itemhide+14.
		// Cells past the end of the list stay empty.
		for(int i = 0; i < 3; i++) {
			for(int j = 0; j < 5; j++){
				_g.fillRect(startX + 34 + 4 + 21 * j, startY + 84 + 36 + 2 + 1 + i * 21, 16 + 4 , 16 + 4);
				if(i * 5 + j + itemhide < allitem){
					itemApp.drawItem((item)nowpakeage.elementAt(i * 5 + j + itemhide), _g, startX + 34 + 4 + j * 21 + 2, startY + 84 + 36 + 2 + 1 +  21 * i + 2, true);
				}
				if (itempointtype == 2
						&& i * 5 + j + itemhide == itempointTwo) {
					huangkuangX = 34 + 4 + 21 * j - 1;
					huangkuangY = 84 + 36 + 2 + 1 + i * 21 - 1;
				}
			}
		}
	    
	    // The green frame is drawn only when the cursor is on one of the grids; on the category
	    // bar the enlarged tab serves as the cursor.
	    if(itempointtype > 0){
		    _g.setColor(0xb6ff00);
		    _g.drawRect(startX + huangkuangX, startY + huangkuangY, 16 + 4 + 2,16 + 4 + 2);
			_g.drawRect(startX + huangkuangX + 1, startY + huangkuangY + 1, 16 + 4, 16 + 4);
	    }
	    
		for (int i = 0; i < 5; i++) {
			// The chosen category is drawn from the larger 28-pixel sheet, but only while the
			// category bar has focus.
			if (i == itemPackageType && itempointtype == 0) {
				Tool.cutImage(_g, itemFontb, startX + 22 + 20 * i,
						startY + 98, 28, 28, i);
			} else {
				Tool.cutImage(_g, itemFonts, startX + 30 + 20 * i,
						startY + 105, 13, 13, i);
			}
		}
		
		// Scroll thumb offset. Integer division runs left to right: with 23 items, 23/5+1 = 5 and
		// 53/5 = 10, so itemhide 10 gives 10*2 = 20 pixels.
		int role = 53 / (nowpakeage.size() / 5 + 1) * (itemhide / 5);

		_g.setColor(0);
		_g.fillRect(startX + 110 + 34, startY + 88 + 36 + role, 7, 7);
		_g.fillRect(startX + 112 + 34, startY + 90 + 36, 3, 56);
		_g.setColor(0xff8b01);
		_g.fillRect(startX + 112 + 34, startY + 88 + 36 + 2 + role, 3,3);
		
		_g.drawImage(goldImg, (GameCanvas.game.GameScreenWidth-57)/2, startY+195, 0);
		Tool.drawNum(_g, stateNum, (GameCanvas.game.GameScreenWidth-57)/2+16, startY+199, GameCanvas.GameGOLD+"", 2, false);

		// Modes 1 and 3 show the action popup. huangkuangX/Y is subtracted from startX2/Y2 and
		// then added back, so the popup ends up centred on the screen.
		if (pointSmalltype == 1 || pointSmalltype == 3) {
		      int selitemwidth = gameCanvas.fontWidth * 4 + 5 * 2;
		      int selitemheight = selitemdo.length * (gameCanvas.fontHeight + 4) + 5 + 1;
		      int startX2 = (GameCanvas.game.GameScreenWidth - selitemwidth) / 2 - huangkuangX - 10;
		      int startY2 = (GameCanvas.game.GameScreenHeight - selitemheight) / 2 - huangkuangY - 10;
		      Tool.drawKuang(_g, startX2 + huangkuangX + 10, startY2 + huangkuangY + 10, selitemwidth, selitemheight, true, 3);
		      _g.setColor(0);
		      for (int i = 0; i < selitemdo.length; i++) {
		        _g.drawString(selitemdo[i], startX2 + huangkuangX + 15, startY2 + huangkuangY + 15 + i * (gameCanvas.fontHeight + 4), 0);
		        if(i == point){
		          _g.drawImage(GameCanvas.imgPoint,
		              startX2 + huangkuangX + selitemwidth + GameCanvas.updateF / 3 % 3,
		              startY2 + huangkuangY + 15 + i * (gameCanvas.fontHeight + 4), 0);		          
		        }		        
		      }
		    }
		
		if(AIDMAGIC){
			drawAidMagic(_g);
		}
	}
	
	public void keyitem() {
		// Dispatches on pointSmalltype: 0 moves the cursor between the category bar, equipment
		// grid and bag grid, while 1 (the action popup) and 3 (the shortcut picker) move point
		// through selitemdo.
		switch (Game.keyKeptPressed) {
		case 1:
		case 512:
			if (pointSmalltype == 0) {
				// From the category bar, this code moves focus up to the equipment grid. Within
				// that grid it moves up a row (2 cells) and stops at 0.
				if(itempointtype==0){
					itempointtype=1;
				}else if(itempointtype==1){
					itempointOne -= 2;
					if (itempointOne < 0) {
						itempointOne = 0;
					}
				}else if(itempointtype==2){
					// Moving a row up from the top bag row returns focus to the category bar. When
					// the cursor goes above the visible window, itemhide snaps to the cursor's
					// row, e.g. cursor 7 with itemhide 10 gives 5.
					itempointTwo -= 5;
					if (itempointTwo < 0) {
						itempointTwo = 0;
						itempointtype = 0;
					}
					if (itempointTwo - itemhide < 0) {
						itemhide = itempointTwo / 5 * 5;
					}
				}
			}else if(pointSmalltype == 1||pointSmalltype==3){
				point--;
				if(point<0){
					point = selitemdo.length - 1;
				}
			}
			break;
		case 2:
		case 32768:
			if (pointSmalltype == 0) {
				// Focus moves into the bag grid only if the list is non-empty. Stepping past the
				// last equipment row (index 5) hands focus back to the category bar.
				if(itempointtype==0&&nowpakeage.size()!=0){
					itempointtype=2;
				}else if(itempointtype==1){
					itempointOne += 2;
					if (itempointOne > 5) {
						itempointOne = 5;
						itempointtype = 0;
					}
				}else if(itempointtype==2){
					itempointTwo += 5;
					if (itempointTwo >= nowpakeage.size()) {
						itempointTwo = nowpakeage.size()-1;
					}
					// Offset 14 is the last cell of the 15-cell window. For example, with itemhide
					// 0 and the cursor moving to 15, ((15-14)/5+1)*5 = 5 scrolls the window down
					// one row.
					if (itempointTwo - itemhide > 19  - 5) {
						itemhide = ((itempointTwo - (19 - 5)) / 5 + 1) * 5;
					}
				}
			}else if(pointSmalltype == 1||pointSmalltype==3){
				point++;
				if(point >= selitemdo.length){
					point = 0;
				}
			}	
			break;
		case 4:
		case 2048:
			if(pointSmalltype==0){
				if(itempointtype==0){
					// Cycles the categories 0 to 4 with wraparound. Category 4 is a combined list
					// of types 8 to 11, and the others map one to one to getPackageType.
					itemPackageType--;
					if (itemPackageType < 0) {
						itemPackageType = 4;
					}
					if (itemPackageType == 4) {
						nowpakeage = gameCanvas.mainNpc
						.getPackageType(new int[] { 8, 9 ,10,11});
					} else {
						nowpakeage = gameCanvas.mainNpc
								.getPackageType(itemPackageType);
					}
				}else if(itempointtype==1){
					itempointOne--;
					if (itempointOne < 0) {
						itempointOne = 0;
					}
				}else if(itempointtype==2){
					itempointTwo--;
					if (itempointTwo < 0) {
						itempointTwo = 0;
						itempointtype = 0;
					}
					if (itempointTwo - itemhide < 0) {
						itemhide = itempointTwo / 5 * 5;
					}
				}
			}
			break;
		case 8:
		case 8192:
			if (pointSmalltype == 0) {
				if(itempointtype==0){
					itemPackageType++;
					if (itemPackageType > 4) {
						itemPackageType = 0;
					}
					if (itemPackageType == 4) {
						nowpakeage = gameCanvas.mainNpc
								.getPackageType(new int[] { 8, 9,10,11});
					} else {
						nowpakeage = gameCanvas.mainNpc
								.getPackageType(itemPackageType);
					}
				}else if(itempointtype==1){
					itempointOne++;
					if (itempointOne > 5) {
						itempointOne = 5;
						itempointtype = 0;
					}
				}else if(itempointtype==2){
					itempointTwo++;
					if (itempointTwo >= nowpakeage.size()) {
						itempointTwo = nowpakeage.size()-1;
					}
					if (itempointTwo - itemhide > 19  - 5) {
						itemhide = ((itempointTwo - (19 - 5)) / 5 + 1) * 5;
					}
				}
			}
			break;
		case 16:
		// On the category bar, the confirm code does nothing and returns early, which also skips
		// the selection refresh at the end of this method.
		case 32:
		case 4096:
			if(pointSmalltype == 0){
				gameCanvas.intoStr = null;
				if(itempointtype==0){
					GameCanvas.game.releaseallkey();
					return;
				}else{
					if(itempointtype==1){
						// An empty equipment slot sets pointSmalltype to -1 here, and the
						// increment below brings it back to 0, so no popup opens.
						selitem = gameCanvas.mainNpc.equipitem[itempointOne];
						if(selitem!=null){
							selitemdo = new String[1];
							selitemdo[0] = "卸下";	
						}else {
							pointSmalltype--;
						}
					}else if(itempointtype==2){
						// The bag action list depends on the item's class in itemApp.itemArray:
						// class 0 offers equip (type 0 also offers enchant), class 2 offers pet
						// actions, and class 1 offers use and shortcut. Every list ends with sort
						// and details.
						if(itemApp.itemArray[selitem.type].type == 0){
							if(selitem.type == 0){
								selitemdo = new String[4];
								selitemdo[0] = "装备";	
								selitemdo[1] = "附魔";	
								selitemdo[2] = "物品整理";	
								selitemdo[3] = "物品详情";	
							}else{
								selitemdo = new String[3];
								selitemdo[0] = "装备";	
								selitemdo[1] = "物品整理";	
								selitemdo[2] = "物品详情";	
							}
						}else if(itemApp.itemArray[selitem.type].type == 2){
							selitemdo = new String[4];
							selitemdo[0] = "放养";	
							selitemdo[1] = "宠物整理";	
							selitemdo[2] = "宠物详情";
							selitemdo[3] = "宠物技能";	
						}else if(itemApp.itemArray[selitem.type].type == 1){					
							selitemdo = new String[4];
							selitemdo[0] = "使用";	
							selitemdo[1] = "快捷键";	
							selitemdo[2] = "物品整理";
							selitemdo[3] = "物品详情";	
						}else{
							selitemdo = new String[2];
							selitemdo[0] = "物品整理";	
							selitemdo[1] = "物品详情";	
						}
					}
					pointSmalltype++;
					point = 0;
				}
			}else if(pointSmalltype == 1){
				gameCanvas.intoStr = null;
					// doitemSel runs the action and then lowers pointSmalltype, which closes the
					// popup.
					doitemSel(selitemdo[point]);
			}else if(pointSmalltype == 3){
				// The shortcut picker stores the item's type and id in shortcut row point, then
				// closes.
				gameCanvas.mainNpc.currentItemID[point][0] = selitem.type;
				gameCanvas.mainNpc.currentItemID[point][1] = selitem.id;
				pointSmalltype = 0;
			}
			break;
		case 64:
			// From mode 0 this leaves the bag page; from a popup it only closes the popup.
			if(pointSmalltype == 0){
				selitem = null;
				releaseItem();
				pointtype = -1;
				gameCanvas.intoStr = null;
			}else {
				pointSmalltype = 0;
			}
			point = 0;
			break;
		}
		// Runs after every key. It re-reads selitem from the cursor and shows the item's
		// description hint. If the bag list is empty, focus falls back to the category bar.
		if(itempointtype==2){
			if(nowpakeage.size()==0){
				itempointTwo =0;
				itempointtype=0;
			}else{
				selitem = (item) nowpakeage.elementAt(itempointTwo);
				// If the enchant action just opened the overlay during this same call, the item
				// hint is skipped, so the material hint from gotoAidMagic stays visible.
				if(!AIDMAGIC){
					gameCanvas.addGameHint(itemApp.getItemIntr(selitem,false),true);
				}
			}
		}else if(itempointtype==1){
			selitem = gameCanvas.mainNpc.equipitem[itempointOne];
			if(selitem!=null){
				gameCanvas.addGameHint(itemApp.getItemIntr(selitem,false),true);
			}
		}else {
			gameCanvas.advStr = null;
		}
		if(selitem==null){
			gameCanvas.advStr = null;
		}
	}
	
	public void gotoAidMagic(){
		// Opens the enchant overlay for the item held in selitem, listing type 10 items as
		// materials. With no materials it closes again at once and shows a hint.
		tishijiao = Tool.createImage(tishijiao, "/ui/jiao.png");
		AidMagicVec = null;
		AIDMAGIC = true;
		AidMagicVec = gameCanvas.mainNpc.getPackageType(new int[]{10});
		allitem2 = AidMagicVec.size();
		itemhide2 = 0;
		itempoint2 = 0;
		if(allitem2 == 0){
			releaseAidMagic();
			gameCanvas.addCenterHint("无附魔材料");
		}else{
			gameCanvas.addGameHint(itemApp.getItemIntr((item)AidMagicVec.elementAt(itempoint2),false),true);
		}
	}
	
	public void releaseAidMagic(){
		// Drops the corner image and material list and resets the overlay mode. selitem is left
		// alone, so the bag page keeps its selection.
		AIDMAGIC = false;
		AidMagicVec = null;
		tishijiao = null;
		pointType2 = 0;
	}
	
	public void drawAidMagic(Graphics g){
		// These local startX and startY hide the fields and centre a 120x72 grid box on the
		// screen.
		int startX = (GameCanvas.game.GameScreenWidth - (4 * 30))/2;
		int startY = (GameCanvas.game.GameScreenHeight - (2 * 36))/2;
		g.setColor(0x313131);
		g.fillRoundRect(startX-20, startY-20, 160, 112, 3, 3);
		g.setColor(0);
		g.fillRect(startX - 18, startY - 18, 156, 108);
		g.setColor(0x645247);
		g.fillRect(startX - 14, startY - 14, 148, 100);
		g.setColor(0);
		g.fillRect(startX - 12, startY - 12, 144, 96);
		// One 20x20 corner image is drawn at all four corners; the other three corners use
		// drawRegion with different transform arguments.
		g.drawImage(tishijiao, startX-20, startY-20, 0);
		//其余三个角
		Tool.drawRegion(g, tishijiao, 0, 0, 20, 20, 2, startX-20+140, startY-20, 0);
		Tool.drawRegion(g, tishijiao, 0, 0, 20, 20, 1, startX-20, startY-20+92, 0);
		Tool.drawRegion(g, tishijiao, 0, 0, 20, 20, 3, startX-20+140, startY-20+92, 0);
		//主框
		g.setColor(0x493c33);
		g.fillRect(startX+2, startY+2, 4*30-4, 2*36-4);
		g.setColor(0x645247);
		g.fillRect(startX + 4, startY + 4, 4*30-4-4, 2*36-4-4);
		
		g.setColor(0);
		g.fillRect(startX + 4 + 108 + 1, startY + 1 + 4, 3, 2 * 36 - 9);

		// Same thumb formula as the bag scrollbar, scaled to a 60-pixel track.
		int role = 60 / (AidMagicVec.size() / 5 + 1)
				* (itemhide2 / 5);
		g.fillRect(startX + 108 + 3, startY + 3 + role, 7, 7);
		g.setColor(0xff8b01);
		g.fillRect(startX + 108 + 3 + 2, startY + 3 + 2 + role, 3,3);

		// 道具框
		
		g.setColor(0);
		int huangkuangX = 0;
		int huangkuangY = 0;

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 5; j++) {
				g.fillRect(startX + 5 + 21 * j, startY + 5 + i * 21, 16 + 4,
						16 + 4);
				if (i * 5 + j + itemhide2 < allitem2) {
					itemApp.drawItem((item) AidMagicVec
							.elementAt(i * 5 + j + itemhide2), g, startX + 7
							+ j * 21, startY + 7 + 21 * i, true);
				}
				// In this overlay the highlight coordinates are absolute, unlike the
				// panel-relative ones in drawItem.
				if (i * 5 + j + itemhide2 == itempoint2) {
					huangkuangX = startX + 4 + 21 * j;
					huangkuangY = startY + 4 + i * 21;
				}
			}
		}
		g.setColor(0xb6ff00);
		g.drawRect(huangkuangX, huangkuangY, 16 + 6, 16 + 6);
		g.drawRect(huangkuangX + 1, huangkuangY + 1, 16 + 4, 16 + 4);		
		
		// Mode 1 shows the confirm box for the 300-gold fee on top of the grid.
		if(pointType2 == 1){
			String str = "附魔需300金币，是否确定？";
			int[] a = Tool.drawSel(gameCanvas, str, g,point);
			g.drawImage(GameCanvas.imgPoint, a[0]+GameCanvas.updateF / 3 % 3, a[1]-6, 0);
		}
	}
	
	public void keyAidMagic(){
		// Mode 0 moves itempoint2 through the material grid, using the same clamping and
		// row-scroll rules as the bag. Mode 1 flips point between 0 and 1 in the confirm box.
		switch (Game.keyKeptPressed) {
		case 1:
		case 512:
			if(pointType2 == 0){
				itempoint2 -= 5;
				if (itempoint2 < 0) {
					itempoint2 = 0;
				}
				if (itempoint2 - itemhide2 < 0) {
					itemhide2 = itempoint2 / 5 * 5;
				}
			}else if(pointType2 == 1){
				point--;
				if(point < 0){
					point = 1;
				}
			}
			break;
		case 2:
		case 32768:
			if(pointType2 == 0){
				itempoint2 += 5;
				if (itempoint2 >= AidMagicVec.size()) {
					itempoint2 = AidMagicVec.size()-1;
				}
				if (itempoint2 - itemhide2 > 19  - 5) {
					itemhide2 = ((itempoint2 - (19 - 5)) / 5 + 1) * 5;
				}
			}else if(pointType2 == 1){
				point++;
				if(point > 1){
					point = 0;
				}
			}
			break;
		case 4:
		case 2048:
			if(pointType2 == 0){	
				itempoint2--;
				if (itempoint2 < 0) {
					itempoint2 = 0;
				}
				if (itempoint2 - itemhide2 < 0) {
					itemhide2 = itempoint2 / 5 * 5;
				}
			}else if(pointType2 == 1){
				point--;
				if(point < 0){
					point = 1;
				}
			}
			break;
		case 8:
		case 8192:
			if (pointType2 == 0){
				itempoint2++;
				if (itempoint2 >= AidMagicVec.size()) {
					itempoint2 = AidMagicVec.size() - 1;
				}
				if (itempoint2 - itemhide2 > 19 - 5) {
					itemhide2 = ((itempoint2 - (19 - 5))/ 5 + 1)* 5;
				}
			}else if(pointType2 == 1){
				point++;
				if(point > 1){
					point = 0;
				}
			}
			break;
		case 16:
		case 32:
		case 4096:
			// The first confirm opens the box. In the box, point 1 with at least 300 gold takes
			// the fee, writes the material id into selitem.txtp, removes the material and closes
			// the overlay.
			if(pointType2 == 0){
				pointType2++;
			}else if(pointType2 == 1){
				if(point==1){
					if(GameCanvas.GameGOLD>=300){
						GameCanvas.GameGOLD -= 300;
						item AmItem = (item)AidMagicVec.elementAt(itempoint2);
						selitem.txtp = AmItem.id;
						gameCanvas.addCenterHint("#"+itemApp.getItemInfo(selitem).name+"/附魔*"+itemApp.getItemInfo(AmItem).name+"/成功");
						gameCanvas.mainNpc.LostItem(AmItem);
						releaseAidMagic();
					}else{
						// Without enough gold, the box closes but the overlay stays open in grid
						// mode.
						gameCanvas.addCenterHint("金币不足");
						pointType2 = 0;
					}
				}else{
					pointType2 = 0;
				}
			}
			break;
		case 64:
			releaseAidMagic();
			break;
		}
		// AidMagicVec is null once releaseAidMagic has run, which skips the hint.
		if(pointType2 == 0 && AidMagicVec != null){
			gameCanvas.addGameHint(itemApp.getItemIntr((item)AidMagicVec.elementAt(itempoint2),false),true);
		}
	}
	
	public void drawPetSkill(Graphics g){
		// Draws the pet name and animation on the left, three skill slots on the right, and below
		// them the grid of type 11 skill items from AidMagicVec.
		g.setColor(0);
		g.fillRect(startX+34,startY+36,120,68+14);
		g.fillRect(startX+34,startY+36+84,120,68);
		g.setColor(0xf5e2c1);
		g.fillRect(startX+34+2,startY+36+2,56,14);
		g.fillRect(startX+34+2,startY+36+2+14+2,56,62);
		g.setColor(0xd1c0a5);
		g.fillRect(startX+34+4,startY+36+4,52,10);
		g.fillRect(startX+34+4,startY+36+2+14+4,52,58);
		g.setColor(0x645247);
		g.fillRect(startX+34+2,startY+36+84+2,120-4,68-4);
		for(int i = 0; i < 3; i++){
			g.setColor(0xcca548);
			g.fillRect(startX+94,startY+38+i*27,58,24);
			g.setColor(0x4d1d0c);
			g.fillRect(startX+96,startY+40+i*27,54,20);
			g.setColor(0xcca548);
			g.fillRect(startX+121,startY+42+i*27,27,16);
			int selF = 0;
			// The slot under the cursor uses label frames offset by 2, but only while in
			// slot-choosing mode (pointType2 0).
			if(pointType2 == 0 && i == point2){
				selF = 2;
			}
			// role[i][0] is 0 for a slot that is not opened; any other value marks it open. Only
			// entries whose role[i][1] is 11 get an item icon drawn.
			if(selitem.role[i][0] == 0){
				Tool.cutImage(g, imgslv, startX+99, startY+46+i*27, 19, 8, i);
				//未开启
				Tool.cutImage(g, imgkaiqi, startX+124, startY+45+i*27, 21, 10, 0+selF);
			}else{
				g.setColor(0);
				g.fillRect(startX+96,startY+40+i*27,16+2+2,16+2+2);
				g.setColor(0xcca548);
				g.fillRect(startX+116,startY+40+i*27,3,16+2+2);
				if(selitem.role[i][1] == 11){
					itemApp.drawItem(itemApp.createItem(selitem.role[i][1],selitem.role[i][2]), 
							g, startX+98, startY+42+i*27,true);
				}
				Tool.cutImage(g, imgkaiqi, startX+124, startY+45+i*27, 21, 10, 1+selF);
			}
		}
		g.setColor(0);
		g.fillRect(startX+146,startY+126,3,57);
		int role = 57 / (AidMagicVec.size() / 5 + 1) * (itemhide2 / 5);
		g.fillRect(startX+144, startY+36+84+4+role, 7, 7);
		g.setColor(0xff8b01);
		g.fillRect(startX+146, startY+36+84+4+2+role, 3,3);

		//道具框
		g.setColor(0);
		int huangkuangX = 0;
		int huangkuangY = 0;
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < 5; j++ ){
				g.fillRect(startX+34+4+21*j,startY+36+84+2+1+i*21,16+4 , 16+4);
				if(i*5+j+itemhide2< allitem2){
					itemApp.drawItem((item)AidMagicVec.elementAt(i*5+j+itemhide2), g, startX+34+4+j*21+2,startY+36+84+2+1+21*i+2,true);
				}
				if(i*5+j+itemhide2 == itempoint2){
					huangkuangX = startX+34+4+21*j-1;
					huangkuangY = startY+36+84+2+2+i*21-2;
				}
			}
		}
		
		g.setColor(0);
		int strij = 0;
		// If the name contains '/', the width of "#/" is added to the free space before halving,
		// which shifts the centred text right by half that width.
		if(itemApp.getItemInfo(selitem).name.indexOf("/")!=-1){
			strij = Game.font.stringWidth("#/");
		}
		Tool.drawCustomStr(GameCanvas.game, g, itemApp.getItemInfo(selitem).name, 
				startX+34+2+ (56 + strij - Game.font.stringWidth(itemApp.getItemInfo(selitem).name))/2, 
				 startY+36+2+(14-Game.fontHeight)/2 , 0);
		// Uses the pet item's info type as the animation id and loops the frames of action 1, with
		// each frame held for two ticks.
		Ani pet = gameCanvas.Getani.getAni(itemApp.getItemInfo(selitem).type, 0);
		Ani.draw(pet, g, startX+34+27+2, startY+36+2+14+4+(58+Ani.getFrameWidthHeight(pet, 1, 0)[1])/2, 1, GameCanvas.updateF / 2 % Ani.getActionFrames(pet, 1), false);

		if(pointType2 == 2){
			g.setColor(0xb6ff00);
		    g.drawRect(huangkuangX, huangkuangY, 16 + 4 + 2,16 + 4 + 2);
			g.drawRect(huangkuangX + 1, huangkuangY + 1, 16 + 4, 16 + 4);
		}
		// Mode 1 asks to open a slot for 1000 gold. Mode 3 asks to learn the chosen item, priced
		// at role[point2][0]*500.
		if(pointType2 == 1 || pointType2 == 3){
			String str = "技能栏开启需1000金币，是否开启？";
			if(pointType2 == 3){
				str = "学习#"+itemApp.getItemInfo((item)AidMagicVec.elementAt(itempoint2)).name+"/需*"+selitem.role[point2][0]*500+"/元，是否学习？";
			}
			int[] a = Tool.drawSel(gameCanvas, str, g,point);
			g.drawImage(GameCanvas.imgPoint, a[0]+GameCanvas.updateF / 3 % 3, a[1]-6, 0);
		}
	}
	
	public void gotoPetSkill(){
		// Opens the pet skill overlay for selitem. It replaces AidMagicVec with the type 11 items
		// and starts on slot 0 in slot-choosing mode.
		imgkaiqi = Tool.createImage(imgkaiqi, "/ui/kaiqi.png");
		imgslv = Tool.createImage(imgslv, "/ui/slv.png");
		PETSKILL = true;
		AidMagicVec = null;
		AidMagicVec = gameCanvas.mainNpc.getPackageType(new int[]{11});
		allitem2 = AidMagicVec.size();
		itemhide2 = 0;
		itempoint2 = 0;
		pointType2 = 0;
		point2 = 0;
	}
	
	public void releasePetSkill(){
		// Only the images and the flag are cleared; AidMagicVec keeps the type 11 list until
		// another overlay replaces it.
		imgkaiqi = null;
		imgslv = null;
		PETSKILL = false;
	}
	
	public void keyPetSkill(){
		// Modes: 0 chooses one of three slots (wrapping 0 to 2), 1 and 3 flip point in a confirm
		// box, and 2 moves through the skill item grid with the bag's clamping and scroll rules.
		switch (Game.keyKeptPressed) {
		case 1:
		case 512:
			if(pointType2 ==0){
				point2 --;
				if(point2 < 0){
					point2 = 2;
				}
			}else if(pointType2 == 1 || pointType2 == 3){
				point--;
				if(point < 0){
					point = 1;
				}
			}else if(pointType2 == 2){
				itempoint2 -= 5;
				if (itempoint2 < 0) {
					itempoint2 = 0;
				}
				if (itempoint2 - itemhide2 < 0) {
					itemhide2 = itempoint2 / 5 * 5;
				}
			}
			break;
		case 2:
		case 32768:
			if(pointType2 ==0){
				point2 ++;
				if(point2 > 2){
					point2 = 0;
				}
			}else if(pointType2 == 1 || pointType2 == 3){
				point++;
				if(point > 1){
					point = 0;
				}
			}else if(pointType2 == 2){
				itempoint2 += 5;
				if (itempoint2 >= AidMagicVec.size()) {
					itempoint2 = AidMagicVec.size()-1;
				}
				if (itempoint2 - itemhide2 > 19  - 5) {
					itemhide2 = ((itempoint2 - (19 - 5)) / 5 + 1) * 5;
				}
			}
			break;
		case 4:
		case 2048:
			if(pointType2 ==0){
				point2 --;
				if(point2 < 0){
					point2 = 2;
				}
			}else if(pointType2 == 1 || pointType2 == 3){
				point--;
				if(point < 0){
					point = 1;
				}
			}else if(pointType2 == 2){
				itempoint2--;
				if (itempoint2 < 0) {
					itempoint2 = 0;
				}
				if (itempoint2 - itemhide2 < 0) {
					itemhide2 = itempoint2 / 5 * 5;
				}
			}
			break;
		case 8:
		case 8192:
			if(pointType2 ==0){
				point2 ++;
				if(point2 > 2){
					point2 = 0;
				}
			}else if(pointType2 == 1 || pointType2 == 3){
				point++;
				if(point > 1){
					point = 0;
				}
			}else if(pointType2 == 2){
				itempoint2++;
				if (itempoint2 >= AidMagicVec.size()) {
					itempoint2 = AidMagicVec.size()-1;
				}
				if (itempoint2 - itemhide2 > 19  - 5) {
					itemhide2 = ((itempoint2 - (19 - 5)) / 5 + 1) * 5;
				}
			}
			break;
		case 16:
		case 32:
		case 4096:
			if(pointType2 == 0){
				// Opening slot n needs usecount of at least (n+1)*3, e.g. 9 for slot 2. An open
				// slot goes to item picking, unless there are no skill items.
				if(selitem.role[point2][0] == 0){
					point = 0;
					if(selitem.usecount >= (point2+1)*3){						
						pointType2 = 1;									
					}else{
						gameCanvas.addCenterHint("等级不足");
					}
				}else{
					if(allitem2 == 0){
						gameCanvas.addCenterHint("无技能道具");
					}else{
						itempoint2 = 0;
						itemhide2 = 0;
						pointType2 = 2;
					}
				}
			}else if(pointType2 == 1){
				if(point==1){
					if(GameCanvas.GameGOLD>=1000){
						GameCanvas.GameGOLD -= 1000;
						// The cutoff falls from 100 to 60 to 20 for slots 0 to 2. The 1000 gold is
						// spent whether or not the roll succeeds.
						if(Tool.GetRndNum(100)<=100-point2*40){
							selitem.role[point2][0] = 1;
							gameCanvas.addCenterHint("开启成功");
						}else{
							gameCanvas.addCenterHint("开启失败");
						}
					}else{
						gameCanvas.addCenterHint("金币不足");
					}
				}
				pointType2 = 0;
			}else if(pointType2 == 2){
				// Picking an item moves on to the learn confirm, with point reset to No.
				pointType2++;
				point = 0;
			}else if(pointType2 == 3){
				if(point == 1){
					// The price grows with the slot counter. With role 1 the first learn costs 500
					// and raises the counter to 2, so the next one costs 1000. The item's type and
					// id are then stored in the slot.
					if(GameCanvas.GameGOLD>=selitem.role[point2][0]*500){
						GameCanvas.GameGOLD -= selitem.role[point2][0]*500;
						item AmItem = (item)AidMagicVec.elementAt(itempoint2);
						pointType2 = 0;
						selitem.role[point2][0]+=1;
						selitem.role[point2][1] = AmItem.type;
						selitem.role[point2][2] = AmItem.id;
						gameCanvas.addCenterHint("#"+itemApp.getItemInfo(selitem).name+"/ 学会了 *"+itemApp.getItemInfo(AmItem).name+"/");
						gameCanvas.mainNpc.LostItem(AmItem);
						// The used item is removed, so the list is rebuilt. The cursor steps back
						// one cell and the window moves up a row if needed, then the cursor is
						// clamped to the new size.
						AidMagicVec = null;
						AidMagicVec = gameCanvas.mainNpc.getPackageType(new int[]{11});
						if(itempoint2 > 0){
							itempoint2 -= 1;
						}
						if(itemhide2 > itempoint2){
							itemhide2 -= 5;
						}
						allitem2 = AidMagicVec.size();
						if(itempoint2>=allitem2-1){
							itempoint2 = allitem2-1;
						}
					}else{
						gameCanvas.addCenterHint("金币不足");
					}
				}
				pointType2 = 0;
			}
			break;
		case 64:
			if(pointType2 != 0){
				pointType2 = 0;
			}else{
				releasePetSkill();
			}			
			break;
		}
		// While picking, each key refreshes the hint with the intro of the item under the cursor.
		if(pointType2 == 2){
			gameCanvas.addGameHint(itemApp.getItemInfo((item)AidMagicVec.elementAt(itempoint2)).intro+"",true);
		}
	}
	
	public void initSkill(){
		// Sets firstSkill so the icon slides from its stored position to the centre, and builds
		// the description of skill 0 wrapped to 108 pixels.
		stateNum = Tool.createImage(stateNum, "/ui/num.png");
		skillfont = Tool.createImage(skillfont, "/ui/skillpoint.png");
		firstSkill = true;
		point = 0;
		pointSmalltype = 0;
		ms = magicApp.createMagic(point);
		introSkill = Tool.getStringArray(magicApp.getMagicIntr(gameCanvas.mainNpc, ms), 108, GameCanvas.game);
	}
	
	public void releaseSkill(){
		// Also drops goldImg, which the bag or attribute page may have left loaded.
		stateNum = null;
		skillfont = null;
		ms = null;
		ms1 = null;
		introSkill = null;
		
		goldImg = null;
	}
	
	public void drawSkill(Graphics g){
		// Draws the skill point count, the skill graph through magicApp.drawMagic at skillxy, and
		// a clipped, auto-scrolling description box beneath it.
		g.setColor(0);
		g.fillRect(startX+34,startY+36,120,68+33);
		g.fillRect(startX+34,startY+36+103,120,68-19);
		g.setColor(0xd1c0a5);
		g.fillRect(startX+34+2,startY+36+2+103,120-4,68-23);
		g.setColor(0xf5e2c1);
		g.fillRect(startX+34+4,startY+36+4+103,120-8,68-27);
		g.setColor(0x493c33);
		g.fillRect(startX+34+4,startY+36+4,120-8,68+25);
		g.setColor(0x645247);
		g.fillRect(startX+34+2,startY+36+2,120-4,68+29);
		g.drawImage(skillfont, startX+83, startY+36, 0);
		Tool.drawNum(g, stateNum, startX+132, startY+36+4+1, gameCanvas.mainNpc.skillpoint+"", 0, false);
		//背包卡框
		int rectWidth = 112;
		int rectHeight = 21 * 3 + 16;
		int rectX = startX + 34 + 4;
		int rectY = startY + 36 + 4 + 14;
		// During the first slide the target is the centre of the graph box. Later, switchSkill
		// sets the target and moveskill only runs.
		if (firstSkill) {
			fskill[0] = rectX + (rectWidth - 16) / 2;
			fskill[1] = rectY + (rectHeight - 16) / 2;
			moveskill(skillxy,fskill);
			if (skillxy[0] == fskill[0] && skillxy[1] == fskill[1]) {
				firstSkill = false;
			}
		} else {
			moveskill(skillxy,fskill);
		}
		magicApp.drawMagic(gameCanvas.mainNpc,point,g,rectX,rectY,rectWidth,rectHeight,skillxy);
		// The clip limits the scrolling text to the 41-pixel-high description box. Without the
		// full-screen reset afterwards, the arrow and later drawing would be cut off too.
		g.setClip(startX + 34 + 4, startY + 36 + 4 + 103,120-8,68-27);
		g.setColor(0);
		for(int i = 0; i < introSkill.length; i++ ){
			// Each line starts 41 pixels lower, at the box's bottom edge, and rises as introFrame
			// grows. Once all lines have passed, introFrame wraps to 0.
			Tool.drawCustomStr(GameCanvas.game, g, introSkill[i], startX+34+4, startY+36+4+103+i*(gameCanvas.fontHeight+2)-introFrame+41 , 0);
		}
		introFrame++;
		if(introFrame>(gameCanvas.fontHeight+2)*introSkill.length+41){
			introFrame = 0;
		}
		g.setClip(0,0,GameCanvas.game.GameScreenWidth, GameCanvas.game.GameScreenHeight);
		int pointX = 0;
		int pointY = 0;
		// Without a popup, the arrow points at the graph centre. With the popup open it marks row
		// selpoint.
		if(pointSmalltype==0){
			pointX = rectX+(rectWidth+42)/2;
			pointY = rectY + rectHeight/2;
		}else if(pointSmalltype==1){
			int selitemwidth = gameCanvas.fontWidth * 4+ 5*2;
			int selitemheight = selitemdo.length * (gameCanvas.fontHeight + 4) + 5 + 1;
			Tool.drawKuang(g, rectX + (rectWidth - selitemwidth) / 2,
					rectY + (rectHeight - selitemheight) / 2, selitemwidth,
					selitemheight, true,3);
			g.setColor(78, 143, 212);
			for(int i = 0; i < selitemdo.length; i++ ){
				g.drawString(selitemdo[i], rectX + (rectWidth - selitemwidth) / 2+5 , rectY
				+ (rectHeight - selitemheight) / 2+5+i*(gameCanvas.fontHeight+4), 0);
			}
			pointX = rectX + (rectWidth - selitemwidth) / 2+selitemwidth/3*2;
			pointY = rectY + (rectHeight - selitemheight) / 2+10+selpoint*(gameCanvas.fontHeight+4);
		}
		g.drawImage(GameCanvas.imgPoint,pointX+GameCanvas.updateF / 3 % 3,
		pointY, 0);
	}
	
	public void keyskill(){
		// Skill changes happen only when the icon has reached fskill. The up and down codes ask
		// magicApp for a neighbour, and the sideways codes try rankid minus or plus 1 in the same
		// rank.
		switch (Game.keyKeptPressed) {
		case 1:
		case 512:
			if(pointSmalltype==0){
				if (fskill[0] == skillxy[0] && fskill[1] == skillxy[1]) {
					ms1 = magicApp.upMagic(ms);
					if(ms1!=null){
						switchSkill();
					}	
				}
			}else if(pointSmalltype == 1||pointSmalltype == 2){
				// Both popup levels (1 and 2) wrap selpoint through the current selitemdo labels.
				selpoint--;
				if(selpoint<0){
					selpoint = selitemdo.length - 1;
				}
			}
			break;
		case 2:
		case 32768:
			if(pointSmalltype==0){
				if (fskill[0] == skillxy[0] && fskill[1] == skillxy[1]) {
					ms1 = magicApp.downMagic(ms);
					if(ms1!=null){
						switchSkill();
					}
				}
			}else if(pointSmalltype == 1||pointSmalltype == 2){
				selpoint++;
				if(selpoint>=selitemdo.length){
					selpoint = 0;
				}
			}
			break;
		case 4:
		case 2048:
			if (pointSmalltype == 0) {
				if (fskill[0] == skillxy[0] && fskill[1] == skillxy[1]) {
					ms1 = magicApp.createMagic(ms.rank,ms.rankid-1);
					if(ms1!=null){
						magicApp.moveSkill(point,ms1.id);
						switchSkill();
					}	
				}
			}
			break;
		case 8:
		case 8192:
			if (pointSmalltype == 0) {
				if (fskill[0] == skillxy[0] && fskill[1] == skillxy[1]) {
					ms1 = magicApp.createMagic(ms.rank,ms.rankid+1);
					if(ms1!=null){
						switchSkill();
					}	
				}
			}
			break;
		case 16:
		case 32:
		case 4096:
			// Builds the popup list: buy points alone if the skill can't be learned; otherwise
			// train (unlearned), upgrade (type -1), or upgrade plus shortcut, with buy points
			// always in the last slot.
			if (pointSmalltype == 0) {
				selitemdo = null;
				selpoint = 0;
				if(!magicApp.isCanLearnSkill(gameCanvas.mainNpc,point)){
					selitemdo = new String[1];
					selitemdo[0] = "购买点数";
				}else{
					if(gameCanvas.mainNpc.myMagic[point] == null){
						selitemdo = new String[2];
						selitemdo[0] = "修炼";
					}else if(magicApp.createMagic(gameCanvas.mainNpc.myMagic[point].id).type == -1){
						selitemdo = new String[2];
						selitemdo[0] = "升级";
					}else{
						selitemdo = new String[3];
						selitemdo[0] = "升级";
						selitemdo[1] = "快捷键";
					}
					selitemdo[selitemdo.length-1] = "购买点数";
				}
				if(selitemdo==null){
					pointSmalltype--;
				}
			}
			// The popup's confirm either runs the action or, after a shortcut choice, binds row
			// selpoint to skill point. The increment below balances the decrements done there.
			if(pointSmalltype == 1){
				if(!qkey){
					doSkillSel(selitemdo[selpoint]);
				}else{
					gameCanvas.mainNpc.currentMagicID[selpoint] = point;
					pointSmalltype -= 2;
					qkey = false;
				}				
			}
			// Net effect, traced: opening goes 0 to 1, and an action goes 1 to -1 and back to 0.
			// The shortcut choice goes 1 to 2 to 0 and back to 1 with a new list, and binding goes
			// 1 to -1 to 0.
			pointSmalltype++;
			break;
		case 64:
			if (pointSmalltype == 0) {
				// Moves the icon off-screen, so the next visit slides it in from (250, 250).
				skillxy[0] = 250;
				skillxy[1] = 250;
				pointtype = -1;
				point = 0;
				gameCanvas.intoStr = null;
			}else{
				pointSmalltype = 0;
				qkey = false;
			}
			break;
		}
	}
	
	public void initask(){
		// Fits rows into 76 pixels. For example, a 12-pixel font gives 76/20 = 3 rows of 76/3 = 25
		// pixels each.
		taskfont = Tool.createImage(taskfont, "/ui/taskFont.png");
		taskCount = 76 / (Game.fontHeight + 8);
		taskHeight = 76 / taskCount;
		selpoint = 0;
		isMainTask = true;
		accTask();
	}
	
	public void releaseTask() {
		taskfont = null;
		taskIDRoll = null;
		strRoll = null;
	}
	
	public void drawtask(Graphics g) {
		// Draws the main task box and the extra task list, showing at most taskCount names from
		// index selpoint, and frames whichever one has focus.
		g.setColor(0);
		g.fillRect(startX+34,startY+36,120,132-83);
		g.fillRect(startX+34,startY+36+51,120,68+33);
		g.setColor(0xd1c0a5);
		g.fillRect(startX+34+2,startY+36+2,120-4,19);
		g.fillRect(startX+34+2,startY+36+2+51,120-4,19);
		g.setColor(0xf5e2c1);
		g.fillRect(startX+34+4,startY+36+4,120-8,15);
		g.fillRect(startX+34+4,startY+36+4+51,120-8,15);
		g.setColor(0x645247);
		g.fillRect(startX+34+2,startY+36+21,120-4,26);
		g.fillRect(startX+34+2,startY+36+72,120-4,78);
		g.setColor(0x493c33);
		g.fillRect(startX+34+4,startY+36+23,120-8,22);
		for(int i = 0; i < taskCount; i++){
			g.fillRect(startX+34+4,startY+110+i*(taskHeight),120-8,taskHeight-2);
		}
		Tool.cutImage(g, taskfont, startX+69, startY+42, 47, 11, 0);
		Tool.cutImage(g, taskfont, startX+69, startY+93, 47, 11, 1);
		String mainTaskname = "无";
		g.setColor(0);
		// mainTaskID -1 means no main task, so the placeholder name is kept.
		if(gameCanvas.mainNpc.mainTaskID != -1){
			mainTaskname = taskApp.alltask[gameCanvas.mainNpc.mainTaskID].name;
		}
		g.drawString(mainTaskname, startX+45, startY+59+(22-Game.fontHeight)/2,0);
		if(strRoll!= null){
			for(int i = 0; i < (taskCount>strRoll.length?strRoll.length:taskCount); i++){
				if(!isMainTask && i+selpoint == point){
					g.setColor(0xb6ff00);
				    g.drawRect(startX + 38, startY + 110+i*(taskHeight), 120-8, taskHeight-2);
					g.drawRect(startX + 37, startY + 109+i*(taskHeight), 120-8+2, taskHeight);
					g.setColor(0);
				}
				g.drawString(strRoll[i+selpoint], startX+45, startY+110+i*(taskHeight)+(taskHeight-2-Game.fontHeight)/2,0);
			}
		}
		g.setColor(0xb6ff00);
		if(isMainTask){
			g.drawRect(startX + 37, startY + 58, 120-8+2, 24);
			g.drawRect(startX + 38, startY + 59, 120-8, 22);
		}
	}
	
	public void keytask(){
		// Moving up from list row 0 returns focus to the main task. selpoint follows the cursor up
		// when the cursor leaves the top of the window.
		switch (Game.keyKeptPressed) {
		case 1:
		case 4:
		case 512:
			if(!isMainTask){
				if(point == 0){
					isMainTask = true;
				}else{
					point--;
				}
				
			}
			if (selpoint >= point) {
				selpoint = point;
			}
			break;
		case 2:
		case 8:
		case 32768:
			// Moving down does nothing unless there are extra tasks. When the cursor passes the
			// window, it scrolls: with 3 rows, cursor 4 gives selpoint 2, showing rows 2 to 4.
			if(taskIDRoll!= null&&taskIDRoll.length>0){
				if(isMainTask){
					isMainTask = false;
				}else{
					if((point<taskIDRoll.length -1)){
						point++;
					}
				}
				
				if (point - taskCount >= 0) {
					selpoint = point - taskCount + 1;
				}
			}
			break;
		case 16:
		case 32:
		case 4096:
			// Shows the chosen task's intro text from /option/taskintro/<id>.txt, minus its first
			// character. For kill tasks it adds the kill count from the killMonster row that
			// matches km[0].
			int taskID = -1;
			if(isMainTask){
				if(gameCanvas.mainNpc.mainTaskID!= -1){
					taskID = gameCanvas.mainNpc.mainTaskID;
				}
			}else{
				taskID = taskIDRoll[point];
			}
			if(taskID != -1){
				StringBuffer sbf = new StringBuffer("/option/taskintro/");
				sbf.append(taskID);
				sbf.append(".txt");
				String tx = GameCanvas.game.getTextByUTF(sbf.toString());
				tx = tx.substring(1, tx.length());
				if(taskApp.alltask[taskID].km!=null){				
					tx += "已杀死#";
					for(int k = 0; k < gameCanvas.killMonster.length; k++){
						if(gameCanvas.killMonster[k][0] == taskApp.alltask[taskID].km[0]){
							tx+=gameCanvas.killMonster[k][1];
							break;
						}
					}
					tx+="/只";
				}
				gameCanvas.addCenterHint(tx);
			}else{
				gameCanvas.addCenterHint("未接到任务");
			}
			break;
		case 64:
			pointtype = -1;
			releaseTask();
			break;
		}	
	}
	
	//系统选项
	private boolean isHaveMusic = false;
	private int vol = 0;
	public void initOption(){
		// keyPress resets point to 0 again after any page's init, so these resets only matter when
		// this is called from elsewhere.
		optionMenu = Tool.createImage(optionMenu, "/ui/option_memu.png");
		selectoption = Tool.createImage(selectoption, "/ui/op.png");
		optionFont = Tool.createImage(optionFont, "/ui/option_set.png");
		point = 0;
		selpoint = 0;
		pointSmalltype = 0;
	}
	
	public void releaseOption(){
		optionMenu = null;
		selectoption = null;		
		optionFont = null;
	}
	
	public void drawOption(Graphics g){
		// Sub-pages are drawn for levels 1 and 2, except for the quit confirm (level 1, selpoint
		// 4), which is drawn over the main list.
		if(pointSmalltype!=0&&!(pointSmalltype==1&&selpoint==4)){
			if(pointSmalltype==1||(selpoint==1&&pointSmalltype==2)){
				if(selpoint == 2){
					g.setColor(0);
					g.fillRect(startX+34,startY+36,120,76*2);
					g.setColor(0xf5e2c1);
					g.fillRect(startX+34+2,startY+36+2,120-4,76*2-4);
					g.setColor(0xd1c0a5);
					g.fillRect(startX+34+4,startY+36+4,120-8,76*2-8);
					g.setColor(0);
					// drawTxtRoll draws the help lines from strRoll starting at point and returns
					// the new value of point.
					point = Tool.drawTxtRoll(GameCanvas.game, g, strRoll, point, startX+34+5, startY+36+6, 120-10, 76*2-12, false);
				}else if(selpoint == 1){
					// Three save slot rows labelled from strRoll. The highlight appears only at
					// level 1, not while the purchase box is open.
					for(int i = 0; i < 3; i++){
						g.setColor(0);
						g.fillRect(startX+47, startY+55+i*45, 94, 20);
						if(i == point && pointSmalltype == 1){
							g.setColor(0xffe400);
							g.fillRect(startX+49, startY+57+i*45, 90, 16);
							g.setColor(0xff8a00);
							g.fillRect(startX+51, startY+59+i*45, 86, 12);
							g.drawImage(selectoption, startX+26, startY+53+i*45, 0);
							Tool.drawRegion(g, selectoption, 0,0,25,24,2, startX+137, startY+53+i*45, 0);
						}else{
							g.setColor(0xf5e2c1);
							g.fillRect(startX+49, startY+57+i*45, 90, 16);
							g.setColor(0xd1c0a5);
							g.fillRect(startX+51, startY+59+i*45, 86, 12);
						}
						g.setColor(0);
						g.drawString(strRoll[i], startX+51 + (86-Game.font.stringWidth(strRoll[i]))/2, startY+59+i*45+(12-gameCanvas.fontHeight)/2, 0);
					}
				}else if(selpoint==3){
					g.setColor(0);
					g.fillRect(startX+34,startY+36,120,76*2);
					g.setColor(0x645347);
					g.fillRect(startX+34+2,startY+36+2,120-4,76*2-4);
					g.setColor(0x493c33);
					g.fillRect(startX+34+4,startY+36+4,120-8,76*2-8);
					g.setColor(0xffffff);
					if(isHaveMusic && point == 0){
						g.setColor(0xff0000);
					}
					g.drawString("音乐开", startX+34+4+4, startY+34+17, 0);
					g.setColor(0xffffff);
					if(!isHaveMusic && point == 0){
						g.setColor(0xff0000);
					}
					g.drawString("音乐关", startX+34+4+60, startY+34+17, 0);
					g.setColor(0xffffff);
					// Ten bars of rising height, each 8i+1 pixels tall. For example, vol 50 fills
					// bars 0 to 4, and bar 5 turns red while point is on the volume row.
					int curNum = vol/10;
					int volwidth = 5;
					int volHeight = 8;
					for(int i = 0; i < 10;i++){
						if(i<curNum){
							g.fillRect(startX+45+i*(5+5), startY+177-volHeight*i,volwidth,volHeight*(i)+1);
						}else if(i==curNum&&point==1){
							g.setColor(0xff0000);
							g.fillRect(startX+45+i*(5+5), startY+177-volHeight*i,volwidth,volHeight*(i)+1);
							g.setColor(0xffffff);
						}else{
							g.drawRect(startX+45+i*(5+5), startY+177-volHeight*i,volwidth,volHeight*(i)+1);
						}
					}
				}
			}
		}else{
			g.setColor(0);
			g.fillRect(startX+34,startY+36,120,76*2);
			g.setColor(0x645347);
			g.fillRect(startX+34+2,startY+36+2,120-4,76*2-4);
			g.setColor(0x493c33);
			g.fillRect(startX+34+4,startY+36+4,120-8,76*2-8);
			g.drawImage(optionFont, startX+63, startY+40, 0);
			for(int i = 0; i < 5; i++){
				g.setColor(0);
				g.fillRect(startX+47, startY+63+i*24, 94, 20);
				if(i == point && pointSmalltype == 0){
					g.setColor(0xffe400);
					g.fillRect(startX+49, startY+65+i*24, 90, 16);
					g.setColor(0xff8a00);
					g.fillRect(startX+51, startY+67+i*24, 86, 12);
					g.drawImage(selectoption, startX+26, startY+61+i*24, 0);
					Tool.drawRegion(g, selectoption, 0,0,25,24,2, startX+137, startY+61+i*24, 0);
				}else{
					g.setColor(0xf5e2c1);
					g.fillRect(startX+49, startY+65+i*24, 90, 16);
					g.setColor(0xd1c0a5);
					g.fillRect(startX+51, startY+67+i*24, 86, 12);
				}
				Tool.cutImage(g, optionMenu, startX+70, startY+67+i*24, 47, 11, i);
			}
		}

		// Confirm boxes drawn over the page: quit to the main menu, and buying instant saves for
		// 3500 gold.
		if (pointSmalltype == 1 && selpoint==4) {
			int[] a = Tool.drawSel(gameCanvas, "是否返回主菜单", g, point);
			g.drawImage(GameCanvas.imgPoint,
					a[0] + GameCanvas.updateF / 3 % 3, a[1] - 6, 0);
		}
		if(selpoint == 1 && pointSmalltype == 2){
			int[] a = Tool.drawSel(gameCanvas, "购买即使存档需3500金币，是否确定？", g, point);
			g.drawImage(GameCanvas.imgPoint,
					a[0] + GameCanvas.updateF / 3 % 3, a[1] - 6, 0);
		}
	}
	
	public void keyOption(){
		// Sound screen: point 0 toggles music, and point 1 changes vol in steps of 10. Confirm
		// applies both to SoundPlay; leaving with code 64 skips that, but the edited values stay
		// in the fields until init reloads them.
		if(pointSmalltype == 1&&selpoint==3){
			switch (Game.keyKeptPressed) {
			case 8:
			case 8192:
			case 4:
			case 2048:
				if (point == 0) {
					if(isHaveMusic){
						isHaveMusic = false;
					}else{
						isHaveMusic = true;
					}
				}else{
					if(Game.keyKeptPressed==8||Game.keyKeptPressed==8192){
						vol+=10;
					}else{
						vol-=10;
					}
				}
				break;
			case 1:
			case 512:
				point--;
				break;
			case 2:
			case 32768:
				point++;
				break;
			case 16:
			case 32:
			case 4096:
				GameCanvas.soundplay.setSound(vol);
				if(isHaveMusic){
					GameCanvas.soundplay.playMusic(SoundPlay.currentMusic, -1);
				}else{
					GameCanvas.soundplay.playMusic(ConstValue.STOPMUSIC, -1);
				}
				pointSmalltype--;
				point = 0;
				break;
			case 64:
				pointSmalltype--;
				point = 0;
				break;
			}
			// Shared clamps after any key: point stays within 0 to 1 and vol within 0 to 100.
			if(point < 0){
				point = 0;
			}else if(point > 1){
				point = 1;
			}
			if(vol<0){
				vol = 0;
			}else if(vol>100){
				vol = 100;
			}
		}else if(pointSmalltype == 1&&selpoint==4){
			switch (Game.keyKeptPressed) {
			case 1:
			case 512:
			case 4:
			case 2048:
				point--;
				if(point < 0){
					point = 1;
				}
				break;
			case 2:
			case 32768:
			case 8:
			case 8192:
				point++;
				if(point > 1){
					point = 0;
				}
				break;				
			case 16:
			case 32:
			case 4096:
				// point 1 ends the game through doGameOver. Any other choice returns to the main
				// list at entry 0.
				if (point == 1) {
					gameCanvas.doGameOver();
				}else{
					pointSmalltype = 0;
					selpoint = 0;
					point = 0;
				}
				break;
			}
		}else{
			switch (Game.keyKeptPressed) {
			case 1:
			case 512:
			case 4:
				point--;
				break;
			case 2:
			case 32768:
			case 8:
				point++;
				break;
			case 16:
			case 32:
			case 4096:
				// Level 0: the highlighted entry becomes selpoint. Entry 0 closes the whole menu,
				// 1 lists the auto slot and two save slots, 2 wraps the help text to 100 pixels,
				// and 3 and 4 only open their sub-pages.
				if (pointSmalltype == 0) {
					selpoint = point;
					point = 0;
					strRoll = null;
					switch (selpoint) {
					case 0:
						closePackage();
						break;
					case 1:
						strRoll = new String[3];
						strRoll[0] = "自动存档";
						strRoll[1] = GameCanvas.game.storeStr[1];
						strRoll[2] = GameCanvas.game.storeStr[2];
						break;
					case 2:
						String str = GameCanvas.game.getTextByUTF("/help");
						strRoll = Tool.getStringArray(str.substring(1, str.length()), 100, GameCanvas.game);
						break;
					case 4:
						point = 0;
						break;
					}
				}else if(selpoint == 1){
					if(pointSmalltype == 1){
						// Saving writes slot point and refreshes its label, then stays on the slot
						// list (the decrement here and the increment below cancel out). If instant
						// saving hasn't been bought, the purchase box opens instead.
						if(!gameCanvas.isNotCanStore){
							if(msgApp.store){
								msgApp.savetype = point;
								saveAndload sl = new saveAndload(gameCanvas,
										GameCanvas.game);
								sl.saveGame(msgApp.savetype);
								if (msgApp.savetype == 0) {
									strRoll[0] = "自动存档";
								} else {
									strRoll[msgApp.savetype] = GameCanvas.game.storeStr[msgApp.savetype];
								}
								pointSmalltype--;
							}else{
								point = 0;
								pointSmalltype++;
							}	
						}else{
							gameCanvas.addCenterHint("当前地图无法保存");
							pointSmalltype--;
						}
					}else if(pointSmalltype == 2){
						// Buying for 3500 gold enables msgApp.store. Either answer drops back to
						// level 1, and the check below keeps it there.
						if(point == 1){
							if(GameCanvas.GameGOLD>=3500){
								GameCanvas.GameGOLD -= 3500;
								msgApp.store = true;
								gameCanvas.addCenterHint("即使存档购买成功");
							}else{
								gameCanvas.addCenterHint("金钱不足");
							}
						}
						point = 0;
						pointSmalltype--;
					}
				}
				// The level rises after a confirm only when the result is not level 1 and not the
				// purchase box. That is why confirm on the help page does nothing.
				if(!(pointSmalltype==1||(selpoint==1&&pointSmalltype==2))){
					pointSmalltype++;
				}	
				break;
				
			case 64:
				// Backing out of level 0 leaves pointSmalltype at -1; initOption resets it on the
				// next visit.
				if(pointSmalltype == 0){
					pointtype = -1;
					releaseOption();
				}
				pointSmalltype--;
				break;
			}
			// Wrap ranges depend on the screen: 0 to 2 for save slots, 0 to 1 in the purchase box,
			// and 0 to 4 on the main list.
			if(selpoint == 1 && pointSmalltype == 1){
				if(point < 0){
					point = 2;
				}else if(point > 2){
					point = 0;
				}
			}else if(selpoint == 1 && pointSmalltype == 2){
				if(point < 0){
					point = 1;
				}else if(point > 1){
					point = 0;
				}
			}
			if(pointSmalltype==0){
				if(point < 0){
					point = 4;
				}else if(point > 4){
					point = 0;
				}
			}

		}
		
	}
	
	public void paint(Graphics g){
		// Draws the map underneath, then tiles imgDiWen over the whole screen. Overlays take
		// priority over pages, and the page footer is drawn last.
		gameCanvas.drawScreenMap(g);
		gameCanvas.drawLastMap(g);
		
		// Rounds up to cover the screen: a 240-pixel width gives 240/32+1 = 8 tiles, 256 pixels.
		int sbgW = GameCanvas.game.GameScreenWidth / 32 + 1;
		int sbgh = GameCanvas.game.GameScreenHeight / 32 + 1;
		for(int i = 0; i < sbgW; i++){
			for(int j = 0; j < sbgh; j++){
				g.drawImage(imgDiWen, i*32, j*32, 0);
			}
		}
		
		if(pointtype!= -1){
			g.drawImage(imgbg, startX,startY, 0);
		}
		
		if(PETSKILL){
			drawPetSkill(g);
		}else {
			switch(pointtype){
			case -1:
				int fontW = Game.font.stringWidth("一二")+100;
				Tool.drawKuang(g, (GameCanvas.game.GameScreenWidth-fontW)/2, 0, fontW, Game.fontHeight + 10, true,3);
				g.setColor(0);
				g.drawString(optionstr[optionsel], (GameCanvas.game.GameScreenWidth-fontW)/2+50, 0+5, 0);
				
				
				// The ring menu is drawn as an animation centred on the screen, with the selected
				// label in a box at the top.
				Ani.draw(menuAni, g, GameCanvas.game.GameScreenWidth/2, GameCanvas.game.GameScreenHeight/2, menuActionID, menuFrameID/3, false);
				if(menuFrameID/3 < Ani.getActionFrames(menuAni, menuActionID)-1){
					menuFrameID++;
				}else{
					// When an action finishes: 6 gives way to 5, 5 gives way to the selected
					// entry's own action, and 7 closes the menu.
					if(menuActionID == 6){
						menuActionID = 5;
						menuFrameID = 0;
					}else if(menuActionID == 7){
						closePackage();
						menuFrameID = 0;
					}else if(menuActionID == 5){
						menuActionID = optionsel;
						menuFrameID = 0;
					}					
				}
				break;
			case STATES:
				drawState(g);
				break;
			case ITEM:
				drawItem(g);
				break;
			case SKILL:
				drawSkill(g);
				break;
			case TASK:
				drawtask(g);
				break;
			case OPTION:
				drawOption(g);
				break;
			}
		}
		
		GameCanvas.paintPageFooter(g,0);
	}
	
	public void moveskill(int[] a,int[]b){
		// Moves each axis of a halfway toward b. Integer halving stalls at a distance of 1, so
		// that case takes an extra step. For example, 100 toward 56 runs 78, 67, 62, 59, 58, 57,
		// 56.
		int x = a[0]-b[0];
		int y = a[1]-b[1];
		if(x<0){
			a[0]-=x/2;
			if(x==-1){
				a[0]+=1;
			}
		}else if(x>0){
			a[0]-=x/2;
			if(x==1){
				a[0]-=1;
			}
		}
		if(y<0){
			a[1]-=y/2;
			if(y==-1){
				a[1]+=1;
			}
		}else if(y>0){
			a[1]-=y/2;
			if(y==1){
				a[1]-=1;
			}
		}
	}
	
	public void update(){
	}
	/**
	 * 二级菜单选项    装备功能
	 * @param str
	 */
	void doitemSel(String str){
		// Sorting rebuilds the package and restarts the grid at the top, re-reading the same
		// category filter used when it was chosen.
		if (str.equals("物品整理") || str.equals("宠物整理")) {
			gameCanvas.mainNpc.sortPackageItem();
			itempointTwo = 0;
			itemhide = 0;
			if (itemPackageType == 4) {
				nowpakeage = gameCanvas.mainNpc
						.getPackageType(new int[] { 8, 9 ,10,11});
			} else {
				nowpakeage = gameCanvas.mainNpc
						.getPackageType(itemPackageType);
			}
		} else if (str.equals("装备") || str.equals("放养")) {
			// After equipping, the cursor steps back one cell, and the window moves up a row if
			// the cursor falls above it, before the list is rebuilt.
			gameCanvas.mainNpc.setEquipItem(selitem);
			if (itempointTwo > 0) {
				itempointTwo--;
			}
			if(itemhide > itempointTwo){
				itemhide -= 5;
			}
			nowpakeage = itemPackageType == 4 ? gameCanvas.mainNpc.getPackageType(new int[] { 8, 9 ,10,11})
					: gameCanvas.mainNpc.getPackageType(itemPackageType);
		}else if(str.equals("物品详情")||str.equals("宠物详情")){
			gameCanvas.addCenterHint(itemApp.getItemIntr(selitem,false));
		}else if(str.equals("宠物技能")){
			gotoPetSkill();
		}else if(str.equals("附魔")){
			gotoAidMagic();
		}else if(str.equals("快捷键")){
			selitemdo = null;
			selitemdo = new String[2];
			selitemdo[0] = "*键";
			selitemdo[1] = "#键";
			pointSmalltype = 4;
		}else if(str.equals("使用")){
			// Only a use with usecount 1 moves the cursor back; the list is rebuilt in every case.
			if(selitem.usecount == 1){
				if (itempointTwo > 0) {
					itempointTwo--;
				}		
				if(itemhide > itempointTwo){
					itemhide -= 5;
				}
			}		
			gameCanvas.mainNpc.doUseItem(selitem);
			nowpakeage = itemPackageType == 4 ? gameCanvas.mainNpc.getPackageType(new int[] { 8, 9 ,10,11})
					: gameCanvas.mainNpc.getPackageType(itemPackageType);
		}else if(str.equals("卸下")){
			gameCanvas.mainNpc.putEquipItem(selitem);
			nowpakeage = itemPackageType == 4 ? gameCanvas.mainNpc.getPackageType(new int[] { 8, 9 ,10,11})
					: gameCanvas.mainNpc.getPackageType(itemPackageType);
		}
		// Closes the popup. The shortcut action set pointSmalltype to 4, so this lands on 3, the
		// shortcut picker.
		pointSmalltype--;
		point = 0;
	};
	
	/**
	 * 二级菜单     技能功能
	 * @param str
	 */
	void doSkillSel(String str){
		// This local shadows the field and describes the skill at point, the one the popup was
		// opened for.
		MagicState ms = magicApp.createMagic(point);
		if(str.equals("快捷键")){
			selitemdo = null;
			selitemdo = new String[4];
			selitemdo[0] = "1键";
			selitemdo[1] = "3键";
			selitemdo[2] = "7键";
			selitemdo[3] = "9键";
			selpoint = 0;
			qkey = true;
			pointSmalltype++;
		}else if(str.equals("详细介绍")){
			gameCanvas.addGameIntoHint(magicApp.getMagicIntr(gameCanvas.mainNpc, ms), true);
		}else if(str.equals("购买点数")){
			msgApp.getOpenCostPoint(6);
		}else if(str.equals("修炼")){
			// Training creates the skill at level 1 and spends a point. Passive skills also add
			// their stats right away and recompute HP and MP.
			if(gameCanvas.mainNpc.skillpoint==0){
				gameCanvas.addCenterHint("没有技能点");
			}else{
				gameCanvas.mainNpc.myMagic[point] = new Magic(gameCanvas,
						ms.aniID, ms.id, 1);
				gameCanvas.magicM.doCurMagicLevel(gameCanvas.mainNpc.myMagic[point]);
				//如果是被强的技能的话则加属性以计算hp mp
				if(ms.type == -1 && ms.costType == 0){
					gameCanvas.magicM.addSkillSuxing(ms.effecthurt[0], ms.effecthurt[1]);
					gameCanvas.mainNpc.initHMP();
				}
				gameCanvas.mainNpc.skillpoint--;
				StringBuffer sbf = new StringBuffer("《");
				sbf.append(ms.name);
				sbf.append("》修炼成功");
				gameCanvas.addCenterHint(sbf.toString());
			}
		}else if(str.equals("升级")){
			if(gameCanvas.mainNpc.skillpoint==0){
				gameCanvas.addCenterHint("没有技能点");
			}else{
				StringBuffer sbf = new StringBuffer("《");
				sbf.append(ms.name);
				// Upgrading is capped at maxSkillLevel; a point is spent only if the level rises.
				// The description is rebuilt because it depends on the level.
				if(gameCanvas.mainNpc.myMagic[point].Level<gameCanvas.maxSkillLevel){
					gameCanvas.mainNpc.myMagic[point].Level++;
					gameCanvas.magicM.doCurMagicLevel(gameCanvas.mainNpc.myMagic[point]);
					if(ms.type == -1 && ms.costType == 0){
						// Unlike training, which passes effecthurt[1], an upgrade adds the
						// increment in effecthurt[2].
						gameCanvas.magicM.addSkillSuxing(ms.effecthurt[0], ms.effecthurt[2]);
						gameCanvas.mainNpc.initHMP();
					}
					introSkill = Tool.getStringArray(magicApp.getMagicIntr(gameCanvas.mainNpc, ms), 108, GameCanvas.game);
					gameCanvas.mainNpc.skillpoint--;
					sbf.append("》升级成功");
				}else{
					sbf.append("》已到顶级");
				}
				gameCanvas.addCenterHint(sbf.toString());
			}				
		}
		// Lowers the level by two; keyskill's trailing increment then brings it back to 0.
		pointSmalltype -= 2;
	}
	
	public void switchSkill(){
		// moveSkill returns an offset. The icon jumps by that offset and slides back to its old
		// position, now fskill, which animates the change of selection.
		int[] temps = magicApp.moveSkill(point,ms1.id);
		fskill[0] = skillxy[0];
		fskill[1] = skillxy[1];
		skillxy[0] = skillxy[0]+temps[0];
		skillxy[1] = skillxy[1]+temps[1];
		point = ms1.id;
		ms = ms1;
		introSkill = Tool.getStringArray(magicApp.getMagicIntr(gameCanvas.mainNpc, ms), 108, GameCanvas.game);
		introFrame = 0;
	}

	
	public void keyPress(){ 
		// Overlays take the keys first. Every path, including these early returns, ends with
		// releaseallkey.
		if(PETSKILL){
			keyPetSkill();
			GameCanvas.game.releaseallkey();
			return;
		}else if(AIDMAGIC){
			keyAidMagic();
			GameCanvas.game.releaseallkey();
			return;
		}
		switch (pointtype) {
		case -1:
			switch(Game.keyKeptPressed) {
			case 1:
			case 512:
			case 4:
			case 2048:
				// In the ring, all four direction codes cycle optionsel through 0 to 4, and
				// confirm opens the matching page through its init.
				optionsel=optionsel-1;
				if(optionsel==-1){
					optionsel=4;
				}
				break;
			case 2:
			case 32768:
			case 8:
			case 8192:
				optionsel = optionsel + 1;
				if (optionsel > 4) {
					optionsel = 0;
				}
				break;
			case 16:
			case 32:
			case 4096:
				pointtype = optionsel;
				switch(optionsel){
				case STATES:
					initState();
					break;
				case ITEM:
					initItem();
					break;
				case SKILL:
					initSkill();
					break;
				case TASK:
					initask();
					break;
				case OPTION:
					initOption();
					break;
				}
				point=0;
				break;
			case 64:
				menuActionID = 7;
				break;
			}
			// Any key other than 64 restarts action 5 from frame 0. Once closing (7) has started,
			// later keys can't cancel it.
			if(menuActionID!=7){
				menuActionID = 5;
				menuFrameID = 0;
			}
			break;
		case STATES:
			keystate();
			break;
		case ITEM:
			keyitem();
			break;
		case SKILL:	
			keyskill();
			break;
		case TASK:
			keytask();
			break;
		case OPTION:
			keyOption();
			break;
		}
		GameCanvas.game.releaseallkey();
	}
	
	
	public void accTask() {
		// Collects the extra tasks marked 1 in extensionTaskID; task ids are offset by
		// taskApp.MainCount. With none, strRoll becomes null and taskIDRoll keeps its previous
		// value.
		Vector newVec = new Vector();
		for (int i = 0; i < gameCanvas.mainNpc.extensionTaskID.length; i++) {
			if (gameCanvas.mainNpc.extensionTaskID[i] == 1) {
				newVec.addElement((i + taskApp.MainCount) + "");
			}
		}
		int count = newVec.size();
		strRoll = null;
		if (count != 0) {
			taskIDRoll = new int[count];
			strRoll = new String[count];
			for (int i = 0; i < count; i++) {
				taskIDRoll[i] = Integer.parseInt(newVec.elementAt(i).toString());
				strRoll[i] = taskApp.alltask[taskIDRoll[i]].name;
			}
		}
		newVec = null;
	}
	
	//游戏退出
	public void closePackage(){
	 			// Drops the shared backgrounds and system page images, then hands control back to
	 			// the game through setGamebackState.
	 			imgDiWen = null;
				imgbg = null;
				releaseOption();
				gameCanvas.setGamebackState();
	}
}
