import java.util.Vector;
import javax.microedition.lcdui.Image;

// This file is an excerpt of the GameCanvas class. It holds the fields and the
// per-frame update, event lookup, collision, release and pointer handling code.
// The members below are declared in other parts of the class and are used here:
//   public void updateCurpet()
//   public void sorbFallItem()
//   public Vector getMagicVec(Vector vec, Vector vec1)
//   public void moveMainNpc(int dis)
public class GameCanvas implements GameUnit {
    static GameCanvas gameCanvas = null;
    static Game game = null;
    static byte currentState = 1;
    mapMaster Map = new mapMaster();
    GetAni Getani = new GetAni(this);
    MagicMaster magicM = new MagicMaster(this);
    spriteMaster spriteM = new spriteMaster(this);
    /**
     * 当前是否正在攻击动作中
     */
    boolean isNowAttack = false;
    MainMan mainNpc;
    Vector npcArray = new Vector();
    Vector monsterArray = new Vector();
    Vector SpriteArray = new Vector(3);
    Vector sortMagicArray = new Vector(5);
    Vector unsortMagicArray = new Vector(5);
    Vector effectArray = new Vector(5);
    Vector boxArray = new Vector();
    Vector DelboxArray = new Vector(5);
    Vector monsterItem = new Vector(5);
    Vector playani = new Vector(5);
    int killMonster[][] = {{-1, 0}};
    doEventString ReadMapEvent = new doEventString(this);
    Vector eventRect = new Vector();
    Vector currentMapEventVec = new Vector();
    Vector currentEvent = null;
    Vector readyEvent = null;
    Vector DelAllEvent = new Vector();
    Vector DelAllVector = new Vector();
    Event currentEventOrder = null;
    boolean isTime = false;
    int isTimeCount = 0;

    boolean isHaveAnniu = false;
    int keepHitCount = 0;
    int keepHitTime = 0;

    String[] txtArray = null;
    Image endbg = null;
    Ani aniMotion;
    Ani aniFountHint;
    Ani aniAppear;
    Ani aniSend;
    Ani aniFallItem;
    Ani anibehit;
    Ani aniMagicbehit;
    Ani anilevelhint;
    Ani aniSpeak;
    Image imgMagicDelay;
    Image imghurtNum;
    Image imghurtEng;
    Image imgMapUiMan;
    Image imgMapUiLv;
    Image imgMapUiItem;
    Image imgMapUiSkill;
    Image imgShadow;
    Vector PetWalk;
    Image imgMapBuffer;
    static int updateF = 0;
    int quakeID;

    /**
     * Runs once per frame. Order matters: attack and magic flags are reset first, timers tick,
     * actors move, then events are picked only when no event or event order is running.
     */
    void updateGameNormal() {
        isNowAttack = false; // 直接默认不在攻击状态
        // 主角魔法完毕后，重置魔法效果
        if (!mainNpc.GetCurState(7)) { // 状态7下不重置
            mainNpc.isMagicBlack = false;
            mainNpc.nowMagic = false;
        }
        // 8-27,36-47是各种拳脚、招式,这个仅仅包含主角
        if (mainNpc.ActionID > 7 && mainNpc.ActionID < 28
                || mainNpc.ActionID >= 36
                && mainNpc.ActionID < 48) {
            this.isNowAttack = true;
        }
        //如果有新连击，增加当前连击计时
        if (this.keepHitCount > 0) {
            this.keepHitTime++;
            if (this.keepHitTime > 25) {
                this.keepHitCount = 0;
            }
        }
        //主角攻击相关计时器
        if (mainNpc.wdtime > 0) {
            mainNpc.wdtime--;
        }

        //主角模式改变状态，耗蓝
        if (updateF % 25 == 0 && mainNpc.manchange == true) {
            if (mainNpc.currentMp >= mainNpc.maxMp / 25) {
                mainNpc.currentMp -= mainNpc.maxMp / 25;
            } else {
                mainNpc.changeMan();
            }
        }
        //主角宠物加属性
        if (updateF % 125 == 0) {
            if (mainNpc.petSKill[0] != 0) {
                mainNpc.currentHp += mainNpc.petSKill[0];
                if (mainNpc.currentHp > mainNpc.maxHp) {// 当前hp超过上限时重置为上限
                    mainNpc.currentHp = mainNpc.maxHp;
                }
            }
            if (mainNpc.petSKill[1] != 0) {
                mainNpc.currentMp += mainNpc.petSKill[1];
                if (mainNpc.currentMp > mainNpc.maxMp) {
                    mainNpc.currentMp = mainNpc.maxMp;
                }
            }
        }

        doMagicDelay();//更新魔法冷却时间
        sorbFallItem();//怪物掉落物品

        spriteM.update(); // 道具更新
        this.updateCurpet();//宠物更新
        mainNpc.AutoAddHM();//主角会自动增加血蓝

        // This only fires in state 11, on frame 0, at speed 1. It moves the main character 100,
        // clears the pet's walk path, and snaps the pet onto the main character facing the same
        // way.
        if (mainNpc.GetCurState(11)&&mainNpc.FrameID==0 && mainNpc.speed==1) {//移动主角，宠物回到主角位置
            this.moveMainNpc(100);
            this.PetWalk.removeAllElements();
            if (mainNpc.curpet != null) {
                mainNpc.curpet.x = mainNpc.x;
                mainNpc.curpet.y = mainNpc.y;
                mainNpc.curpet.setAction(mainNpc.getDirection(), 1, -1);
            }
        }
        mainNpc.runAni();
        //NPC
        for (int i = 0, npcSize = npcArray.size(); i < npcSize; i++) {
            ((NPC) npcArray.elementAt(i)).walking();
        }
        // While isMagicBlack is set, monsters neither act nor get removed.
        if (!mainNpc.isMagicBlack) {//魔法状态下，怪物不行动
            //怪物的行走
            for (int i = 0, monsterSize = monsterArray.size(); i < monsterSize; i++) {
                Monster oneMonster = (Monster) monsterArray.elementAt(i);
                // Dead monsters that will not relive are removed in place. i and monsterSize are
                // both stepped back so the next element is not skipped.
                if (oneMonster.monsterself.relive == false && oneMonster.islive == false) {
                    monsterArray.removeElementAt(i);
                    monsterSize--;
                    i--;
                    continue;
                } else {
                    oneMonster.enemyAI();
                }
            }
        }
        //动画执行
        if (!playani.isEmpty()) {
            // Finished animations (loop == 0) are removed. n is stepped back and aniSize is
            // re-read so the loop stays within the shrunken vector.
            for (int n = 0, aniSize = playani.size(); n < aniSize; n++) {
                AniObj aoj = (AniObj) playani.elementAt(n);
                aoj.runAni();
                if (aoj.loop == 0) {
                    playani.removeElementAt(n);
                    n--;
                    aniSize = playani.size();
                }
            }
        }
        Vector MagicArray = getMagicVec(unsortMagicArray, sortMagicArray);
        if (MagicArray.size() != 0) {
            magicM.updateMagic();
        }
        //事件相关
        readyEvent = null; // 重置事件
        AniObj npc = null;
        // New events are looked up only when nothing is running. Priority is map auto events
        // first, then condition events. After that comes the first event rectangle the main
        // character stands in, then the first visible NPC it is facing and touching.
        if (currentEvent == null && currentEventOrder == null) {
            currentEvent = getCurEvent(0, 0); // 这个保证只获得“地图自动执行”事件
            if (currentEvent == null) { // 此处保证 currentEvent 优先级 优先地图自动执行，其次是条件触发
                currentEvent = getCondition(); // 检测当前地图可否触发条件执行
                if (currentEvent != null) {
                    mainNpc.setStanding();
                    quakeID = -1; // 有事件的时候,先停止屏幕振动
                }
            }
            if (currentEvent == null) {
                // 矩形触碰事件
                for (int i = 0, rectSize = eventRect.size(); i < rectSize; i++) {
                    EventRect rect = (EventRect) eventRect.elementAt(i);
                    // rect.id等价于td
                    if (isBetweenSquareSprite(mainNpc, rect)) { // 主角在矩形中
                        readyEvent = getCurEvent(1, rect.id); // 触发触碰事件
                        break;
                    }
                }
                // NPC触碰事件
                if (readyEvent == null) {
                    for (int i = 0, npcSize = npcArray.size(); i < npcSize; i++) {
                        npc = (NPC) npcArray.elementAt(i); // 按条件执行
                        if (isColBetweenTwoS(mainNpc, npc)) { // 主角接触到TD触发的NPC
                            if (((NPC) npc).isSee) { // npc可见
                                readyEvent = getCurEvent(0, ((NPC) npc).id); // 触发触碰事件
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (readyEvent != null && currentEvent == null) { // 有准备好的
            // For touch events, element 3 holds the trigger mode. A value of 0 starts the event at
            // once. Any other value only shows the button and waits for input.
            if (Integer.parseInt(readyEvent.elementAt(3).toString()) == 0) {
                // 直接执行
                currentEvent = readyEvent;
            } else {
                isHaveAnniu = true; // 按钮触发
                isTouch=true;
            }
        }
        // The button hint stays only while a ready event exists in this frame, because readyEvent
        // is cleared at the top of every frame.
        if (readyEvent == null) {
            isHaveAnniu = false;
        }

    }

    public void doMagicDelay() {
        // 魔法计时,冷却时间计时
        if (mainNpc.manchange) {
            for (int i = 0; i < mainNpc.superMagicFalg.length; i++) {
                if (mainNpc.superMagicFalg[i] != 0) {
                    Magic curMagic = gameCanvas.mainNpc.superMagic[i];
                    if (curMagic != null && curMagic.delay > 0) {
                        curMagic.delay--;
                    }
                }
            }
        } else {
            for (int i = 0; i < mainNpc.currentMagicID.length; i++) {
                if (mainNpc.currentMagicID[i] != -1) {
                    Magic curMagic = gameCanvas.mainNpc.myMagic[mainNpc.currentMagicID[i]];
                    if (curMagic != null && curMagic.delay > 0) {
                        curMagic.delay--;
                    }
                }
            }
        }
    }

    /**
     * 检测条件触发的事件
     */
    public Vector getCondition() {
        // The checks run in a fixed priority order: death (only after the death animation's last
        // frame), the timer expiring, the HP-percent check, the item check, then the kill count.
        // The first match is returned.
        Vector Vec = null;
        if (mainNpc.currentHp <= 0) {
            if (mainNpc.getLastFrame() && mainNpc.isdead) { // 先动画完再执行死亡事件
                Vec = getCurEvent(2, 0);
                // If there is no death event and openSmsID is not 8, getOpenCostPoint(5) is
                // called, and null is still returned.
                if (Vec == null && msgApp.openSmsID != 8) {
                    msgApp.getOpenCostPoint(5);
                }
                return Vec;
            }
        }
        if (isTime) {
            if (isTimeCount == 0) { // 延时时间到
                isTime = false;
                Vec = getCurEvent(2, 3);
                return Vec;
            }
        }
        Vec = null;
        Vec = getCurEvent(2, 4);
        if (Vec != null) {
            // For condition events, element 3 is an int array: a[0] selects the target (0 is the
            // main character, 1 is a monster with id a[1]) and a[2] is a percentage. For example,
            // maxHp 300 with a[2] 30 fires when HP drops below 90.
            int[] a = (int[]) Vec.elementAt(3);
            if (a[0] == 0) {
                if ((mainNpc.maxHp * a[2] / 100) > mainNpc.currentHp) return Vec;
            } else if (a[0] == 1) {
                for (int i = 0, monSize = gameCanvas.monsterArray.size(); i < monSize; i++) {
                    Monster mons = (Monster) gameCanvas.monsterArray.elementAt(i);
                    if (mons.id == a[1]) {
                        if ((mons.maxHp * a[2] / 100) > mons.currentHp) return Vec;
                    }
                }
            }
            Vec = null;
        }
        Vec = getCurEvent(2, 1);// 是否有检测道具
        if (Vec != null) {
            int[] a = (int[]) Vec.elementAt(3);
            if (mainNpc.isHaveItem(a[0], a[1], a[2])) { // 执行对应事件
                return Vec;
            }
        }
        Vec = null;// 是否有检测杀怪
        Vec = getCurEvent(2, 2);
        if (Vec != null) {
            int[] a = (int[]) Vec.elementAt(3);
            // killMonster rows are {monster id, kills}. The event fires when the count for id a[1]
            // reaches at least a[2].
            for (int i = 0; i < killMonster.length; i++) {
                if (killMonster[i][0] == a[1]) {
                    if (killMonster[i][1] >= a[2]) { // 执行对应事件
                        return Vec;
                    }
                }
            }
            Vec = null;
        }
        return null;
    }

    /**
     * 通过类型，TD获得对应的事件
     */
    public Vector getCurEvent(int type, int id) {
        // Events are Vectors with type at index 0 and id at index 1. The first match in list order
        // wins, so later duplicates are never returned.
        int MapSizeEvent = currentMapEventVec.size();
        for (int i = 0; i < MapSizeEvent; i++) {
            Vector newVec = (Vector) currentMapEventVec.elementAt(i);
            // 寻址事件，条件事件，触碰事件都是在Map里面的,id是TD
            if (Integer.parseInt(newVec.elementAt(0).toString()) == type
                    && Integer.parseInt(newVec.elementAt(1).toString()) == id) {
                return newVec;
            }
        }
        return null;
    }

    public boolean isColBetweenTwoS(AniObj ao, AniObj ao2) {
        // 一个是主角（有可能是敌人等)，一个是NPC等
        int x1 = ao.x;
        int y1 = ao.y;
        Rect rect1 = Ani.getCollision(Getani.getAni(ao.mapAniID, ao.type), ao.FrameID, ao.ActionID);
        int x2 = ao2.x;
        int y2 = ao2.y;
        Rect rect2 = Ani.getCollision(Getani.getAni(ao2.mapAniID, ao2.type), ao2.FrameID, ao2.ActionID);
        // If either frame has no collision box, there is no contact.
        if (rect1 == null || rect2 == null) {
            return false;
        }
        // The first box is widened by 15 on both sides horizontally in one test and vertically in
        // the other. This lets touching count without overlapping.
        if (Tool.iscollisionSquareSquareArea(x1 + rect1.startX - 15,
                y1 + rect1.startY, rect1.width + 30, rect1.height,
                x2 + rect2.startX, y2 + rect2.startY, rect2.width,
                rect2.height)// 主角的左右接触
                || Tool.iscollisionSquareSquareArea(
                x1 + rect1.startX, y1 + rect1.startY - 15, rect1.width,
                rect1.height + 30, x2 + rect2.startX,
                y2 + rect2.startY, rect2.width, rect2.height)) {// 主角的上下接触
            int dir=0;
            int LeftRight = ao2.x - ao.x;
            int UpDown = ao2.y - ao.y;
            // The direction toward the other object is taken from the larger axis difference, and
            // ties count as vertical: 3 means it is to the right, 2 left, 1 below, 0 above.
            // Contact counts only when the first object faces that way.
            if (Math.abs(UpDown) < Math.abs(LeftRight)) { // 左右接触
                if (LeftRight > 0) {
                    dir = 3;
                } else {
                    dir = 2;
                }
            } else {
                if (UpDown > 0) {
                    dir = 1;
                } else {
                    dir = 0;
                }
            }
            if (ao.getDirection() == dir) return true;
        }
        return false;
    }

    /**
     * 是否在矩形中
     */
    public boolean isBetweenSquareSprite(AniObj ao, EventRect ao2) {
        int x1 = ao.x;
        int y1 = ao.y;
        Rect rect1 = Ani.getCollision(Getani.getAni(ao.mapAniID, ao.type),
                ao.FrameID, ao.ActionID);
        if (Tool.iscollisionSquareSquareArea(x1 + rect1.startX, y1 + rect1.startY, rect1.width,
                rect1.height, ao2.startX, ao2.startY, ao2.width, ao2.height)) {
            // The rectangle's dir must equal the facing direction unless it is 4.
            if (ao2.dir == ao.getDirection() || ao2.dir == 4) { // 4表示任意方向
                return true;
            }
        }
        return false;
    }

    /**
     * Drops references so the collections, images and animations can be collected. After this call
     * the fields are null and the canvas cannot update.
     */
    public void release() {
        txtArray = null;
        endbg = null;
        npcArray = null;
        monsterArray = null;
        SpriteArray = null;
        sortMagicArray = null;
        unsortMagicArray = null;
        effectArray = null;
        boxArray = null;
        DelboxArray = null;
        monsterItem = null;
        playani = null;
        Map = null;
        Getani.releaseAllAni();
        anibehit = null;
        killMonster = null;
        ReadMapEvent = null;
        eventRect = null;
        currentMapEventVec = null;
        currentEvent = null;
        readyEvent = null;
        DelAllEvent = null;
        DelAllVector = null;

        aniMotion = null;
        aniFountHint = null;
        aniAppear = null;
        aniSend = null;
        aniFallItem = null;
        anibehit = null;
        anilevelhint = null;

        aniSpeak = null;
        aniMagicbehit = null;

        imgMagicDelay = null;
        imghurtNum = null;
        imghurtEng = null;

        imgMapUiMan = null;
        imgMapUiLv = null;
        imgMapUiItem = null;
        imgMapUiSkill = null;
        imgShadow = null;
        imgMapBuffer = null;
        gameCanvas = null;

    }
    boolean isTouch;

    /**
     * The bottom bar has 16x16 buttons spaced 17 apart, 19 above the bottom edge. Two are at the
     * right (on a 240-wide screen, x 180 and 197) and four are at the left from x 27.
     */
    public void pointerPressed(int x, int y) {
        int cmd = 0;
        if (currentState == 1) {
            for (int i = 0; i < 2; i++) {
                // A hit is sent at the start of the next pass. A hit on the last button of a loop
                // reaches the next check or the final setkey.
                if (cmd != 0) {
                    game.setkey(cmd);
                    return;
                }
                if (Tool.iscollisionPortSquareArea((game.GameScreenWidth - 60 + i * 17), game.GameScreenHeight - 19, 16, 16, x, y)) {
                    switch (i) {
                        case 0:
                            cmd = 131072;
                            break;
                        case 1:
                            cmd = 262144;
                            break;
                        default:
                            break;
                    }
                }
            }
            for (int i = 0; i < 4; i++) {
                if (cmd != 0) {
                    game.setkey(cmd);
                    return;
                }
                if (Tool.iscollisionPortSquareArea((27 + 17 * i), game.GameScreenHeight - 19, 16, 16, x, y)) {
                    switch (i) {
                        case 0:
                            cmd = 256;
                            break;
                        case 1:
                            cmd = 1024;
                            break;
                        case 2:
                            cmd = 16384;
                            break;
                        case 3:
                            cmd = 65536;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // A press that hits no button, or any press outside state 1, sends this default key.
        if (cmd == 0) {
            cmd = 4096;
        }
        game.setkey(cmd);
    }

    public void pointerReleased(int x, int y) {

    }

    public void showNotify() {

    }

}
