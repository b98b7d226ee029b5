import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {

 

	static GameCanvas gameCanvas = null;

	static Game game = null;
	static SoundPlay soundplay = null;
	static boolean isMusic = false;
 
	int waitFrameSpeed = 3;	//gamespeak显示的速度
	static int currentSenceID = 1;
 

	MainMan mainNpc;//主控角色
	Vector npcArray = new Vector();//npc数组
	Vector npcTaskMontion = new Vector(3, 3);//发布任务的npc
	Vector monsterArray = new Vector();
	Vector SpriteArray = new Vector(3);
	Vector sortMagicArray = new Vector(5);
	Vector unsortMagicArray = new Vector(5);
	Vector effectArray = new Vector(5);
	Vector boxArray = new Vector();
 
	Vector DelboxArray = new Vector(5);//当前场景被删除的箱子数组

	Vector eventRect = new Vector();
	Vector currentMapEventVec = new Vector();
	Vector currentEvent = null;
	Vector readyEvent = null;
	Vector DelAllEvent = new Vector();
	Event currentEventOrder = null;
	boolean openSrceen = false;
	boolean isTime = false;
	int isTimeCount = 0;
	boolean isHaveAnniu = false;
	int selectpoint = 0;
	String[] strArray;
	int[] numArray;
	Vector autoStr = new Vector();
	Vector centerStr = new Vector();
	boolean isCenter;
	String[] intoStr = null;
	String advStr;
	String[] txtArray = null;
	Image endbg = null;
	int RowID;
	int ColumnID;
	int FanRowID;
	int EffectScreen = 0;
	shopSrceen ss = null;
	Image imgShopbg = null;
	BreedPet bp;
	ComposeEquip ce;
	boolean isColor;

	public void updateGameSpeak()
    {
		waitFrameSpeed--;
		if (waitFrameSpeed <= 0)
        {
			// The reveal advances one character every 3 frames.
			waitFrameSpeed = 3;
			ColumnID++;
			if (txtArray != null)
            {
				// Once the current row is full, the text either stops at the last row or at the
				// bottom of the visible window (showRow rows from FanRowID) and waits for a
				// button, or it moves on to the next row.
				if (ColumnID > txtArray[RowID].length())
                {
					if (RowID == txtArray.length - 1|| RowID == showRow + FanRowID - 1)
                    {
						ColumnID = txtArray[RowID].length();
						isHaveAnniu = true;
						
                    }
					else
                    {
						RowID++;
						ColumnID = 0;
                    }
                }
            }
        }
    }
   
	/**
	 * 把箱子放到没有别的箱子的格子上，被占用时另找位置
	 * */
	public void addbox(box bx)
    {
		int size = boxArray.size();
		boolean isFlag = true;
		int id = 1;
    
		// Game.isTrue drives the loop; it returns only once the box sits on a cell no other box
		// uses, so if every candidate cell is taken or blocked it keeps searching.
		while (Game.isTrue)
        {
			isFlag = true;
			for (int i = 0; i < size; i++)
            {
				box oldbox = (box) boxArray.elementAt(i);
				// Cells are 16 pixels wide, so two boxes clash when their pixel positions fall in
				// the same 16x16 cell, not only when they are exactly equal.
				if (bx.x / 16 == oldbox.x / 16  && bx.y / 16 == oldbox.y / 16)
                {
					isFlag = false;
					break;
                }
            }
			if (isFlag == true)
            {
				boxArray.addElement(bx);
				return;
				
            } else
            {
				// id carries over between tries, so a cell already rejected is not tried again
				// after a clash with another box.
				id = putboxplace(bx, id);
				id++;
            }
          
        }
    }

	public int putboxplace(box bx, int id)
    {
		int bxX = bx.x / 16;
		int bxY = bx.y / 16;
		int oldbxX = bxX;
		int oldbxY = bxY;
		while (Game.isTrue)
        {
			int i = 3;
			int cheng = 1;
			// Candidate ids are laid out in square rings around the start cell: ring cheng holds
			// the ids up to i*i, with i = 2*cheng+1. For example ids 1..9 belong to ring 1 (i=3)
			// and ids 10..25 to ring 2 (i=5).
			while (id > i * i)
            {
				i += 2;
				cheng++;
            }
			bxX = oldbxX;
			bxY = oldbxY;
			// chengid is the position inside the ring, counted from the end of the previous
			// square. dx picks one of four sides, each i-1 cells long, and dy is the step along
			// that side. For example id 12 gives i=5, cheng=2, chengid=12-9=3, dx=0, dy=3, so the
			// offset is (-2,+1).
			int chengid = id - (i - 2) * (i - 2);
			int dx = chengid / (i - 1);
			int dy = chengid % (i - 1);
			// The sides run down the left edge, across the bottom, up the right edge and back
			// across the top. A chengid equal to 4*(i-1), which happens when id is exactly i*i,
			// gives dx=4, matches no case and tests the start cell again.
			switch (dx)
            {
				case 0:
					bxX += -cheng;
					bxY += -cheng;
					bxY += dy;
					break;
				case 1:
					bxX += -cheng;
					bxY += cheng;
					bxX += dy;
					break;
				case 2:
					bxX += cheng;
					bxY += cheng;
					bxY += -dy;
					break;
				case 3:
					bxX += cheng;
					bxY += -cheng;
					bxX += -dy;
					break;
            }
			// A cell is accepted only when ckMapblock reports 0. The box is snapped to that cell's
			// top-left pixel, and the id after it is returned so the caller can go on from there.
			if (ckMapblock(bxX, bxY) == 0)
            {
			 
				bx.x = bxX * 16;
				bx.y = bxY * 16;
				break;
            }
			id++;
        }
		return id;
    }

	public void doEvent()
    {
		if (currentEventOrder == null)
        {
			return;
        }
		switch (currentEventOrder.EventType)
        {
			case 0:
			doStageChange();
				break;
			case 1://得到任务
			doGetEvent();
				break;
			case 2:
			reinitSence(currentSenceID, mainNpc.x, mainNpc.y, mainNpc.getDirection(), false);
				break;
			case 3:
				// A task whose stage is 0 is left unchanged; only tasks already at a non-zero
				// stage take the new stage.
				if (taskApp.alltask[currentEventOrder.id].stage != 0)//完成任务，stage为0时不改变
                {
					taskApp.alltask[currentEventOrder.id].stage = currentEventOrder.stage;
                }
				break;
			case 4:
			setGameFontState((byte) 4);
				doSpeakEvent();
				break;
			case 5:
			doSenceLayOut();
				break;
			case 6:
			doGotoEvent(currentEventOrder.id);
				break;
			case 7:
			doDelEvent();
				break;
			// Case 10 has no break on purpose, so it also sets font state 5 like case 8.
			case 10://聚焦屏幕后继续执行case 8
			doFocusScreen();
			case 8:
			setGameFontState((byte) 5);
                break;
			case 9://设置NPC移动
			setGameFontState((byte) 6);
			doNpcMove();
				break;
			case 11:

				// An id of -1 with an empty package shows a hint and opens no shop.
				if (currentEventOrder.id == -1 && gameCanvas.mainNpc.packageItem.size() == 0)
                {
					addCenterHint("背包为空");
					break;
                }
				setGameFontState((byte) 7);
				if (ss == null)
                {
					ss = new shopSrceen(this, currentEventOrder.id);
                }
				imgShopbg = Tool.createImage(imgShopbg, "/UIbg.png");
				break;
			case 12:
				setGameFontState((byte) 8);
				strArray = currentEventOrder.strArray;
				numArray = currentEventOrder.numArray;
				selectpoint = 0;
				break;
			case 13://是否有
			doHaveItem();
				break;
			case 14:
			doHaveMoney();
				break;
			case 15:
			doLostItem();
				break;
			case 16:
			doLostMoney(currentEventOrder.id);
				break;
			case 17:
			doGetItem(currentEventOrder.x,currentEventOrder.y, currentEventOrder.count, true);
				break;
			case 18:
			doGetMoney(currentEventOrder.id, true);
				break;
			case 19:
			doEffectScreen();
				break;
			case 20:
			doOverEvent();
				break;
			case 21:
			doGameHint();
				break;
			case 22:
			doSetMotion();
				break;
			case 23:
			doDelRole();
				break;
			case 24:
			doRecRole();
				break;
			case 25:
			doRecEvent();
				break;
			case 27:
			setGameFontState((byte) 11);
			doNpcSend();
				break;
			case 28:
			mainNpc.relive();
				break;
			case 29:
			
			// Type 29 works as a frame counter. It is stored in the event itself and counts down
			// once per call; only when it reaches zero does the next order run, and it returns at
			// once so the checks below are skipped.
			currentEventOrder.id--;
			if (currentEventOrder.id <= 0)
            {
				OrderToOrder();
				return;
				
            }
				break;
			case 30:
			doMonsterItem();
				break;
			case 31:
			doDelMonsterItem();
				break;
			case 32:
			doAddPoint();
				break;
			case 33:
			doCountKill(currentEventOrder.id);
				break;
			case 34:
			dodelCountKill(currentEventOrder.id);
				break;
			case 35:
			isTime = true;
			isTimeCount = currentEventOrder.id;
				break;
			case 36:
			isTime = false;
			isTimeCount = 0;
				break;
			case 37:
			doGiveupEvent();
				break;
			case 38:
			mainNpc.cleanPoint();
				break;
			case 39:
			doGameStart();
				break;
			case 40:
			doGameSave();
				break;
			case 41:
			quakeID = currentEventOrder.id;
				break;    
			case 42:
			gotoGameOver(currentEventOrder.id);
				break;    
			case 43:
			doPlayAni();
				break;    
			case 44:
			doDelAni();
				break;   
			case 45:
			doSmsEvent();
				break; 
			case 46:
			doIsSmsEvent();
				break;
			case 48:
			doIsKill();
				break;
			case 49: 
			setGameFontState((byte) 15);
			doNpcAct();
				break;
			 case 50:
				bp = new BreedPet(this);
				bp.init();
				setGameFontState((byte) 16);
				break;
			 case 51:
				 ce = new ComposeEquip(this);
				 ce.init();
				 setGameFontState((byte) 17);
				break;
			 case 52:
				game.releaseallkey();
				game.setkeyPressed(currentEventOrder.id);
				break;
			 case 53:
				game.releaseallkey();
				break;
			case 54:
			mainNpc.addExp(currentEventOrder.id);
				break;
			case 55:
			if(!isColor){
				isColor = true;
			} else {
				isColor = false;
			}
				break;
			case 56:
			doHaveLevel();
				break;
			case 57:
			doSetTaskMotion();
				break;
			case 58:
				if(currentEventOrder.id == 0 ){
					game.isNoKeyTime = false;
				} else {
					game.isNoKeyTime = true;
				}
				break;
			case 61:
				doCleanHint(currentEventOrder.id);
				break;
			case 62:
				doHaveSw();
				break;
			case 63:
				doAddSw();
				break;
			case 64:
				doLostSw();
				break;
			case 65:
				doNpcDir();
				break;
			case 66:
				doSetNpcPos();
				break;
			 case 67:
				doFontShow(currentEventOrder.id, currentEventOrder.str);
				setGameFontState((byte) 19);
				break;
			 case 69:
				 if (currentEventOrder.id == 0){
					 if(mainNpc.manchange){
						mainNpc.changeMan();
					}
					mainNpc.startSuper = false;
				} else {
				    mainNpc.startSuper = true;
					addCenterHint("获得变身能力");
				}
				break;
			 case 70://将一个超级技能加入到角色数据中
				 switch(currentEventOrder.id){
					 case 0:
						mainNpc.superMagicFalg[currentEventOrder.id] = 25;
						addCenterHint("激发技能1");
						break;
					 case 1:
						mainNpc.superMagicFalg[currentEventOrder.id] = 26;
						addCenterHint("激发技能2");
						break;
					 case 2:
						mainNpc.superMagicFalg[currentEventOrder.id] = 27;
						addCenterHint("激发技能3");
						break;
				 }
				 // The magic is built from the slot that was just set. An id outside 0..2 sets no
				 // slot, so it reads whatever superMagicFalg already holds at that index.
				 MagicState ms = magicApp.createMagic(mainNpc.superMagicFalg[currentEventOrder.id]);
				 if (mainNpc.superMagic == null){
					 mainNpc.superMagic = new Magic[3];
				 }
				 mainNpc.superMagic[currentEventOrder.id] = new Magic(gameCanvas, ms.aniID, ms.id, 1);
				break;
			 case 71:
				 gotoGetKey(currentEventOrder.id, currentEventOrder.str, currentEventOrder.numArray);
				 break;
			 case 72:
				 mainNpc.equipitem[5] = null;
				 mainNpc.petSKill = null;
				 mainNpc.petSKill = new int[6];
				 mainNpc.curpet = null;
				 item newpet = new item(6, 12);
				 newpet.usecount = 3;
				 mainNpc.getItem(newpet);
				break;
			 case 73:
				 mainNpc.dolevelup(currentEventOrder.id);
				 break;
        }

		// A stage change does not move on to the next order. It swaps in a fresh screen-effect
		// event (type 19) with a new EffectScreen id, so the scene opens with a transition first.
		if (currentEventOrder.EventType == 0)
        {
			openSrceen = true;
			currentEventOrder = new Event(++EffectScreen, 19);
			return;
		}

		// These types start something that lasts over several frames (speech, focus, NPC send, a
		// countdown or text input), so the order is not advanced here. Whatever finishes them must
		// call OrderToOrder later.
		if (currentEventOrder.EventType == 4 
				|| currentEventOrder.EventType == 10 
				|| currentEventOrder.EventType == 27
				|| currentEventOrder.EventType == 29
				|| currentEventOrder.EventType == 71
				|| currentEventOrder.EventType == 8) 
		{
			return;
		}
		OrderToOrder();
    }
	
	public void doSmsEvent()
	{
		msgApp.getOpenCostPoint(currentEventOrder.id);
	}
	
	int GetKey = -1;
	String[] GetKey_str;
	int[] GetKey_setP;
	public void gotoGetKey(int key, String str, int[] setP){//输入函数
		GetKey = key;
		GetKey_str = Tool.getStringArray(str, setP[4] , game);
		GetKey_setP = setP;
	}
	
	//滚动文字
	int fonttype;
	int fontshowy;
	String[] fontshowStr;
	public void doFontShow(int type, String str){
		// Scrolling text starts four fifths of the way down the screen, with 10 pixels of margin
		// on each side.
		fontshowy = game.GameScreenHeight * 4 / 5;
		fonttype = type;
		fontshowStr = Tool.getStringArray(str, game.GameScreenWidth - 20, game);
	}
	
	public void doCleanHint(int id){//清除提示
		switch(id){
			case 0://居中提示
				centerStr.removeAllElements();
				isCenter = false;
				break;
		}
	}
	
	public void doStageChange()
    {
		advStr = null;
		intoStr = null;
		gotoLoadbar();
		addLoadingBar(0, false);
		reinitSence(currentEventOrder.id, currentEventOrder.x, currentEventOrder.y, currentEventOrder.dir, true);
    }

	Vector playani = new Vector(5);
	public void doPlayAni(){
		
		for (int i = 0; i < currentEventOrder.Arrays.length; i++){
			int[] a = currentEventOrder.Arrays[i];
			AniObj aoj = new AniObj(this,(byte) a[2],a[0],a[3],a[4],0,a[5],(byte) 4,a[1],0);
			aoj.loop = a[6];
			if (a[7] == 1){
				aoj.lastFrameStop = true;
			}
			playani.addElement(aoj);
		}
	}
	
	public void doDelAni(){
		if(!playani.isEmpty()){
			for(int i = 0; i < playani.size(); i++){
				if(((AniObj) playani.elementAt(i)).id == currentEventOrder.id){
					playani.removeElementAt(i);
					break;
				}
			}
		}
	}
	
	public void doGameOver(){
		if(isMusic){//播放音乐
			soundplay.playMusic((byte) 0, 0);//再开启背景音乐
		}
		msgApp.openSmsID = -1;//用来关闭短信
		game.isCity = true;
		Game.nextCanvasID = 1;
		centerStr.removeAllElements();
		autoStr.removeAllElements();
		intoStr = null;
		advStr = null;
		
		eventRect.removeAllElements();
		currentMapEventVec.removeAllElements();
		currentEvent = null;
		readyEvent = null;
		DelAllEvent.removeAllElements();
		DelAllVector.removeAllElements();

		npcArray.removeAllElements();
		monsterArray.removeAllElements();
		SpriteArray.removeAllElements();
		mainNpc.magicAidID = -1;
		sortMagicArray.removeAllElements();
		unsortMagicArray.removeAllElements();
		effectArray.removeAllElements();
		boxArray.removeAllElements();
		DelboxArray.removeAllElements();
		monsterItem.removeAllElements();
	}
	
	int endImageID;
	int showRow = 2;
	public void gotoGameOver(int over){

		centerStr.removeAllElements();
		autoStr.removeAllElements();
		intoStr = null;
		advStr = null;
		
		eventRect.removeAllElements();
		currentMapEventVec.removeAllElements();
		currentEvent = null;
		readyEvent = null;
		DelAllEvent.removeAllElements();
		DelAllVector.removeAllElements();

		npcArray.removeAllElements();
		monsterArray.removeAllElements();
		SpriteArray.removeAllElements();
		mainNpc.magicAidID = -1;
		sortMagicArray.removeAllElements();
		unsortMagicArray.removeAllElements();
		effectArray.removeAllElements();
		boxArray.removeAllElements();
		DelboxArray.removeAllElements();
		monsterItem.removeAllElements();
		endImageID = 0;
		
		// On the ending screen, RowID holds a vertical pixel position starting at the screen
		// height, not a text row.
		RowID = game.GameScreenHeight;
		endbg = Tool.createImage(endbg, "/cg/end.png");
		
		// The text is loaded as "/over" followed by the number. Its first character is dropped
		// before the text is split into lines 10 pixels narrower than the screen.
		String str = game.getTextByUTF("/over".concat(String.valueOf(String.valueOf(over))));
		txtArray = Tool.getStringArray(str.substring(1, str.length()), game.getWidth() - 10, game);	
		Game.isGameTime++;
	
		setGameFontState((byte) 18);
		saveAndload sl = new saveAndload(gameCanvas, game);
		// After the game is cleared, it is saved to slot 99.
		sl.saveGame(99);//当通关后，存档的位置在99的位置上
		sl = null;
	}
	
	public void doGameSave(){
		saveAndload sl = new saveAndload(gameCanvas, game);
		sl.saveGame(currentEventOrder.id);
		sl = null;
	}
	
	
	int quakeID;//知道那几张地图震动
	
	int[][] killMonster = {{-1, 0}};//KillNPC 存放杀戮状态
	public void doCountKill(int id){

		int i = 0;
		// Each killMonster row is {monster id, count}, and an id of -1 marks a free row. A
		// duplicate id is ignored. A new id reuses a free row before the array is grown.
		for (i = 0; i < killMonster.length; i++){
			if (killMonster[i][0] == id)
            {
				return;
            }
        }
		if (i == killMonster.length){
			int j;
			for (j = 0; j < killMonster.length; j++){
				if (killMonster[j][0] == -1){
					killMonster[j][0] = id;
					return;
				}
			}
			if (j == killMonster.length){
				int[] a = {id,0};
				killMonster = Tool.addIntMValue(killMonster,a);
			}
		}
	}
	
	public void dodelCountKill(int id){
		for (int i = 0; i < killMonster.length; i++){
			if (killMonster[i][0] == id){
				// Freeing a row resets its count as well, so a reused row starts again at zero.
				killMonster[i][0] = -1;
				killMonster[i][1] = 0;
				return;
			}
		}
	}
	
	public void doAddPoint()
    {
		if (currentEventOrder.id == 0)
        {
			mainNpc.AwardAp += currentEventOrder.stage;
			mainNpc.apMax += currentEventOrder.stage;
			mainNpc.apCur = mainNpc.apMax;
        } else
        {
			mainNpc.AwardSkill += currentEventOrder.stage;
			mainNpc.skillpoint += currentEventOrder.stage;
        }
		StringBuffer sb = new StringBuffer("奖励$");
		if (currentEventOrder.id == 0)
        {
			sb.append("属性点/  *");
        } else
        {
			sb.append("技能点/  *");
        }
		sb.append(currentEventOrder.stage);
		sb.append("/  点");
		addCenterHint(sb.toString());
    }

	/**
	 * 通知删除NPC 一个常量 int 0 场景 int 1 路数 int2 NPC
	 * 
	 * */
	Vector DelAllVector = new Vector();
	public void doDelRole()
    {
		boolean isFlag = true;
		int vecSize = DelAllVector.size();
		int[] DelVector;
		for (int i = 0; i < vecSize; i++)
        {
			DelVector = (int[]) DelAllVector.elementAt(i);
			// An entry is a {scene, route, NPC} triple. The same triple is stored only once.
			if (DelVector[0] == currentEventOrder.numArray[0]
					&& DelVector[1] == currentEventOrder.numArray[1]
					&& DelVector[2] == currentEventOrder.numArray[2])
            {
				isFlag = false;
				break;
            }
        }
		if (isFlag)
        {
			DelAllVector.addElement(currentEventOrder.numArray);
        }
    }

	Vector monsterItem = new Vector(5);//存放判断怪物删除的数组
	/**
	 * 删除掉落表中的某个怪物
	 * */
	public void doDelMonsterItem()
    {
		int vecSize = monsterItem.size();
		int[] a;
		for (int i = 0; i < vecSize; i++)
        {
			a = (int[]) monsterItem.elementAt(i);
			if (a[0] == currentEventOrder.id)
            {
				monsterItem.removeElementAt(i);
				// The index and size are stepped back after a removal, so the element that moved
				// into slot i is checked too. Every entry with a matching id is removed.
				i--;
				vecSize--;
            }
        }
    }

	/**
	 * 添加一个怪物的掉落
	 * */
	public void doMonsterItem()
    {
		int vecSize = monsterItem.size();
		int j;
		int[] a;
		for (int i = 0; i < currentEventOrder.Arrays.length; i++)
        {
			for (j = 0; j < vecSize; j++)
            {
				a = (int[]) monsterItem.elementAt(j);
				// A drop entry that matches on its first three values is updated in place with the
				// new fourth value. Otherwise the event's own array is stored, so later changes to
				// it show up in both places.
				if (a[0] == currentEventOrder.Arrays[i][0] && a[1] == currentEventOrder.Arrays[i][1] && a[2] == currentEventOrder.Arrays[i][2])
                {
					a[3] = currentEventOrder.Arrays[i][3];
					break;
                }
            }
			if (j == vecSize)
            {
				monsterItem.addElement(currentEventOrder.Arrays[i]);
				vecSize++;
            }

        }
    }

	/**
	 * 恢复被删除的NPC
	 * */

	public void doRecRole()
    {
		int vecSize = DelAllVector.size();
		int[] DelVector;
		for (int i = 0; i < vecSize; i++)
        {
			DelVector = (int[]) DelAllVector.elementAt(i);
			if (DelVector[0] == currentEventOrder.numArray[0]
					&& DelVector[1] == currentEventOrder.numArray[1]
					&& DelVector[2] == currentEventOrder.numArray[2])
            {
				DelAllVector.removeElementAt(i);
				break;
            }
        }
    }
	public void doSetMotion()
    {
		// With no Arrays, every motion is cleared and each actor restarts from its first motion.
		if (currentEventOrder.Arrays == null)
        {
			int npcSize = npcArray.size();
			for (int i = 0; i < npcSize; i++)
            {
				((NPC) npcArray.elementAt(i)).motionID = -1;
				((NPC) npcArray.elementAt(i)).isFirstMotion = true;
            }
			mainNpc.motionID = -1;
			mainNpc.isFirstMotion = true;
			return;
        }
		int npcSize = npcArray.size();
		NPC newNpc;
		for (int j = 0; j < currentEventOrder.Arrays.length; j++)
        {
			for (int i = 0; i < npcSize; i++)
            {
				newNpc = (NPC) npcArray.elementAt(i);
				// Target id 0 stands for the main character. It is handled inside the NPC loop, so
				// with an empty npcArray nothing is set, not even mainNpc.
				if (currentEventOrder.Arrays[j][0] == 0)
                {
					mainNpc.motionID = currentEventOrder.Arrays[j][1];
					break;
                }
				if (newNpc.id == currentEventOrder.Arrays[j][0])
                {
					newNpc.motionID = currentEventOrder.Arrays[j][1];
					break;
                }
            }
        }
    }

	public void doSetTaskMotion()
    {
		int j = 0;
		int npcTSize = 0;
		for (int i = 0; i < currentEventOrder.Arrays.length; i++)
        {
			npcTSize = npcTaskMontion.size();
			for (j = 0; j < npcTSize; j++)
            {
				int[] a = (int[]) npcTaskMontion.elementAt(j);
				if (a[0] == currentEventOrder.Arrays[i][0])
                {
					if (currentEventOrder.Arrays[i][1] == -1)
                    {
						npcTaskMontion.removeElementAt(j);
						// A motion of -1 removes the entry. i is then stepped back so the same row
						// is processed again, finds no entry, and skips adding it because of the
						// -1.
						i--;
                    } else
                    {
						a[1] = currentEventOrder.Arrays[i][1];
                    }
					break;
                }
            }
			if (j == npcTSize && currentEventOrder.Arrays[i][1] != -1)
            {
				npcTaskMontion.addElement(currentEventOrder.Arrays[i]);
            }
        }
    }
	public void doGetEvent()
    {
		taskApp.alltask[currentEventOrder.id].stage = 1;
		taskApp.alltask[currentEventOrder.id].isOver = false;
		String taskstr = "主线任务 *";
		// Ids below MainCount are main tasks. Higher ids index extensionTaskID from zero, so id
		// MainCount maps to slot 0.
		if (currentEventOrder.id < taskApp.MainCount)
        {
			mainNpc.mainTaskID = currentEventOrder.id;
        } else
        {
			mainNpc.extensionTaskID[currentEventOrder.id - taskApp.MainCount] = 1;
			taskstr = "支线任务 $";
        }
		StringBuffer sbt = new StringBuffer("得到");
		sbt.append(taskstr);
		sbt.append(taskApp.alltask[currentEventOrder.id].name);
		sbt.append("/ 任务");
		addCenterHint(sbt.toString());
		if (taskApp.alltask[currentEventOrder.id].km != null)
        {

			doCountKill(taskApp.alltask[currentEventOrder.id].km[0]);

        }
    }

}
