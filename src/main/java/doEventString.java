/*
 * Loads one scene's script text and turns it into live map state on the shared GameCanvas.
 * ReadSenceEvent reads the scene file, sets the scene flags and music, and passes each @phase
 * block that fits the current task progress to readEventOneStage. readEventOneStage sends each
 * #-marked block to a reader for NPCs, monsters, boxes, scenery, trigger rectangles or events.
 * readEvent builds one event vector and calls readEventOrder once per command line. The readers
 * only append to canvas collections, and they skip entries listed in the canvas deletion lists,
 * keyed by GameCanvas.currentSenceID; a malformed number or a missing delimiter surfaces as the
 * exception thrown by Integer.parseInt or substring.
 */
import java.util.Vector;

public class doEventString {
    /**
     * Canvas whose collections and flags every reader below fills or reads; it is set once by the
     * constructor. Static state such as GameCanvas.game and GameCanvas.currentSenceID is reached
     * through the class instead.
     */
    GameCanvas gameCanvas;
    
    public doEventString(GameCanvas _gameCanvas){
        gameCanvas = _gameCanvas;
    }
    
    /**
     * Entry point for loading a scene. The path is built from the number, so 12 gives
     * "/maps/12jb.txt". When the text is null or empty the method returns at once, and isCity, the
     * music, the light and save flags and the scene name all keep their previous values.
     */
    public void ReadSenceEvent(int SenceID){
        StringBuffer name = new StringBuffer("/maps/");
        name.append("{0}jb.txt".replace("{0}", String.valueOf(SenceID)));
        // Every later search in this class assumes CRLF line ends in this text: values and block
        // headers are cut off at "\r\n".
        String str = GameCanvas.game.getTextByUTF(name.toString());
        if (str == null || str.equals("")){
            return;
        }
        // index and end are reused through the header checks and the phase loop, so the position
        // one search leaves is where the next one starts.
        int index = 0;
        int end = 0;
        // @city anywhere in the text selects isCity and CITYMUSIC, and its absence selects
        // FIGHTMUSIC. Either way, music only starts when GameCanvas.isMusic is set; -1 is passed
        // through to playMusic as given.
        index = str.indexOf("@city",index);
        if (index == -1){
            GameCanvas.game.isCity = false;
            if (GameCanvas.isMusic){
                GameCanvas.soundplay.playMusic(ConstValue.FIGHTMUSIC, -1);
            }
        }
        else{
            GameCanvas.game.isCity = true;
            if (GameCanvas.isMusic){
                GameCanvas.soundplay.playMusic(ConstValue.CITYMUSIC, -1);
            }
        }
        // The next three header tags are searched as a chain. Each search starts where the
        // previous tag was found, or from 0 when that tag was missing, because indexOf treats a
        // negative start as 0. So @noSave is only seen after @nolight, and @name only after
        // @noSave, whenever the earlier tag is present.
        index =0;
        index = str.indexOf("@nolight",index);
        // Each flag is reset to false before its test, so a scene without the tag does not keep
        // the value left by the scene loaded before it.
        gameCanvas.isNohavalight = false;
        if (index != -1){
            gameCanvas.isNohavalight = true;
        }
        index = str.indexOf("@noSave",index);
        gameCanvas.isNotCanStore = false;
        if (index != -1){
            gameCanvas.isNotCanStore = true;
        }
        index = str.indexOf("@name",index);
        // The scene name is the text between the first '=' after @name and the next CRLF. Without
        // @name, currentSenceName becomes null.
        if (index != -1){
            index = str.indexOf("=",index) + 1;
            end = str.indexOf("\r\n",index);
            gameCanvas.currentSenceName = str.substring(index,end);
        }
        else{
            gameCanvas.currentSenceName = null;
        }
        // Each pass handles one @phase ... @phaseEnd block. The loop leaves by return when no
        // further @phase follows, so it cannot end while blocks remain.
        while (Game.isTrue){
            index = str.indexOf("@phase",index);
            if (index == -1){
                return;
            }
            // Searching for 'e' from the '@' lands on the last letter of @phase, so index points
            // just past the tag. eventStage is then the text up to Start: "@phaseAllStart" gives
            // "All" and "@phase3set2Start" gives "3set2".
            index = str.indexOf("e",index) + 1;
            end = str.indexOf("Start",index);
            String eventStage = str.substring(index,end); // 命令的阶段
            // An All block applies whatever the task progress is.
            if (eventStage.equals("All")){
                // The body starts just after the header line and stops before the next @phaseEnd.
                index = str.indexOf("\r\n",index)+1;
                end = str.indexOf("@phaseEnd",index);
                readEventOneStage(str.substring(index,end));
                // Moving one past end is needed because @phaseEnd itself begins with @phase.
                // Searching from end would match it again and read it as a new block header.
                index = end + 1;
                // While the loading screen is shown, each applied block moves the loading bar by
                // 10. Task blocks that are skipped add nothing.
                if (GameCanvas.currentState == ConstValue.GAME_LOADINGBAR){
                    gameCanvas.addLoadingBar(10, false);
                }
                continue;
            }
            // A task header has the form <taskID>set<stage> or <taskID>setOver. "3set2" gives
            // taskID 3 and taskStage 2, while "5setOver" gives taskID 5 and leaves taskStage at
            // -1. parseInt throws if the text before "set" is not a number.
            int index1 = eventStage.indexOf("set"); 
            int taskID = Integer.parseInt(eventStage.substring(0,index1));
            int taskStage = -1;
            if (!eventStage.substring(index1 + 3, eventStage.length()).equals("Over")){
                taskStage = Integer.parseInt(eventStage.substring(index1+3,eventStage.length()));
            }
            // The body bounds are found even when the block is not applied, so the scan can step
            // past it.
            index = str.indexOf("\r\n",index)+1;
            end = str.indexOf("@phaseEnd",index);
            // A setOver block applies only once its task is over. A numbered block applies only
            // while its task sits at exactly that stage and is not over: with task 3 at stage 2,
            // "3set2" runs and "3set1" does not. taskID indexes taskApp.alltask directly, so it
            // must lie inside that array.
            if ((taskStage == -1 && taskApp.alltask[taskID].isOver) || (taskApp.alltask[taskID].stage ==taskStage && !taskApp.alltask[taskID].isOver)){
                readEventOneStage(str.substring(index,end));
                if (GameCanvas.currentState == ConstValue.GAME_LOADINGBAR){
                    gameCanvas.addLoadingBar(10, false);
                }
            }
            // index moves past this block whether or not it was applied.
            index = end + 1;
        }
    }
    // 读取事件的一个阶段
    public void readEventOneStage(String str){
        int index = 0;
        int end = 0;
        while (Game.isTrue){
            index = str.indexOf("#",index);
            if (index == -1){
                break;
            }
            index ++;
            end = str.indexOf("\r\n",index);
            // eventSp is the whole rest of the marker line, so any trailing characters stop it
            // from matching a block name.
            String eventSp = str.substring(index,end);
            if (eventSp.equals("rectArea")){
                // After a block is handed over, index stays at the start of its body, not at its
                // end tag. The next '#' search therefore walks through the body, so a '#' inside a
                // body would be read as another marker.
                index = str.indexOf("\r\n",index)+1;
                end = str.indexOf("@rectEnd",index);
                readRectArea(str.substring(index,end));
                continue;
            }
            if (eventSp.equals("rectEventS")){
                index = str.indexOf("\r\n",index)+1;
                end = str.indexOf("rectEventE",index);
                // Area, NPC and condition events all go through readEvent. The type constant
                // passed here becomes element 0 of the stored event, and it is also the kind that
                // the deletion check compares against.
                readEvent(str.substring(index,end),ConstValue.AREA_EVENT);
                continue;
            }
            if (eventSp.equals("monster")){
                // For monster, organ and box blocks the slice starts at the CRLF itself. Those
                // readers locate fields with indexOf, so the leading line break is never parsed.
                index = str.indexOf("\r\n",index);
                end = str.indexOf("monsterEnd",index);
                readMonsterData(str.substring(index,end));
                continue;
            }
            if (eventSp.equals("organ")){
                index = str.indexOf("\r\n",index);
                end = str.indexOf("organEnd",index);
                readOrganData(str.substring(index,end));
                continue;
            }
            if (eventSp.equals("box")){
                index = str.indexOf("\r\n",index);
                end = str.indexOf("boxEnd",index);
                readBoxData(str.substring(index,end));
                continue;
            }
            if (eventSp.equals("npcState")){
                index = str.indexOf("\r\n",index)+1;
                end = str.indexOf("@npcEnd",index);
                readNpcData(str.substring(index,end));
                continue;
            }
            if (eventSp.equals("npcEventS")){
                index = str.indexOf("\r\n",index)+1;
                end = str.indexOf("npcEventE",index);
                readEvent(str.substring(index,end),ConstValue.NPC_EVENT);
                continue;
            }
            if (eventSp.equals("conEventS")){
                index = str.indexOf("\r\n",index)+1;
                end = str.indexOf("conEventE",index);
                readEvent(str.substring(index,end),ConstValue.COND_EVENT);
                continue;
            }
        }
    }
    // 读取地图上的npc信息
    public void readNpcData(String str){
        int index = 0;
        int end = 0;
        index= str.indexOf("@id",index);
        index = str.indexOf("=",index) + 1;
        end = str.indexOf("\r\n",index);
        int id = Integer.parseInt(str.substring(index,end));
        // 查看是否被删除
        int vecSize = gameCanvas.DelAllVector.size();
        // Deletion entries are int[3] {scene, kind, id}. NPC blocks check kind 0, readRectArea
        // checks 1 and readEvent checks its event type. The scene compared is
        // GameCanvas.currentSenceID, not the number passed to ReadSenceEvent.
        for (int i = 0;i < vecSize;i++){
            int[] DelVector = (int[])gameCanvas.DelAllVector.elementAt(i);
            if ((DelVector[0] == GameCanvas.currentSenceID) && (DelVector[1] == 0) && (DelVector[2] == id)){
                return;
            }
        }
        // @type is optional and defaults to 1.
        int type = 1;
        index= str.indexOf("@type",index);
        if (index != -1){
            index = str.indexOf("=",index) + 1;
            end = str.indexOf("\r\n",index);
            type = Integer.parseInt(str.substring(index,end));
        }
        index= str.indexOf("@x",index);
        index = str.indexOf("=",index) + 1;
        end = str.indexOf("\r\n",index);
        int x = Integer.parseInt(str.substring(index,end));
        
        index= str.indexOf("@y",index);
        index = str.indexOf("=",index) + 1;
        end = str.indexOf("\r\n",index);
        int y = Integer.parseInt(str.substring(index,end));
        
        index= str.indexOf("@dir",index);
        index = str.indexOf("=",index) + 1;
        end = str.indexOf("\r\n",index);
        int dir = Integer.parseInt(str.substring(index,end));
        // @tm is optional. When present, the pair {id, motion} is also recorded in npcTaskMontion;
        // motion itself is not used again in this method.
        int motion = -1;
        index= str.indexOf("@tm",index);
        if (index != -1){
            index = str.indexOf("=",index) + 1;
            end = str.indexOf("\r\n",index);
            motion = Integer.parseInt(str.substring(index,end));
            int[] a = {id,motion};
            gameCanvas.npcTaskMontion.addElement(a);
        }
        // The animation number from npcApp.allnpc[id] is cast to byte, so it passes unchanged only
        // within -128..127. id also indexes that array directly.
        NPC npc = new NPC(gameCanvas,(byte)npcApp.allnpc[id].aniID,id,x,y,type,0);
        // The NPC starts facing dir, with the same (dir, 0, -1) call pattern used for monsters.
        npc.setAction(dir,0,-1);
        // @walk is searched over the whole block, so its position does not matter.
        if (str.indexOf("@walk") != -1){
            npc.iswalk = true;
        }
        gameCanvas.npcArray.addElement(npc);
    }
    
    /*
     * 地图上宝箱信息
     * 宝箱的信息主要是坐标，跟类型ID
     */
    public void readBoxData(String str){
        int index = 0;
        int x,y,type,tid,count,end;
        boolean isFlag;
        // i counts every record in file order, deleted or not, so a box's id is its position in
        // the block. The third record gets id 2 even if the first was removed.
        int i = 0;
        // Each pass uses up one record, and the next @x search starts after the count value,
        // inside the following record.
        while (Game.isTrue){
            index = str.indexOf("@x",index);
            if (index == -1){
                break;
            }
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            x =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@y",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            y =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@type",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            type =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@tid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            tid =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@count",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            count =Integer.parseInt(str.substring(index,end));
            
            isFlag = true;
            // DelboxArray entries are {scene, box position}. A match skips building the box, but i
            // still advances so that later ids stay aligned.
            int delboxSize = gameCanvas.DelboxArray.size();
            for (int j = 0;j < delboxSize;j++){
                int[] a = (int[])gameCanvas.DelboxArray.elementAt(j);
                if ((a[0] == GameCanvas.currentSenceID) && (a[1] == i)){
                    isFlag = false;
                    break;
                }
            }
            if (isFlag){
                // The parsed item type, item id and count, together with the file position, are
                // copied onto the new box before it joins boxArray.
                box bx = new box(2,x, y);
                bx.itemtype = type;
                bx.itemid = tid;
                bx.id = i;
                bx.count = count;
                gameCanvas.boxArray.addElement(bx);
            }
            i++;
        }
    }
    /*
     * 读取怪物信息
     */
    public void readMonsterData(String str){
        int monsterid,level,x,y,dir,index,end;
        index = 0;
        // The loop ends when no @id remains after the previous record.
        while (Game.isTrue){
            index = str.indexOf("@id",index);
            if (index == -1){
                break;
            }
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            monsterid =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@level",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            level =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@x",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            x =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@y",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            y =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@dir",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            dir =Integer.parseInt(str.substring(index,end));
            
            // The monsterArray size is taken before the add, so it equals the index the monster
            // will occupy. With 3 monsters loaded, the next one gets 3 and lands at index 3.
            Monster monster = new Monster(gameCanvas, monsterid, gameCanvas.monsterArray.size(), x, y, level);
            monster.setAction(dir,0,-1);
            gameCanvas.monsterArray.addElement(monster);
        }
    }
    /*
     * 读取事物或景物
     */
    public void readOrganData(String str){
        int typeID,x,y,index,end,nextID;
        int[] need;
        nextID = 0;
        index = 0;
        while (Game.isTrue){
            index = str.indexOf("@id",index);
            if (index == -1){
                break;
            }
            // The @type search starts one character past @id, inside the same record.
            index = str.indexOf("@type",index + 1);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            typeID =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@x",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            x =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@y",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            y =Integer.parseInt(str.substring(index,end));
           
            // An empty @condition value leaves need null; any other text is converted by
            // Tool.readOneRnd.
            need = null;
            index = str.indexOf("@condition",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            String needstr = str.substring(index,end);
            if (!needstr.equals("")){
                need = Tool.readOneRnd(needstr);
            }
            
            // SpriteArray.size() before the add is both the sprite's index and the key looked up
            // in oragnPos just below.
            SpriteState organ = new SpriteState(gameCanvas,gameCanvas.SpriteArray.size(),typeID, x, y);
            // 按已记录的位置重设景物坐标
            int size = gameCanvas.oragnPos.size();
            for (int i = 0;i < size;i++){
                int[] b = (int[])gameCanvas.oragnPos.elementAt(i);
                if ((b[0] == GameCanvas.currentSenceID) && (b[1] == gameCanvas.SpriteArray.size())){
                    organ.x = b[2];
                    organ.y = b[3];
                    break;
                }
            }
            // The sprite starts with action (0, 0, -1) and receives need before it is appended.
            organ.setAction(0, 0, -1);
            organ.need = need;
            gameCanvas.SpriteArray.addElement(organ);
        }
    }
    /*
     * 读取事件
     */
    public void readEvent(String str,int type){
        Vector oneEvent = new Vector();
        oneEvent.addElement(""+type); // 第一个元素要放类型
        int index,end,id,beid;
        // @id and @beid are header lines ending in CRLF, unlike the command fields, which end in
        // '|'.
        index = str.indexOf("@id");
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        id =Integer.parseInt(str.substring(index,end));
        // 查看是否被删除
        int vecSize = gameCanvas.DelAllVector.size();
        for (int i = 0;i < vecSize;i++){
            int[] DelVector = (int[])gameCanvas.DelAllVector.elementAt(i);
            // When DelAllVector holds {current scene, type, id}, nothing is added and the method
            // returns.
            if ((DelVector[0] == GameCanvas.currentSenceID) && (DelVector[1] == type) && (DelVector[2] == id)){
                return;
            }
        }
        // id is stored only after the deletion check has passed.
        oneEvent.addElement(""+id);
        index = str.indexOf("@beid",index);
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        beid =Integer.parseInt(str.substring(index,end));
        oneEvent.addElement(""+beid);
        // 查看事件是否被执行过
        if (Tool.isVechaveInt(GameCanvas.currentSenceID, beid, gameCanvas.DelAllEvent)){
            return;
        }
        // Condition events whose id is neither 0 nor 3 carry {type, id, count} from fields ending
        // in '|'. @type and @count are searched from the start of the block, so their first
        // occurrences are used, while @id is searched after the @type value.
        if ((type == ConstValue.COND_EVENT) && (id != 0) && (id != 3)){
            int[] a = new int[3];
            index = str.indexOf("@condition",index);
            index = str.indexOf("@type");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            a[0] =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            a[1] =Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@count");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            a[2] =Integer.parseInt(str.substring(index,end));
            // The condition array takes slot 3, where other events keep their auto-flag string.
            oneEvent.addElement(a);
        }
        else{
            // Every other event gets "1" when @auto is absent and "0" when it is present.
            if (str.indexOf("@auto") == -1){
                oneEvent.addElement("1");
            }
            else{
                oneEvent.addElement("0");
            }
        }
        String orderStr;
        // Each @eid line is one command, and the line must end in CRLF.
        while (Game.isTrue){
            index = str.indexOf("@eid",index);
            if (index == -1){
                break;
            }
            // Skipping the tag plus the one character after it leaves text such as
            // "SPEAK|@man=2|...", which runs up to the CRLF.
            index = index + "@eid".length() + 1;
            end = str.indexOf("\r\n",index);
            orderStr = str.substring(index,end);
            // An extra EFFECTSCREEN event is inserted before each STAGECHANGE command. a - a%2
            // rounds the random value down to an even number, so 7 gives 6 and 4 stays 4.
            if (orderStr.indexOf("STAGECHANGE") != -1){
                // 在执行场景转换时随机生成一个场景特效
                int a = Tool.GetRndNum(10);
                oneEvent.addElement(new Event(a - a%2, ConstValue.EFFECTSCREEN_EVENT));
            }
            // readEventOrder returns null for an unknown command name, and that null is still
            // appended.
            oneEvent.addElement(readEventOrder(orderStr));
        }
        // Only events that pass both checks reach currentMapEventVec; each early return above
        // leaves it unchanged.
        gameCanvas.currentMapEventVec.addElement(oneEvent);
    }
    public void readRectArea(String str){
        int index,end,id;
        index = str.indexOf("@id");
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        id =Integer.parseInt(str.substring(index,end));
        // 查看是否被删除
        int vecSize = gameCanvas.DelAllVector.size();
        for (int i = 0;i < vecSize;i++){
            int[] DelVector = (int[])gameCanvas.DelAllVector.elementAt(i);
            if ((DelVector[0] == GameCanvas.currentSenceID) && (DelVector[1] == 1) && (DelVector[2] == id)){
                return;
            }
        }
        int x,y,width,height,dir;
        index = str.indexOf("@x");
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        x =Integer.parseInt(str.substring(index,end));
        
        index = str.indexOf("@y");
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        y =Integer.parseInt(str.substring(index,end));
        
        index = str.indexOf("@width");
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        width =Integer.parseInt(str.substring(index,end));
        
        index = str.indexOf("@height");
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        height =Integer.parseInt(str.substring(index,end));
        
        index = str.indexOf("@dir");
        index = str.indexOf("=",index)+1;
        end = str.indexOf("\r\n",index);
        dir =Integer.parseInt(str.substring(index,end));
        
        // The parsed values are copied field by field onto a new EventRect.
        EventRect newRectEvent = new EventRect();
        newRectEvent.id = id;
        newRectEvent.startX = x;
        newRectEvent.startY = y;
        newRectEvent.width = width;
        newRectEvent.height = height;
        newRectEvent.dir = dir;
        gameCanvas.eventRect.addElement(newRectEvent);
    }
    // 解析一条事件命令：命令名|@参数=值|...
    public Event readEventOrder(String str){
        // Most parameters below are searched from the start of the command, so the first
        // occurrence of a tag is the one used. A short tag such as @a matches the first text that
        // begins with those letters.
        int index = 0;
        // The name runs to the first '|', so every command needs a '|' after its name, even one
        // without parameters such as GETPET. Otherwise end is -1 and substring throws.
        int end = str.indexOf("|");
        String orderName = str.substring(index,end);
        // A name that matches no branch leaves this null, and it is returned as is.
        Event newEvent = null;
        // Target map, x, y and facing; all four values are required.
        if (orderName.equals("STAGECHANGE")){
            index= str.indexOf("@map");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int mapID = Integer.parseInt(str.substring(index,end));
            
            index= str.indexOf("@x");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int x = Integer.parseInt(str.substring(index,end));
            
            index= str.indexOf("@y");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int y = Integer.parseInt(str.substring(index,end));
            
            index= str.indexOf("@dir");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int dir = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(mapID,x,y,dir,ConstValue.STAGECHANGE_EVENT);
        }
        else if (orderName.equals("GETPET")){
            newEvent = new Event(ConstValue.GETPET_EVENT);
        }
        else if (orderName.equals("GETKEY")){
            // @hint and @set are kept as text, and @set is converted by Tool.readOneAng with 5 as
            // its second argument.
            index= str.indexOf("@key");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            
            index= str.indexOf("@hint");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            String hint = str.substring(index,end);
            
            index= str.indexOf("@set");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            String set = str.substring(index,end);
            
            newEvent = new Event(id,hint,Tool.readOneAng(set,5),ConstValue.GETKEY_EVENT);
        }
        else if (orderName.equals("EFFECTSCREEN")){
            // @a is optional here; without it the id is -1.
            index= str.indexOf("@a");
            int id =-1;
            if (index != -1){
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                id =Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(id,ConstValue.EFFECTSCREEN_EVENT);
        }
        else if (orderName.equals("LEVELUP")){
            // @a is optional here too, but the default is 1.
            index= str.indexOf("@a");
            int id =1;
            if (index != -1){
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                id =Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(id,ConstValue.LEVELUP_EVENT);
        }
        else if (orderName.equals("GETTASK")){
            index= str.indexOf("@taskID");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int taskID = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(taskID,ConstValue.GETTASK_EVENT);
        }
        else if (orderName.equals("ADDEXP")){
            index= str.indexOf("@a");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int a = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(a,ConstValue.ADDEXP_EVENT);
        }
        else if (orderName.equals("COLOR")){
            newEvent = new Event(ConstValue.COLOR_EVENT);
        }
        else if (orderName.equals("SETTASK")){
            index= str.indexOf("@taskID");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int taskID = Integer.parseInt(str.substring(index,end));
            index= str.indexOf("@stage");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int stage = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(taskID,stage,ConstValue.SETTASK_EVENT);
        }
        else if (orderName.equals("OPENSUPER")){
            index= str.indexOf("@a");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int a = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(a,ConstValue.OPENSUPER_EVENT);
        }
        else if (orderName.equals("OPENSKILL")){
            index= str.indexOf("@a");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int a = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(a,ConstValue.OPENSKILL_EVENT);
        }
        else if (orderName.equals("CLEANHINT")){
            index= str.indexOf("@type");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(type,ConstValue.CLEANHINT_EVENT);
        }
        else if (orderName.equals("KEYPRESSED")){
            index= str.indexOf("@a");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            String aa = str.substring(index,end);
            int a = 0;
            index = aa.indexOf("&");
            if (index == -1){
                a = 1 << Integer.parseInt(aa);
            }
            else{
                a = 1 << Integer.parseInt(aa.substring(0,index));
                a |= 1 << Integer.parseInt(aa.substring(index + 1,aa.length()));
            }
            newEvent = new Event(a,ConstValue.KEYPRESSED_EVENT);
        }
        else if (orderName.equals("KEYRELEASED")){
             newEvent = new Event(ConstValue.KEYRELEASED_EVENT);
        }
        else if (orderName.equals("OVERTASK")){
            index= str.indexOf("@taskID");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int taskID = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(taskID,ConstValue.OVERTASK_EVENT);
        }
        else if (orderName.equals("GIVEUPTASK")){
            index= str.indexOf("@taskID");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int taskID = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(taskID,ConstValue.GIVEUPTASK_EVENT);
        }
        else if (orderName.equals("REINIT")){
            newEvent = new Event(ConstValue.REINITSENCE_EVENT);
        }
        else if (orderName.equals("SPEAK")){
            index= str.indexOf("@man");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int manID = Integer.parseInt(str.substring(index,end));
            
            index= str.indexOf("@str");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            String lan = str.substring(index,end);
            boolean ManRe = false;
            index= str.indexOf("@return");
            if (index != -1){
                ManRe = true;
            }
            // The Event receives the return flag, the text and the speaker id, in that order.
            newEvent = new Event(ManRe,lan,manID,ConstValue.SPEAK_EVENT);
        }
        else if (orderName.equals("SMS")){
            index= str.indexOf("@costid");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int manID = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(manID,ConstValue.SMS_EVENT);
        }
        else if (orderName.equals("SENCELAYOUT")){
            boolean isbg = false;
            index= str.indexOf("@isbg");
            if (index != -1){
                isbg = true;
            }
            String src =null;
            if (isbg){
                index= str.indexOf("@src");
                if (index != -1){
                    index = str.indexOf("=",index)+1;
                    end = str.indexOf("|",index);
                    src = str.substring(index,end);
                }
            }
            int dir = -1;
            if ((src != null) && (!src.equals("")) ){
                index= str.indexOf("@islapin");
                if (index != -1){
                    index = str.indexOf("=",index)+1;
                    end = str.indexOf("|",index);
                    dir = Integer.parseInt(str.substring(index,end));
                }
            }
            newEvent = new Event(isbg, src, dir, ConstValue.SENCELAYOUT_EVENT);
        }
        else if (orderName.equals("GOTOEVENT")){
            index = str.indexOf("@beid");
            index  = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id =Integer.parseInt(str.substring(index,end));
            
            newEvent = new Event(id,ConstValue.GOTOEVENT_EVENT);
        }
        else if (orderName.equals("DELEVENT")){
            index = str.indexOf("@beid");
            index  = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id =Integer.parseInt(str.substring(index,end));
            int mapID = GameCanvas.currentSenceID;
            index= str.indexOf("@map");
            if (index != -1){
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                mapID = Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(id,mapID,ConstValue.DELEVENT_EVENT);
        }
        else if (orderName.equals("RECEVENT")){
            index = str.indexOf("@beid");
            index  = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id =Integer.parseInt(str.substring(index,end));
            
            index= str.indexOf("@map");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int mapID = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id,mapID,ConstValue.RECEVENT_EVENT);
        }
        else if (orderName.equals("MOVESCREEN")){
            index = str.indexOf("@x");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int x = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@y");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int y = Integer.parseInt(str.substring(index,end));

            if (x == -1){
                x = GameCanvas.game.GameScreenWidth / 2;
            }
            else if (x == -99){ // 跟随
                x = gameCanvas.mainNpc.x;
            }
            if (y == -1){
                y = GameCanvas.game.GameScreenHeight / 2;
            }
            else if (y == -99){
                y = gameCanvas.mainNpc.y;
            }            
            index = str.indexOf("@speed");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int speed = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(x,y,speed,ConstValue.MOVESCREEN_EVENT);
        }
        else if (orderName.equals("FOCUSSCREEN")){
            index = str.indexOf("@man");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));

            index = str.indexOf("@speed");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int speed  = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id,speed,ConstValue.FOCUSSCREEN_EVENT);
        }
        else if (orderName.equals("NPCMOVE")){
            Vector newVec = new Vector(3);
            while (Game.isTrue){
                index = str.indexOf("@man",index);
                if (index == -1){
                    break;
                }
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int id = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@x",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int x = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@y",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int y = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@dir",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int dir = Integer.parseInt(str.substring(index,end));
                
                
                if (x == -1){
                    x = GameCanvas.game.GameScreenWidth / 2;
                }
                else if (x == -99){ // 跟随
                    x = gameCanvas.mainNpc.x;
                }
                if (y == -1){
                    y = GameCanvas.game.GameScreenHeight / 2;
                }
                else if (y == -99){
                    y = gameCanvas.mainNpc.y;
                }    
                int[] a = {id,x,y,dir}; 
                newVec.addElement(a);
            }
            // new int[n][4] allocates rows that are then replaced, so each row is the array built
            // in the loop itself.
            int[][] b = new int[newVec.size()][4];
            for (int i= 0;i< b.length;i++){
                b[i] = (int[])newVec.elementAt(i);
            }
            newVec = null;
            newEvent = new Event(b,ConstValue.NPCMOVE_EVENT);
        }
        else if (orderName.equals("NPCACTION")){
            Vector newVec = new Vector(3);
            while (Game.isTrue){
                index = str.indexOf("@npc",index);
                if (index == -1){
                    break;
                }
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int id = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@action",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int action = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@loop",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int loop = Integer.parseInt(str.substring(index,end));
                int[] a = {id,action,loop}; 
                newVec.addElement(a);
            }
            int[][] b = new int[newVec.size()][3];
            for (int i= 0;i< b.length;i++){
                b[i] = (int[])newVec.elementAt(i);
            }
            newVec = null;
            newEvent = new Event(b,ConstValue.NPCACTION_EVENT);
        }
        else if (orderName.equals("GOTOSHOP")){
            index = str.indexOf("@a");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id,ConstValue.GOTOSHOP_EVENT);
        }
        else if (orderName.equals("GOTOPET")){
            newEvent = new Event(ConstValue.GOTOPET_EVENT);
        }
        else if (orderName.equals("GOTOEQUIP")){
            newEvent = new Event(ConstValue.GOTOEQUIP_EVENT);
        }
        else if (orderName.equals("SELEVENT")){
            index = str.indexOf("@a");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int selcount = Integer.parseInt(str.substring(index,end));
            String[] selstr = new String[selcount];
            int[] selnum = new int[selcount];
            // Each pass finds the next @str after the previous @beid, so the pairs must alternate
            // str and beid.
            for (int i = 0;i< selcount;i++){
                index = str.indexOf("@str",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                selstr[i] = str.substring(index,end);
                index = str.indexOf("@beid",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                selnum[i] = Integer.parseInt(str.substring(index,end));
            }
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(selstr,selnum,ConstValue.SEL_EVENT);
        }
        else if (orderName.equals("ISHAVEITEM")){
            index = str.indexOf("@type");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            int count = 1;
            // The optional-count test searches from the @id value onward, so a @count placed
            // before @id is not seen.
            if (str.indexOf("@count",index) != -1){
                index = str.indexOf("@count",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                count = Integer.parseInt(str.substring(index,end));
            }
            
            // The second @beid search starts just after the first value; the two branches are told
            // apart only by their order.
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int yes = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int no = Integer.parseInt(str.substring(index,end));
            
            newEvent = new Event(type, id,count,yes,no,ConstValue.ISHAVEITEM_EVENT);
        }
        else if (orderName.equals("LOSTITEM")){
            index = str.indexOf("@type");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            int count = 1;
            if (str.indexOf("@count",index) != -1){
                index = str.indexOf("@count",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                count = Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(type, id,count,ConstValue.LOSTITEM_EVENT);
        }
        else if (orderName.equals("GETITEM")){
            index = str.indexOf("@type");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            int count = 1;
            if (str.indexOf("@count",index) != -1){
                index = str.indexOf("@count",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                count = Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(type, id,count,ConstValue.GETITEM_EVENT);
        }
        else if (orderName.equals("ISHAVESW")){
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int yes = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int no = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@sw");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int sw = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@camp");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int camp = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(camp,yes,no,sw,ConstValue.ISHAVESW_EVENT);
        }
        else if (orderName.equals("ISHAVEMONEY")){
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int yes = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int no = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@money");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int money = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(yes,no,money,ConstValue.ISHAVEMONEY_EVENT);
        }
        else if (orderName.equals("NOKEYTIME")){
            index = str.indexOf("@a",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int a = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(a,ConstValue.NOKEYITEM_EVENT);
        }
        else if (orderName.equals("ISHAVELEVEL")){
            index = str.indexOf("@level");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int level = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int yes = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int no = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(yes,no,level,ConstValue.ISHAVELEVEL_EVENT);
        }
        else if (orderName.equals("ISKILL")){
            index = str.indexOf("@monster");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int monster = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@count");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int count = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int yes = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int no = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(monster,yes,no,count,ConstValue.ISKILL_EVENT);
        }
        else if (orderName.equals("ISSMS")){
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int yes = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@beid",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int no = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@costid");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int costid = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(yes,no,costid,ConstValue.ISSMS_EVENT);
        }
        else if (orderName.equals("LOSTMONEY")){
            index = str.indexOf("@money");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int money = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(money,ConstValue.LOSTMONEY_EVENT);
        }
        else if (orderName.equals("GETMONEY")){
            index = str.indexOf("@money");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int money = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(money,ConstValue.GETMONEY_EVENT);
        }
        else if (orderName.equals("LOSTSW")){
            index = str.indexOf("@sw");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int sw = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@camp");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int camp = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(sw,camp,ConstValue.LOSTSW_EVENT);
        }
        else if (orderName.equals("ADDSW")){
            index = str.indexOf("@sw");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int sw = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@camp");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int camp = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(sw,camp,ConstValue.ADDSW_EVENT);
        }
        else if (orderName.equals("GAMEHINT")){
            index = str.indexOf("@type");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@str");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            String str1 = str.substring(index,end);
            
            newEvent = new Event(str1,type,ConstValue.GAMEHINT_EVENT);
        }
        else if (orderName.equals("FONTSHOW")){
            index = str.indexOf("@type");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@str");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            String str1 = str.substring(index,end);
            newEvent = new Event(str1,type,ConstValue.FONTSHOW_EVENT);
        }
        else if (orderName.equals("SETMOTION")){
            index = str.indexOf("@count");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int count = Integer.parseInt(str.substring(index,end));
            int[][] a = null;
            if (count > 0){
                a = new int[count][2];
            }
            for (int i = 0;i < count;i++){
                index = str.indexOf("@man",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                a[i][0] =Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@a",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                a[i][1] =Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(a,ConstValue.SETMOTION_EVENT);
        }
        else if (orderName.equals("DELVECTOR")){
            index = str.indexOf("@type",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@map",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int map =Integer.parseInt(str.substring(index,end));
            
            int[] a ={map,type,id};
            newEvent = new Event(null,a,ConstValue.DELVECTOR_EVENT);
        }
        else if (orderName.equals("RECVECTOR")){
            index = str.indexOf("@type",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            
            index = str.indexOf("@map",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int map =Integer.parseInt(str.substring(index,end));
            
            int[] a ={map,type,id};
            newEvent = new Event(null,a,ConstValue.RECVECTOR_EVENT);
        }
        else if (orderName.equals("SENDMAN")){
            Vector newVec = new Vector(3);
            while (Game.isTrue){
                index = str.indexOf("@man",index);
                if (index == -1){
                    break;
                }
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int id = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@x",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int x =Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@y",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int y = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@dir",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int dir =Integer.parseInt(str.substring(index,end));
                
                if (x == -1){
                    x = GameCanvas.game.GameScreenWidth / 2;
                }
                if (y == -1){
                    y = GameCanvas.game.GameScreenHeight / 2;
                }
                int[] a = {id,x,y,dir}; 
                newVec.addElement(a);
            }
            int[][] b = new int[newVec.size()][4];
            for (int i= 0;i< b.length;i++){
                b[i] = (int[])newVec.elementAt(i);
            }
            newVec = null;
            newEvent = new Event(b,ConstValue.SENDMAN_EVENT);
        }
        else if (orderName.equals("SETNPCPOS")){
            Vector newVec = new Vector(3);
            while (Game.isTrue){
                index = str.indexOf("@man",index);
                if (index == -1){
                    break;
                }
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int id = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@x",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int x =Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@y",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int y = Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@dir",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int dir =Integer.parseInt(str.substring(index,end));
                
                if (x == -1){
                    x = GameCanvas.game.GameScreenWidth / 2;
                }
                if (y == -1){
                    y = GameCanvas.game.GameScreenHeight / 2;
                }
                int[] a = {id,x,y,dir}; 
                newVec.addElement(a);
            }
            int[][] b = new int[newVec.size()][4];
            for (int i= 0;i< b.length;i++){
                b[i] = (int[])newVec.elementAt(i);
            }
            newVec = null;
            newEvent = new Event(b, ConstValue.SETNPCPOS_EVENT);
        }
        else if (orderName.equals("RELIVE")){
            newEvent = new Event(ConstValue.RELIVE_EVENT);
        }
        else if (orderName.equals("CLEANPOINT")){
            newEvent = new Event(ConstValue.CLEANPOINT_EVENT);
        }
        else if (orderName.equals("GAMESTART")){
            newEvent = new Event(ConstValue.GAMESTART_EVENT);
        }
        else if (orderName.equals("GAMEOVER")){
            index= str.indexOf("@a",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id,ConstValue.GAMEOVER_EVENT);
        }
        else if (orderName.equals("DELANI")){
            index= str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id,ConstValue.DELANI_EVENT);
        }
        else if (orderName.equals("PLAYANI")){
            Vector newVec = new Vector(3);
            while (Game.isTrue){
                index= str.indexOf("@id",index);
                if (index == -1){
                    break;
                }
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int id = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@type",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int type = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@typeid",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int typeid = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@x",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int x = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@y",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int y = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@action",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int action = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@loop",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int loop = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@laststop",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int laststop = Integer.parseInt(str.substring(index,end));
                
                int[] a = {id,type,typeid,x,y,action,loop,laststop}; 
                newVec.addElement(a);
            }
            int[][] b = new int[newVec.size()][8];
            for (int i= 0;i< b.length;i++){
                b[i] = (int[])newVec.elementAt(i);
            }
            newVec = null;
            newEvent = new Event(b,ConstValue.PLAYANI_EVENT);
        }
        else if (orderName.equals("GAMESAVE")){
           index= str.indexOf("@a",index);
           index = str.indexOf("=",index)+1;
           end = str.indexOf("|",index);
           int id = Integer.parseInt(str.substring(index,end));
           newEvent = new Event(id, ConstValue.GAMESAVE_EVENT);
        }
        else if (orderName.equals("WAIT")){
           index= str.indexOf("@a",index);
           index = str.indexOf("=",index)+1;
           end = str.indexOf("|",index);
           int waitFrame = Integer.parseInt(str.substring(index,end));
           newEvent = new Event(waitFrame,ConstValue.WAIT_EVENT);
        }
        else if (orderName.equals("MONSTERITEM")){
            Vector newVec = new Vector(3);
            while (Game.isTrue){
                index= str.indexOf("@id",index);
                if (index == -1){
                    break;
                }
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int id = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@type",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int type = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@tid",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int tid = Integer.parseInt(str.substring(index,end));
                
                index= str.indexOf("@rnd",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                int rnd = Integer.parseInt(str.substring(index,end));
                int[] a = {id,type,tid,rnd}; 
                newVec.addElement(a);
            }
            int[][] b = new int[newVec.size()][4];
            for (int i= 0;i< b.length;i++){
                b[i] = (int[])newVec.elementAt(i);
            }
            newVec = null;
            newEvent = new Event(b,ConstValue.MONSTERITEM_EVENT);
        }
        else if (orderName.equals("DELMONSTERITEM")){
           index= str.indexOf("@id",index);
           index = str.indexOf("=",index)+1;
           end = str.indexOf("|",index);
           int id = Integer.parseInt(str.substring(index,end));
           newEvent = new Event(id,ConstValue.DELMONSTERITEM_EVENT);
        }
        else if (orderName.equals("ADDPOINT")){
            index = str.indexOf("@type",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int type = Integer.parseInt(str.substring(index,end));
            index = str.indexOf("@num",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int num = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(type,num,ConstValue.ADDPOINT_EVENT);
        }
        else if (orderName.equals("COUNTKILL")){
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id, ConstValue.COUNTKILL_EVENT);
        }
        else if (orderName.equals("DELCOUNTKILL")){
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id, ConstValue.DELCOUNTKILL_EVENT);
        }
        else if (orderName.equals("COUNTTIME")){
            index = str.indexOf("@id",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id, ConstValue.COUNTTIME_EVENT);
        }
        else if (orderName.equals("DELCOUNTTIME")){
            newEvent = new Event(ConstValue.DELCOUNTTIME_EVENT);
        }
        else if (orderName.equals("QUAKE")){
            index = str.indexOf("@a",index);
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int id = Integer.parseInt(str.substring(index,end));
            newEvent = new Event(id, ConstValue.QUAKE_EVENT);
        }
        else if (orderName.equals("SETTASKMOTION")){
            index = str.indexOf("@count");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int count = Integer.parseInt(str.substring(index,end));
            int[][] a = null;
            if (count > 0){
                a = new int[count][2];
            }
            for (int i = 0;i < count;i++){
                index = str.indexOf("@man",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                a[i][0] =Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@tm",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                a[i][1] =Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(a,ConstValue.SETTASKMOTION_EVENT);
        }
        else if (orderName.equals("NPCDIR")){
            index = str.indexOf("@count");
            index = str.indexOf("=",index)+1;
            end = str.indexOf("|",index);
            int count = Integer.parseInt(str.substring(index,end));
            int[][] a = null;
            if (count > 0){
                a = new int[count][2];
            }
            for (int i = 0;i < count;i++){
                index = str.indexOf("@man",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                a[i][0] =Integer.parseInt(str.substring(index,end));
                
                index = str.indexOf("@dir",index);
                index = str.indexOf("=",index)+1;
                end = str.indexOf("|",index);
                a[i][1] =Integer.parseInt(str.substring(index,end));
            }
            newEvent = new Event(a,ConstValue.NPCDIR_EVENT);
        }
        // The caller receives null when no branch matched the command name.
        return newEvent;
    }
}
