/*
 * Saves game progress into MIDP record stores and reads it back. saveStore and loadStore handle
 * one shared store of flags and per-slot play times. saveGame and loadGame handle one store per
 * slot type, and type 99 keeps a reduced set of fields. Every method fills or reads the shared
 * allbyte buffer through the byteindex cursor, using the four private helpers, so each reader must
 * take fields in exactly the order its writer wrote them. Each store keeps its data in record 1,
 * which is added on the first save and overwritten afterwards.
 */
import javax.microedition.rms.RecordStore;

public class saveAndload {
	GameCanvas gameCanvas;
	Game game;
	/**
	 * Shared buffer. Writers allocate 10000 bytes and store only the first byteindex bytes;
	 * readers replace it with the stored record. A save that needs more than 10000 bytes throws
	 * from a helper and ends in the catch block without writing the record.
	 */
	byte[] allbyte=null;
	/**
	 * Cursor into allbyte, moved forward by every helper call: 1 byte per boolean and 5 per int.
	 * The public methods reset it to 0 before encoding or decoding.
	 */
	int byteindex=0;
	public saveAndload(GameCanvas _gameCanvas,Game _game){
		gameCanvas=_gameCanvas;
		game=_game;
		byteindex=0;
	}
	/**
	 * Writes the msgApp flags, then one entry per save slot, into the shared store.
	 */
	public void saveStore(int type){
		try{
			allbyte=null;
			allbyte=new byte[10000];
			byteindex=0;
			BooleanToByteArray(msgApp.doublehelp);
			BooleanToByteArray(msgApp.stage1);
			BooleanToByteArray(msgApp.stage2);
			BooleanToByteArray(msgApp.haveMaxLevel);
			BooleanToByteArray(msgApp.store);
			IntToByteArray(msgApp.currentSendSms);
			RecordStore pRecord = RecordStore.openRecordStore(Game.gameName+"GameStore", true);
			// Adds the minutes since gameCanvas.time, rounded down, plus one to beginTime, then
			// restarts the clock. For example, 90 seconds elapsed gives 90000/1000/60 = 1, so
			// beginTime grows by 2.
			gameCanvas.beginTime+=(System.currentTimeMillis()-gameCanvas.time)/1000/60+1;
			gameCanvas.time=System.currentTimeMillis();
			// game.ProStore runs before the loop, so the loop reads storeStr as it stands after
			// that call.
			game.ProStore(type, gameCanvas.beginTime);
			for(int i=0;i<game.storeStr.length;i++){
				// A slot whose text equals the marker string is written as a single false byte.
				// Any other text must be hour:minutes and is stored as total minutes, so "2:05"
				// becomes 2*60+5 = 125. Text without a colon makes indexOf return -1 and substring
				// throw, so nothing is written.
				if(game.storeStr[i].equals("空")){
					BooleanToByteArray(false);
				}else{
					BooleanToByteArray(true);
					int index=0;
					int end=game.storeStr[i].indexOf(":", index);
					int hour=Integer.parseInt(game.storeStr[i].substring(index,end));
					int min=Integer.parseInt(game.storeStr[i].substring(end+1,game.storeStr[i].length()));
					int time=hour*60+min;
					IntToByteArray(time);
				}
			}
			// An empty store gets the data added as record 1; later saves overwrite record 1 with
			// just the bytes used.
			if(pRecord.getNumRecords()== 0)
				pRecord.addRecord(allbyte, 0, byteindex);  
			else
				pRecord.setRecord(1, allbyte, 0, byteindex);
			pRecord.closeRecordStore();
			pRecord = null;
		}catch(Exception e){
			System.out.println("save game error");
		}
	}
	/**
	 * Reads back what saveStore wrote, in the same order; an empty store leaves every field
	 * unchanged.
	 */
	public void loadStore(){
		try{
			RecordStore pRecord = RecordStore.openRecordStore(Game.gameName+"GameStore", true);
			if(pRecord.getNumRecords()== 0)
				return;
			byteindex=0;
			allbyte=null;
			allbyte =pRecord.getRecord(1);
			msgApp.doublehelp=ByteArrayToBoolean();
			msgApp.stage1=ByteArrayToBoolean();
			msgApp.stage2=ByteArrayToBoolean();
			msgApp.haveMaxLevel=ByteArrayToBoolean();
			msgApp.store=ByteArrayToBoolean();
			msgApp.currentSendSms=ByteArrayToInt();
			for(int i=0;i<game.storeStr.length;i++){
				// Only slots flagged true carry a minute count, which is passed to game.ProStore
				// with the slot index; slots flagged false get no call.
				if(ByteArrayToBoolean()){
					int time=ByteArrayToInt();
					game.ProStore(i, time);
				}
			}
			pRecord.closeRecordStore();
			pRecord = null;
		}catch(Exception e){
			System.out.println("load game error");
		}
	}
	
	
	
	/**
	 * Writes a full snapshot to the store named for this type, first refreshing the shared slot
	 * store unless type is 99. The write order here is the record format, and loadGame reads it
	 * back field for field, so any field added, dropped or moved must change in both methods at
	 * once.
	 */
	public void saveGame(int type){
		if(type!=99)
			saveStore(type);
		try{
			allbyte=null;
			allbyte=new byte[10000];
			byteindex=0;
			
			RecordStore pRecord = RecordStore.openRecordStore(Game.gameName+"Game"+type, true);
			IntToByteArray(Game.isGameTime);
			if(type!=99){//类型99不保存地图和位置
				IntToByteArray(gameCanvas.mainNpc.x);
				IntToByteArray(gameCanvas.mainNpc.y);
				// The direction is written here, and loadGame puts it into ActionID.
				IntToByteArray(gameCanvas.mainNpc.getDirection());
				IntToByteArray(gameCanvas.currentSenceID);
			}		
			for(int i=0;i<gameCanvas.mainNpc.superMagicFalg.length;i++){
				IntToByteArray(gameCanvas.mainNpc.superMagicFalg[i]);
			}
			BooleanToByteArray(gameCanvas.isGameStart);
			BooleanToByteArray(gameCanvas.isNotCanStore);
			BooleanToByteArray(gameCanvas.isbeginSence);
			IntToByteArray(GameCanvas.GameGOLD);
			BooleanToByteArray(gameCanvas.isTime);
			IntToByteArray(gameCanvas.isTimeCount);
			IntToByteArray(gameCanvas.mainNpc.Level);
			IntToByteArray(gameCanvas.mainNpc.power);
			IntToByteArray(gameCanvas.mainNpc.physical);
			IntToByteArray(gameCanvas.mainNpc.knowledge);
			IntToByteArray(gameCanvas.mainNpc.tec);
			IntToByteArray(gameCanvas.mainNpc.luck);
			IntToByteArray(gameCanvas.mainNpc.apMax);
			IntToByteArray(gameCanvas.mainNpc.apCur);
			IntToByteArray(MagicMaster.skillhp);
			IntToByteArray(MagicMaster.skillmp);
			IntToByteArray(MagicMaster.skillpowerAttack);
			IntToByteArray(MagicMaster.skillpowerDel);
			IntToByteArray(MagicMaster.skilltecAttack);
			IntToByteArray(MagicMaster.skilltecDel);
			if(type!=99){
				for(int i=0;i<gameCanvas.GameSW.length;i++){
					IntToByteArray(gameCanvas.GameSW[i]);
				}
				// Each vector is written as a count followed by fixed-width int entries, so the
				// reader knows how many entries to read back.
				int motionSize=gameCanvas.npcTaskMontion.size();
				IntToByteArray(motionSize);
				for(int i=0;i<motionSize;i++){
					int motion[]=(int[])gameCanvas.npcTaskMontion.elementAt(i);
					IntToByteArray(motion[0]);
					IntToByteArray(motion[1]);
				}
				// killMonster also stores its length, because loadGame reallocates the array from
				// that count.
				IntToByteArray(gameCanvas.killMonster.length);
				for(int i=0;i<gameCanvas.killMonster.length;i++){
					IntToByteArray(gameCanvas.killMonster[i][0]);
					IntToByteArray(gameCanvas.killMonster[i][1]);
				}			
				for(int i=0;i<taskApp.alltask.length;i++){
					IntToByteArray(taskApp.alltask[i].stage);
					BooleanToByteArray(taskApp.alltask[i].isOver);
				}
				int delVectorSize=gameCanvas.DelAllVector.size();
				IntToByteArray(delVectorSize);
				for(int i=0;i<delVectorSize;i++){
					int DelVector[]=(int[])gameCanvas.DelAllVector.elementAt(i);
					IntToByteArray(DelVector[0]);
					IntToByteArray(DelVector[1]);
					IntToByteArray(DelVector[2]);
				}
				int delEventSize=gameCanvas.DelAllEvent.size();
				IntToByteArray(delEventSize);
				for(int i=0;i<delEventSize;i++){
					int DelEvent[]=(int[])gameCanvas.DelAllEvent.elementAt(i);
					IntToByteArray(DelEvent[0]);
					IntToByteArray(DelEvent[1]);
				}			
				int monsterItemSize=gameCanvas.monsterItem.size();
				IntToByteArray(monsterItemSize);
				for(int i=0;i<monsterItemSize;i++){
					int monsterItem[]=(int[])gameCanvas.monsterItem.elementAt(i);
					IntToByteArray(monsterItem[0]);
					IntToByteArray(monsterItem[1]);
					IntToByteArray(monsterItem[2]);
					IntToByteArray(monsterItem[3]);
				}
				int delboxSize=gameCanvas.DelboxArray.size();
				IntToByteArray(delboxSize);
				for(int i=0;i<delboxSize;i++){
					int delbox[]=(int[])gameCanvas.DelboxArray.elementAt(i);
					IntToByteArray(delbox[0]);
					IntToByteArray(delbox[1]);
				}
			}
			IntToByteArray(gameCanvas.mainNpc.AwardAp);
			IntToByteArray(gameCanvas.mainNpc.AwardSkill);		
			int oragnSize=gameCanvas.oragnPos.size();
			IntToByteArray(oragnSize);
			for(int i=0;i<oragnSize;i++){
				int oragn[]=(int[])gameCanvas.oragnPos.elementAt(i);
				IntToByteArray(oragn[0]);
				IntToByteArray(oragn[1]);
				IntToByteArray(oragn[2]);
				IntToByteArray(oragn[3]);
			}
			int count=gameCanvas.mainNpc.packageItem.size();
		    IntToByteArray(count);
			for(int i=0;i<count;i++){
				item it=(item)gameCanvas.mainNpc.packageItem.elementAt(i);
				IntToByteArray(it.type);
				IntToByteArray(it.id);
				IntToByteArray(it.usecount);
				// An item is type, id and usecount. Type 0 adds txtp; type 6 adds curExp and three
				// role entries, and each entry's third value is written only when its first value
				// is nonzero. role[j][1] is not saved.
				if(it.type==0){
					IntToByteArray(it.txtp);
				}
				if(it.type==6){
					IntToByteArray(it.curExp);
					for(int j=0;j<3;j++){
						IntToByteArray(it.role[j][0]);
						if(it.role[j][0]!=0){
							IntToByteArray(it.role[j][2]);
						}
					}
				} 
			}
			// Each equipment slot starts with a presence flag, so an empty slot costs one byte and
			// the reader keeps its position.
			for(int i=0;i<gameCanvas.mainNpc.equipitem.length;i++){
				item it=gameCanvas.mainNpc.equipitem[i];
				if(it==null){
					BooleanToByteArray(false);
				}else{
					BooleanToByteArray(true);
					IntToByteArray(it.type);
					IntToByteArray(it.id);
					IntToByteArray(it.usecount);
					if(it.type==0){
						IntToByteArray(it.txtp);
					}
					if(it.type==6){
						IntToByteArray(it.curExp);
						for(int j=0;j<3;j++){
							IntToByteArray(it.role[j][0]);
							if(it.role[j][0]!=0){
								IntToByteArray(it.role[j][2]);
							}
						}
					} 
				}
			}
			IntToByteArray(gameCanvas.mainNpc.currentExp);
			IntToByteArray(gameCanvas.mainNpc.currentHp);
			IntToByteArray(gameCanvas.mainNpc.currentMp);
			IntToByteArray(gameCanvas.mainNpc.skillpoint);
			if(type!=99){
				for(int i=0;i<gameCanvas.mainNpc.currentMagicID.length;i++){
					IntToByteArray(gameCanvas.mainNpc.currentMagicID[i]);
				}
				for(int i=0;i<gameCanvas.mainNpc.currentItemID.length;i++){
					IntToByteArray(gameCanvas.mainNpc.currentItemID[i][0]);
					IntToByteArray(gameCanvas.mainNpc.currentItemID[i][1]);
				}
				for(int i=0;i<gameCanvas.mainNpc.extensionTaskID.length;i++){
					IntToByteArray(gameCanvas.mainNpc.extensionTaskID[i]);
				}
				IntToByteArray(gameCanvas.mainNpc.mainTaskID);
			}
			// Magic slots use the same presence-flag scheme; only mapAniID, id and Level are kept.
			for(int i=0;i<gameCanvas.mainNpc.myMagic.length;i++){
				Magic curMagic=gameCanvas.mainNpc.myMagic[i];
				if(curMagic==null){
					BooleanToByteArray(false);
				}else{
					BooleanToByteArray(true);
					IntToByteArray(curMagic.mapAniID);
					IntToByteArray(curMagic.id);
					IntToByteArray(curMagic.Level);
				}		
			}
			if(pRecord.getNumRecords()== 0)
				pRecord.addRecord(allbyte, 0, byteindex);  
			else
				pRecord.setRecord(1, allbyte, 0, byteindex);
			pRecord.closeRecordStore();
			pRecord = null;
			// The hint comes only once the record is written, so a failed save shows none.
			if(type!=99)//类型99不提示保存成功
				gameCanvas.addCenterHint("保存成功");
		}catch(Exception e){
			// Any failure, including running past the 10000-byte buffer, lands here; byteindex
			// shows how far the encoding got.
			System.out.println("save game error :"+byteindex);
		}
	}
	/**
	 * Restores the snapshot saveGame wrote for this type and returns true. It returns false when
	 * the slot text ends with the marker string, when the store has no record, or when reading
	 * throws. Fields read before a failure keep their new values.
	 */
	public boolean loadGame(int type){
		if(type!=99){//类型99不在这里记录时间
			if(game.storeStr[type].endsWith("空")){
				return false;
			}
			int index=0;
			// The slot text hour:minutes becomes beginTime in minutes, and the clock restarts,
			// which matches the unit saveStore accumulates.
			int end=game.storeStr[type].indexOf(":", index);
			int hour=Integer.parseInt(game.storeStr[type].substring(index,end));
			int min=Integer.parseInt(game.storeStr[type].substring(end+1,game.storeStr[type].length()));
			gameCanvas.beginTime=hour*60+min;
			gameCanvas.time=System.currentTimeMillis();
		}
		try{
			RecordStore pRecord = RecordStore.openRecordStore(Game.gameName+"Game"+type, true);
			if(pRecord.getNumRecords()== 0){
				pRecord.closeRecordStore();
				return false;
			}
			allbyte=null;
			allbyte =pRecord.getRecord(1);
			byteindex =0;
			Game.isGameTime=ByteArrayToInt();
			if(type!=99){//类型99不读取地图和位置
				gameCanvas.mainNpc.x=ByteArrayToInt();
				gameCanvas.mainNpc.y=ByteArrayToInt();
				gameCanvas.mainNpc.ActionID=ByteArrayToInt();
				gameCanvas.currentSenceID=ByteArrayToInt();
			}
			// A fresh array of 3 is allocated, so the save must have written exactly 3 entries for
			// the later fields to line up.
			gameCanvas.mainNpc.superMagicFalg=new int[3];
			for(int i=0;i<gameCanvas.mainNpc.superMagicFalg.length;i++){
				gameCanvas.mainNpc.superMagicFalg[i] =ByteArrayToInt();
			}
			gameCanvas.isGameStart=ByteArrayToBoolean();
			gameCanvas.isNotCanStore=ByteArrayToBoolean();
			gameCanvas.isbeginSence=ByteArrayToBoolean();
			GameCanvas.GameGOLD=ByteArrayToInt();
			gameCanvas.isTime=ByteArrayToBoolean();
			gameCanvas.isTimeCount=ByteArrayToInt();
			gameCanvas.mainNpc.Level=ByteArrayToInt();
			gameCanvas.mainNpc.power=ByteArrayToInt();
			gameCanvas.mainNpc.physical=ByteArrayToInt();
			gameCanvas.mainNpc.knowledge=ByteArrayToInt();
			gameCanvas.mainNpc.tec=ByteArrayToInt();
			gameCanvas.mainNpc.luck=ByteArrayToInt();
			gameCanvas.mainNpc.apMax=ByteArrayToInt();
			gameCanvas.mainNpc.apCur=ByteArrayToInt();
			MagicMaster.skillhp=ByteArrayToInt();
			MagicMaster.skillmp=ByteArrayToInt();
			MagicMaster.skillpowerAttack=ByteArrayToInt();
			MagicMaster.skillpowerDel=ByteArrayToInt();
			MagicMaster.skilltecAttack=ByteArrayToInt();
			MagicMaster.skilltecDel=ByteArrayToInt();
			if(type!=99){
				for(int i=0;i<gameCanvas.GameSW.length;i++){
					gameCanvas.GameSW[i] =ByteArrayToInt();
				}
				int motionSize=ByteArrayToInt();
				for(int i=0;i<motionSize;i++){
					int motion[]={ByteArrayToInt(),ByteArrayToInt()};
					// Entries are appended with addElement. Nothing here clears these vectors
					// first, so any entries already present stay ahead of the loaded ones.
					gameCanvas.npcTaskMontion.addElement(motion);
				}
				int killMonsterSize=ByteArrayToInt();
				// Unlike the vectors, killMonster is replaced by a new array sized from the saved
				// count.
				gameCanvas.killMonster=new int[killMonsterSize][2];
				for(int i=0;i<killMonsterSize;i++){
					gameCanvas.killMonster[i][0]=ByteArrayToInt();
					gameCanvas.killMonster[i][1]=ByteArrayToInt();
				}			
				for(int i=0;i<taskApp.alltask.length;i++){
					taskApp.alltask[i].stage=ByteArrayToInt();
					taskApp.alltask[i].isOver=ByteArrayToBoolean();
				}
				int delVectorSize=ByteArrayToInt();
				for(int i=0;i<delVectorSize;i++){
					int DelVector[]=new int[3];
					DelVector[0]=ByteArrayToInt();
					DelVector[1]=ByteArrayToInt();
					DelVector[2]=ByteArrayToInt();
					gameCanvas.DelAllVector.addElement(DelVector);
				}
				int delEventSize=ByteArrayToInt();
				for(int i=0;i<delEventSize;i++){
					int DelEvent[]=new int[2];
					DelEvent[0]=ByteArrayToInt();
					DelEvent[1]=ByteArrayToInt();
					gameCanvas.DelAllEvent.addElement(DelEvent);
				}
				int monsterItemSize=ByteArrayToInt();
				for(int i=0;i<monsterItemSize;i++){
					int monsterItem[]=new int[4];
					monsterItem[0]=ByteArrayToInt();
					monsterItem[1]=ByteArrayToInt();
					monsterItem[2]=ByteArrayToInt();
					monsterItem[3]=ByteArrayToInt();
					gameCanvas.monsterItem.addElement(monsterItem);
				}	
				int delboxSize=ByteArrayToInt();
				for(int i=0;i<delboxSize;i++){
					// Only two values are saved per entry, so the last two elements of this array
					// stay 0.
					int delbox[]=new int[4];
					delbox[0]=ByteArrayToInt();
					delbox[1]=ByteArrayToInt();
					gameCanvas.DelboxArray.addElement(delbox);
				}
			}
			gameCanvas.mainNpc.AwardAp=ByteArrayToInt();
			gameCanvas.mainNpc.AwardSkill=ByteArrayToInt();		
			int oragnSize=ByteArrayToInt();
			for(int i=0;i<oragnSize;i++){
				int oragn[]=new int[4];
				oragn[0]=ByteArrayToInt();
				oragn[1]=ByteArrayToInt();
				oragn[2]=ByteArrayToInt();
				oragn[3]=ByteArrayToInt();
				gameCanvas.oragnPos.addElement(oragn);
			}
			int count=ByteArrayToInt();
			for(int i=0;i<count;i++){
				// Java evaluates arguments left to right, so createItem receives the saved type
				// and then the id. role[j][1] is set to 11 because it is not saved.
				item it=itemApp.createItem(ByteArrayToInt(), ByteArrayToInt());
				it.usecount=ByteArrayToInt();
				if(it.type==0){
					it.txtp=ByteArrayToInt();
				}
				if(it.type==6){
					it.curExp=ByteArrayToInt();
					for(int j=0;j<3;j++){
						it.role[j][0]=ByteArrayToInt();
						if(it.role[j][0]!=0){
							it.role[j][1]=11;
							it.role[j][2]=ByteArrayToInt();
						}
					}
				}
				gameCanvas.mainNpc.packageItem.addElement(it);
			}
			for(int i=0;i<gameCanvas.mainNpc.equipitem.length;i++){
				if(ByteArrayToBoolean()){
					item it=itemApp.createItem(ByteArrayToInt(), ByteArrayToInt());
					it.usecount=ByteArrayToInt();
					if(it.type==0){
						it.txtp=ByteArrayToInt();
					}
					if(it.type==6){
						it.curExp=ByteArrayToInt();
						for(int j=0;j<3;j++){
							it.role[j][0]=ByteArrayToInt();
							if(it.role[j][0]!=0){
								it.role[j][1]=11;
								it.role[j][2]=ByteArrayToInt();
							}
						}
					}
					gameCanvas.mainNpc.equipitem[i]=it;
				}
			}
			gameCanvas.mainNpc.currentExp=ByteArrayToInt();
			gameCanvas.mainNpc.currentHp=ByteArrayToInt();
			gameCanvas.mainNpc.currentMp=ByteArrayToInt();
			gameCanvas.mainNpc.skillpoint=ByteArrayToInt();
			if(type!=99){
				for(int i=0;i<gameCanvas.mainNpc.currentMagicID.length;i++){
					gameCanvas.mainNpc.currentMagicID[i]=ByteArrayToInt();
				}
				for(int i=0;i<gameCanvas.mainNpc.currentItemID.length;i++){
					gameCanvas.mainNpc.currentItemID[i][0]=ByteArrayToInt();
					gameCanvas.mainNpc.currentItemID[i][1]=ByteArrayToInt();
				}
				for(int i=0;i<gameCanvas.mainNpc.extensionTaskID.length;i++){
					gameCanvas.mainNpc.extensionTaskID[i]=ByteArrayToInt();
				}
				gameCanvas.mainNpc.mainTaskID=ByteArrayToInt();
			}
			for(int i=0;i<gameCanvas.mainNpc.myMagic.length;i++){
				if(ByteArrayToBoolean()){
					// The saved mapAniID is cast to byte for the constructor. doCurMagicLevel runs
					// only after Level is set from the save.
					gameCanvas.mainNpc.myMagic[i]=new Magic(gameCanvas,(byte)ByteArrayToInt(),ByteArrayToInt(),1);
					gameCanvas.mainNpc.myMagic[i].Level=ByteArrayToInt();
					gameCanvas.magicM.doCurMagicLevel(gameCanvas.mainNpc.myMagic[i]);
				}
			}
			pRecord.closeRecordStore();
			pRecord = null;
			
		}catch(Exception e){
			System.out.println("load game error :"+byteindex);
			return false;
		}
		return true;
	}

	//一个符号字节加四个数值字节，最高字节只取低4位
	private int ByteArrayToInt(){
		// Example: -300 is stored as sign byte -1 followed by 0x2C, 0x01, 0, 0. Reading gives
		// 0x012C = 300, and multiplying by -1 gives -300. Only magnitudes up to 2^28-1 come back
		// intact.
		int sign=1;
		if(!ByteArrayToBoolean()){
			sign=-1;
		}
		int num=0|(allbyte[3+byteindex]&0x0F);
		num= (num<<8)|(allbyte[2+byteindex]&0xFF);
		num= (num<<8)|(allbyte[1+byteindex]&0xFF);
		num= (num<<8)|(allbyte[0+byteindex]&0xFF); 
		byteindex+=4;
		return num*sign;
	}
	private void IntToByteArray(int value){
		// The sign goes first as a boolean, false meaning negative; the magnitude follows in four
		// bytes, least significant first.
		if(value<0){
			value*=-1;
			BooleanToByteArray(false);
		}else{
			BooleanToByteArray(true);
		}
		for(int i=byteindex;i<byteindex+4;i++){
			allbyte[i]=(byte)((value>>(8*(i-byteindex)))&0xFF);
		}
		byteindex+=4;
	}
	private void BooleanToByteArray(boolean value){
		if(value){
			// True is stored as 1 and false as -1; ByteArrayToBoolean treats any byte other than 1
			// as false.
			allbyte[byteindex]=1;
		}else{
			allbyte[byteindex]=-1;
		}
		byteindex+=1;
	}
	private boolean ByteArrayToBoolean(){
		boolean isflag=false;
		if(allbyte[byteindex]==1){
			isflag=true;
		}
		byteindex+=1;
		return isflag;
	}
}
