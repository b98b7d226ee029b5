import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit{
	static GameCanvas gameCanvas = null; // 游戏画布的句柄
	static Game game = null;
	static byte currentState = 1;	//当前的游戏状态

	GetAni Getani =new GetAni(this);	//创建预读取图片类
	int currentX = -1;	// 新场景中需要重新定位主角的位置
	int currentY = -1;
	static int currentSenceID = 1; 	//当前的场景ID(MAP编号, FORCE编号相同) 对应xml中的场景编号
	String currentSenceName =null;	//当前地图名称
	MainMan mainNpc;				//地图主角信息对象
	Vector npcArray = new Vector();	// 游戏用的NPC对象数组 [玩家/怪物除外]
	Vector monsterArray = new Vector();	// 游戏用的怪物(boss)对象数组
	Vector SpriteArray = new Vector(3);	//飞行物动画数组 [玩家/怪物使用]
	Vector sortMagicArray = new Vector(5);	//排序后的玩家的招式类对象数组 [菜单使用]
	Vector unsortMagicArray = new Vector(5);	//没排序的玩家的招式类对象数组 [玩家使用]
	Vector boxArray = new Vector();					//宝箱数组
	Vector playani = new Vector(5);	//npc使用类Ani的数组
	int[][] killMonster = {{-1, 0}};	//玩家已经杀死的怪物对象ID及数量  
	Vector eventRect = new Vector();	//脚本触发块，装置为Event类型
	Vector currentMapEventVec = new Vector(); //当前场景的事件数组
	Vector currentEvent = null;
	Vector DelAllEvent = new Vector();	//全局删除的事件数组

	Event currentEventOrder = null;	// 当前的事件指令对象, 使用OrderToorder类，程序自动从currentEvent取一个, 并用EventID做标记
	int EventID = 4;			// 当前执行的事件指令ID
	
	boolean openSrceen = false; //设定在操作的时候屏幕是否关闭
	
	int[] GameSW = null;
	static int GameGOLD = 20000;	//游戏用到的玩家打工币
	int isFocusMan = -1;
	int[] npcActId = null;
	Vector autoStr = new Vector();
	String[] intoStr = null;
	String[] txtArray=null;
	String speakmanName; //说话的人
	int speakmanID;
	Image imgHead;
	int RowID;
	int ColumnID;
	int FanRowID;
	
	int EffectScreen = 0;
	int roundW = 40;
	int roundCountW = 0;
	int roundCountH = 0;
	int[] liuW = null;
	int round = 10;
	Image imgspeakbg;
	Ani anispeakbg;
	int speaklapin;
	boolean speakbg;
	
	int speakkuang = 0;
	int speakFrame = 0;
	
	Ani anibehit;
	int SendationID = 0;
	int SendFrame = 0;
	
	MyPackage mpack = null;
	
	Ani loadman;	//载入界面的主角动画

	Image loadbar;
	int moveHead;
	boolean fisrtSend;
	
     // 放弃当前事件对应的任务
	public void doGiveupEvent(){
		taskApp.alltask[currentEventOrder.id].isOver = false;
		taskApp.alltask[currentEventOrder.id].stage = 0;
		if(currentEventOrder.id < taskApp.MainCount){
			//主线任务
			mainNpc.mainTaskID = -1;
		}
		else{ 
			// Side tasks are indexed after the main ones, so task id MainCount maps to
			// extensionTaskID[0].
			mainNpc.extensionTaskID[currentEventOrder.id - taskApp.MainCount] = 0;
		}
		
	}
	
	public void doOverEvent(){
		//完成任务
		if(taskApp.alltask[currentEventOrder.id].stage != 0){ //已领取的任务才标记为完成
			taskApp.alltask[currentEventOrder.id].isOver = true;
			taskApp.alltask[currentEventOrder.id].stage = -1; 
		}
		
		String str = "\u4e3b\u7ebf\u4efb\u52a1 *";
		if(currentEventOrder.id < taskApp.MainCount){ //主线任务
			mainNpc.mainTaskID = -1;
		}
		else{//支线任务
			mainNpc.extensionTaskID[currentEventOrder.id - taskApp.MainCount] = 0;
			str = null;
			str = "\u652f\u7ebf\u4efb\u52a1 $";
		}
		StringBuffer sbt2 = new StringBuffer("\u5b8c\u6210");
		sbt2.append(str);
		sbt2.append(taskApp.alltask[currentEventOrder.id].name);
		sbt2.append("/ \u4efb\u52a1");
		addCenterHint(sbt2.toString());
		
		
		if(taskApp.alltask[currentEventOrder.id].km != null){
			dodelCountKill(taskApp.alltask[currentEventOrder.id].km[0]);
		}
		
	}
	
	public void doGameHint(){
		switch(currentEventOrder.id){
			case 0:
				addCenterHint(currentEventOrder.str);
				break;
			case 1:
				addAutoHint(currentEventOrder.str);
				break;
			case 2:
				addGameHint(currentEventOrder.str, false);
				break;
			default:
				addCenterHint(currentEventOrder.str);
				break;
		}
	}
	
	/* 场景特效事件处理程序 */
	public void doEffectScreen(){
		if(openSrceen){
			openSrceen = false;
		}
		EffectScreen = currentEventOrder.id;
		
		// For an EffectScreen outside 0..9 round stays 0 and roundW keeps its previous value; if
		// that value is 0 the divisions below divide by zero.
		round = 0;
		switch(EffectScreen){
			case 0:
				roundW = 0;
				round = 20;
				break;
			case 1:
				roundW = 20;
				round = 20;
				break;
			case 2:
				roundW = 0;
				round = 16;
				break;
			case 3:
				roundW = 16;
				round = 16;
				break;
			case 4:
				roundW = 0;
				round = 16;
				break;
			case 5:
				roundW = 16;
				round = 16;
				break;
			case 6:
				roundW = 20;
				round = 20;
				break;
			case 7:
				roundW = 20;
				round = 20;
				break;
			case 8:
				roundW = 20;
				round = 20;
				break;
			case 9:
				roundW = 20;
				round = 20;
				break;
		}
		// Number of strips needed to cover the screen: with width 240 and roundW 20 this gives
		// 240/20+1 = 13; when roundW is 0 the step size round is used instead, so neither divisor
		// is zero for effects 0..9.
		roundCountW = game.GameScreenWidth / (roundW==0 ? round : roundW) + 1;
		if(EffectScreen==6 || EffectScreen==7 || EffectScreen==8 || EffectScreen==9){
			liuW = new int[roundCountW];
		}
		// Effects 7 and 9 start each strip at full width; 6 and 8 start at zero, since new int
		// arrays are zero-filled.
		if(EffectScreen==7 || EffectScreen==9){
			for(int i=0; i<liuW.length; i++){
				liuW[i] = roundW;
			}
		}
		
		
		roundCountH = game.GameScreenHeight / (roundW==0 ? round : roundW) + 1;
		setGameFontState((byte) 9);
	}
	
	public void doLostMoney(int count){ //失去金币
		GameGOLD -= count;
		StringBuffer sb = new StringBuffer("\u5931\u53bb #");
		sb.append(count);
		sb.append("/\u91d1\u5e01");
		addCenterHint(sb.toString());
	}
	
	public void doLostSw(){ //失去SW
		// For reputation orders, stage selects the GameSW slot and id is the amount.
		GameSW[currentEventOrder.stage] -= currentEventOrder.id;
		StringBuffer sb = new StringBuffer("\u5931\u53bb #");
		sb.append(currentEventOrder.id);
		sb.append("/ \u8d21\u732e");
		addCenterHint(sb.toString());
	}
	
	
	public void doGetMoney(int count, boolean isFlag){ //得到金币 isFlag 是否直接提示
		GameGOLD += count;
		StringBuffer sb = new StringBuffer("\u5f97\u5230 #");
		sb.append(count);
		sb.append("/\u91d1\u5e01");
		if(isFlag){
			addCenterHint(sb.toString());
		}
		else{
			addAutoHint(sb.toString());
		}
	}
	
	public void doAddSw(){ //得到SW
		GameSW[currentEventOrder.stage] += currentEventOrder.id;
		StringBuffer sb = new StringBuffer("\u8d21\u732e\u52a0 #");
		sb.append(currentEventOrder.id);
		addCenterHint(sb.toString());
	}

	public void doGetItem(int type, int id, int count, boolean isFlag){	//得到物品
		
		//要判断该类物品是否能堆叠
		int Num = count;
		// Types 0..4, 6, 10 and 11 are created one item per unit; all other types are stacked in
		// items of at most 50 uses, e.g. count 120 gives items of 50, 50 and 20.
		if((type<=6  && type!=5) || type==10 || type==11){
			for(int i=0; i<Num; i++){
				item newitem = itemApp.createItem(type, id);
				mainNpc.getItem(newitem);
			}
		}
		else{
			while(Num > 0){
				item newitem = itemApp.createItem(type, id);
				if(Num > 50){
					newitem.usecount = 50;
					Num -= 50;
				}
				else{
					newitem.usecount = Num;
					Num -= newitem.usecount;
				}
				mainNpc.getItem(newitem);
			}
		}

		StringBuffer sb = new StringBuffer("\u5f97\u5230 @"); //@获得物品
		sb.append(itemApp.getItemInfo(type, id).name);
		if(count == 1){
			sb.append("/");
		}
		else{
			sb.append("/ x ");
			sb.append(count);
		}
		if(isFlag){
			addCenterHint(sb.toString());
		}
		else{
			addAutoHint(sb.toString());
		}
		sb = null;
	}
	
	
	public void doLostItem(){	//失去物品
		StringBuffer sbf = new StringBuffer("\u5931\u53bb @"); //@失去物品
		sbf.append(itemApp.getItemInfo(currentEventOrder.x, currentEventOrder.y).name);
		if(!mainNpc.LostItem(currentEventOrder.x, currentEventOrder.y, currentEventOrder.count)){
			addCenterHint("\u65e0\u6216\u4e0d\u591f\u6b64\u7269\u54c1");
		}
		else{
			// -99 is treated as a special count for which no quantity is shown, like a count of 1.
			if(currentEventOrder.count == 1 || currentEventOrder.count == -99){//数量为1或-99时不显示数量
				sbf.append("/");
			}
			else{
				sbf.append("/ x ");
				sbf.append(currentEventOrder.count);
			}
			addCenterHint(sbf.toString());
		}
		sbf = null;
	}
	
	public void doIsSmsEvent(){ //功能检测
		if(msgApp.isOpenCostPoint(currentEventOrder.id)){
			doGotoEvent(currentEventOrder.x);			
		}
		else{
			doGotoEvent(currentEventOrder.y);	
		}
	}
	
	public void doHaveSw(){
		if(currentEventOrder.dir <= GameSW[currentEventOrder.stage]){
			doGotoEvent(currentEventOrder.x);
		}
		else{
			doGotoEvent(currentEventOrder.y);
		}
	}
	
	public void doHaveMoney(){
		if(currentEventOrder.id <= GameGOLD){
			doGotoEvent(currentEventOrder.x);
		}
		else{
			doGotoEvent(currentEventOrder.y);
		}
	}

	public void doHaveLevel(){
		if(currentEventOrder.id <= mainNpc.Level){
			doGotoEvent(currentEventOrder.x);
		}
		else{
			doGotoEvent(currentEventOrder.y);
		}
	}

	// 调入新脚本 
	public void doGotoEvent(int id){	// id 事件编号
		// Order matters: the running event is cleared first, so the jump always starts the new
		// event at order index 4; if id is not found currentEvent stays null and script execution
		// stops.
		isEventOver();	// 先初始化当前事件
		currentEvent = getEventbyID(id); // 再根据id取出一个事件, 放入currentEvent
	}
	
	// 判断指定怪物的击杀数量是否足够
	public void doIsKill(){
		// A monster missing from killMonster counts as zero kills and jumps to y.
		for(int i=0; i<killMonster.length; i++){
			if(killMonster[i][0] == currentEventOrder.id){
				//如果该怪物ID的杀死数目大于需要的则Goto X否则Goto Y
				if(killMonster[i][1] >= currentEventOrder.count){
					doGotoEvent(currentEventOrder.x);
				}
				else{
					doGotoEvent(currentEventOrder.y);
				}
				return;
			}
		}
		doGotoEvent(currentEventOrder.y);
	}

	public void doHaveItem(){
		if(mainNpc.isHaveItem(currentEventOrder.type, currentEventOrder.id, currentEventOrder.count)){	//判断是否有此项物品
			doGotoEvent(currentEventOrder.x);
		}
		else{
			doGotoEvent(currentEventOrder.y);
		}
	}

	// 屏幕聚焦某NPC
	public void doFocusScreen(){
		//设定主要渲染的主角id, 修正场景坐标
		isFocusMan = currentEventOrder.id;
		// Returns null for an unknown ID, which would throw on the next line.
		NPC oneNpc = getNpcFromArray(currentEventOrder.id);
		//设置场景坐标
		currentEventOrder.x = oneNpc.x;
		currentEventOrder.y = oneNpc.y;
	}

	// 修改NPC动画方向[一般为站住]
	public void doNpcDir(){
		int npcSize = npcArray.size();
		//修改npcArray状态
		for(int j = 0; j < currentEventOrder.Arrays.length; j++ ){
			int[] a = currentEventOrder.Arrays[j];
			if(currentEventOrder.Arrays[j][0] == 0){
				mainNpc.setAction(currentEventOrder.Arrays[j][1], 0, -1);
			}
			else{
				for(int i=0; i<npcSize; i++){
					NPC newNpc = (NPC)npcArray.elementAt(i);
					if(currentEventOrder.Arrays[j][0] == newNpc.id){
						newNpc.setAction(currentEventOrder.Arrays[j][1], 0, -1);
					}
				}
			}
		}
	}
	// 设定NPC播放的动作及循环
	public void doNpcAct(){

		int npcSize = npcArray.size();
		
		//记录执行动作的NPC的ID
		npcActId = new int[currentEventOrder.Arrays.length];
		
		//修改npcArray状态
		for(int i=0; i<currentEventOrder.Arrays.length; i++){
			int[] a = currentEventOrder.Arrays[i];
			npcActId[i] = a[0];
			
			if(a[0] != 0){
				for(int j=0; j<npcSize; j++){
					if(((NPC)npcArray.elementAt(j)).id==a[0]){
						((NPC)npcArray.elementAt(j)).loop = a[2];
						((NPC)npcArray.elementAt(j)).ActionID = a[1];
						break;
					}
				}
			}else{
				mainNpc.loop = a[2];
				mainNpc.ActionID = a[1];
			}
		}		
	}
	//NPC移动至指定位置
	public void doNpcMove(){
		int npcSize = npcArray.size();
		for(int i=0; i<currentEventOrder.Arrays.length; i++){
			int[] a = currentEventOrder.Arrays[i];
			if(a[0] != 0){
				for(int j=0; j<npcSize; j++){
					if(((NPC)npcArray.elementAt(j)).id==a[0]){
						((NPC)npcArray.elementAt(j)).autoWalk = true;
						((NPC)npcArray.elementAt(j)).stopX = a[1];
						((NPC)npcArray.elementAt(j)).stopY = a[2];
						((NPC)npcArray.elementAt(j)).stopdir = a[3];
						break;
					}
				}
			}else{
				mainNpc.autoWalk = true;
				mainNpc.stopX = a[1];
				mainNpc.stopY = a[2];
				mainNpc.stopdir = a[3];
			}
		}
	}
	
	public void doNpcSend(){
		SendationID = 0;
		SendFrame = 0;
		fisrtSend = true;
		int npcSize = npcArray.size();
		for(int i=0; i<currentEventOrder.Arrays.length; i++){
			int[] a = currentEventOrder.Arrays[i];
			if(a[0] != 0){
				for(int j=0; j<npcSize; j++){
					if(((NPC)npcArray.elementAt(j)).id==a[0]){
						((NPC)npcArray.elementAt(j)).isSee = false;
						((NPC)npcArray.elementAt(j)).isSend = true;
						break;
					}
				}
			}else{
				mainNpc.isSee = false;
				mainNpc.isSend = true;
			}
		}
	}
	
	public void doSetNpcPos(){
		int npcSize = npcArray.size();
		for(int i=0; i<currentEventOrder.Arrays.length; i++){
			int[] a = currentEventOrder.Arrays[i];
			if(a[0] != 0){
				for(int j=0; j<npcSize; j++){
					if(((NPC)npcArray.elementAt(j)).id==a[0]){
						// -99 in x or y places the NPC on the hero's coordinate; the hero entry
						// (ID 0) takes a[1], a[2] unchanged.
						if(a[1] == -99){ //如果 x 为 -99 则NPC站在主角所在位置
							((NPC)npcArray.elementAt(j)).x = mainNpc.x;
						}
						else{
							((NPC)npcArray.elementAt(j)).x = a[1];
						}
						if(a[2] == -99){ //如果 y 为 -99 则NPC站在主角所在位置
							((NPC)npcArray.elementAt(j)).y = mainNpc.y;
						}
						else{
							((NPC)npcArray.elementAt(j)).y = a[2];
						}
						((NPC)npcArray.elementAt(j)).setAction(a[3], 0, -1);
						break;
					}
				}
			}
			else{
				mainNpc.x = a[1];
				mainNpc.y = a[2];
				mainNpc.setAction(a[3], 0, -1);
			}
		}
	}
	
	// ID获取npc对象
	public NPC getNpcFromArray(int id){
		// ID 0 always refers to the hero, not an entry of npcArray.
		if(id == 0){ //主角
			return mainNpc;
		}
		int npcSize = npcArray.size();
		for(int j=0; j<npcSize; j++){
			if(((NPC)npcArray.elementAt(j)).id == id){
				return (NPC)npcArray.elementAt(j);
			}
		}
		return null;
	}

	public void doDelEvent(){
		//放入不触发事件Vec中
		int[] b = {currentEventOrder.stage, currentEventOrder.id};
		int vecSize = DelAllEvent.size();
		for(int i=0; i<vecSize; i++){
			int[] a = (int[])DelAllEvent.elementAt(i);
			if(a[0] == b[0] && a[1] == b[1]){
				return;
			}
		}
		DelAllEvent.addElement(b);
		
		//判断是否是在当前场景, 如果是, 则删除掉当前事件
		if(currentEventOrder.stage == currentSenceID){
			int MapEventSize = currentMapEventVec.size();
			for(int i=0; i<MapEventSize; i++){
				Vector temp = (Vector)currentMapEventVec.elementAt(i);
				if(Integer.parseInt((String) temp.elementAt(2)) == currentEventOrder.id){
					// Returns right after removing, so the loop never reads past the shortened
					// vector; only the first match is removed.
					currentMapEventVec.removeElementAt(i);
					return ;
				}
					
			}
		}
	}
	
	public void doRecEvent(){
		int vecSize = DelAllEvent.size();
		for(int i=0; i<vecSize; i++){
			int[] a = (int[])DelAllEvent.elementAt(i);
			if(a[0] == currentEventOrder.stage){
				if(a[1] == currentEventOrder.id){
					DelAllEvent.removeElementAt(i);
					return ;
				}
			}
		}
	}
	
	
	/*根据事件ID从当前场景事件数组中取出事件*/
	public Vector getEventbyID(int id){
		Vector newVec = null;
		int allEventSize = currentMapEventVec.size();
		for(int i=0; i<allEventSize; i++){
			// No break, so when several events share an ID the last one in the vector wins;
			// returns null if none matches.
			if(Integer.parseInt(((Vector)currentMapEventVec.elementAt(i)).elementAt(2).toString()) == id){
				newVec = (Vector)currentMapEventVec.elementAt(i);
			}
		}
		
		return newVec;
	}
	
	//剧情布局
	public void doSenceLayOut(){
		
		speakbg = currentEventOrder.isFlag;
		if(currentEventOrder.src==null || currentEventOrder.src.equals("")){
			imgspeakbg = null;
			anispeakbg = null;
		}
		else{
			if(currentEventOrder.src.indexOf(".ani")!=-1){
				anispeakbg = new Ani(currentEventOrder.src);
			}
			else{
				imgspeakbg = Tool.createImage(imgspeakbg, currentEventOrder.src);	
			}
		}
		// Only dir values 2 and 3 are kept; any other value stores -1.
		if(currentEventOrder.dir == 2 || currentEventOrder.dir==3){
			speaklapin = currentEventOrder.dir;
		}
		else{
			speaklapin = -1;
		}
	}
	
	/*---------------------------------------------------------------------------------------------
	 参数描述：speakmanName聊天人的名字，speakmanID通过id到NPC表中聊天人的头像并传进imgHead，currentEventOrder.src初始化txtArray
	*---------------------------------------------------------------------------------------------*/
	//对话事件解析，当前对话动作定义
	public void doSpeakEvent(){
		
		gameCanvas.sortMagicArray.removeAllElements();
		mainNpc.magicAidID = -1;
		gameCanvas.unsortMagicArray.removeAllElements();
		if(autoStr != null){
			autoStr.removeAllElements();
		}
		if(intoStr != null){
			intoStr = null;
		}
		//处理字符串，进行换行
		txtArray = Tool.getStringArray(currentEventOrder.src, game.GameScreenWidth-24, game);
		// Empty text pops back to the previous state, but the rest of the setup still runs.
		if(txtArray == null){
			setGamebackState();
		}
		// dir is used as an index into npcApp.allnpc and as the speaker ID; 0 is the hero.
		speakmanName = npcApp.allnpc[currentEventOrder.dir].name;
		speakmanID = currentEventOrder.dir;
		
		speakkuang = 0;
		speakFrame = 0;
				
		if(speakmanID != 0){
			int npcSize = npcArray.size();
			for(int i=0; i<npcSize; i++){
				NPC newNpc = (NPC)npcArray.elementAt(i);
				if(newNpc.id == speakmanID){
					newNpc.motionID = 1;
					if(currentEventOrder.isFlag){ //NPC转向主角
						int dir = newNpc.DirToMainMan(mainNpc.x, mainNpc.y, true);
						newNpc.setAction(dir, 0, -1);
					}
					moveHead = 30;
					break;
				}
			}
		}
		else{
			mainNpc.motionID = 1;
			moveHead = -30;
		}
		
		imgHead = null;
		
		if(npcApp.allnpc[speakmanID].srcHead.equals("")){
			imgHead = null;
		}
		else{
			imgHead = Tool.createImage(imgHead,Tool.concatString(new StringBuffer("/head/"), npcApp.allnpc[speakmanID].srcHead+".png"));

		}
		
		RowID = 0;
		ColumnID = 0;
		FanRowID = 0;
		
		
	}
	
	/**
	 * Pushes the current state onto the five-slot gamebackState stack (0 marks a free slot) and
	 * switches to the new one; when all five slots are full the old state is silently not saved.
	 */
	public void setGameFontState(byte state){
		for(int i=0; i<gamebackState.length; i++){
			if (gamebackState[i]==0){
				gamebackState[i]=currentState;
				break;
			}
		}
		currentState = state;
	}
	
	/**
	 * Stack of saved game states used by setGameFontState and setGamebackState; zero means an
	 * unused slot.
	 */
	static int[] gamebackState = new int[5];

	/**
	 * Pops the most recently pushed nonzero state back into currentState; with an empty stack
	 * currentState is left unchanged. A state value of 0 can never be stored, since 0 means empty.
	 */
	public void setGamebackState(){
		for (int i=gamebackState.length-1;i>=0;i--){
			if (gamebackState[i]!=0){
				currentState = (byte)gamebackState[i];
				gamebackState[i]=0;
				break;
			}
		}
	}
	
	public void reinitSence(int SenceID, int x, int y, int dir, boolean isFlag){ //xml上的场景ID
		// State 10 owns mpack; it is finished and released before the scene is torn down.
		if(currentState == 10){
			mpack.isOver(); 
			mpack = null;		//消毁
		} 
		
		//场景ID
		currentSenceID = SenceID;
		
		//重置动画
		playani.removeAllElements();
		Getani.releaseAllAni(); 

		anibehit = null;//打后的动画
		eventRect.removeAllElements();	//触发Event
		currentMapEventVec.removeAllElements();	//场景Event数组
		
		npcArray.removeAllElements();
		boxArray.removeAllElements();
		monsterArray.removeAllElements();
		
		// Each loading-bar update is only made while the loading screen (state 13) is active; the
		// final block leaves that screen by popping the saved state.
		if(currentState == 13){ //载入界面
			addLoadingBar(10, false);
		}
		
		SpriteArray.removeAllElements();	//投掷物 子弹
		
		autoStr.removeAllElements();	//提示性string
		
		sortMagicArray.removeAllElements();
		mainNpc.magicAidID = -1;
		unsortMagicArray.removeAllElements();
		
		//修正x, y坐标 对齐到4像素
		mainNpc.x = x / 4 * 4; 
		mainNpc.y = y / 4 * 4;
		//主角还原方向
		mainNpc.setAction(dir, 0, -1);
		
		if(currentState == 13){ //载入界面
			addLoadingBar(10, false);
		}
		//初始化
		initSence(SenceID);
		
		if(currentSenceName!=null && isFlag){
			addAutoHint(currentSenceName);
		}
		
		if(currentState == 13){ //载入界面
			loadman = null;
			loadbar = null;
			setGamebackState(); //退回到原来的界面
		}
		
	}

	public void OrderToOrder(){	// 执行事件指令ID的事件
		currentEventOrder = null;
		if(currentEvent == null){
			return;
		}
		// Entries 0..3 of an event vector are not orders; EventID starts at 4 (see isEventOver),
		// so indices 0..3 hold header data such as the event ID read from index 2.
		currentEventOrder = (Event)currentEvent.elementAt(EventID); //获取当前执行的事件对象
		EventID++;
		// Exhausting the list resets EventID to 4 and clears currentEvent, so the order just
		// fetched is still returned in currentEventOrder while the next call finds no event.
		if(currentEvent.size() == EventID){ //已经全部执行完
			isEventOver(); 	// 初始化当前事件
		}
	}
	
	public void getcurrentEventOrder(){
		currentEventOrder = (Event)currentEvent.elementAt(EventID); //获取当前执行的事件对象
		EventID++;
		if(currentEvent.size() == EventID){ //已经全部执行完
			isEventOver(); 	// 初始化当前事件
		}
	}
	
	/**
	 * Resets to the state "no event running"; EventID 4 is the first order slot, matching the
	 * header layout of event vectors.
	 */
	public void isEventOver(){	
		currentEvent = null;
		EventID = 4;
	}
	
	/*人物移动*/
	public void moveMainNpc(int dis){	// dis 像素点数
		boolean isFlag;
		// Moves in 4-pixel steps, so dis is rounded down to a multiple of 4 (dis 10 gives 2
		// steps); stops early on the first step where the view offset did not advance.
		for(int i=0; i<dis/4; i++){
			isFlag = false;
			switch(mainNpc.getDirection()){
			case 0: //上
				if(ckManMove(mainNpc, 0) == 0){
					int _oY = currentY;
					moveUp(4);
					// The hero moves only by the amount the view coordinate actually changed, so
					// at a map edge the offset stops and the walk ends.
					if(_oY - currentY > 0){
						isFlag = true;
					}
					mainNpc.y -= _oY - currentY;
				}
				break;
			case 1://下
				if(ckManMove(mainNpc, 1) == 0){
					int _oY = currentY;
					moveDown(4);
					mainNpc.y += currentY - _oY;
					
					if(currentY - _oY > 0){
						isFlag = true;
					}
				}
				break;
			case 2://左
				if(ckManMove(mainNpc, 2) == 0){
					int _oX = currentX;
					moveLeft(4);
					mainNpc.x -= _oX - currentX;
					if(_oX - currentX > 0){
						isFlag = true;
					}
				}
				break;
			case 3://右
				if(ckManMove(mainNpc, 3) == 0){
					int _oX = currentX;
					moveRight(4);
					mainNpc.x += currentX - _oX;
					if(currentX - _oX > 0){
						isFlag = true;
					}
				}
				break;
			}
			
			if(!isFlag){
				return ;
			}
		}
		
	}

}
