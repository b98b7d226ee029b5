/*
 * Runs the play screen of a MIDP canvas game. It loads the session data, holds the tile map, the
 * actors, the on-screen hints and the HUD, and steps and draws them. updateFrame advances one
 * frame: it sends keys through dispatchKeys to the handler for currentState, runs that state's
 * update, then fetches and runs script orders. paint draws according to the same currentState. The
 * camera point currentX/currentY scrolls a wrap-around tile buffer one row or column at a time,
 * and player moves copy the camera's change into the main man's position. Script events are
 * Vectors of Event orders; orders that need time switch state, and that state's update later
 * resumes the script through OrderToOrder or a pop of the small state stack.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Methods use the static gameCanvas field and this interchangeably, which holds when the object
 * comes from getClassInstance.
 */
public class GameCanvas implements GameUnit {

    /**
     * When true, drawGameNormal paints the whole screen white and draws nothing else; each
     * COLOR_EVENT order flips it.
     */
    boolean isColor = false;
    /**
     * Set together with isHaveAnniu when a button-triggered event is ready. The next
     * drawGameNormal then draws the button centred instead of near the right edge, and clears this
     * flag.
     */
    boolean isTouch = false;
    long time = 0L;
    long beginTime = 0L;
    static GameCanvas gameCanvas = null;
    static Game game = null;
    /**
     * Selects the update, the key handler and the paint branch each frame. Change it through
     * setGameState and setGamebackState so that the return stack stays in step.
     */
    static byte currentState = ConstValue.GAME_NORMAL;
    /**
     * Return stack for setGameState. Slots fill from index 0 and a 0 marks a free slot;
     * setGamebackState pops the highest filled slot. At most five states can wait here.
     */
    static int[] gamebackState = new int[5];
    boolean isNohavalight = false;
    int FrameSpeed = 3;
    int speed = 4;
    /**
     * Tile data of the current scene, read per layer as map[k][x][y]. Layer 0 with id 0 means no
     * ground. The blocking checks skip the last layer.
     */
    mapMaster Map = new mapMaster();
    GetAni Getani = new GetAni(this);
    MagicMaster magicM = new MagicMaster(this);
    spriteMaster spriteM = new spriteMaster(this);
    /**
     * Shared counter. updateGameSpeak uses it as the delay between typed characters, and paint
     * uses it as the hold time of the top sliding hint.
     */
    int waitFrameSpeed = 3;
    /**
     * Camera point in map pixels. initSence copies the man's position into it, and each player
     * step moves it first and then copies the change back to mainNpc, so the two stay equal.
     */
    int currentX = -1;
    int currentY = -1;
    /**
     * Set by updateGameNormal while the man is in an attack action, and again by drawGameNormal on
     * a hit. drawGameNormal builds his attack box only while it is set.
     */
    boolean isNowAttack = false;
    static Vector allFrameSpeed = new Vector();
    static int currentSenceID = 1;
    String currentSenceName = null;
    MainMan mainNpc;
    npcApp nApp = null;
    Vector npcArray = new Vector();
    /**
     * Rows of {npc id, marker action}, with id 0 for the main man. drawGameNormal draws the marker
     * above the matching actor; doSetTaskMotion adds, changes or removes rows.
     */
    Vector npcTaskMontion = new Vector(3, 3);
    Vector monsterArray = new Vector();
    Vector SpriteArray = new Vector(3);
    Vector sortMagicArray = new Vector(5);
    Vector unsortMagicArray = new Vector(5);
    Vector effectArray = new Vector(5);
    Vector boxArray = new Vector();
    Vector DelboxArray = new Vector(5);
    /**
     * Rows of at least four ints. doMonsterItem keys them by the first three values and stores the
     * fourth. doDelMonsterItem removes rows by their first value.
     */
    Vector monsterItem = new Vector(5);
    /**
     * Scripted animations added by doPlayAni. updateGameNormal runs them and drops each one when
     * its loop count reaches 0; drawGameNormal draws them over the map.
     */
    Vector playani = new Vector(5);
    /**
     * Kill counters as {monster id, kills}. An id of -1 marks a free row that doCountKill can
     * reuse; the array grows when no row is free.
     */
    int[][] killMonster = {{-1, 0}};
    doEventString ReadMapEvent = new doEventString(this);
    /**
     * Trigger areas of the current scene. Touching one while facing its dir, or any way when dir
     * is 4, makes its AREA event ready.
     */
    Vector eventRect = new Vector();
    /**
     * Event Vectors of the current scene. Element 0 is the trigger type, 1 the trigger id, 2 the
     * event id and 3 the start flag or condition data; the orders follow.
     */
    Vector currentMapEventVec = new Vector();
    /**
     * The script that is running, or null. readyEvent holds an event that was touched but waits
     * for the confirm key.
     */
    Vector currentEvent = null;
    Vector readyEvent = null;
    /**
     * {scene id, event id} pairs recorded by DELEVENT orders; doDelEvent adds each pair at most
     * once.
     */
    Vector DelAllEvent = new Vector();
    /**
     * Three-int keys recorded by DELVECTOR orders and removed again by RECVECTOR orders, with no
     * duplicates.
     */
    Vector DelAllVector = new Vector();
    Vector oragnPos = new Vector();
    /**
     * The order being run, or null between orders. updateFrame fetches the next one only while
     * this is null.
     */
    Event currentEventOrder = null;
    /**
     * Index of the next order to fetch from currentEvent; resetEvent puts it back to 4.
     */
    int EventID = 4;
    /**
     * While true, drawGameNormal draws nothing. A stage change sets it, and doEffectScreen clears
     * it when the following wipe starts.
     */
    boolean openSrceen = false;
    public boolean isbeginSence = true;
    public boolean isNotCanStore = false;
    /**
     * Vertical offset for the HUD images; larger values push them further off the top and bottom
     * edges.
     */
    public int manUiY = 0;
    /**
     * Counters indexed by an order's stage; initMainNpcTxt creates a single counter.
     */
    int[] GameSW = null;
    static int GameGOLD = 20000;
    /**
     * Countdown shown on the HUD. isTimeCount is in seconds; drawGameNormal lowers it, and
     * getCondition fires COND event 3 when it reaches 0.
     */
    boolean isTime = false;
    int isTimeCount = 0;
    int SecondCount = 0;
    /**
     * Shows the page-down or confirm button. It is set when dialogue text is fully typed or when a
     * button-triggered event is ready.
     */
    boolean isHaveAnniu = false;
    /**
     * Id of the actor the camera follows during GAME_NPCMOVE, or -1.
     */
    int isFocusMan = -1;
    int selectpoint = 0;
    String[] strArray;
    int[] numArray;
    /**
     * Actor ids whose action loops updateGameNpcAction waits on; 0 is the man.
     */
    int[] npcActId = null;
    /**
     * Bit index of the key a GETKEY order waits for. The wait ends when keyKeptPressed equals 1 <<
     * GetKey. The value is -1 when no key is awaited.
     */
    int GetKey = -1;
    String[] GetKey_str;
    /**
     * {box x, box y, pointer tip x, pointer tip y, text width} for the key prompt bubble that
     * paint draws.
     */
    int[] GetKey_setP;
    /**
     * Queued one-line hints. They slide in from the top one at a time.
     */
    Vector autoStr = new Vector();
    boolean isAuto;
    int autoFrame = 0;
    /**
     * Queue of wrapped text pages shown in a centred box. The first page is shown, and the confirm
     * keys remove it.
     */
    Vector centerStr = new Vector();
    boolean isCenter;
    /**
     * Wrapped lines of the caption that scrolls up inside a bottom box.
     */
    String[] intoStr = null;
    boolean isInto;
    int intoStrSpeed = 0;
    int intoFrame = 0;
    int intoStrY = 0;
    /**
     * Single line that scrolls from right to left across a bottom bar.
     */
    String advStr;
    boolean isAdv;
    int advFrame = 0;
    int advStrWidth = 0;
    int advStrSpeed = 0;
    int advStrX = 0;
    /**
     * Combo display: the count shown, the updates since the count started to show, and the shake
     * amplitude, which halves on every drawn frame.
     */
    Image keepHitNum = null;
    Image keepHitFont = null;
    int keepHitCount = 0;
    int keepHitTime = 0;
    int keepHitFrame = 0;
    /**
     * Wrapped dialogue lines. gotoGameOver reuses it for the ending text.
     */
    String[] txtArray = null;
    Image endbg = null;
    String speakmanName;
    /**
     * Number of dialogue lines visible at once; init sets it to 55 / font height.
     */
    int showRow = 2;
    int fontWidth = Game.fontWidth;
    int fontHeight = Game.fontHeight;
    int speakmanID;
    Image imgHead;
    /**
     * RowID is the dialogue row being typed, and in GAME_OVER the scroll y of the text. ColumnID
     * is the number of characters shown in that row. FanRowID is the first visible row.
     */
    int RowID;
    int ColumnID;
    int FanRowID;
    int txtArrayID;

    //地图 阴影
    Image imgShadow;
    //地图效果
    int EffectScreen = 0;
    //主角死亡 地图做圆圈
    int roundW = 40;
    /**
     * Number of wipe cells across and down, and the per-column widths used by wipe modes 6 to 9.
     */
    int roundCountW = 0;
    int roundCountH = 0;
    int[] liuW = null;

    /**
     * Spacing of the wipe cells in pixels; roundW is their current size.
     */
    int round = 10;
    int tra = 10;

    Image imghurtNum, imghurtEng;

    //  头像 人头像
    Image imgspeakbg;
    Ani anispeakbg;
    int speaklapin;
    /**
     * When set, drawGameNormal shows only a black screen with imgspeakbg and anispeakbg centred on
     * it.
     */
    boolean speakbg;

    /**
     * Action of the dialogue box animation. The actions play in turn until action 1, which is the
     * one drawn with text.
     */
    int speakkuang = 0;
    int speakFrame = 0;

    int fonttype;
    //文字信息
    int fontshowy;
    String[] fontshowStr;
    /**
     * Loading progress in percent, from 0 to 100.
     */
    int cW;
    //加载文字说明
    String[] hintTxt;
    static String[] hintTxtArray;

    /**
     * Composition rules. Each rule holds the {type, id, count} of the first input, the {type, id,
     * count} of the second input, and the result's type and id.
     */
    static int[][][] itemFormula;

    //地图地面
    static Image imgDW;

    static Image imgJiao1;
    static Image imgJiao2;
    static Image imgJiao3;

    static Image imgArrow, imgSmallNum;

    static Image imgPoint;

    static Ani aniAnniu;

    static Image imgPage;
    static Image imgExp;

    Ani aniMotion;  //动作
    Ani aniFountHint;
    Ani aniAppear;  //出场效果
    Ani aniSend;  //传送
    Ani aniFallItem;
    Ani anibehit, aniMagicbehit;
    Ani anilevelhint; //升级
    Ani aniTmotion;  //Tranfmotion
    Ani aniSpeak;

    Image imgPageDown;
    Image imgMagicDelay;

    int SendActionID = 0;
    int SendFrame = 0;

    shopSrceen ss = null;  //商店
    Image imgShopbg = null;
    MijiShop mshop = null;  //秘籍商店
    MyPackage mpack = null;
    public final int maxSkillLevel = 9;

    Image imgMapUiMan;
    Image imgMapUiLv;
    Image imgMapUiItem;
    Image imgMapUiSkill;

    /**
     * Row height for items: font height + 2, but at least 20.
     */
    static int itemC;
    BreedPet bp = null;
    ComposeEquip ce = null;

    //读取地图
    Ani loadman = null;
    Image loadbar = null;
    String[] loadmanlist = new String[]{
        "/monster/Fire1.ani",
        "/monster/Fire2.ani",
        "/monster/Fire3.ani",
        "/monster/Fire3.ani",};

    /**
     * Lines a centred hint may show before it must scroll; init computes it from the screen
     * height.
     */
    int allhang = 0;

    /**
     * First visible line of a centred hint taller than allhang. The up and down keys move it.
     */
    int centerRole = 0; //模拟任务ID

    /**
     * When set, the first normal update without a screen-effect order clears game.isNoKeyTime and
     * this flag, which unlocks the keys.
     */
    boolean isReinitKeyTime = false;

    //宠物跟随
    Vector PetWalk = new Vector();
    /**
     * Enables the shop key in normal play; doGameStart sets it.
     */
    boolean isGameStart = false;

//map  -----------------------------------------------------------
    int MapStartX = -1;
    int MapStartY = -1;

    /**
     * Number of map tiles across and down that the view covers.
     */
    int mapInScreenX = -1;
    int mapInScreenY = -1;

    /**
     * Map pixel at the view's top-left. calculateCurrentScreenXYPix keeps it inside the map.
     */
    int currentScreenXPix = -1;
    int currentScreenYPix = -1;

    /**
     * Size of imgMapBuffer in tiles.
     */
    int bufferMaxX = -1;
    int bufferMaxY = -1;
    /**
     * Screen position of the buffer's logical top-left corner. It moves by the scroll speed and
     * jumps back by one tile whenever a row or column is refilled.
     */
    int mapX = -1;
    int mapY = -1;

    /**
     * Off-screen image of the buffered tiles, used as a ring.
     */
    Image imgMapBuffer = null;
    Graphics bufferG = null;

    /**
     * Map tile at the buffer's logical top-left.
     */
    int currentMapBufferX = -1;
    int currentMapBufferY = -1;

    /**
     * Ring offsets of imgMapBuffer: the buffer column and row that hold map column
     * currentMapBufferX and map row currentMapBufferY.
     */
    int firstX;
    int firstY;

    /**
     * Sideways offset of the speaker portrait. doSpeakEvent sets it to +30 or -30, and drawSpeak
     * moves it 5 toward 0 each frame.
     */
    int moveHead = 0;
    //--------------------------------------------------------------------

    Rect manAttackRect = null;

    /**
     * Shake strength, or -1 for none. drawGameNormal offsets the scene by up to about 2 * quakeID
     * pixels on alternate frames.
     */
    int quakeID = -1;
    int quakeX = 0;
    int quakeY = 0;

    /**
     * Marks the first half of a teleport, before the actors are moved.
     */
    boolean firstSend = false;

    public void hideNotify() {
    }

    static void inithintTxt() {
        String str = game.getTextByUTF("/option/hintTxt.txt");
        int index = 0;
        int end = 0;
        index = str.indexOf("@count=", index);
        // index stops on the '=' so that the count starts at index + 1.
        index = str.indexOf("=", index);
        end = str.indexOf("\r\n", index);
        int count = Integer.parseInt(str.substring(index + 1, end));
        hintTxtArray = new String[count];
        for (int i = 0; i < count; i++) {
            index = str.indexOf("@", index);
            end = str.indexOf("|", index);
            hintTxtArray[i] = str.substring(index + 1, end);
            index = end;
        }
    }

    /**
     * Same layout as the tips file, but each record is formula text that pFormula turns into three
     * rows.
     */
    static void initFormulaTxt() {
        String str = game.getTextByUTF("/option/itemFormula.txt");
        int index = 0;
        int end = 0;
        index = str.indexOf("@count=", index);
        index = str.indexOf("=", index);
        end = str.indexOf("\r\n", index);
        int count = Integer.parseInt(str.substring(index + 1, end));
        itemFormula = new int[count][3][3];
        for (int i = 0; i < count; i++) {
            index = str.indexOf("@", index);
            end = str.indexOf("|", index);
            itemFormula[i] = pFormula(str.substring(index + 1, end));
            index = end;
        }
    }

    /**
     * Tries every formula in order and uses the first one that matches in either input order. When
     * none matches it returns null and leaves both counts unchanged.
     */
    static item getComposeThing(item it1, item it2) {
        for (int i = 0; i < itemFormula.length; i++) {
            int[][] a = itemFormula[i];
            // A match is it1 first and it2 second, or (&& binding tighter than ||) it2 first and
            // it1 second.
            boolean inOrder = (a[0][0] == it1.type && a[0][1] == it1.id && a[0][2] <= it1.usecount)
                && (a[1][0] == it2.type && a[1][1] == it2.id && a[1][2] <= it2.usecount);
            if (inOrder
                || (a[0][0] == it2.type && a[0][1] == it2.id && a[0][2] <= it2.usecount)
                && (a[1][0] == it1.type && a[1][1] == it1.id && a[1][2] <= it1.usecount)) {
                // On a match the item counts are set, not reduced, to the counts stored in the
                // formula, each item taking the count of the row it matched.
                it1.usecount = a[inOrder ? 0 : 1][2];
                it2.usecount = a[inOrder ? 1 : 0][2];
                // The result is a new item of the formula's third-row type and id.
                return itemApp.createItem(a[2][0], a[2][1]);
            }
        }
        return null;
    }

    /**
     * Splits "A+B=C" into three rows, reading three numbers from each part with Tool.readOneAng.
     * Rows 0 and 1 are the inputs and row 2 is the result.
     */
    static int[][] pFormula(String str) {
        int[][] a = new int[3][3];
        int index = 0;
        int end = 0;
        end = str.indexOf("+");
        str.substring(0, index);
        a[0] = Tool.readOneAng(str.substring(index, end), 3);
        index = end + 1;
        end = str.indexOf("=");
        a[1] = Tool.readOneAng(str.substring(index++, end), 3);
        index = end + 1;
        end = str.length();
        a[2] = Tool.readOneAng(str.substring(index, end), 3);
        return a;
    }

    /**
     * Debug switch. When set, paint shows the man's coordinates and drawGameNormal outlines the
     * event areas.
     */
    static boolean isbug = false;
    static SoundPlay soundplay = null;
    static boolean isMusic = false;

    /**
     * Creates the canvas on the first call and returns the same object afterwards. release clears
     * gameCanvas, so the next call builds a new canvas.
     */
    public static GameCanvas getClassInstance(Game _game) {
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(_game);
        }
        return gameCanvas;
    }

    /**
     * Stores the Game and copies its current size into GameScreenWidth and GameScreenHeight; all
     * loading is left to init.
     */
    public GameCanvas(Game _game) {
        _game.GameScreenWidth = _game.getWidth();
        _game.GameScreenHeight = _game.getHeight();
        game = _game;

    }
    //读取地图

    void gotoLoadbar() {
        // Picks a random runner animation and tip, then pushes GAME_LOADINGBAR onto the state
        // stack; reinitSence pops it once the scene is ready. The tip is wrapped to the screen
        // width minus 10.
        loadman = null;
        loadman = new Ani(loadmanlist[Tool.GetRndNum(loadmanlist.length)]);
        setGameState(ConstValue.GAME_LOADINGBAR);
        loadbar = Tool.createImage(loadbar, "/loadbar.png");
        cW = 0;
        hintTxt = null;

        if (hintTxtArray != null) {

            String t = hintTxtArray[Tool.GetRndNum(hintTxtArray.length)];
            hintTxt = Tool.getStringArray(t, game.getWidth() - 10, game);

        }
    }

    /**
     * Loads everything a session needs while the loading screen shows. Static tables come first,
     * then images, then the man from init.txt. A saved game then restores its scene; otherwise a
     * new game resets the tasks, loads the starting scene and hands out the starting kit. Each
     * addLoadingBar(10, false) moves the bar 10 %.
     */
    public void init() {
        game.GameScreenHeight = game.getHeight();
        game.GameScreenWidth = game.getWidth();
        gotoLoadbar();

        // 55 is the pixel height of the dialogue text area in drawSpeak, so a 16-px font gives 3
        // rows.
        showRow = 55 / Game.fontHeight;
        // Lines a centred hint can show. For example, a 320-px screen with a 16-px font gives 310
        // / 16 - 2 = 17.
        allhang = (game.GameScreenHeight - 10) / fontHeight;
        allhang -= 2;

        // Keys stay locked until updateFrame sees the first normal update with no screen effect
        // running.
        game.isNoKeyTime = true;
        isReinitKeyTime = true;

        itemC = Game.fontHeight + 2 > 20 ? Game.fontHeight + 2 : 20;
        inithintTxt();
        initFormulaTxt();

        spriteM.initAllSprite();
        magicApp.initAllMagic();
        addLoadingBar(10, false);
        taskApp.initAlltaskInfo();
        npcApp.initNpcInfo();
        addLoadingBar(10, false);
        mapMaster.initMapValue(game);
        // The enemy AI and monster tables are static, so they are read only while they are still
        // null.
        if (monsterApp.allEnemyAI == null) {
            monsterApp.LoadEnemyAITxt();
        }
        if (monsterApp.allmonsterbasePro == null) {
            monsterApp.LoadMonsterPropertyTxt();
        }

        itemApp.initAllitem();
        addLoadingBar(10, false);

        time = System.currentTimeMillis();
        if (Getani.npcAni == null) {
            Getani.initAllAni(game);
        }
        initGameNormal(); //图像动画
        initMainNpcTxt();
        addLoadingBar(10, false);
        boolean HaveRecord = false;
        // A readRecord of -1 means a new game. The value is set back to -1 after loading, so a
        // later init starts fresh unless it is set again.
        if (Game.readRecord != -1) {
            saveAndload sl = new saveAndload(this, game);
            HaveRecord = sl.loadGame(Game.readRecord);
            sl = null;
            Game.readRecord = -1;
        }
        addLoadingBar(10, false);
        if (HaveRecord == false) {
            cleantask();
            initSence(currentSenceID);
            initbeginSence();
        } else {
            // Positions are cut to a multiple of 4 to match the 4-px movement steps; for example,
            // x 103 becomes 100.
            reinitSence(currentSenceID, mainNpc.x / 4 * 4, mainNpc.y / 4 * 4, mainNpc.getDirection(), true);
            mainNpc.readdSX();
        }

        // Forces normal play, whatever state the loading path left in currentState.
        currentState = ConstValue.GAME_NORMAL;

    }

    /**
     * Makes the pet follow ten steps behind the man. A record is added whenever his position or
     * direction changes. Once more than ten are held, the oldest is removed and applied to the pet
     * with walk action 1. While the man stands (state 0), the pet is switched to standing and
     * faces his direction.
     */
    public void updateCurpet() {

        if (mainNpc.curpet == null) {
            return;
        }
        // type is 0 while the pet is updated and 4 afterwards. drawGameNormal draws type 4 with
        // the type-0 animation table and gives it a shadow.
        mainNpc.curpet.type = 0;

        if (PetWalk.size() == 0) {
            int a[] = new int[3];
            a[0] = mainNpc.x;
            a[1] = mainNpc.y;
            a[2] = mainNpc.getDirection();
            PetWalk.addElement(a);
        } else {
            int[] b = (int[]) PetWalk.elementAt(PetWalk.size() - 1);
            if (b[0] != mainNpc.x || b[1] != mainNpc.y || b[2] != mainNpc.getDirection()) {
                int a[] = new int[3];
                a[0] = mainNpc.x;
                a[1] = mainNpc.y;
                a[2] = mainNpc.getDirection();
                PetWalk.addElement(a);
            }

            if (PetWalk.size() > 10) {
                int[] c = (int[]) PetWalk.elementAt(0);
                PetWalk.removeElementAt(0);
                mainNpc.curpet.x = c[0];
                mainNpc.curpet.y = c[1];
                mainNpc.curpet.setAction(c[2], 1, -1);
            }
        }
        if (mainNpc.GetCurState(0)) {
            mainNpc.curpet.setAction(mainNpc.getDirection(), 0, -1);
        }
        mainNpc.curpet.runAni();

        mainNpc.curpet.type = 4;
    }

    static int updateF = 0;
    int endImageID;

    //加载界面
    public void addLoadingBar(int a, boolean isOver) {

        // Sets cW, the bar percentage. An a of 0 restarts it at 0, isOver fills it, and otherwise
        // it grows by a and stops at 100. repaint followed by serviceRepaints draws the bar at
        // once, because loading runs inside the calling method.
        updateF++;

        if (isOver) {
            cW = 100;
        } else {
            if (a == 0) {
                cW = 0;
            }
            cW += a;
            if (cW > 100) {
                cW = 100;
            }
        }
        game.repaint();
        game.serviceRepaints();
    }

    /**
     * Starts every task over at stage 0 and not finished, and forgets the removed events; init
     * uses it for a new game.
     */
    public void cleantask() {
        for (int i = 0; i < taskApp.alltask.length; i++) {
            taskApp.alltask[i].isOver = false;
            taskApp.alltask[i].stage = 0;
        }
        DelAllEvent.removeAllElements();
    }

    /**
     * Reloads the current scene with transformation switched off and enables the shop key. If slot
     * 99, which gotoGameOver writes, loads, its data is kept. Otherwise the man restarts at level
     * 1 with 1000 gold.
     */
    void doGameStart() {
        mainNpc.startSuper = false;

        reinitSence(currentSenceID, mainNpc.x, mainNpc.y, mainNpc.getDirection(), true);
        isGameStart = true;
        saveAndload sl = new saveAndload(gameCanvas, game);
        if (sl.loadGame(99)) {
            sl = null;
        } else {
            mainNpc.Level = 1;
            GameGOLD = 1000;
            mainNpc.init();
        }
    }

    void initMainNpcTxt() {
        mainNpc = new MainMan(this, (byte) 0, 0, 0, 0);
        mainNpc.Fspeed = 2;

        String str = game.getTextByUTF("/option/init.txt");
        int index = 0;
        int end = 0;
        index = str.indexOf("@PhoneID");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        Game.PhoneID = str.substring(index, end);

        // One counter for the SW orders, which index it by the order's stage.
        GameSW = new int[1];
        index = str.indexOf("@currentSence");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        currentSenceID = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@manX");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int x = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@manY");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int y = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@manDir");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int dir = Integer.parseInt(str.substring(index, end));

        mainNpc.x = x / 4 * 4;
        mainNpc.y = y / 4 * 4;
        mainNpc.setAction(dir, 0, -1);

        index = str.indexOf("@initpower");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initpower = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@inittec");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.inittec = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@initknowledge");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initknowledge = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@initphysical");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initphysical = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@initluck");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initluck = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@grownHp");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownHp = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@grownMp");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownMp = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@grownPattack");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownPattack = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@grownPdel");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownPdel = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@grownTattack");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownTattack = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@grownTdel");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownTdel = Integer.parseInt(str.substring(index, end));

        index = str.indexOf("@level");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.Level = Integer.parseInt(str.substring(index, end));

        mainNpc.init();

    }

    /**
     * Gives a new game its starting kit. Every magic is set to level 3 with four of them on the
     * skill keys. Equipment id 21 goes in slots 0 to 4. Two type-5 items come in stacks of 50 on
     * the item keys, and a pet item goes in slot 5. Base stats are set to 100, followed by full HP
     * and MP.
     */
    public void initbeginSence() {
        //赠送魔法
        for (int i = 0; i < mainNpc.myMagic.length; i++) {
            MagicState ms = magicApp.createMagic(i);
            mainNpc.myMagic[i] = new Magic(gameCanvas, ms.aniID, ms.id, 1);
            mainNpc.myMagic[i].Level = 3;
            magicM.doCurMagicLevel(mainNpc.myMagic[i]);
        }
        // Skill key slots 0 to 3 point at magic indices 10, 13, 11 and 12. doMagicDelay and the
        // HUD read myMagic through these indices.
        mainNpc.currentMagicID[0] = 10;
        mainNpc.currentMagicID[1] = 13;
        mainNpc.currentMagicID[2] = 11;
        mainNpc.currentMagicID[3] = 12;

        //赠送物品
        item it = null;
        for (int i = 0; i < 5; i++) {
            it = null;
            it = new item(i, 21);
            mainNpc.equipitem[i] = it;
        }

        mainNpc.equipitem[0].txtp = 11;

        it = null;
        it = new item(5, 3);
        mainNpc.getItem(it, 50);

        it = null;
        it = new item(5, 7);
        mainNpc.getItem(it, 50);

        mainNpc.currentItemID[0][0] = 5;
        mainNpc.currentItemID[0][1] = 3;
        mainNpc.currentItemID[1][0] = 5;
        mainNpc.currentItemID[1][1] = 7;

        //捡到宠物
        item itempet = new item(6, 18);
        itempet.usecount = 1;
        mainNpc.equipitem[5] = itempet;

        // Each of the pet's three role rows becomes {1, 11, a[i]}, that is {1,11,1}, {1,11,3} and
        // {1,11,5}.
        int[] a = {1, 3, 5};
        for (int i = 0; i < 3; i++) {
            mainNpc.equipitem[5].role[i][0] = 1;
            mainNpc.equipitem[5].role[i][1] = 11;
            mainNpc.equipitem[5].role[i][2] = a[i];
        }

        mainNpc.power = 100;
        mainNpc.physical = 100;
        mainNpc.knowledge = 100;
        mainNpc.tec = 100;

        mainNpc.initHMP();

        // HP and MP are filled after initHMP so that they start at the maxima it leaves.
        mainNpc.currentHp = mainNpc.maxHp;
        mainNpc.currentMp = mainNpc.maxMp;
    }

    /**
     * Loads the static images and the button animation that paintPageFooter, the HUD and the
     * selection screen read.
     */
    static void initMustFirstImgAni() {

        imgJiao1 = Tool.createImage(imgJiao1, "/jiao1.png");
        imgJiao2 = Tool.createImage(imgJiao2, "/jiao2.png");
        imgJiao3 = Tool.createImage(imgJiao3, "/jiao3.png");
        imgArrow = Tool.createImage(imgArrow, "/arrow.png");
        imgSmallNum = Tool.createImage(imgSmallNum, "/smallNum.png");

        imgExp = Tool.createImage(imgExp, "/exp.png");
        imgPage = Tool.createImage(imgPage, "/page.png");
        imgPoint = Tool.createImage(imgPoint, "/finger.png");

        aniAnniu = new Ani("/anniu.ani");
    }

    /**
     * Replaces image 1 of the hit animation with the one Getani supplies; drawGameNormal calls
     * this right after it creates anibehit.
     */
    public void drawBehitFont() {
        anibehit.image[1] = Getani.getAniBeHit();
    }

    /**
     * Loads the images and animations used during play: the combo digits, motion bubbles,
     * teleport, appear, box, level hint, hit, dialogue box and HUD art.
     */
    void initGameNormal() {

        keepHitNum = Tool.createImage(keepHitNum, "/numOto.png");
        keepHitFont = Tool.createImage(keepHitFont, "/fontOto.png");

        aniMotion = new Ani("/motion.ani");
        aniSend = new Ani("/sendMan.ani");
        aniFountHint = new Ani("/fountHint.ani");
        aniAppear = new Ani("/apear.ani");
        aniFallItem = new Ani("/box.ani");
        anilevelhint = new Ani("/ssh.ani");
        aniMagicbehit = new Ani("/AidMagic.ani");

        aniTmotion = new Ani("/Tmotion.ani");

        aniSpeak = new Ani("/speek.ani");

        imgPageDown = Tool.createImage(imgPageDown, "/nextpage.png");

        imgShadow = Tool.createImage(imgShadow, "/Shadow.png");

        imghurtNum = Tool.createImage(imghurtNum, "/hurtNum.png");
        imghurtEng = Tool.createImage(imghurtEng, "/hurtEng.png");

        imgMapUiMan = Tool.createImage(imgMapUiMan, "/man.png");
        imgMapUiLv = Tool.createImage(imgMapUiLv, "/manlv.png");
        imgMapUiItem = Tool.createImage(imgMapUiItem, "/manitem.png");
        imgMapUiSkill = Tool.createImage(imgMapUiSkill, "/manskill.png");

        imgMagicDelay = Tool.createImage(imgMagicDelay, "/delay.png");
    }

  /**
   * Draws 16x16 cells of imgPage in the bottom corners. Type 0 draws cell 2 at the bottom-left
   * and, having no break, continues into type 1, which draws cell 1 at the bottom-right. Type 2
   * draws cells 0 and 2 inset by 5 px.
   */
  static void paintPageFooter(Graphics g, int type) {
    switch (type) {
      case 0: //1
        Tool.cutImage(g, imgPage, 0, game.GameScreenHeight - 16, 16, 16, 2);
      case 1: //2
        Tool.cutImage(g, imgPage, game.GameScreenWidth - 16,
                      game.GameScreenHeight - 16, 16, 16, 1);
        break;
      case 2: //middle
        Tool.cutImage(g, imgPage, 5, game.GameScreenHeight - 21, 16, 16, 0);
        Tool.cutImage(g, imgPage, game.GameScreenWidth - 21,
                      game.GameScreenHeight - 21, 16, 16, 2);
        break;
    }
  }

  /**
   * 初始化地圖地板与阻碍!!!!
   * @param SenceID int
   */
  void initSence(final int SenceID) {
    // Loads scene SenceID around the man's current position. The camera point takes his
    // coordinates, the pet is placed on him with an empty trail, held keys are released,
    // "/maps/<id>.map" is loaded (for example "/maps/12.map" for scene 12) and the scene's events
    // are read. Shaking stops first.
    gameCanvas.quakeID = -1;
    currentX = mainNpc.x;
    currentY = mainNpc.y;
    if (mainNpc.curpet != null) {
      mainNpc.curpet.x = mainNpc.x;
      mainNpc.curpet.y = mainNpc.y;
      mainNpc.curpet.setAction(mainNpc.getDirection(), 0, -1);
      PetWalk.removeAllElements();
    }
    game.releaseallkey();
    mainNpc.setStanding();
    final StringBuffer mapName = new StringBuffer("/maps/");
    mapName.append(String.valueOf(SenceID).concat(".map"));
    initMap(mapName.toString(), currentX, currentY);
    // When called during loading, this completes the bar.
    if (currentState == ConstValue.GAME_LOADINGBAR) {
      addLoadingBar(10, true);
    }
    ReadMapEvent.ReadSenceEvent(SenceID); //开始读这张地图上的所有事件
    System.gc();
  }

//按键事件总入口(含短信确认)
  void dispatchKeys() {

    //-------------短信判断----------------------
    if (msgApp.openSmsID != -1) {
      // While an SMS offer is open (openSmsID is not -1), only these keys count. The up keys (1,
      // 512) and down keys (2, 32768) scroll the offer text, 32 sends and 64 declines. Any other
      // key returns without being released.
      switch (game.keyKeptPressed) {
        case 1:
        case 512:
          centerRole--;
          game.releaseallkey();
          return;

        case 2:
        case 32768:
          centerRole++;
          game.releaseallkey();
          return;

        case 32:
          // Each press sends one message, and the purchase completes only when currentSendSms
          // reaches allSendSms. For example, with allSendSms 2 two successful presses are needed;
          // after the second, the counter drops back by 2 and the reward is granted.
          if (msgApp.currentSendSms < msgApp.allSendSms) {
            centerStr.removeAllElements(); //提示语句
            addCenterHint("请稍等....");
            game.repaint();
            game.serviceRepaints();
            // A failed send puts the offer text back and leaves the counter unchanged.
            if (!msgApp.sendSMS()) {
              msgApp.firstSmsStr = true;
              centerStr.removeAllElements(); //提示语句
              String magAppstr = msgApp.smsString(msgApp.openSmsID, null);
              if (magAppstr != null) {
                addCenterHint(magAppstr);
              }
              game.releaseallkey();
              return;
            }
            else {
              msgApp.currentSendSms++;
              addCenterHint("发送成功");
              saveAndload sl = new saveAndload(gameCanvas, game);
              // Progress is saved to slot 0 after every successful message.
              sl.saveGame(0);
              sl = null;
            }
          }

          if (msgApp.currentSendSms >= msgApp.allSendSms) {
            msgApp.currentSendSms -= msgApp.allSendSms;
            centerStr.removeAllElements(); //提示语句
            addCenterHint("购买成功");
            doSmsSth(msgApp.openSmsID);
            if (msgApp.isHaveSound) {
              soundplay.playMusic((byte) -99, 0);
            }
            msgApp.openSmsID = -1;
          }
          else {
            msgApp.firstSmsStr = true;
            centerStr.removeAllElements(); //提示语句
            String magAppstr = msgApp.smsString(msgApp.openSmsID, null);
            if (magAppstr != null) {
              addCenterHint(magAppstr);
            }
          }
          game.releaseallkey();
          return;

        // Declining offer 5 ends the game. Any decline closes the offer, and after the break the
        // centred-hint handling below still runs.
        case 64:
          switch (msgApp.openSmsID) {
            case 5:
              centerStr.removeAllElements(); //提示语句
              autoStr.removeAllElements();
              doGameOver();
              break;
          }
          if (msgApp.isHaveSound) {
            soundplay.playMusic((byte) -99, 0);
          }
          msgApp.openSmsID = -1;
          break;

        default:
          return;
      }
    }

    //----------------警告判断-----------------------//
    if (isCenter) {
      // A centred hint takes all input. Up and down scroll it, the confirm keys drop its current
      // page, and the hint closes when no page is left. The keys are then released so nothing
      // reaches the map.
      switch (game.keyKeptPressed) {
        case 1:
        case 512:
          centerRole--;
          break;
        case 2:
        case 32768:
          centerRole++;
          break;
        case 16:
        case 64:
        case 4096:
          if (!centerStr.isEmpty()) {
            centerStr.removeElementAt(0); //删除
          }
          if (centerStr.isEmpty()) {
            isCenter = false;
          }
          msgApp.openSmsID = -1;
          break;
      }
      game.releaseallkey();
      return;
    }
    // While a script runs in normal play and keys are not locked, input is thrown away unless a
    // GETKEY order is waiting.
    final boolean r = !game.isNoKeyTime && currentState == ConstValue.GAME_NORMAL && currentEvent !=
        null; //非说话状态,普通游戏状态且事件非空，即是否有事件,且现在在转移地图之中
    if (r && GetKey == -1) {
      game.releaseallkey();
      return;
    }

    //不压在地图上的键盘事件
    switch (currentState) {
      case ConstValue.GAME_SEL:
        KeypressedGameSel(); //选择按键事件
        break;
      case ConstValue.GAME_SPEAK:
        KeypressedGameSpeak(); //说话时按键事件
        break;
      case ConstValue.GAME_NORMAL:
        KeypressedGameNormal(); //地图上的按键事件
        break;
      // Each sub-screen object is dropped once its key handler leaves the state, so the opener
      // builds a new one on the next visit.
      case ConstValue.GAME_PET:
        bp.keyPress();
        if (currentState != ConstValue.GAME_PET) {
          bp = null;
        }
        break;
      case ConstValue.GAME_EQUIP:
        ce.keyPress();
        if (currentState != ConstValue.GAME_EQUIP) {
          ce = null;
        }
        break;
      case ConstValue.GAME_SHOP:
        ss.keypress();
        if (currentState != ConstValue.GAME_SHOP) {
          ss = null;
        }
        break;
      case ConstValue.GAME_MIMISHOP:
        mshop.keypress();
        if (currentState != ConstValue.GAME_MIMISHOP) {
          mshop = null;
        }
        break;

      case ConstValue.GAME_OVER: //显示说明
        // In GAME_OVER only key 64 leaves, by asking for the menu canvas.
        if (game.keyKeptPressed == 64) {
          Game.nextCanvasID = CanvasID.GAME_MENU; //下一画面
        }
        else {
          game.releaseallkey();
        }
        break;
      case ConstValue.GAME_FONT:
        keyFontShow();
        break;
      case ConstValue.GAME_PACKAGE:
        mpack.keyPress();
        if (currentState != ConstValue.GAME_PACKAGE) {
          mpack = null;
        }
        break;
    }
    // The awaited key is forgotten after each dispatch; gotoGetKey sets it again when the next
    // GETKEY order runs.
    GetKey = -1;
  }

  /**
   * 执行短信标志所对应的事件
   * @param id int
   */
  void doSmsSth(int id) {
    // Grants the reward of a completed SMS purchase and then saves to slot 0 for every id,
    // including -1 and ids not listed.
    switch (id) {
      case -1:
        break;
      case 0:
        msgApp.OpenCostPoint(id);
        addCenterHint("双倍辅助开启");
        break;
      case 1:
        GameGOLD += 5000;
        addCenterHint("得到5000金币");
        break;
      case 2:
        mainNpc.dolevelup(3);
        addCenterHint("等级提升3级");
        GameGOLD += 2000;
        addCenterHint("得到2000金币");
        break;

      case 3:
        // Id 3 gives the last entry of itemTypeAll for each type: types 0 and 1 when BuyItemID is
        // 0, otherwise types 2 to 4.
        if (MijiShop.BuyItemID == 0) {
          for (int i = 0; i < 2; i++) {
            doGetItem(i, itemApp.itemArray[i].itemTypeAll.length - 1, 1,
                      true);
          }
        }
        else {
          for (int i = 2; i < 5; i++) {
            doGetItem(i, itemApp.itemArray[i].itemTypeAll.length - 1, 1,
                      true);
          }
        }
        break;
      case 4:
        gameCanvas.mainNpc.cleanPoint();
        addCenterHint("洗点成功");
        break;

      // Id 5 revives the man where he fell. Spells are cleared, HP and MP are refilled, traps and
      // aid magic stop, shaking stops, and wdtime is set to 75. Monster hits land only while
      // wdtime is 0, and updateGameNormal counts it down by one per update.
      case 5:
        unsortMagicArray.removeAllElements(); //清空魔法
        sortMagicArray.removeAllElements(); //清空魔法
        mainNpc.isSee = true;
        mainNpc.islive = true;
        mainNpc.setAction(mainNpc.getDirection(), 0, -1);
        mainNpc.currentHp = mainNpc.maxHp;
        mainNpc.currentMp = mainNpc.maxMp;
        mainNpc.magicBeHitID = -1; //主角不会被放陷阱
        mainNpc.magicAidID = -1; //主角不会停止辅助魔法
        quakeID = -1; //怪物也立马停止
        mainNpc.wdtime = 75;
        //怪物的魔法
        int s = monsterArray.size(); //得到数组长度
        for (int i = 0; i < s; i++) {
          Monster one = (Monster) monsterArray.elementAt(i);
          if (one.isSee && one.islive) {
            one.nowMagic = false;
            // Visible monsters with aikind 10 or more lose half their HP; the others drop to 0 HP.
            if (one.enemyAIself.aikind >= 10) {
              one.currentHp /= 2;
            }
            else {
              one.currentHp = 0;
            }
          }
          one.setStanding();
        }
        mainNpc.lastFrameStop = false;
        GameGOLD += 2000;
        addCenterHint("得到2000金币");
        break;
      case 6:
        mainNpc.AwardSkill += 5;
        mainNpc.skillpoint += 5;
        addCenterHint("技能点增加5点");
        GameGOLD += 2000;
        addCenterHint("得到2000金币");
        break;

      case 7:
      case 8:
        msgApp.OpenCostPoint(id);
        addCenterHint("剧情开启");
        break;
      case 9:
        msgApp.OpenCostPoint(id);
        addCenterHint("等级上限开启");
        break;
      case 10:
        msgApp.OpenCostPoint(id);
        gettaoZhuang(8);
        break;
      case 11:
        msgApp.OpenCostPoint(id);
        gettaoZhuang(12);
        break;
      case 12:
        msgApp.OpenCostPoint(id);
        gettaoZhuang(16);
        break;
      case 13:
        msgApp.OpenCostPoint(id);
        gettaoZhuang(20);
        break;
      default:
        System.out.print("sms error".concat(String.valueOf(String.valueOf(
            id))));
    }
    saveAndload sl = new saveAndload(gameCanvas, game);
    sl.saveGame(0);
    sl = null;
  }

  /**
   * 跟主角无亲关系的类似泰装内容的添加
   * @param id int
   */
  public void gettaoZhuang(int id) {
    // doSmsSth calls this with ids 8, 12, 16 and 20; each doGetItem call shows its own centred
    // hint.
    for (int i = 0; i < 5; i++) { //只是前5种装备里面的
      doGetItem(i, id, 1, true);
    }
  }

//********************背包按键和显示*********************************/
  public void KeypressedGamePackage() {
    game.releaseallkey();
  }

  //*******************信息显示按键**********************************//
  public void KeypressedGameSel() {
    //当前在选择状态
    switch (game.keyKeptPressed) {
      // The up and left keys move the selection back and the down and right keys move it forward,
      // wrapping: with 3 options, going back from 0 gives 2. Confirm jumps to the event stored for
      // that option and then pops the selection state.
      case 1:
      case 4:
      case 512:
      case 2048:
        selectpoint--;
        if (selectpoint < 0) {
          selectpoint = numArray.length - 1;
        }
        break;
      case 2:
      case 8:
      case 8192:
      case 32768:
        selectpoint++;
        if (selectpoint > numArray.length - 1) {
          selectpoint = 0;
        }
        break;
      case 16:
      case 4096:
        doGotoEvent(numArray[selectpoint]);
        setGamebackState();
        break;
    }
    game.releaseallkey();
  }

  //******************说话按键判断************************//
  public void KeypressedGameSpeak() {
    // Confirm keys act in three stages. They first finish the row being typed, then scroll one row
    // while text remains below the window, and only then end the dialogue: the speaker's bubble is
    // cleared, the state is popped and the script moves to its next order.
    if (game.keyKeptPressed == 16 || game.keyKeptPressed == 4096 ||
        game.keyKeptPressed == 64
        ) {
      if (ColumnID < txtArray[RowID].length() - 1) {
        ColumnID = txtArray[RowID].length() - 1;
      }
      else if (FanRowID + showRow < txtArray.length) {
        FanRowID++;
      }
      else { ////////////////////正常说话结束
        if (speakmanID != 0) {
          int s = npcArray.size(); //得到数组长度
          for (int i = 0; i < s; i++) {
            NPC newNpc = (NPC) npcArray.elementAt(i); //得到这个NPC
            if (newNpc.id == speakmanID) {
              newNpc.motionID = -1; //怪物 NPC 不再说话
              break;
            }
          }
        }
        else {
          mainNpc.motionID = -1; //主角 NPC 不再说话
        }
        setGamebackState();
        OrderToOrder(); //事件是否结束
      }
    }
    game.releaseallkey();
  }

  //压在地图上的键盘事件
  public void KeypressedGameNormal() { //改变方向
    // Key moves are ignored while the man is in an attack or special action. That means above
    // action 28 normally, action 12 or above when transformed, or while a transform effect plays.
    if (!mainNpc.manchange && mainNpc.ActionID > 28 || mainNpc.superEffect != null ||
        mainNpc.manchange && mainNpc.ActionID >= 12) {
      game.releaseallkey();
      return;
    }
    int originPointX, originPointY;
    int offint = 0;
    // Key codes are bit flags. 1 and 512 give direction 0 (up), 2 and 32768 direction 1 (down), 4
    // and 2048 direction 2 (left), and 8 and 8192 direction 3 (right). Diagonals are their sums,
    // for example 5 = 1 + 4 for up-left and 2560 = 512 + 2048.
    switch (Game.keyKeptPressed) {
      case 1:
      case 512:
        // A direction key first turns the man; ckManMove then tests a step in that direction.
        if (mainNpc.getDirection() != 0) {
          mainNpc.setAction(0, 0, -1);
        }
        offint = ckManMove(mainNpc, mainNpc.getDirection());
        if (offint == 0) {
          mainNpc.setAction(0, 1, -1);
          // The camera point moves first and the man copies its change, so a step the camera
          // refuses at the map edge does not move him either. Moving up by 4: currentY drops by 4,
          // originPointY - currentY is 4, and mainNpc.y drops by 4.
          originPointX = currentX;
          originPointY = currentY;
          moveUp(mainNpc.moveSpeed);
          mainNpc.x += originPointX - currentX;
          mainNpc.y -= originPointY - currentY;
        }
        else {
          // When the step is blocked, moveoff probes 16 px ahead. A result of 1 means the left or
          // upper side is open, -1 the other side, and 0 no way through. The man then slides
          // sideways so he can round corners.
          offint = moveoff(mainNpc, mainNpc.getDirection());
          if (offint == 0) {
            return;
          }
          if (offint == 1) { //向左修正
            if (ckManMove(mainNpc, 2) == 0) {
              originPointX = currentX;
              originPointY = currentY;
              moveLeft(mainNpc.moveSpeed);
              mainNpc.x -= originPointX - currentX;
              mainNpc.y += originPointY - currentY;
            }
          }
          else {
            if (ckManMove(mainNpc, 3) == 0) {
              originPointX = currentX;
              originPointY = currentY;
              moveRight(mainNpc.moveSpeed);
              mainNpc.x += currentX - originPointX;
              mainNpc.y += originPointY - currentY;
            }
          }
        }
        break;
      case 4:
      case 2048:
        if (mainNpc.getDirection() != 2) {
          mainNpc.setAction(2, 0, -1);
        }
        offint = ckManMove(mainNpc, mainNpc.getDirection());
        if (offint == 0) {
          mainNpc.setAction(2, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          moveLeft(mainNpc.moveSpeed);
          mainNpc.x -= originPointX - currentX;
          mainNpc.y += originPointY - currentY;
        }
        else {
          offint = moveoff(mainNpc, mainNpc.getDirection());
          if (offint == 0) {
            return;
          }
          if (offint == 1) { //向上修正
            if (ckManMove(mainNpc, 0) == 0) {
              originPointX = currentX;
              originPointY = currentY;
              moveUp(mainNpc.moveSpeed);
              mainNpc.x += originPointX - currentX;
              mainNpc.y -= originPointY - currentY;
            }
          }
          else {
            if (ckManMove(mainNpc, 1) == 0) {
              originPointX = currentX;
              originPointY = currentY;
              moveDown(mainNpc.moveSpeed);
              mainNpc.x += originPointX - currentX;
              mainNpc.y += currentY - originPointY;
            }
          }
        }
        break;
      case 2:
      case 32768:
        if (mainNpc.getDirection() != 1) {
          mainNpc.setAction(1, 0, -1);
        }
        offint = ckManMove(mainNpc, mainNpc.getDirection());
        if (offint == 0) {
          mainNpc.setAction(1, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          moveDown(mainNpc.moveSpeed);
          mainNpc.x += originPointX - currentX;
          mainNpc.y += currentY - originPointY;
        }
        else {
          offint = moveoff(mainNpc, mainNpc.getDirection());
          if (offint == 0) {
            return;
          }
          if (offint == 1) { //向左修正
            if (ckManMove(mainNpc, 2) == 0) {
              originPointX = currentX;
              originPointY = currentY;
              moveLeft(mainNpc.moveSpeed);
              mainNpc.x -= originPointX - currentX;
              mainNpc.y += originPointY - currentY;
            }
          }
          else {
            if (ckManMove(mainNpc, 3) == 0) {
              originPointX = currentX;
              originPointY = currentY;
              moveRight(mainNpc.moveSpeed);
              mainNpc.x += currentX - originPointX;
              mainNpc.y += originPointY - currentY;
            }
          }
        }
        break;
      case 8:
      case 8192:
        if (mainNpc.getDirection() != 3) {
          mainNpc.setAction(3, 0, -1);
        }
        offint = ckManMove(mainNpc, mainNpc.getDirection());
        if (offint == 0) {
          mainNpc.setAction(3, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          moveRight(mainNpc.moveSpeed);
          mainNpc.x += currentX - originPointX;
          mainNpc.y += originPointY - currentY;
        }
        else {
          offint = moveoff(mainNpc, mainNpc.getDirection());
          if (offint == 0) {
            return;
          }
          if (offint == 1) { //向右上方修正
            if (ckManMove(mainNpc, 0) == 0) {
              originPointX = currentX;
              originPointY = currentY;
              moveUp(mainNpc.moveSpeed);
              mainNpc.x += originPointX - currentX;
              mainNpc.y -= originPointY - currentY;
            }
          }
          else {
            if (ckManMove(mainNpc, 1) == 0) { //向右下方修正
              originPointX = currentX;
              originPointY = currentY;
              moveDown(mainNpc.moveSpeed);
              mainNpc.x += originPointX - currentX;
              mainNpc.y += currentY - originPointY;
            }
          }

        }
        break;
      // Diagonal keys test the diagonal step as a whole with ckManMove directions 4 to 7 and face
      // left or right. A blocked diagonal does not slide.
      case 5:
      case 2560:
        if (mainNpc.getDirection() != 2) {
          mainNpc.setAction(2, 0, -1);
        }
        offint = ckManMove(mainNpc, 4);
        if (offint == 0) {
          mainNpc.setAction(2, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          moveUp(mainNpc.moveSpeed);
          moveLeft(mainNpc.moveSpeed);
          mainNpc.x -= originPointX - currentX;
          mainNpc.y -= originPointY - currentY;
        }
        break;
      case 6:
      case 34816:
        if (mainNpc.getDirection() != 2) {
          mainNpc.setAction(2, 0, -1);
        }
        offint = ckManMove(mainNpc, 6);
        if (offint == 0) {
          mainNpc.setAction(2, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          moveDown(mainNpc.moveSpeed);
          moveLeft(mainNpc.moveSpeed);
          mainNpc.x -= originPointX - currentX;
          mainNpc.y -= originPointY - currentY;
        }
        break;
      case 9:
      case 8704:
        if (mainNpc.getDirection() != 3) {
          mainNpc.setAction(3, 0, -1);
        }
        offint = ckManMove(mainNpc, 5);
        if (offint == 0) {
          mainNpc.setAction(3, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          moveUp(mainNpc.moveSpeed);
          moveRight(mainNpc.moveSpeed);
          mainNpc.x -= originPointX - currentX;
          mainNpc.y -= originPointY - currentY;
        }
        break;
      case 10:
      case 40960:
        if (mainNpc.getDirection() != 3) {
          mainNpc.setAction(3, 0, -1);
        }
        offint = ckManMove(mainNpc, 7);
        if (offint == 0) {
          mainNpc.setAction(3, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          moveDown(mainNpc.moveSpeed);
          moveRight(mainNpc.moveSpeed);
          mainNpc.x -= originPointX - currentX;
          mainNpc.y -= originPointY - currentY;
        }
        break;
      case 16:
      case 4096: //普通攻击或触发事件
        // Confirm first hides the event button. If no magic is being cast, it tries to open a
        // chest under the man; only when no chest is there does it start the touched event, or
        // attack when no event is ready.
        if (isHaveAnniu) {
          isHaveAnniu = false;
        }
        if (!mainNpc.nowMagic) { //若不是在发动魔法
          if (!getFallItemtoAll()) {
            if (readyEvent == null) { //若没事发生
              mainNpc.attackPower(); //正常普通攻击
            }
            else {
              currentEvent = readyEvent;
              game.releaseallkey();
            }
          }
          else {
            game.releaseallkey();
          }
        }
        break;
      case 32: //打开游戏包
        initPackage();
        setGameState(ConstValue.GAME_PACKAGE);
        break;
      case 64: //打开商城
        // The shop opens only after doGameStart has set isGameStart.
        if (isGameStart) {
          initMimiShop();
          setGameState(ConstValue.GAME_MIMISHOP);
        }
        break;
      case 128: //人物变身
        mainNpc.changeMan(); //人物变身
        game.releaseallkey();
        break;
      // Skill keys 256, 1024, 16384 and 65536 match the four skill icons that pointerPressed maps
      // taps to.
      case 256:
      case 1024:
      case 16384:
      case 65536:
        mainNpc.attackTec(Game.keyKeptPressed); //使用技能
        game.releaseallkey();
        break;
      // 131072 and 262144 use the two item hotkey slots.
      case 131072:
        mainNpc.doShortcutUseItem(true);
        break;
      case 262144:
        mainNpc.doShortcutUseItem(false);
        break;
    }
  }

  /**
   * 得到移动的地图上坐标如(0,0)，用来碰撞判断
   * @return int[][]
   */
  int[][] getCurrentXYOnMap(int x, int y, int width, int height) {
    // Lists the tiles under the pixel rect column by column, top-left tile first; moveoff relies
    // on that order. With 16-px tiles, x 35 with width 20 gives columns 2 to 3, since (35 + 20) /
    // 16 = 3. An x on a tile edge, such as 32, gives column 2 alone whatever the width.
    int startX = x / mapMaster.mapTileWidth;
    int stopX;
    if (x % mapMaster.mapTileWidth == 0) {
      stopX = startX;
    }
    else {
      stopX = (x + width) / mapMaster.mapTileWidth;
    }
    int startY = y / mapMaster.mapTileHeight;
    int stopY;
    if (y % mapMaster.mapTileHeight == 0) {
      stopY = startY;
    }
    else {
      stopY = (y + height) / mapMaster.mapTileHeight;
    }
    final int allSize = (stopX - startX + 1) * (stopY - startY + 1);
    final int[][] array = new int[allSize][2];
    int s = 0;
    for (int i = startX; i <= stopX; i++) {
      for (int j = startY; j <= stopY; j++) {
        array[s][0] = i;
        array[s][1] = j;
        s++;
      }
    }
    return array;
  }

	/**
	 * Tests whether npc's collision box, moved to (x, y), would overlap the main man, a visible
	 * non-flying monster or a blocking sprite, skipping npc itself in each list. A frame without a
	 * box blocks nothing.
	 */
	boolean ckMonsterMan(NPC npc, int x, int y) {

		Rect rect = Ani.getCollision(Getani.getAni(npc.mapAniID, npc.type),
				npc.ActionID, npc.FrameID);

		if (rect == null) {
			return false;
		}

		Rect manrect = Ani.getCollision(Getani.getAni(mainNpc.mapAniID,
				mainNpc.type), mainNpc.ActionID, mainNpc.FrameID);

		rect.startX += x;
		rect.startY += y;

		manrect.startX += mainNpc.x;
		manrect.startY += mainNpc.y;

		// The man test is skipped when npc is the main man (id 0, type 1).
		if (!(npc.id == 0 && npc.type == 1)
				&& Tool.iscollisionSquareSquareArea(rect.startX, rect.startY,
						rect.width, rect.height, manrect.startX,
						manrect.startY, manrect.width, manrect.height)) {
			return true;
		}

		int monsterSize = monsterArray.size();
		for (int i = 0; i < monsterSize; i++) {

			Monster one = (Monster) monsterArray.elementAt(i);

			if (!one.isSee || one.enemyAIself.isFly)
				continue;

			Rect monrect = Ani.getCollision(Getani.getAni(one.mapAniID,
					one.type), one.ActionID, one.FrameID);

			if (monrect == null) {
				continue;
			}

			monrect.startX += one.x;
			monrect.startY += one.y;

			if (!(npc.id == one.id && npc.type == 0)
					&& Tool.iscollisionSquareSquareArea(rect.startX,
							rect.startY, rect.width, rect.height,
							monrect.startX, monrect.startY, monrect.width,
							monrect.height)) {
				return true;
			}
		}

		int SpriteSize = SpriteArray.size();
		for (int i = 0; i < SpriteSize; i++) {

			SpriteState one = (SpriteState) SpriteArray.elementAt(i);

			Rect monrect = Ani.getCollision(Getani.getAni(one.mapAniID,
					one.type), one.ActionID, one.FrameID);

			if (monrect == null) {
				continue;
			}

			monrect.startX += one.x;
			monrect.startY += one.y;

			// Sprites with typeID 3 or 5 do not block here, and typeID 1 blocks only while it is
			// running.
			if (!(npc.id == one.id && npc.type == 3) && one.typeID != 3
					&& (one.typeID != 1 || one.isRunning) && one.typeID != 5
					&& Tool.iscollisionSquareSquareArea(rect.startX,
							rect.startY, rect.width, rect.height,
							monrect.startX, monrect.startY, monrect.width,
							monrect.height)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns 1 when a step of npc.moveSpeed in dir is blocked, else 0. Directions are 0 up, 1
	 * down, 2 left, 3 right, and 4 to 7 for the diagonals. The step is blocked by another actor,
	 * by leaving the map, by ground id 0 on layer 0, or by a tile whose map value is not 0 on any
	 * layer except the last.
	 */
	int ckManMove(NPC npc, int dir) {
		int speed = npc.moveSpeed;

		int x = npc.x;
		int y = npc.y;

		Ani ani = Getani.getAni(npc.mapAniID, npc.type);

		Rect r = Ani.getCollision(ani, npc.ActionID, npc.FrameID);

		switch (dir) {

		case 0:
			y -= speed;
			break;
		case 1:
			y += speed;
			break;
		case 2:
			x -= speed;
			break;
		case 3:
			x += speed;
			break;
		case 4:
			y -= speed;
			x -= speed;
			break;
		case 5:
			y -= speed;
			x += speed;
			break;
		case 6:
			y += speed;
			x -= speed;
			break;
		case 7:
			y += speed;
			x += speed;
			break;
		}

		if (ckMonsterMan(npc, x, y)) {
			return 1;
		}
		// A frame without a collision box blocks nothing, as in ckMonsterMan.
		if (r == null) {
			return 0;
		}

		int tempX = x + r.startX;
		int tempY = y + r.startY;

		int[][] array = getCurrentXYOnMap(tempX, tempY, r.width, r.height);

		for (int i = 0; i < array.length; i++) {

			if (array[i][0] < 0 || array[i][0] >= Map.mapMaxX) {
				return 1;
			}
			if (array[i][1] < 0 || array[i][1] >= Map.mapMaxY) {
				return 1;
			}

			// Layer 0 with id 0 has no ground and blocks; every tested layer also blocks through a
			// non-zero getMapValue.
			for (int k = 0; k < Map.map.length - 1; k++) {

				int rID = Map.map[k][array[i][0]][array[i][1]];

				if (k == 0 && rID == 0) {
					return 1;
				}

				if (Map.getMapValue(rID) != 0) {
					return 1;
				}

			}

		}
		array = null;
		return 0;
	}

	/**
	 * Chooses which way to slide when a straight move is blocked, probing a 16-px step. It returns
	 * 0 when the probe meets an actor, leaves the map, lacks ground or lies in one tile. Otherwise
	 * it returns 1 when the first (top-left) tile is free, -1 when the first is blocked and all
	 * the others are free, and 0 otherwise. Callers slide left or up for 1, and right or down for
	 * -1.
	 */
	public int moveoff(NPC npc, int dir) {
		int speed = 16;

		int x = npc.x;
		int y = npc.y;

		switch (dir) {

		case 0:
		case 4:
		case 5:
			y -= speed;
			break;
		case 1:
		case 6:
		case 7:
			y += speed;
			break;
		case 2:
			x -= speed;
			break;
		case 3:
			x += speed;
			break;
		}

		Ani ani = Getani.getAni(npc.mapAniID, npc.type);

		Rect r = Ani.getCollision(ani, npc.ActionID, npc.FrameID);

		if (ckMonsterMan(npc, x, y)) {
			return 0;
		}

		int tempX = x + r.startX;
		int tempY = y + r.startY;

		int[][] array = getCurrentXYOnMap(tempX, tempY, r.width, r.height);

		// A probe inside a single tile leaves no side to choose.
		if (array.length == 1) {
			return 0;
		}

		int a = 1;
		int b = -1;

		for (int i = 0; i < array.length; i++) {

			if (array[i][0] < 0 || array[i][0] >= Map.mapMaxX) {
				return 0;
			}
			if (array[i][1] < 0 || array[i][1] >= Map.mapMaxY) {
				return 0;
			}
			for (int k = 0; k < Map.map.length - 1; k++) {
				int rID = Map.map[k][array[i][0]][array[i][1]];
				if (k == 0 && rID == 0) {
					return 0;
				}
				if (Map.getMapValue(rID) != 0) {
					if (i == 0) {
						a = 0;
					} else {
						b = 0;
					}
				}
			}

		}

		if (a != 0) {
			return a;
		}

		if (b != 0) {
			return b;
		}

		return 0;
	}

	/**
	 * @return 0 ok ;1 block
	 */
	int ckMapblock(int x, int y) {

		// Works on tile coordinates, unlike ckManMove; putboxplace uses it to test candidate
		// cells.
		if (x < 0 || y < 0) {
			return 1;
		}
		if (x > Map.mapMaxX - 1) {
			return 1;
		}
		if (y > Map.mapMaxY - 1) {
			return 1;
		}

		for (int k = 0; k < Map.map.length - 1; k++) {

			int rID = Map.map[k][x][y];

			if (k == 0 && rID == 0) {
				return 1;
			}

			if (Map.getMapValue(rID) != 0) {
				return 1;
			}
		}
		return 0;

	}

	void doNpcMove(NPC npc, int stopX, int stopY) {

	}

	void mapMove(int x, int y) {
		MapStartX += x;
		MapStartY += y;
	}

	/**
	 * Loads the map file and sizes the tile buffer. The view spans the screen in tiles, rounded
	 * up, and the buffer is one tile larger in each direction. When the map is less than two tiles
	 * wider than the view, the whole map is buffered instead. Example with 16-px tiles on a 240-px
	 * screen: the view is 15 tiles, a 40-wide map gets a 16-column buffer, and a 16-wide map
	 * buffers all 16 columns.
	 */
	void initMap(String mapname, int x, int y) {

		Map.setDataFile(mapname);

		int realMapinScreenX;
		if (game.GameScreenWidth % mapMaster.mapTileWidth != 0) {
			realMapinScreenX = game.GameScreenWidth / mapMaster.mapTileWidth
					+ 1;
		} else {
			realMapinScreenX = game.GameScreenWidth / mapMaster.mapTileWidth;
		}

		int realMapinScreenY;
		if (game.GameScreenHeight % mapMaster.mapTileHeight != 0) {
			realMapinScreenY = game.GameScreenHeight / mapMaster.mapTileHeight
					+ 1;
		} else {
			realMapinScreenY = game.GameScreenHeight / mapMaster.mapTileHeight;
		}

		if (Map.mapMaxX - 2 < realMapinScreenX) {
			mapInScreenX = Map.mapMaxX;
			bufferMaxX = Map.mapMaxX;
		} else {
			mapInScreenX = realMapinScreenX;
			bufferMaxX = mapInScreenX + 1;
		}

		if (Map.mapMaxY - 2 < realMapinScreenY) {
			mapInScreenY = Map.mapMaxY;
			bufferMaxY = Map.mapMaxY;
		} else {
			mapInScreenY = realMapinScreenY;
			bufferMaxY = mapInScreenY + 1;
		}

		imgMapBuffer = null;
		imgMapBuffer = Image.createImage(mapMaster.mapTileWidth * bufferMaxX,
				mapMaster.mapTileHeight * bufferMaxY);
		bufferG = imgMapBuffer.getGraphics();

		// An x of -1 centres the camera on the map, and an odd tile count adds half a tile: 15
		// tiles of 16 px give 120 + 8 = 128.
		if (x == -1) {
			currentX = Map.mapMaxX * mapMaster.mapTileWidth / 2;
			if (Map.mapMaxX % 2 != 0) {
				currentX += (mapMaster.mapTileWidth / 2);
			}
		} else {
			currentX = x;
		}

		if (y == -1) {
			currentY = Map.mapMaxY * mapMaster.mapTileHeight / 2;
			if (Map.mapMaxY % 2 != 0) {
				currentY += (mapMaster.mapTileHeight / 2);
			}
		} else {
			currentY = y;
		}

		calculateCurrentScreenXYPix();

		// The buffer starts at the tile holding the view's left pixel, or one tile earlier when
		// that pixel lies on a tile edge. With 16-px tiles, pixel 40 gives tile 2 and pixel 32
		// gives tile 1. The result is then kept inside the map.
		currentMapBufferX = currentScreenXPix % mapMaster.mapTileWidth != 0 ? currentScreenXPix
				/ mapMaster.mapTileWidth
				: currentScreenXPix / mapMaster.mapTileWidth - 1;
		currentMapBufferY = currentScreenYPix % mapMaster.mapTileHeight != 0 ? currentScreenYPix
				/ mapMaster.mapTileHeight
				: currentScreenYPix / mapMaster.mapTileHeight - 1;

		if (currentMapBufferX < 0) {
			currentMapBufferX = 0;
		} else if (currentMapBufferX > Map.mapMaxX - bufferMaxX) {
			currentMapBufferX = Map.mapMaxX - bufferMaxX;
		}

		if (currentMapBufferY < 0) {
			currentMapBufferY = 0;
		} else if (currentMapBufferY > Map.mapMaxY - bufferMaxY) {
			currentMapBufferY = Map.mapMaxY - bufferMaxY;
		}

		// reInitBuffer draws the whole buffer and sets the ring offsets to 0, so mapX and mapY
		// below use the unwrapped layout.
		reInitBuffer();

		// Places the buffer so the view's first pixel lands on the screen edge, shifted back by
		// half the overhang when the view's whole tiles are wider than the screen. A 180-px screen
		// covers 12 tiles = 192 px, so 6 more px are pushed off.
		mapX = -1 * (currentScreenXPix - currentMapBufferX
				* mapMaster.mapTileWidth)
				- (mapInScreenX * mapMaster.mapTileWidth - game.GameScreenWidth)
				/ 2;
		mapY = -1 * (currentScreenYPix - currentMapBufferY
				* mapMaster.mapTileHeight)
				- (mapInScreenY * mapMaster.mapTileHeight - game.GameScreenHeight)
				/ 2;

	}

	/**
	 * Moves the camera point up by speed and scrolls the buffer. The point is restored and the
	 * move refused only if it would leave the map or lift the man's collision box above row 0.
	 * Near the map's top or bottom edge the point moves but the view stays, because
	 * calculateCurrentScreenXYPix clamps it.
	 */
	void moveUp(int speed) {
		currentY -= speed;
		if (currentY < 0) {
			currentY += speed;
			return;
		}

		Rect r = Ani.getCollision(Getani.getAni(mainNpc.mapAniID, mainNpc.type),
				mainNpc.ActionID, mainNpc.FrameID);

		if (currentY + r.startY < 0) {
			currentY += speed;
			return;
		}

		calculateCurrentScreenXYPix();

		int t = currentY - mapInScreenY * mapMaster.mapTileHeight / 2;

		// 判断是否是不是地图最上面了
		if (t < 0) {
			return;
		}

		// 判断是否是不是地图最下面了
		if (t >= Map.mapMaxY * mapMaster.mapTileHeight - mapInScreenY
				* mapMaster.mapTileHeight) {
			return;
		}

		// The buffer image moves down on screen. Once its top edge would come inside the view, a
		// new top row is loaded and mapY goes back by one tile, so the drawn map does not jump.
		int mapTemp = mapY + speed;
		// 判断buffer数据是否要进行更新
		if (mapTemp > (game.GameScreenHeight - mapInScreenY
				* mapMaster.mapTileHeight)
				/ 2) {
			int tempY = currentMapBufferY - 1;
			if (tempY >= 0) {
				// 从新加载最上面的那一块
				reMapBufferUP(tempY);
				mapY = mapTemp - mapMaster.mapTileHeight;
			}
		} else {
			mapY = mapTemp;
		}

	}

	/**
	 * Mirror of moveUp toward the right edge. It refuses only steps past the map's right edge or
	 * steps that push the collision box past it, and it loads a new right column when the buffer's
	 * right edge would come inside the view.
	 */
	void moveRight(int speed) {

		currentX += speed;

		if (currentX > Map.mapMaxX * mapMaster.mapTileWidth) {
			currentX -= speed;
			return;
		}

		Rect r = Ani.getCollision(Getani.getAni(mainNpc.mapAniID, mainNpc.type),
				mainNpc.ActionID, mainNpc.FrameID);

		if (currentX + r.startX + r.width > Map.mapMaxX * mapMaster.mapTileWidth) {
			currentX -= speed;
			return;
		}

		calculateCurrentScreenXYPix();

		int t = currentX - mapInScreenX * mapMaster.mapTileWidth / 2;

		// 判断是否是不是地图最左边了
		if (t <= 0) {
			return;
		}
		// 判断是否是不是地图最右边了
		if (t > Map.mapMaxX * mapMaster.mapTileWidth - mapInScreenX
				* mapMaster.mapTileWidth) {
			return;
		}

		int mapTemp = mapX - speed;

		// 判断buffer数据是否要进行更新
		if (mapTemp + bufferMaxX * mapMaster.mapTileWidth < game.GameScreenWidth
				- (game.GameScreenWidth - mapInScreenX * mapMaster.mapTileWidth)
				/ 2) {
			int tempX = currentMapBufferX + 1;
			if (tempX + bufferMaxX <= Map.mapMaxX) {
				// 从新加载最右面的一列
				reMapBufferRight(tempX);
				mapX = mapTemp + mapMaster.mapTileWidth;
			}

		} else {
			mapX = mapTemp;
		}

	}

	/**
	 * Refuses only steps past the map's bottom edge, without looking at the collision box. It
	 * loads a new bottom row when the buffer's bottom edge would come inside the view.
	 */
	void moveDown(int speed) {

		currentY += speed;

		if (currentY > Map.mapMaxY * mapMaster.mapTileHeight) {
			currentY -= speed;
			return;
		}

		if (currentY > Map.mapMaxY * mapMaster.mapTileHeight) {
			currentY -= speed;
			return;
		}

		calculateCurrentScreenXYPix();

		int t = currentY - mapInScreenY * mapMaster.mapTileHeight / 2;

		if (t <= 0) {
			return;
		}
		if (t > Map.mapMaxY * mapMaster.mapTileHeight - mapInScreenY
				* mapMaster.mapTileHeight) {
			return;
		}

		int mapTemp = mapY - speed;

		// 判断buffer数据是否要进行更新
		if (mapTemp + bufferMaxY * mapMaster.mapTileHeight < game.GameScreenHeight
				- (game.GameScreenHeight - mapInScreenY
						* mapMaster.mapTileHeight) / 2) {

			int tempY = currentMapBufferY + 1;
			if (tempY + bufferMaxY <= Map.mapMaxY) {
				// 从新加载最下面的那一块
				reMapBufferDown(tempY);
				mapY = mapTemp + mapMaster.mapTileHeight;
			}
		} else {
			mapY = mapTemp;
		}

	}

	/**
	 * Mirror of moveRight toward x 0. It loads a new left column when the buffer's left edge would
	 * come inside the view.
	 */
	void moveLeft(int speed) {

		currentX -= speed;

		if (currentX < 0) {
			currentX += speed;
			return;
		}

		Rect r = Ani.getCollision(Getani.getAni(mainNpc.mapAniID, mainNpc.type),
				mainNpc.ActionID, mainNpc.FrameID);

		if (currentX + r.startX < 0) {
			currentX += speed;
			return;
		}

		calculateCurrentScreenXYPix();

		int t = currentX - mapInScreenX * mapMaster.mapTileWidth / 2;

		if (t < 0) {
			return;
		}
		if (t >= Map.mapMaxX * mapMaster.mapTileWidth - mapInScreenX
				* mapMaster.mapTileWidth) {
			return;
		}

		int mapTemp = mapX + speed;

		// 判断buffer数据是否要进行更新
		if (mapTemp > (game.GameScreenWidth - mapInScreenX
				* mapMaster.mapTileWidth)
				/ 2) {
			int tempX = currentMapBufferX - 1;
			if (tempX >= 0) {
				reMapBufferLeft(tempX);
				mapX = mapTemp - mapMaster.mapTileWidth;
			}
		} else {
			mapX = mapTemp;
		}

	}

	/**
	 * Scrolls the ring one row up. firstY steps back, wrapping to bufferMaxY - 1, and that buffer
	 * row is redrawn with map row currentMapBufferY. Buffer columns from firstX onward hold map
	 * columns from currentMapBufferX, and columns before firstX hold the ones after them. With
	 * bufferMaxX 16 and firstX 3, buffer column 3 gets map column currentMapBufferX and column 0
	 * gets currentMapBufferX + 13.
	 */
	void reMapBufferUP(int tempY) {
		currentMapBufferY = tempY;
		firstY--;

		if (firstY < 0) {
			firstY = bufferMaxY - 1;
		}

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		for (int i = 0; i < firstX; i++) {
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i + currentMapBufferX
					+ (bufferMaxX - firstX), currentMapBufferY);
		}

		for (int i = firstX; i < bufferMaxX; i++) {
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i - firstX + currentMapBufferX,
					currentMapBufferY);
		}

		// The graphics is dropped after each refill; the next refill gets it again from
		// imgMapBuffer.
		bufferG = null;
	}

	/**
	 * Scrolls one row down. The row at firstY, which held the old top map row, is redrawn with the
	 * new bottom row currentMapBufferY + bufferMaxY - 1, and firstY then moves on, wrapping to 0.
	 */
	void reMapBufferDown(int tempY) {
		currentMapBufferY = tempY;

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		for (int i = 0; i < firstX; i++) {
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i + currentMapBufferX
					+ (bufferMaxX - firstX), bufferMaxY - 1 + currentMapBufferY);
		}
		for (int i = firstX; i < bufferMaxX; i++) {
			Map.drawMap(bufferG, i * mapMaster.mapTileWidth, firstY
					* mapMaster.mapTileHeight, i - firstX + currentMapBufferX,
					bufferMaxY - 1 + currentMapBufferY);
		}
		firstY++;
		if (firstY % bufferMaxY == 0) {
			firstY = 0;
		}
		bufferG = null;
	}

	/**
	 * Same as reMapBufferDown for columns: buffer column firstX gets the new right-hand map
	 * column, and firstX then advances, wrapping to 0.
	 */
	void reMapBufferRight(int tempX) {
		currentMapBufferX = tempX;

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		for (int j = 0; j < firstY; j++) {
			Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
					* mapMaster.mapTileHeight, bufferMaxX - 1
					+ currentMapBufferX, j + currentMapBufferY
					+ (bufferMaxY - firstY));
		}

		for (int j = firstY; j < bufferMaxY; j++) {
			Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
					* mapMaster.mapTileHeight, bufferMaxX - 1
					+ currentMapBufferX, j - firstY + currentMapBufferY);
		}
		firstX++;

		if (firstX % bufferMaxX == 0) {
			firstX = 0;
		}

		bufferG = null;
	}

	/**
	 * Same as reMapBufferUP for columns: firstX steps back, wrapping, and that column is redrawn
	 * with map column currentMapBufferX. The outer loops over i run once.
	 */
	void reMapBufferLeft(int tempX) {
		currentMapBufferX = tempX;
		firstX--;

		if (firstX < 0) {
			firstX = bufferMaxX - 1;
		}

		if (bufferG == null)
			bufferG = imgMapBuffer.getGraphics();

		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < firstY; j++) {
				Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
						* mapMaster.mapTileHeight, currentMapBufferX,
						j + currentMapBufferY + (bufferMaxY - firstY));
			}
		}

		for (int i = 0; i < 1; i++) {
			for (int j = firstY; j < bufferMaxY; j++) {
				Map.drawMap(bufferG, firstX * mapMaster.mapTileWidth, j
						* mapMaster.mapTileHeight, currentMapBufferX, j
						- firstY + currentMapBufferY);
			}
		}

		bufferG = null;
	}

	/**
	 * Draws every buffered tile in plain order, stopping at the map's edge, and resets the ring to
	 * firstX = firstY = 0.
	 */
	void reInitBuffer() {
		for (int i = 0; i < bufferMaxX; i++) {
			for (int j = 0; j < bufferMaxY; j++) {

				if (i + currentMapBufferX >= Map.mapMaxX) {
					break;
				}

				if (j + currentMapBufferY >= Map.mapMaxY) {
					break;
				}

				Map.drawMap(bufferG, i * mapMaster.mapTileWidth, j
						* mapMaster.mapTileHeight, i + currentMapBufferX,
						j + currentMapBufferY);

			}
		}
		bufferG = null;
		firstX = 0;
		firstY = 0;
	}

	/**
	 * Turns the camera point into the view's top-left map pixel, kept between 0 and the map size
	 * minus the view size. Example with 40 tiles of 16 px and a 15-tile view: currentX 100 gives
	 * 0, and currentX 600 gives 480, which is capped to 400.
	 */
	void calculateCurrentScreenXYPix() {

		// 获得当前屏幕的位移，根据地图跟屏幕对比的大小进行！以地图为准！
		currentScreenXPix = currentX - mapInScreenX * mapMaster.mapTileWidth / 2;

		if (currentScreenXPix < 0) {
			currentScreenXPix = 0;
		} else if (currentScreenXPix > Map.mapMaxX * mapMaster.mapTileWidth
				- mapInScreenX * mapMaster.mapTileWidth) {
			currentScreenXPix = Map.mapMaxX * mapMaster.mapTileWidth
					- mapInScreenX * mapMaster.mapTileWidth;
		}

		currentScreenYPix = currentY - mapInScreenY * mapMaster.mapTileHeight
				/ 2;
		if (currentScreenYPix < 0) {
			currentScreenYPix = 0;
		} else if (currentScreenYPix > Map.mapMaxY * mapMaster.mapTileHeight
				- mapInScreenY * mapMaster.mapTileHeight) {
			currentScreenYPix = Map.mapMaxY * mapMaster.mapTileHeight
					- mapInScreenY * mapMaster.mapTileHeight;
		}

	}

    /**
     * Draws the ring buffer so the tiles appear in map order. With a non-zero firstX, the part
     * from firstX to the right end is drawn at mapX and the part before firstX right after it.
     * Rows work the same way, and with both offsets non-zero four pieces are drawn. quakeX and
     * quakeY shift everything.
     */
    void drawScreenMap(Graphics g) {//绘制游戏背景图片
        int offsetX = quakeX;
        int offsetY = quakeY;
        if (imgMapBuffer == null) {
            return;
        }
        if (Map.mapMaxX * Map.mapTileWidth <= game.GameScreenWidth) {
            mapX = (game.GameScreenWidth - Map.mapMaxX * Map.mapTileWidth) >> 1;
        } //地图比屏幕窄时居中
        if (Map.mapMaxY * Map.mapTileHeight <= game.GameScreenHeight) {
            mapY = (game.GameScreenHeight - Map.mapMaxY * Map.mapTileHeight) >> 1;
        }
        //背景图层
        if (firstX == 0 && firstY == 0) {
            g.drawImage(imgMapBuffer, mapX + offsetX, mapY + offsetY, 0);
        } else if (firstX != 0 && firstY == 0) {
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY, firstX * Map.mapTileWidth, 0, (bufferMaxX - firstX) * Map.mapTileWidth, bufferMaxY * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX + (bufferMaxX - firstX) * Map.mapTileWidth, mapY + offsetY, 0, 0, firstX * Map.mapTileWidth, bufferMaxY * Map.mapTileHeight);
        } else if (firstX == 0 && firstY != 0) {
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY, 0, firstY * Map.mapTileHeight, bufferMaxX * Map.mapTileWidth, (bufferMaxY - firstY) * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY + (bufferMaxY - firstY) * Map.mapTileHeight, 0, 0, bufferMaxX * Map.mapTileWidth, firstY * Map.mapTileHeight);
        } else {
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY, firstX * Map.mapTileWidth, firstY * Map.mapTileHeight, (bufferMaxX - firstX) * Map.mapTileWidth, (bufferMaxY - firstY) * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY + (bufferMaxY - firstY) * Map.mapTileHeight, firstX * Map.mapTileWidth, 0, (bufferMaxX - firstX) * Map.mapTileWidth, firstY * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX + (bufferMaxX - firstX) * Map.mapTileWidth, mapY + offsetY, 0, firstY * Map.mapTileHeight, firstX * Map.mapTileWidth, (bufferMaxY - firstY) * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX + (bufferMaxX - firstX) * Map.mapTileWidth, mapY + offsetY + (bufferMaxY - firstY) * Map.mapTileHeight, 0, 0, firstX * Map.mapTileWidth, firstY * Map.mapTileHeight);
        }
    }

    /**
     * Keeps an existing package screen and runs its init again; KeypressedGameNormal then switches
     * to GAME_PACKAGE.
     */
    public void initPackage() {
        if (mpack == null) {
            mpack = new MyPackage(this);
        }
        mpack.init();
        game.releaseallkey();
    }

    public void initMimiShop() {
        if (mshop == null) {
            mshop = new MijiShop(this);
        }
        mshop.init();
        game.releaseallkey();
    }

    /**
     * Draws the screen for currentState, then the overlays in this order: the GETKEY prompt (which
     * ends painting), the centred hint, the top hint, the bottom scrolling line, the rising
     * caption and the SMS offer bar. The overlay animations advance here, once per paint.
     */
    public void paint(Graphics g) {
        switch (currentState) {
            case ConstValue.GAME_NORMAL:
            case ConstValue.GAME_SCREENMOVE:
            case ConstValue.GAME_NPCMOVE:
            case ConstValue.GAME_SENDMAN:
            case ConstValue.GAME_ACTION:

                //一般游戏界面
                drawGameNormal(g);

                if (isbug) {
                    g.setColor(0x000000);
                    g.fillRect(0, 100, 70, 20);
                    g.setColor(0xffffff);
                    g.drawString("X:" + gameCanvas.mainNpc.x + "Y:" + gameCanvas.mainNpc.y, 0, 100, 0);
                }

                break;
            case ConstValue.GAME_SPEAK: {
                try {
                    drawSpeak(g);
                } catch (Exception e) {
                }
            }
            break;
            case ConstValue.GAME_SHOP: //商店
                ss.paint(g);
                break;
            case ConstValue.GAME_SEL: //选择界面
                drawSelScreen(g);
                break;
            case ConstValue.GAME_EFFECT: //屏幕特效
                drawScreenEffect(g);
                break;
            case ConstValue.GAME_PACKAGE: //包裹界面
                mpack.paint(g);
                break;
            case ConstValue.GAME_MIMISHOP:
                mshop.paint(g);
                break;
            case ConstValue.GAME_LOADINGBAR: //加载条
                drawLoadingBar(g);
                break;
            case ConstValue.GAME_PET: //宠物界面
                drawScreenMap(g);
                drawLastMap(g);
                bp.paint(g);
                break;
            case ConstValue.GAME_EQUIP: //draw装备合成界面
                drawScreenMap(g);
                drawLastMap(g);
                ce.paint(g);
                break;
            case ConstValue.GAME_OVER:  // 游戏结束的界面
                drawGameOver(g);
                break;
            case ConstValue.GAME_FONT: //展示字体
                drawFontShow(g);
                break;
        }

        // The prompt bubble is a rounded box at (setP[0], setP[1]), setP[4] + 10 px wide with one
        // font line per text line, plus a triangle pointing at (setP[2], setP[3]).
        if (GetKey_str != null) { //获取按键
            g.setColor(0xffffff);
            g.fillRoundRect(GetKey_setP[0] - 5,
                    GetKey_setP[1], GetKey_setP[4] + 10,
                    GetKey_str.length * Game.fontHeight, 8, 8);
            int ftx1 = GetKey_setP[0] + GetKey_setP[4] / 2;
            int fty1 = GetKey_setP[1] + GetKey_str.length * Game.fontHeight / 2;
            g.fillTriangle(ftx1, fty1, ftx1 + 20, fty1 + 10, GetKey_setP[2], GetKey_setP[3]);
            //画字
            g.setColor(0x000000);
            for (int i = 0; i < GetKey_str.length; i++) {
                g.drawString(GetKey_str[i], GetKey_setP[0], GetKey_setP[1] + i * Game.fontHeight, 0);
            }
            return;
        }

        if (isCenter) {
            if (centerStr.isEmpty()) {
                isCenter = false;
                return;
            }
            String[] str = (String[]) centerStr.elementAt(0);
            int hang = str.length;
            // A long hint shows allhang lines starting at centerRole, which is kept between 0 and
            // the last full window. A page-down arrow shows while more lines remain below.
            if (hang > allhang) {
                hang = allhang;
            }
            Tool.drawKuang(g, 0,//画框
                    (game.GameScreenHeight - fontHeight * hang - 10) / 2,
                    game.GameScreenWidth,
                    fontHeight * hang + 10,
                    true, 3);
            g.setColor(0x000000);
            if (str.length - allhang > 0) {
                if (centerRole > str.length - allhang) {
                    centerRole = str.length - allhang;
                } else if (centerRole < 0) {
                    centerRole = 0;
                }
                for (int i = centerRole; i < centerRole + allhang; i++) { //画字
                    // Inside an SMS offer the text is left-aligned at x 20; otherwise each line is
                    // centred.
                    Tool.drawCustomStr(game, g, str[i],
                            msgApp.openSmsID != -1 ? 20
                            : ((game.GameScreenWidth - Game.font.stringWidth(str[i])) / 2),
                            (game.GameScreenHeight - fontHeight * allhang - 10) / 2 + 5 + (i - centerRole) * fontHeight, 0);
                }
            } else {
                for (int i = 0; i < str.length; i++) { //画字
                    Tool.drawCustomStr(game, g, str[i],
                            msgApp.openSmsID != -1 ? 20
                            : ((game.GameScreenWidth - Game.font.stringWidth(str[i])) / 2),
                            (game.GameScreenHeight - fontHeight * str.length - 10) / 2 + 5 + (i) * fontHeight, 0);
                }
            }
            if (str.length > allhang && centerRole != str.length - allhang) {
                g.drawImage(imgPageDown, game.GameScreenWidth - 42 + (game.updateF / 3) % 3,
                        (game.GameScreenHeight + fontHeight * allhang) / 2 - 13, 0);
            }
        }

        if (isAuto) {
            if (autoStr.isEmpty()) {
                isAuto = false;
                return;
            }
            String str = autoStr.elementAt(0).toString();
            // The top hint slides down 2 px per paint until fully shown, waits while
            // waitFrameSpeed counts down, then slides back up and is removed. The next queued hint
            // starts with a new wait of 4.
            if (waitFrameSpeed > 0) {
                autoFrame += 2;
                if (autoFrame > fontHeight + 10) {
                    autoFrame = fontHeight + 10;
                    waitFrameSpeed--;
                }
            } else {
                autoFrame -= 2;
                if (autoFrame < 0) {
                    autoStr.removeElementAt(0);
                    waitFrameSpeed = 4;
                    autoFrame = 0;
                }
            }
            //===========
            Tool.drawKuang(g, 0,//画框
                    autoFrame - (fontHeight + 10),
                    game.GameScreenWidth,
                    fontHeight + 10,
                    true, 3);
            g.setColor(0x000000);
            Tool.drawCustomStr(game, g, str, (game.GameScreenWidth - Game.font.stringWidth(str)) / 2, autoFrame - fontHeight - 5, 0);
        }

        if (isAdv) {
            if (advStr == null) {
                isAdv = false;
                return;
            }
            // The bottom bar opens while advStrX is still at the right edge. The text then scrolls
            // left by advStrSpeed until it is 10 px past its own width beyond the left edge, and
            // finally the bar closes and the line clears itself.
            if (advStrX == game.GameScreenWidth) {
                advFrame += 2;
                if (advFrame > fontHeight + 10) {
                    advFrame = fontHeight + 10;
                    advStrX -= advStrSpeed;
                }
            } else if (advStrX > -(advStrWidth + 10)) {
                advStrX -= advStrSpeed;
            } else {
                advStrX -= advStrSpeed;
                advFrame -= 2;
                if (advFrame < 0) {
                    advFrame = 0;
                    advStr = null;
                    isAdv = false;
                    return;
                }
            }
            //===========
            Tool.drawKuang(g, 0,//画框
                    game.GameScreenHeight - advFrame,
                    game.GameScreenWidth,
                    fontHeight + 10,
                    true, 3);
            g.setColor(0x000000);
            g.setClip(10, 0, game.GameScreenWidth - 20, game.GameScreenHeight);
            Tool.drawCustomStr(game, g, advStr, advStrX, game.GameScreenHeight - fontHeight - 5, 0);
            g.setClip(0, 0, game.GameScreenWidth, game.GameScreenHeight);
        }

        if (isInto) {
            if (intoStr == null) {
                isInto = false;
                return;
            }
            //================
            if (intoFrame < fontHeight * 3 && intoStrY == game.GameScreenHeight) {
                intoFrame += 4;
            } else if (intoStrY >= game.GameScreenHeight - (intoStr.length + 3) * (fontHeight + 4)) {
                intoStrY -= intoStrSpeed;
            } else {
                intoFrame -= 4;
                if (intoFrame <= 0) {
                    intoStr = null;
                    isInto = false;
                    return;
                }
            }
            //===================
            Tool.drawKuang(g, 0,//画框
                    game.GameScreenHeight - intoFrame,
                    game.GameScreenWidth,
                    intoFrame,
                    true, 3);
            g.setColor(0x000000);
            // The clip keeps the lines inside the three-line box.
            g.setClip(10, game.GameScreenHeight - fontHeight * 3 + 5, game.GameScreenWidth, fontHeight * 3 - 10);
            for (int i = 0; i < intoStr.length; i++) {
                Tool.drawCustomStr(game, g, intoStr[i], 10, intoStrY + (fontHeight + 4) * i, 0);
            }
            g.setClip(0, 0, game.GameScreenWidth, game.GameScreenHeight);
        }


        //最下面的提示绘制
        if (msgApp.openSmsID != -1) {
            //展示问答界面
            String magAppstr = msgApp.smsString(msgApp.openSmsID, null);
            if (magAppstr != null) {
                addCenterHint(magAppstr);
            }
            g.setColor(0x000000);
            g.fillRect(0, game.GameScreenHeight - Game.fontHeight, game.GameScreenWidth, Game.fontHeight);
            g.setColor(0xffffff);
            g.drawString("返回", game.GameScreenWidth - Game.font.stringWidth("返回"), game.GameScreenHeight - Game.fontHeight, 0);
            g.setColor(0xff0000);
            g.drawString("点播", 0, game.GameScreenHeight - Game.fontHeight, 0);
        }

    }

    /**
     * isPlace
     * 判断格子(x,y)上是否有事件(0)、怪物(1)或NPC(2)
     */
    public boolean isPlace(int x, int y, int type) {
        // Compares 16-px cells: event areas by their top-left corner, and monsters and NPCs by
        // their position. For example, a monster at (40, 70) is in cell (2, 4).
        switch (type) {
            case 0:
                int eRsize = gameCanvas.eventRect.size();
                for (int i = 0; i < eRsize; i++) {
                    EventRect er = (EventRect) gameCanvas.eventRect.elementAt(i);
                    if (x == er.startX / 16 && y == er.startY / 16) {
                        return true;
                    }
                }
                break;
            case 1:
                int monsterSize = gameCanvas.monsterArray.size();
                for (int i = 0; i < monsterSize; i++) {
                    Monster er = (Monster) gameCanvas.monsterArray.elementAt(i);
                    if (x == er.x / 16 && y == er.y / 16) {
                        return true;
                    }
                }
                break;
            case 2:
                int npcrSize = gameCanvas.npcArray.size();
                for (int i = 0; i < npcrSize; i++) {
                    NPC er = (NPC) gameCanvas.npcArray.elementAt(i);
                    if (x == er.x / 16 && y == er.y / 16) {
                        return true;
                    }
                }
                break;

        }
        return false;
    }

    /**
     * 添加自动提示
     */
    public void addAutoHint(String str) {
        // A fresh wait starts only when no top hint is on screen; otherwise the new text waits in
        // the queue.
        if (autoFrame == 0) {
            waitFrameSpeed = 4;
        }
        autoStr.addElement(str);

        isAuto = true;
    }

    /**
     * 添加字幕
     * isFlag = true 表示强制替换当前字幕
     * isFlag = false 表示仅在当前没有字幕时才添加
     */
    public void addGameIntoHint(String str, boolean isFlag) {
        // Restarts the animation with the box closed and the text starting at the bottom edge of
        // the screen.
        if (!isInto || isFlag) {
            isInto = true;
            intoStr = Tool.getStringArray(str, game.GameScreenWidth - 40, game);
            if (intoStr == null) {
                int a = 0;
                ++a;
            }
            intoStrSpeed = 2;
            intoFrame = 0;
            intoStrY = game.GameScreenHeight;
        }
    }

    /**
     * 添加屏幕中间的提示
     */
    public void addCenterHint(String str) {
        // Each call adds one page, wrapped to the screen width minus 40; the pages are shown one
        // at a time in order.
        centerStr.addElement(Tool.getStringArray(str, game.GameScreenWidth - 40, game));
        isCenter = true;
    }

    /**
     * 添加游戏提示
     * isFlag = true 表示强制替换当前提示
     * isFlag = false 表示仅在当前没有提示时才添加
     */
    public void addGameHint(String str, boolean isFlag) {
        // Puts the text at the right edge with speed 2; paint uses advStrWidth to know when it has
        // fully left on the left side.
        if (!isAdv || isFlag) {
            isAdv = true;
            advStr = str;
            advStrWidth = Game.font.stringWidth(str);
            advStrX = game.GameScreenWidth;
            advStrSpeed = 2;
        }
    }

//============屏幕的特效
    /**
     * 不同的方式画出当前帧
     */
    public void drawScreenEffect(Graphics g) {
        //--画出游戏
        drawGameNormal(g);
        // Draws black over the scene. Modes 0 and 1 draw a grid of roundW-sized squares on centres
        // round px apart; 2 and 3 draw full-height strips; 4 and 5 draw full-width strips; 6 to 9
        // draw strips with the widths in liuW. updateScreenEffect changes the sizes.
        switch (EffectScreen) {
            case 0: //无序
            case 1:
                g.setColor(0, 0, 0);
                for (int i = 0; i <= roundCountW; i++) {
                    for (int j = 0; j <= roundCountH; j++) {
                        g.fillRect(i * round - round / 2, j * round - round / 2, roundW, roundW);
                    }
                }
                break;
            case 2://纵向
            case 3://纵向逆序
                g.setColor(0, 0, 0);
                for (int i = 0; i <= roundCountW; i++) {
                    g.fillRect(i * round - round / 2, 0, roundW, game.GameScreenHeight);
                }
                break;
            case 4://横向
            case 5://横向逆序
                g.setColor(0, 0, 0);
                for (int j = 0; j <= roundCountH; j++) {
                    g.fillRect(0, j * round - round / 2, game.GameScreenWidth, roundW);
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                g.setColor(0, 0, 0);
                for (int i = 0; i < roundCountW; i++) {
                    g.fillRect(i * round - round / 2, 0, liuW[i], game.GameScreenHeight);
                }
                break;
        }

    }

    /**
     * 字体展示
     */
    void drawFontShow(Graphics g) {
        // Type 0 scrolls the text up in the middle two thirds of the screen. Lines above one third
        // of the screen height fade from white to black in steps, and fully black lines are
        // skipped.
        g.setClip(0, 0, game.GameScreenWidth, game.GameScreenHeight);
        g.setColor(0x00000);
        g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
        switch (fonttype) {
            case 0: {
                //从屏幕1/6处开始显示
                g.setClip(0, game.GameScreenHeight / 6, game.GameScreenWidth, game.GameScreenHeight * 2 / 3);
                for (int i = 0; i < fontshowStr.length; i++) {
                    // Example on a 300-px screen: the fade band runs from y 80 to 100; a line at y
                    // 88 gets 0x888888 and one at y 101 is white.
                    if (fontshowy + i * Game.fontHeight < game.GameScreenHeight / 6 * 2 - 20) {
                        g.setColor(0x00000);
                    } else if (fontshowy + i * Game.fontHeight < game.GameScreenHeight / 6 * 2 - 14) {
                        g.setColor(0x555555);
                    } else if (fontshowy + i * Game.fontHeight < game.GameScreenHeight / 6 * 2 - 10) {
                        g.setColor(0x888888);
                    } else if (fontshowy + i * Game.fontHeight < game.GameScreenHeight / 6 * 2 - 5) {
                        g.setColor(0xbbbbbb);
                    } else if (fontshowy + i * Game.fontHeight < game.GameScreenHeight / 6 * 2) {
                        g.setColor(0xeeeeee);
                    } else {
                        g.setColor(0xffffff);
                    }
                    if (g.getColor() != 0x00000) {
                        Tool.drawCustomStr(game, g, fontshowStr[i], 10, fontshowy + i * Game.fontHeight, 0);
                    }
                }
            }
            break;
        }

    }

    /**
     * 字体的一些按键捕获
     */
    void keyFontShow() {
        // Each press of confirm key 16 or 4096 moves the text up a further 2 px.
        switch (fonttype) {
            case 0:
                switch (Game.keyKeptPressed) {
                    case 16:
                        fontshowy -= 2;
                        break;
                    case 4096:
                        fontshowy -= 2;
                        break;
                }
                break;
        }
    }

    /**
     * 刷新字体展示
     */
    void updateFontShow() {
        // Scrolls 1 px per update and leaves the state once the last line is above one sixth of
        // the screen. With 300 px and 10 lines of 16 px, that happens once fontshowy < 50 - 160 =
        // -110.
        switch (fonttype) {
            case 0:
                fontshowy--;
                if (fontshowy < game.GameScreenHeight / 6 - fontshowStr.length * Game.fontHeight) {
                    setGamebackState();
                }
                break;
        }
    }

    /**
     * 游戏中有按键选择时显示
     */
    void drawSelScreen(Graphics g) {
//--画出游戏
        drawGameNormal(g);
        // Draws the choices centred in a box over the scene, with the pointer image to the right
        // of the selected choice.
        int kuangHeight = strArray.length * fontHeight + 10;
        Tool.drawKuang(g, 0,//画框
                (game.GameScreenHeight - kuangHeight) / 2,
                game.GameScreenWidth,
                kuangHeight,
                true, 2);
        for (int i = 0; i < strArray.length; i++) { //画字
            g.drawString(strArray[i],
                    (game.GameScreenWidth - Game.font.stringWidth(strArray[i])) / 2,
                    (game.GameScreenHeight - kuangHeight) / 2 + 5 + i * fontHeight,
                    0);
        }
         //画图片
        g.drawImage(imgPoint, game.GameScreenWidth / 2 + Game.font.stringWidth(strArray[selectpoint]) / 2 + 10, (game.GameScreenHeight - kuangHeight) / 2 + 10 + selectpoint * fontHeight, 0);
    }

    /**
     * 进入对话后的绘制
     */
    void drawSpeak(Graphics g) {
//--画出游戏
        drawGameNormal(g);
        //头像移动
        if (moveHead > 0) {
            moveHead -= 5;
            if (moveHead < 0) {
                moveHead = 0;
            }
        } else if (moveHead < 0) {
            moveHead += 5;
            if (moveHead > 0) {
                moveHead = 0;
            }
        }
        // 68 px is kept for the dialogue box at the bottom of the screen. The portrait stands on
        // top of it, at the left for the main man and at the right for others.
        int kuangHeight = 68;
        if (imgHead != null) {
            g.drawImage(imgHead, (speakmanID == 0 ? 0 : game.GameScreenWidth - imgHead.getWidth()) + moveHead,
                    game.GameScreenHeight - kuangHeight - imgHead.getHeight(), 0);
        }
        // The box animation plays its actions in turn, advancing one frame on every other value of
        // game.updateF. Nothing else is drawn until action 1 is reached; after that, frame 0 of
        // action 1 stays as the box.
        if (speakkuang != 1) {
            Ani.draw(aniSpeak, g, game.GameScreenWidth / 2, game.GameScreenHeight, speakkuang, speakFrame, false);
           
            if (game.updateF % 2 == 1) {
                speakFrame++;
                if (speakFrame == Ani.getActionFrames(aniSpeak, speakkuang)) {
                    speakkuang++;
                    speakFrame = 0;
                }
            }

            return;
        } else {
            Ani.draw(aniSpeak, g, game.GameScreenWidth / 2, game.GameScreenHeight, speakkuang, 0, false);

            //画字
            if (!speakmanName.equals("")) {
                // The name tag goes to the left for other speakers and to the right for the main
                // man (id 0).
                Tool.drawKuang(g, speakmanID != 0 ? 0 : ((game.GameScreenWidth) - Game.font.stringWidth(speakmanName) - 20 - 1),//画框
                        game.GameScreenHeight - kuangHeight - Game.fontHeight - 7,
                        Game.font.stringWidth(speakmanName) + 20, Game.fontHeight + 10,
                        true, 3);
                g.setColor(0x0);
                g.drawString(speakmanName, speakmanID != 0 ? 10 : ((game.GameScreenWidth) - Game.font.stringWidth(speakmanName) - 10),
                        game.GameScreenHeight - kuangHeight - Game.fontHeight - 2, 0);
            }
        }
        if (txtArray == null) {
            return;
        }
        g.setColor(0x000000);
        //画字
        for (int i = FanRowID; i <= RowID; i++) {
            // Rows FanRowID to RowID are drawn; row RowID is the one being typed and shows only
            // its first ColumnID characters.
            if (i == RowID) {
                if (txtArray[RowID] == null) {
                    return;
                }
            } else if (txtArray[i] == null) {
                return;
            }
            // Rows start 10 px into the box, with the showRow lines centred in the 55-px text
            // area.
            Tool.drawCustomStr(game, g, ((i == RowID ? txtArray[RowID].substring(0, ColumnID) : txtArray[i])), 13,
                    game.GameScreenHeight - kuangHeight + 10 + (55 - fontHeight * showRow) / 2 + (fontHeight) * (i - FanRowID), 0);
        }
        //画按钮
        if (isHaveAnniu) {
            g.drawImage(imgPageDown,
                    game.GameScreenWidth - 42 + (game.updateF / 3) % 3,
                    game.GameScreenHeight - 18, 0);
        }
    }
   /**
    * Draws the play screen in order: map, boxes, event markers, depth-sorted actors with shadows
    * and effects, the top map layer, scripted animations, spells, damage and exp numbers, then the
    * HUD. Hit work is done while drawing: the man's attack box is tested against monsters, monster
    * attacks against the man, and death and appear animations finish here, so combat moves only on
    * painted frames.
    */
   void drawGameNormal(Graphics g) {
    if (isColor) {
      g.setColor(0xffffff);
      g.fillRect(0, 0, game.GameScreenWidth , game.GameScreenHeight);
      return;
    }

    // During a stage change nothing is drawn until the next wipe starts.
    if (openSrceen) {
      return;
    }
    if (speakbg) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
      if (imgspeakbg != null) {
        g.drawImage(imgspeakbg, (game.GameScreenWidth -
                                imgspeakbg.getWidth()) / 2,
                    (game.GameScreenHeight -
                     imgspeakbg.getHeight()) / 2, 0);

      }
      if (anispeakbg != null) {
        Ani.draw(anispeakbg, g, game.GameScreenWidth / 2,
                 game.GameScreenHeight / 2, 0,
                 updateF % Ani.getActionFrames(anispeakbg, 0), false);
      }
      return;
    }

    //屏幕震动：隔帧随机偏移
    if (quakeID != -1) {
      // Shaking alternates. On frames where the offset is 0, a new one is set to -2 * quakeID plus
      // Tool.GetRndNum(4 * quakeID), and the next frame returns it to 0. With quakeID 3 that is -6
      // plus Tool.GetRndNum(12).
      if (quakeX == 0 && quakeY == 0) {
        quakeX -= quakeID * 2;
        quakeX += Tool.GetRndNum(quakeID * 4);

        quakeY -= quakeID * 2;
        quakeY += Tool.GetRndNum(quakeID * 4);
      }
      else {
        quakeX = 0;
        quakeY = 0;
      }
    }
    else {
      quakeX = 0;
      quakeY = 0;
    }

    g.setColor(0);
    g.setClip(0, 0, game.GameScreenWidth, game.GameScreenHeight);
    g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);

    if (!mainNpc.isMagicBlack) {
      drawScreenMap(g); //屏幕地图
    }

    // Together with currentScreenXPix/YPix these turn map pixels into screen pixels: screen x =
    // map x - currentScreenXPix - offSetX. They cover the view's overhang past the screen plus the
    // shake.
    int offSetX = (mapInScreenX * mapMaster.mapTileWidth -
                            game.GameScreenWidth) / 2,
        offSetY = (mapInScreenY * mapMaster.mapTileHeight -
                            game.GameScreenHeight) / 2;

    offSetX += quakeX;
    offSetY += quakeY;

    int npcSize, tempID;
    NPC newNpc;
    AniObj tempAni;
    int[] tempXY;

    g.setColor(0, 0, 0);
    int boxSize = boxArray.size(),i;
    for (i = 0; i < boxSize; i++) {
      box newbox = (box) boxArray.elementAt(i);

      Ani.draw(aniFallItem, g,
               newbox.x -  currentScreenXPix - offSetX,
               newbox.y -  currentScreenYPix - offSetY,
               newbox.type,
               (updateF / 3) % Ani.getActionFrames(aniFallItem, newbox.type),
               false);
    }
    EventRect ER;
    int rectSize = eventRect.size();
    for (i = 0; i < rectSize; i++) {
      ER = (EventRect) eventRect.elementAt(i);
      // Areas with dir 4 trigger facing any way and get no marker.
      if (ER.dir != 4) {
        Ani.draw(aniFountHint, g,
                 ER.startX +
                 ER.width / 2 - currentScreenXPix - offSetX,
                 ER.startY +
                 ER.height /
                 2 - currentScreenYPix - offSetY,
                 ER.dir,
                 (updateF / 3) %
                 Ani.getActionFrames(aniFountHint, ER.dir), false);
      }
        if (isbug) {
          g.drawRect(ER.startX -
                     currentScreenXPix - offSetX,
                     ER.startY -
                     currentScreenYPix - offSetY,
                     ER.width, ER.height);
        }
    }

    int spriteSize = SpriteArray.size();
    Vector sortSpriteArray = new Vector(5, 3);
    for (i = 0; i < spriteSize; i++) {
      SpriteState sortSprite = (SpriteState) SpriteArray.elementAt(i);
      // Sprites with sortT join the depth sort with the actors; the rest are drawn now, beneath
      // them.
      if (sortSprite.sortT) {
        sortSpriteArray.addElement(sortSprite);
      }
      else {
        Ani.draw(Getani.getAni(sortSprite.mapAniID, sortSprite.type),
                 g,
                 sortSprite.x - currentScreenXPix - offSetX,
                 sortSprite.y - currentScreenYPix - offSetY,
                 sortSprite.ActionID,
                 sortSprite.FrameID, false);
      }
    }

    //对精灵NPC进行Y轴排序放到数组中
    Vector sortVec = getSpriteVec(npcArray, monsterArray);
    // All drawn actors go into one list that sortObjVector orders by y, with ground actors before
    // flying ones, so lower objects are drawn over higher ones.
    sortVec = getSpriteVec(sortVec, sortSpriteArray);
    sortVec = getSpriteVec(sortVec, sortMagicArray);
    sortVec.addElement(mainNpc);
    if (mainNpc.curpet != null) {
      sortVec.addElement(mainNpc.curpet);
    }
    sortVec = sortObjVector(sortVec);
    npcSize = sortVec.size();

    Rect mainNpcRect = null;

    Ani tempAni1 = Getani.getAni(mainNpc.mapAniID, mainNpc.type);

    // 获取主角人物的碰撞区域
    mainNpcRect = Ani.getCollision(tempAni1, mainNpc.ActionID, mainNpc.FrameID);

    // The man's body box in screen pixels, used below to test monster attacks.
    mainNpcRect.startX += mainNpc.x - currentScreenXPix - offSetX;
    mainNpcRect.startY += mainNpc.y - currentScreenYPix - offSetY;

    AniObj norAni = null;

    for (i = 0; i < npcSize; i++) {
       norAni = (AniObj) sortVec.elementAt(i);
      if (norAni.islive) {
        // Monsters get a shadow when their data allows it and they are visible; the man and pets
        // (types 1 and 4) get one whenever they are alive.
        if (norAni.type == 0) {
          Monster newMonster = getOneMonsterToArray(norAni.id);
          if (newMonster.monsterself.shadow != -1 && newMonster.isSee) {
            g.drawImage(imgShadow,
                        norAni.x - currentScreenXPix - offSetX - 14,
                        norAni.y - currentScreenYPix - offSetY - 6, 0);
          }
        }
        else if (norAni.type == 1 || norAni.type == 4) {
          g.drawImage(imgShadow,
                      norAni.x - currentScreenXPix - offSetX - 14,
                      norAni.y - currentScreenYPix - offSetY - 6, 0);
        }

         tempAni = (AniObj) sortVec.elementAt(i);
         // Hidden actors are not drawn, except that a hidden type-1 actor shows the teleport
         // animation during GAME_SENDMAN.
         if (!tempAni.isSee) {
           if(currentState==ConstValue.GAME_SENDMAN&&tempAni.type==1){
             Ani.draw(aniSend, g,
                      tempAni.x - currentScreenXPix - offSetX,
                      tempAni.y - currentScreenYPix - offSetY,
                      SendActionID, SendFrame, false);
           }
         }
         else {

           tempXY = Ani.getFrameWidthHeight(Getani.getAni(tempAni.mapAniID,
               tempAni.type == 4 ? 0 : tempAni.type), tempAni.ActionID,
                                            tempAni.FrameID);
           // Actors whose frame lies wholly off-screen are not drawn; the frame's width and height
           // come from its animation.
           if (tempAni.x - currentScreenXPix - offSetX + tempXY[0] / 2 >= 0 &&
               tempAni.x - currentScreenXPix - offSetX - tempXY[0] / 2 <=
               game.GameScreenWidth &&
               tempAni.y - currentScreenYPix - offSetY >= 0 &&
               tempAni.y - currentScreenYPix - offSetY - tempXY[1] <=
               game.GameScreenHeight) {
             // While a transform effect plays, the man's figure (animations 0 and 1) is replaced
             // by drawManchangEff.
             if (tempAni.type == 1 &&
                 (tempAni.mapAniID == 0 || tempAni.mapAniID == 1) &&
                 mainNpc.superEffect != null) {
               mainNpc.drawManchangEff(g,
                                       tempAni.x - currentScreenXPix +
                                       tempAni.HitWIDTH -
                                       offSetX,
                                       tempAni.y - currentScreenYPix +
                                       tempAni.HitHeight -
                                       offSetY);
             }
             else {
               Ani.draw(Getani.getAni(tempAni.mapAniID,
                                      tempAni.type == 4 ? 0 : tempAni.type), g,
                        tempAni.x - currentScreenXPix +
                        tempAni.HitWIDTH -
                        offSetX,
                        tempAni.y - currentScreenYPix +
                        tempAni.HitHeight -
                        offSetY,
                        tempAni.ActionID,
                        tempAni.FrameID, false);
             }
           }
         }
         if (tempAni.type == 1 && !mainNpc.isSend) {
           if (tempAni.id == 0) {
             // The man's attack box exists only while isNowAttack is set and his speed is 1.
             // Otherwise it is cleared, so the hit test below finds nothing.
             if (isNowAttack && mainNpc.speed == 1) {
               manAttackRect = Ani.getACollision(Getani.getAni(tempAni.mapAniID,
                   tempAni.type), tempAni.ActionID, tempAni.FrameID);
               if (manAttackRect != null) {
               manAttackRect.startX += tempAni.x -
                   currentScreenXPix - offSetX;
               manAttackRect.startY += tempAni.y -
                   currentScreenYPix - offSetY;
               }
             }
             else {
               manAttackRect = null;
             }

             // A task marker is drawn above the top of the actor's frame for the first matching
             // npcTaskMontion row.
             int npcTaskCount = npcTaskMontion.size();
             for (int j = 0; j < npcTaskCount; j++) {
               int[] a = (int[]) npcTaskMontion.elementAt(j);
               if (a[0] == 0) {
                 Ani.draw(aniTmotion, g,
                          tempAni.x - currentScreenXPix - offSetX,
                          tempAni.y - currentScreenYPix - offSetY -
                          Ani.getFrameWidthHeight(Getani.getAni(tempAni.mapAniID,
                     tempAni.type), tempAni.ActionID, tempAni.FrameID)[1] + 5, a[1],
                          (updateF / 3) %
                          Ani.getActionFrames(aniTmotion, a[1]), false);
                 break;
               }
             }
           }
           else {
             newNpc = getOneNpcToArray(tempAni.id);
             int npcTaskCount = npcTaskMontion.size();
             for (int j = 0; j < npcTaskCount; j++) {
               int[] a = (int[]) npcTaskMontion.elementAt(j);
               if (a[0] == newNpc.id) {
                 Ani.draw(aniTmotion, g,
                          tempAni.x - currentScreenXPix - offSetX,
                          tempAni.y - currentScreenYPix - offSetY -
                          Ani.getFrameWidthHeight(Getani.getAni(tempAni.mapAniID,
                     tempAni.type), tempAni.ActionID, tempAni.FrameID)[1] + 5, a[1],
                          (updateF / 3) %
                          Ani.getActionFrames(aniTmotion, a[1]), false);
                 break;
               }
             }
           }
         }
         else if (tempAni.type == 0) {
           Monster OneMonster = getOneMonsterToArray(tempAni.id);
           tempAni1 = Getani.getAni(tempAni.mapAniID, tempAni.type);
           int[] a = Ani.getFrameWidthHeight(tempAni1, 0, 0);

           if (currentState == ConstValue.GAME_NORMAL && !isCenter) {
             drawMagicEffectback(OneMonster, g, tempAni.x - currentScreenXPix - offSetX,
                             tempAni.y - currentScreenYPix - offSetY,a[1]);
             // Hit sparks. The action is normalBeHitID, shifted down 2 when above 5, times 4 plus
             // the man's direction, or 31 when he is transformed; id 2 facing 3 gives 11. The
             // frame steps on every other update, and the spark ends on its last frame.
             if (OneMonster.normalBeHitID >= 0 && isNowAttack &&
                 OneMonster.normalBeHitID != 4) {
               if (anibehit == null) {
                 anibehit = new Ani("/behit.ani");
                 drawBehitFont();
               }
               int actionID = (OneMonster.normalBeHitID > 5 ?
                               OneMonster.normalBeHitID - 2 :
                               OneMonster.normalBeHitID) * 4 +
                   mainNpc.getDirection();
               if (gameCanvas.mainNpc.manchange) {
                 actionID = 31;
               }

               Ani.draw(anibehit, g,
                             tempAni.x - currentScreenXPix - offSetX,
                             tempAni.y - currentScreenYPix -
                             offSetY - (a[1]) / 2,
                             actionID,
                             OneMonster.behitFrame, false);
               if (updateF % 2 == 0) {
                 OneMonster.behitFrame++;
               }
               if (Ani.getActionFrames(anibehit, actionID) -
                             1 == OneMonster.behitFrame) {
                 OneMonster.normalBeHitID = -1;
               }
             }
             else {
               OneMonster.normalBeHitID = -1;
             }

             //判断主角的攻击与怪物碰撞
            if (manAttackRect != null && OneMonster.isSee) {
              if (OneMonster.currentHp <= 0) {
                continue;
              }
               // The man's attack box is tested against the monster's body box. A hit takes its
               // damage from the monster's ProcesshurtValue, given the man's attack figures;
               // monsters at 0 HP were skipped above.
               Rect AMonster = Ani.getCollision(tempAni1, tempAni.ActionID,
                                        tempAni.FrameID);

               if (Tool.iscollisionSquareSquareArea(manAttackRect.startX,
                   manAttackRect.startY, manAttackRect.width,
                   manAttackRect.height,
                   AMonster.startX + tempAni.x - currentScreenXPix - offSetX,
                   AMonster.startY + tempAni.y - currentScreenYPix - offSetY,
                   AMonster.width, AMonster.height)) {
                 int value = (OneMonster.ProcesshurtValue(mainNpc.powerAttack +
                     mainNpc.timepowerAttack +
                     mainNpc.flashAttack, true, mainNpc.getState() - 2)) ;
                 // Skill states scale the damage by the skill's level. In state 9 with myMagic[1]
                 // at level 2, value * (2 + 3) / 10 halves it.
                 if (mainNpc.GetCurState(9) && mainNpc.myMagic[1] != null) {
                   value = value * (mainNpc.myMagic[1].Level + 3) / 10;
                 }
                 else if (mainNpc.GetCurState(10) && mainNpc.myMagic[5] != null) {
                   value = value * (mainNpc.myMagic[5].Level + 5) / 10;
                 }
                 else if (mainNpc.GetCurState(11) && mainNpc.myMagic[9] != null) {
                   value = value * (mainNpc.myMagic[9].Level + 4) / 10;
                 }

                 // For a bomb monster the sign of the value is flipped before it is stored.
                 if (OneMonster.isbomb) {
                   value *= -1;
                 }
                 //伤害
                 if (value != 0) {
                   isNowAttack = true;
                   // aikind 99 only flinches. aikind below 10 is also knocked back according to
                   // the man's state, through hitMonsterDis and sethit. Other kinds get no flinch
                   // or knockback, only the aid magic damage.
                   if (OneMonster.enemyAIself.aikind == 99) {
                     OneMonster.setbehit(1);
                   }
                   else {
                     if (OneMonster.enemyAIself.aikind < 10) {
                       if (mainNpc.manchange) {
                         if (mainNpc.GetCurState(2) &&
                             mainNpc.FrameID == 3) {
                           OneMonster.setbehit(1);
                           OneMonster.sethit(gameCanvas.mainNpc.
                                             getDirection(), 8);
                         }
                         else if (mainNpc.GetCurState(3)) {
                           OneMonster.sethit(gameCanvas.mainNpc.
                                             getDirection(), 2);
                           OneMonster.setbehit(1);
                         }
                       }
                       else if (!mainNpc.GetCurState(2) &&!mainNpc.GetCurState(3)&&!mainNpc.GetCurState(4)) {
                         if (mainNpc.GetCurState(5)) {
                           hitMonsterDis(OneMonster,mainNpc.getDirection(),52,false);
                           OneMonster.setbehit(-1);
                         }

                         else if (mainNpc.GetCurState(6)) {
                           OneMonster.HitHeight = 0;
                           OneMonster.sethit(gameCanvas.mainNpc.
                                             getDirection(), 8);
                           OneMonster.setbehit(1);
                         }
                         else if (mainNpc.GetCurState(9)) {
                           if (
                               mainNpc.isLastFrame(2)) {
                             hitMonsterDis(OneMonster,
                                           mainNpc.getDirection(), 52,
                                           false);
                             OneMonster.sethit(gameCanvas.mainNpc.
                                               getDirection(), 8);
                             OneMonster.setbehit(-1);
                           }
                           else {
                             hitMonsterDis(OneMonster,
                                   mainNpc.getDirection(), 20,true);
                             OneMonster.setbehit(1);
                           }
                         }
                         else if (mainNpc.GetCurState(10)) {
                           hitMonsterDis(OneMonster,
                                         mainNpc.getDirection(), 52, false);
                           if (mainNpc.isLastFrame(2)) {
                             OneMonster.HitHeight = 0;
                             OneMonster.sethit(gameCanvas.mainNpc.
                                               getDirection(), 8);

                             OneMonster.setbehit(1);
                           }
                         }
                         else {
                           OneMonster.setbehit(1);
                         }
                       }
                       else {
                         hitMonsterDis(OneMonster,mainNpc.getDirection(),5,true);
                         OneMonster.setbehit(1);
                       }
                     }
                     OneMonster.addAidMagicHurt(mainNpc.Amii);
                   }
                 }

                 if (OneMonster.currentHp > 0) { //不然会改变血量
                  OneMonster.addhurtValue(value);
                 }
               }
           }
           else if (!mainNpc.isMagicBlack) {
             if (mainNpc.GetCurState(9)) {
               if (mainNpc.isSmallFrame(2)&&mainNpc.getDirection()<2) {
                 OneMonster.HitHeight = 0;
               }
             }
             OneMonster.HitWIDTH = 0;
                if (OneMonster.HitHeight > 0) {
                  OneMonster.HitHeight -= 4;
                  if (OneMonster.HitHeight <= 0) {
                    OneMonster.setStanding();
                    OneMonster.HitHeight = 0;
                  }
                }
                else if (OneMonster.HitHeight < 0) {
                  OneMonster.HitHeight += 4;
                  if (OneMonster.HitHeight >= 0) {
                    OneMonster.setStanding();
                    OneMonster.HitHeight = 0;
                  }
                }
           }

           //怪物攻击角色部分---------------------------------------------------------
           if (OneMonster.GetCurState(2) ||OneMonster.GetCurState(3)) {
              // Monster hits land only while wdtime is 0, the monster's attack box meets the man's
              // non-empty body box and the monster's speed is 4. A blow that empties his HP marks
              // him dead and sets lastFrameStop.
              if (gameCanvas.mainNpc.wdtime == 0) {
                Rect AMonster = Ani.getACollision(tempAni1, tempAni.ActionID,
                                          tempAni.FrameID);
                if (AMonster != null) {
                  if (mainNpc.currentHp <= 0 && mainNpc.isdead) {
                    continue;
                  }

                  if ((mainNpcRect.width != 0 || mainNpcRect.height != 0) &&
                           Tool. iscollisionSquareSquareArea(mainNpcRect.
                      startX, mainNpcRect.startY, mainNpcRect.width,
                      mainNpcRect.height,
                      AMonster.startX + tempAni.x - currentScreenXPix - offSetX,
                      AMonster.startY + tempAni.y - currentScreenYPix - offSetY,
                      AMonster.width, AMonster.height) &&
                      OneMonster.speed == 4) {
                      int value = (mainNpc.ProcesshurtValue(OneMonster.
                        powerAttack +
                        OneMonster.timepowerAttack, true)) ;

                    if (mainNpc.isbomb) {
                      value *= -1;
                    }
                    mainNpc.addhurtValue(value);
                    if (mainNpc.currentHp <= 0) {
                      mainNpc.isdead = true;
                      mainNpc.lastFrameStop = true; //这里主角死后怪物将不再攻击
                    }
                  }
                }
              }
            }

           // Death and appear animations wait until all three damage number slots are empty.
           if (OneMonster.hurtValue[0] == -1 && OneMonster.hurtValue[1] == -1 &&
               OneMonster.hurtValue[2] == -1) {
             if (OneMonster.isSee) {
               if (OneMonster.currentHp <= 0) {

                 OneMonster.isSee = false;
                 OneMonster.aniAppeartype = 1; //1 为消失动画
               }
             }
             else {
               if (OneMonster.aniAppeartype != -1) {
                 // aniAppear frames advance every 6 updates over 5 frames, so deadframe 0 to 29
                 // shows frames 0 to 4 and the animation ends at 30. Type 1 then marks the monster
                 // dead, counts the kill and calls getManSth; type 0 makes the monster visible.
                 if ( (OneMonster.deadframe / 6) != 5) { //步距6桢
                   Ani.draw(aniAppear, g,
                            tempAni.x - currentScreenXPix - offSetX,
                            tempAni.y - currentScreenYPix - offSetY,
                            OneMonster.aniAppeartype,
                            (OneMonster.deadframe / 6), false);
                   OneMonster.deadframe++;
                 }
                 else {
                   OneMonster.deadframe = 0;
                   if (OneMonster.aniAppeartype == 1) {
                     OneMonster.islive = false;
                     for (int k = 0; k < killMonster.length; k++) {
                       if (killMonster[k][0] == OneMonster.MonsterID) {
                         killMonster[k][1] += 1;
                         break;
                       }
                     }
                     OneMonster.getManSth();
                   }
                   else {
                     OneMonster.isSee = true;
                   }
                   OneMonster.aniAppeartype = -1;
                 }
               }
             }
           }
           }

           //怪物血条显示
           if (OneMonster.currentHp > 0) {
             // The HP bar is as wide as the monster's first frame, so a 32-px frame at 50 of 200
             // HP fills 8 px. The bar is red when the monster is more than 5 levels above the man,
             // white when it is more than 5 below, and green otherwise.
             int maxhp = a[0];
             int curhp = 0;

             if (OneMonster.currentHp < 1000) {
               curhp = ( (maxhp * 100) * OneMonster.currentHp / OneMonster.maxHp) / 100;
             }
             else {
               curhp = maxhp * OneMonster.currentHp / OneMonster.maxHp;
             }
             g.setColor(0x241e4a);

             int booldX = (tempAni.x - currentScreenXPix - (maxhp + 2) / 2 -
                           offSetX);
             int booldY = (tempAni.y - currentScreenYPix -
                           offSetY) + 2;

             g.drawRect(booldX, booldY,
                        maxhp + 1, 4);

             if ((OneMonster.Level - mainNpc.Level) > 5) {
               g.setColor(0xff0000);
             }
             else if ((mainNpc.Level - OneMonster.Level) > 5) {
               g.setColor(0xffffff);
             }
             else {
               g.setColor(0x0ff000);
             }

             g.fillRect(booldX + 1, booldY + 1, curhp, 3);
           }
         }

         tempID = tempAni.motionID;
         if (tempID != -1) {
           // A bubble first plays frames 0 to 2 of action 0, 3 updates each, until motionFrame
           // reaches 9. It then loops action motionID.
           if (tempAni.isFirstMotion) {
             Ani.draw(aniMotion, g,
                      tempAni.x - currentScreenXPix - offSetX,
                      tempAni.y - currentScreenYPix - offSetY -
                      Ani.getFrameWidthHeight(Getani.getAni(tempAni.mapAniID,
                 tempAni.type), tempAni.ActionID, tempAni.FrameID)[1] + 8, 0,
                      (tempAni.motionFrame++ / 3) , false);
             if (tempAni.motionFrame / 3 == 3) {
               tempAni.isFirstMotion = false;
             }
           }
           else {
             Ani.draw(aniMotion, g,
                      tempAni.x - currentScreenXPix - offSetX,
                      tempAni.y - currentScreenYPix - offSetY -
                      Ani.getFrameWidthHeight(Getani.getAni(tempAni.mapAniID,
                 tempAni.type), tempAni.ActionID, tempAni.FrameID)[1] + 8, tempID,
                      (updateF / 3) %
                      Ani.getActionFrames(aniMotion, tempID), false);
           }
         }
       }
    }
    // While the man's blackout is on, the map was skipped and drawing stops here, so the top
    // layer, spells and HUD are not drawn.
    if (mainNpc.isMagicBlack) {
      return;
    }

    drawLastMap(g);

//------------------------------------------------------------------------------
    int unSortMagicSize = gameCanvas.unsortMagicArray.size();

    if (playani.isEmpty() == false) {
      int aniSize = playani.size();
      for (i = 0; i < aniSize; i++) {
        AniObj aoj = (AniObj) playani.elementAt(i);
        Ani.draw(Getani.getAni(aoj.mapAniID, aoj.type), g,
                 aoj.x - currentScreenXPix - offSetX,
                 aoj.y - currentScreenYPix - offSetY, aoj.ActionID,
                 aoj.FrameID, false);
      }
    }

      for (i = 0; i < unSortMagicSize; i++) {
      Magic oneMagic = (Magic) unsortMagicArray.elementAt(i);
      if (!oneMagic.isSee) {
        continue;
      }

      Ani.draw(Getani.getAni(oneMagic.mapAniID, oneMagic.type), g,
               oneMagic.x - currentScreenXPix - offSetX,
               oneMagic.y - currentScreenYPix - offSetY, oneMagic.ActionID,
               oneMagic.FrameID, false);
    }

//------------------------------------------------------------------------------

    if (currentState == ConstValue.GAME_NORMAL) {

      // Damage numbers use three slots, with -1 for empty. A positive value shows a number, 0
      // shows image frame (2 - k) * 2, and a negative value shows its size plus frame (2 - k) * 2
      // + 1. Each rises with hurtFrame, and once hurtFrame passes 3 the slots shift through
      // addhurtValue(-1).
      for (i = 0; i < npcSize; i++) { //伤害数字与经验值
        tempAni = (AniObj) sortVec.elementAt(i);

        if (tempAni.type == 0 || tempAni.type == 1 && tempAni.id == 0) {
          newNpc = null;

          if (tempAni.type == 1) {
            newNpc = mainNpc;
          }
          else {
            newNpc = getOneMonsterToArray(tempAni.id);
          }
          int[] a = Ani.getFrameWidthHeight(Getani.getAni(tempAni.mapAniID, tempAni.type), 0, 0);
          for (int k = 2; k >= 0; k--) {
          if (newNpc.hurtValue[k] != -1) {
            if (newNpc.hurtValue[k] > 0 ) {
              Tool.drawNum(g, imghurtNum,
                           tempAni.x - currentScreenXPix -
                           offSetX,
                           tempAni.y - currentScreenYPix -
                           newNpc.hurtFrame - offSetY - a[1] -
                           k * 5,
                           String.valueOf(newNpc.hurtValue[k]),
                           2 - k,7,12);
            }
            else if (newNpc.hurtValue[k] == 0) {
              Tool.cutImage(g, imghurtEng,
                            tempAni.x - currentScreenXPix -
                            offSetX - 17,
                            tempAni.y - currentScreenYPix -
                            offSetY - 12 - a[1] -
                            newNpc.hurtFrame - k * 5,
                            34, 14, (2 - k) * 2);

            }
            else if (newNpc.hurtValue[k] < 0) {
              Tool.drawNum(g, imghurtNum,
                           tempAni.x - currentScreenXPix -
                           offSetX,
                           tempAni.y - currentScreenYPix -
                           offSetY - a[1] -
                           newNpc.hurtFrame - k * 5,

                           String.valueOf( (newNpc.hurtValue[k]) * -1),

                           2 - k,7,12);
              Tool.cutImage(g, imghurtEng,
                            tempAni.x - currentScreenXPix -
                            offSetX - 17,
                            tempAni.y - currentScreenYPix -
                            offSetY - 15 - a[1] -
                            newNpc.hurtFrame - k * 5,
                            34, 14, (2 - k) * 2 + 1);
            }
            newNpc.hurtFrame++;
          }

          if (tempAni.type == 1 && tempAni.id == 0) {
            // The main man's exp gains rise in the same way, using ExpFrame.
            if (mainNpc.ExpValue[k] != -1) {
              Tool.cutImage(g, imgExp,
                            tempAni.x - currentScreenXPix - 22 -
                            offSetX,
                            tempAni.y - currentScreenYPix -
                            offSetY - 40 - mainNpc.ExpFrame -
                            k * 3, 24, 7, 2);
              Tool.drawNum(g, tempAni.x -
                           currentScreenXPix - 5 -
                           offSetX,
                           tempAni.y - currentScreenYPix -
                           offSetY - 40 - mainNpc.ExpFrame -
                           k * 3, "+" +
                           String.valueOf(mainNpc.ExpValue[k]),
                           2, false);
              mainNpc.ExpFrame++;
            }
          }
        }

        if (mainNpc.ExpFrame > 3) {
          mainNpc.ExpFrame = 0;
          mainNpc.addExpValue( -1);
        }
        if (newNpc.hurtFrame > 3) {
          newNpc.addhurtValue( -1);
          newNpc.hurtFrame = 0;
        }
      }
    }
  }

  //----------------------------------------------------------------------------
  if (mainNpc.nowlevelup) {
    // Plays the aid animation on the man after a level-up; drawMagicEffectFont clears nowlevelup
    // when the animation ends.
    drawMagicEffectFont(mainNpc, g,
                                mainNpc.x -
                                currentScreenXPix -
                                offSetX,
                                mainNpc.y -
                                currentScreenYPix -
                                offSetY);
  }
  //----------------------------------------------------------------------------

  g.drawImage(imgMapUiMan, 0, -manUiY, 0);
  // HUD: the portrait sits at the top-left, the skill bar at the bottom-left and the item bar at
  // the bottom-right, each pushed off-screen by manUiY.
  g.drawImage(imgMapUiSkill , 0,  game.GameScreenHeight + manUiY, 36); //技能
  g.drawImage(imgMapUiItem, game.GameScreenWidth + manUiY, game.GameScreenHeight, 40);//道具

  // The last monster the man fought shows its name, HP and level under the portrait.
  if (mainNpc.behitMonster != null) {
    Tool.drawFontWithShadow(g, mainNpc.behitMonster.monsterself.name, 0,
                            imgMapUiMan.getHeight() - manUiY, 0xff3300, 0);

    Tool.drawNum(g, 0, Game.fontHeight +
                 2 + imgMapUiMan.getHeight() - manUiY,
                 new StringBuffer(String.valueOf(mainNpc.behitMonster.currentHp)).
                 append("/").append(mainNpc.behitMonster.maxHp).toString(),
                 2,false);

    Tool.cutImage(g, imgExp, 0, Game.fontHeight +
                  10 + imgMapUiMan.getHeight() - manUiY, 24, 7, 3);

    Tool.drawNum(g, 20, Game.fontHeight +
                 10 + imgMapUiMan.getHeight() - manUiY,

                 String.valueOf(mainNpc.behitMonster.Level),
                 0,false);    }

    Tool.drawNum(g, imgMapUiLv, 50, 29 - manUiY, String.valueOf(mainNpc.Level),    0,12,15);

  int MaxPix = 90; //血条总象素
  // The bars are 90 px long and the missing part is painted black. At 150 of 200 HP the fill is 67
  // px, so a 23-px black strip starts at x 71.
  int hpwidth = MaxPix * mainNpc.currentHp / mainNpc.maxHp;
  int mpwidth = MaxPix * mainNpc.currentMp / mainNpc.maxMp;

  g.setColor(0);

  g.fillRect(4 + hpwidth, 9 - manUiY, MaxPix - hpwidth, 6);
  g. fillRect(4 + mpwidth, 17 - manUiY, MaxPix - mpwidth, 6);

  for (i = 0; i < 2; i++) {
    if (mainNpc.currentItemID[i][0] != -1) {
      item kitem = itemApp.createItem(mainNpc.currentItemID[i][0],
                                      mainNpc.currentItemID[i][1]);
      // An item hotkey whose item is no longer carried is cleared.
      if (mainNpc.isHaveItem(kitem.type, kitem.id, 1)) {
        itemApp.drawItem(kitem, g, game.GameScreenWidth - 60 + i * 17 + manUiY,
                         game.GameScreenHeight - 19, false);
      }
      else {
        mainNpc.currentItemID[i][0] = -1;
      }
    }
  }

  for (i = 0; i < 4; i++) {
    // When transformed, the bar shows the three super skills (magic 25 to 27) instead of the four
    // keyed ones. The cooldown mask is 16 * delay / (max delay + 1) px high, so delay 5 of 9 gives
    // 8 px. A super skill not yet unlocked is fully masked.
    if (mainNpc.manchange) {
      if (i == 3) {
        break;
      }
      MagicState ms = magicApp.createMagic(25 + i);

      magicApp.drawMagicIconNo(ms.imgID, g, 27 + 17 * i,
                               game.GameScreenHeight -
                               19 + manUiY);

      Magic curMagic = gameCanvas.mainNpc.superMagic[i];

      if (mainNpc.superMagicFalg[i]!=0) {
        Tool.cutImage(g, imgMagicDelay, 27 + 17 * i,
                      game.GameScreenHeight -
                      19 + (16 - 16 * curMagic.delay / (ms.delay + 1)) + manUiY,
                      0, 16 - 16 * curMagic.delay / (ms.delay + 1), 16,
                      16 * curMagic.delay / (ms.delay + 1));
      }
      else {
        Tool.cutImage(g, imgMagicDelay, 27 + 17 * i,
                      game.GameScreenHeight -
                      19 + manUiY,
                      0,0, 16,16);
      }
    }
    else if (mainNpc.currentMagicID[i] != -1) {
      MagicState ms = magicApp.createMagic(mainNpc.currentMagicID[i]);

      magicApp.drawMagicIconNo(ms.imgID, g, 27 + 17 * i,
                               game.GameScreenHeight -
                               19 + manUiY);

      Magic curMagic = gameCanvas.mainNpc.myMagic[mainNpc.currentMagicID[i]];

      Tool.cutImage(g, imgMagicDelay, 27 + 17 * i,
                    game.GameScreenHeight -
                    19 + (16 - 16 * curMagic.delay / (ms.delay + 1)) + manUiY,
                    0, 16 - 16 * curMagic.delay / (ms.delay + 1), 16,
                    16 * curMagic.delay / (ms.delay + 1));
    }
  }
  paintPageFooter(g, 2);

//------------------------------------------------------------------------------
  if (isTime) {
    // Timer colour is 2 normally, 0 below 120 s and 1 below 60 s. The time shows as
    // minutes/seconds, so 125 s becomes 02/05.
    int timetype = 2;
    if ( (isTimeCount) < 120) {
      timetype = 0;
    }
    if ( (isTimeCount) < 60) {
      timetype = 1;
    }

    StringBuffer StringTime = new StringBuffer();
    if (isTimeCount / 60 < 10) {
      StringTime.append("0");
      StringTime.append(isTimeCount / 60);
    }
    else {
      StringTime.append(isTimeCount / 60);
    }

    StringTime.append("/");

    if (isTimeCount % 60 < 10) {
      StringTime.append("0");
      StringTime.append(isTimeCount % 60);
    }
    else {
      StringTime.append(isTimeCount % 60);
    }

    Tool.drawNum(g, game.GameScreenWidth - 35, 0, StringTime.toString(),
                 timetype,false);

    // The timer counts only in normal play with no SMS offer or centred hint open, losing one
    // second per 1000 / Game.Rate updates.
    if (currentState == ConstValue.GAME_NORMAL && msgApp.openSmsID == -1 && !isCenter) {
      SecondCount++;
      if (SecondCount >= 1000 / Game.Rate) {
        SecondCount = 0;
        isTimeCount--;
      }
    }
  }
  // Combo count at the top-right. The shake amplitude halves each update, and digits are drawn 20
  // px apart, ending at width - 42 and nudged alternately up and down. A count of 12 draws the 1
  // at width - 82 and the 2 at width - 62.
  if (keepHitCount > 0) {
    int keX = 0;
    int keY = 0;
    if (keepHitFrame > 0) {
      keX -= keepHitFrame / 2;
      keX += Tool.GetRndNum(keepHitFrame);

      keY -= keepHitFrame / 2;
      keY += Tool.GetRndNum(keepHitFrame);
      keepHitFrame /= 2;
    }
    g.drawImage(keepHitFont, game.GameScreenWidth - 42 + keX,
                30 + keY, 0);
    int strLen = String.valueOf(keepHitCount).length();

    int num = 0;
    for (int i1 = 0; i1 < strLen; i1++) {
      num = Integer.parseInt(String.valueOf(keepHitCount).substring(i1, i1 + 1));
      Tool.cutImage(g, keepHitNum,
                    game.GameScreenWidth - 42 - (strLen - i1) * 20 +
                    (i1 % 2 == 0 ? -keX : keX),
                    32 + (i1 % 2 == 0 ? -4 + keY : 4 - keY), 20, 30, num);
    }
  }
  if (isHaveAnniu) {
    Ani.draw(aniAnniu, g, isTouch ? game.GameScreenWidth / 2 :game.GameScreenWidth - 10,game.GameScreenHeight, 0, updateF / 5 % 2, false);
    isTouch = false;
  }
  // Markers for unspent attribute points (action 0) and skill points (action 1).
  if (mainNpc.apCur != 0) {
    Ani.draw(anilevelhint, g, game.GameScreenWidth - 21, 8, 0, updateF / 5 % 3, false);
  }
  if (mainNpc.skillpoint != 0) {
    Ani.draw(anilevelhint, g, game.GameScreenWidth - 21, 16, 1, updateF / 5 % 3, false);
  }

}

	/**
	 * Draws the upper tile layer straight to the screen for every buffered tile, in map order. It
	 * does not read the ring buffer, so firstX and firstY play no part.
	 */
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

	/**
	 * With isFlag set, pushes the monster dis px along dir by adding to HitWIDTH or HitHeight.
	 * Without it, sets HitHeight to -dis, lifting the monster. drawGameNormal then walks HitHeight
	 * back to 0.
	 */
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
			oneM.HitHeight = -dis;
		}
	}

	/**
	 * Draws the ending text scrolling at y = RowID, the ending image in a black band at the top,
	 * and a label in a black bar at the bottom.
	 */
	void drawGameOver(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.getWidth(), game.getHeight());
		g.setColor(255, 255, 255);

		int strHeight = Game.font.getHeight();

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

	/**
	 * Tiles 18-px bar images up to cW percent of the width, puts the runner at the bar's tip, and
	 * centres the tip lines downward from mid-screen. A 240-px screen at 30 % gives 72 px and 5
	 * tiles.
	 */
	void drawLoadingBar(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
		int mX = 0;
		int mY = game.GameScreenHeight - 15;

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

	/**
	 * Plays the aid animation 30 px above the point at half speed. After its frame count times 2
	 * updates, the aid and the level-up flag are cleared.
	 */
	public void drawMagicEffectFont(NPC npc, Graphics g, int x, int y) {
		if (npc.magicAidID != -1 && npc.aniMagicAid != null) {
			Ani.draw(npc.aniMagicAid, g, x, y - 30, 0, npc.magicAidFrame / 2,
					false);
			npc.magicAidFrame++;
			if (npc.magicAidFrame == Ani.getActionFrames(npc.aniMagicAid, 0) * 2) {

				npc.magicAidID = -1;
				npc.aniMagicAid = null;
				mainNpc.nowlevelup = false;

			}
		}
	}

	/**
	 * magicBeHitID is 1-based and selects action id - 1. The frame counter counts down, and the
	 * effect ends once it is negative.
	 */
	public void drawMagicEffectback(NPC npc, Graphics g, int x, int y,
			int height) {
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

	/**
	 * Returns the first monster with this id, or null.
	 */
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

	/**
	 * Collects the boxes of either type into a new Vector, leaving boxArray unchanged.
	 */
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

	/**
	 * Pulls dropped boxes of types 0 and 1 toward the man. Any box within an 80-px square around
	 * him moves 4 px per axis per update, never past him. Once it overlaps his 16x16 square it is
	 * collected, as gold for type 1 and as an item otherwise, and removed.
	 */
	public void sorbFallItem() {
		Vector vec = getboxType(0, 1);
		if (vec.size() == 0) {
			return;
		}
		int boxSize = vec.size();
		box newbx;
		for (int i = 0; i < boxSize; i++) {
			newbx = ((box) vec.elementAt(i));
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
					// Both lists lost this box, so the index and the size step back to keep the
					// loop on the next box.
					i--;
					boxSize--;
				}
			}
		}
	}

	/**
	 * Opens a chest under the man for the confirm key. The first box overlapping his 16x16 square
	 * decides. A chest (type 2) is recorded as {scene, box id} in DelboxArray, removed and paid
	 * out, where itemtype -99 means itemid gold, and the method returns true. Any other box type
	 * returns false.
	 */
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

				int[] a = { currentSenceID, newbx.id };

				DelboxArray.addElement(a);

				boxArray.removeElementAt(i);
				if (newbx.itemtype == -99) {
					doGetMoney(newbx.itemid, false);

				} else {

					doGetItem(newbx.itemtype, newbx.itemid, newbx.count, false);
				}

				i--;
				boxSize--;

				return true;
			}
		}
		return false;
	}

	/**
	 * Orders actors by y using insertion: each goes before the first placed one whose y is at
	 * least as large, so on ties the later actor comes first. Ground actors come first and flying
	 * ones after, so flyers draw on top.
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

	/**
	 * Concatenates two lists into a new Vector, skipping a null list.
	 */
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

	/**
	 * Concatenates two lists into a new Vector, skipping a null list; drawGameNormal uses it to
	 * merge actor lists.
	 */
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

	/**
	 * One frame of play: settle a GETKEY wait, handle keys, pause if a centred hint is open, run
	 * the state's update, fetch the next script order when none is pending, and run it in states
	 * where scripts may act. A pending GETKEY blocks the whole frame until exactly the awaited
	 * key, 1 << GetKey, is held.
	 */
	public void updateFrame() {

		// 等待按键的事件
		if (currentEventOrder != null
				&& currentEventOrder.EventType == ConstValue.GETKEY_EVENT) {

			if (GetKey_str == null) {
				
				doEvent();
			}
			
			if (GetKey_str != null&&((Game.keyKeptPressed == (1<<GetKey)))) {

			} else {

				game.releaseallkey();
				return;
			}
			GetKey_str = null;
			currentEventOrder = null;

			OrderToOrder();
		}
		// With no key held, a walking man in normal play is set to standing.
		if (Game.keyKeptPressed != 0) {
			dispatchKeys();
	
		} else
		// 站立动作 停止
		if (mainNpc != null && mainNpc.GetCurState(1)
				&& currentState == ConstValue.GAME_NORMAL) {
			mainNpc.setStanding();
		}

		// An open centred hint pauses the world, unless keys are locked and the current order is
		// CLEANHINT or WAIT, so that scripted hints can time out.
		if (isCenter) {
			if (game.isNoKeyTime
					&& currentEventOrder != null
					&& (currentEventOrder.EventType == ConstValue.CLEANHINT_EVENT
							|| currentEventOrder.EventType == ConstValue.WAIT_EVENT)) {

			} else {
				return;
			}
		}

		updateF++;
		// updateF drives animation timing through modulo tests and wraps to 0 after 1000.
		if (updateF > 1000) {
			updateF = 0;
		}

		switch (currentState) {
		case ConstValue.GAME_NORMAL:
			updateGameNormal();

			// Keys unlock on the first normal update whose current order is not a screen effect.
			if (isReinitKeyTime) {

				if (currentEventOrder == null
						|| (currentEventOrder.EventType != ConstValue.EFFECTSCREEN_EVENT)) {
					isReinitKeyTime = false;

					game.isNoKeyTime = false;
				}
			}
			break;
		case ConstValue.GAME_SPEAK:
			updateGameSpeak();

			break;
		case ConstValue.GAME_FONT:
			updateFontShow();
			break;
		case ConstValue.GAME_SCREENMOVE:
			updateGameScreenMove();

			break;
		case ConstValue.GAME_NPCMOVE:
			updateGameNpcMove();

			break;
		case ConstValue.GAME_SENDMAN:
			updateGameSendMan();
			break;
		case ConstValue.GAME_ACTION:

			updateGameNpcAction();
			break;
		case ConstValue.GAME_OVER:
			updateGameOver();

			break;
		case ConstValue.GAME_EFFECT:

			updateScreenEffect();
			break;
		case ConstValue.GAME_SHOP:
			if (ss != null) {
				ss.update();
			}
			break;
		case ConstValue.GAME_PACKAGE:

			if (mpack != null) {
				mpack.update();
			}

			break;
		case ConstValue.GAME_PET:
			if (bp != null) {
				bp.update();
			}
			break;
		case ConstValue.GAME_EQUIP:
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

		// Orders run only from these states. Other states, such as speaking or moving, finish
		// their own work and resume the script through OrderToOrder or a state pop.
		if (currentState == ConstValue.GAME_NORMAL
				|| currentState == ConstValue.GAME_PET
				|| currentState == ConstValue.GAME_EQUIP
				|| currentState == ConstValue.GAME_PACKAGE
				|| currentState == ConstValue.GAME_MIMISHOP
				|| currentState == ConstValue.GAME_SHOP) {
			doEvent();
		} else {
			if ((currentState == ConstValue.GAME_PET
					|| currentState == ConstValue.GAME_EQUIP
					|| currentState == ConstValue.GAME_PACKAGE
					|| currentState == ConstValue.GAME_MIMISHOP
					|| currentState == ConstValue.GAME_SHOP)
					&& currentEventOrder != null) {

				if (currentEventOrder.EventType == ConstValue.WAIT_EVENT
						|| currentEventOrder.EventType == ConstValue.KEYPRESSED_EVENT
						|| currentEventOrder.EventType == ConstValue.KEYRELEASED_EVENT
						|| currentEventOrder.EventType == ConstValue.GAMEHINT_EVENT) {
					doEvent();
				}

			}
		}

	}

	public void updateGamePackage() {

	}

	/**
	 * Advances the wipe and pops the state when it is done. Modes 0, 2 and 4 grow roundW by 1
	 * until it passes round and the screen is covered; 1, 3 and 5 shrink it below 0. Modes 6 to 9
	 * grow or shrink the liuW columns by 5 px in a wave from one side.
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
			// Mode 6 works left to right. Each update widens the columns already started and
			// starts the first empty one, so with round 20 column 0 reaches 20 after 4 updates.
			// Widths above 30 go back to round. The mode ends when the last column equals round.
			for (int i = 0; i < liuW.length; i++) {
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
			// Mode 7 reverses it. One column still at round starts shrinking per update, started
			// columns shrink by 5 and stop at 0, and the mode ends when the last column is 0.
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
			// Modes 8 and 9 are modes 6 and 7 run from the right, ending on column 0.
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

	/**
	 * Direction codes match the key handlers: 0 up, 1 down, 2 left, 3 right.
	 */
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

	/**
	 * Runs the scripted actions and pops the state once every actor listed in npcActId (0 being
	 * the man) has its loop counter at 0 or below.
	 */
	public void updateGameNpcAction() {
		mainNpc.runAni();

		int npcSize = npcArray.size();
		for (int i = 0; i < npcSize; i++) {
			((AniObj) (npcArray.elementAt(i))).runAni();
		}

		boolean isFlag = true;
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

	/**
	 * Walks every actor with autoWalk toward its stop point; on arrival it faces stopdir. When an
	 * actor is focused, the camera follows that actor's change in position, on one axis per update
	 * with x first. The state pops once nobody is walking.
	 */
	public void updateGameNpcMove() {

		int x1 = 0;
		int y1 = 0;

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
		if (isFlag) {

			setGamebackState();
			isFocusMan = -1;
		}

	}

	/**
	 * Teleport in two passes of the 7-step cycle, each ending when SendFrame reaches 6. The first
	 * pass moves the listed actors to their targets (-99 keeps the man's coordinate) and switches
	 * to the appear action. The second shows them, advances the script and pops the state. updateF
	 * is also advanced here, on top of updateFrame's own step.
	 */
	public void updateGameSendMan() {

		SendFrame = (updateF++ / 3) % 7;

		if (SendFrame == 6) {
			SendFrame = 0;

			if (firstSend) {

				int npcSize = npcArray.size();
				for (int i = 0; i < currentEventOrder.Arrays.length; i++) {
					int[] a = currentEventOrder.Arrays[i];

					if (a[0] != 0) {
						for (int j = 0; j < npcSize; j++) {
							if (((NPC) npcArray.elementAt(j)).id == a[0]) {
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

				SendActionID = 1;
				firstSend = false;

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

	/**
	 * Moves the camera point by speed toward the order's x and y, one step per axis per update,
	 * and ends when both match exactly.
	 */
	public void updateGameScreenMove() {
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

	/**
	 * Scrolls the ending text up 1 px per update and restarts it at the screen bottom once its
	 * last line passes y 60. For 20 lines at 15 px, it resets below -240.
	 */
	public void updateGameOver() {

		RowID--;
		int strHeight = Game.font.getHeight();
		if (RowID < 60 - txtArray.length * (strHeight + 3)) {
			RowID = game.getHeight();
		}

	}

	/**
	 * Types one character every 3 updates. Past the end of a row it moves to the next row, unless
	 * that is the last row or the last visible one (FanRowID + showRow - 1), where it stops and
	 * shows the button. With showRow 2, rows 0 and 1 are typed; a confirm press then raises
	 * FanRowID to 1, and row 2 starts.
	 */
	public void updateGameSpeak()
    {
		waitFrameSpeed--;
		if (waitFrameSpeed <= 0)
        {
			waitFrameSpeed = 3;
			ColumnID++;
			if (txtArray != null)
            {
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
		// Adds the box to boxArray when no other box shares its 16-px cell. Otherwise putboxplace
		// moves it to an open map cell around its spot and the test repeats, with id carried on so
		// the search keeps working outward.
		int size = boxArray.size();
		boolean isFlag = true;
		int id = 1;
    
		while (Game.isTrue)
        {
			isFlag = true;
			for (int i = 0; i < size; i++)
            {
				box oldbox = (box) boxArray.elementAt(i);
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
				id = putboxplace(bx, id);
				id++;
            }
          
        }
    }

	public int putboxplace(box bx, int id)
    {
		// Walks the rings around the box's cell until ckMapblock finds an open one, moves the box
		// there and returns the id it used. Ids 1 to 8 go round the first ring at offsets (-1,-1),
		// (-1,0), (-1,+1), (0,+1), (+1,+1), (+1,0), (+1,-1), (0,-1). Larger ids use rings of side
		// i = 5, 7, and so on, with radius cheng.
		int bxX = bx.x / 16;
		int bxY = bx.y / 16;
		int oldbxX = bxX;
		int oldbxY = bxY;
		while (Game.isTrue)
        {
			int i = 3;
			int cheng = 1;
			while (id > i * i)
            {
				i += 2;
				cheng++;
            }
			bxX = oldbxX;
			bxY = oldbxY;
			int chengid = id - (i - 2) * (i - 2);
			int dx = chengid / (i - 1);
			int dy = chengid % (i - 1);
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

	/**
	 * Runs currentEventOrder. Most orders finish at once, and the script moves on through
	 * OrderToOrder at the end. Orders that need time return early and leave the order in place for
	 * their state's update to finish.
	 */
	public void doEvent()
    {
		if (currentEventOrder == null)
        {
			return;
        }
		switch (currentEventOrder.EventType)
        {
			case ConstValue.STAGECHANGE_EVENT:
			doStageChange();
				break;
			case ConstValue.GETTASK_EVENT://得到任务
			doGetEvent();
				break;
			case ConstValue.REINITSENCE_EVENT:
			reinitSence(currentSenceID, mainNpc.x, mainNpc.y, mainNpc.getDirection(), false);
				break;
			case ConstValue.SETTASK_EVENT:
				if (taskApp.alltask[currentEventOrder.id].stage != 0)//完成任务，stage为0时不改变
                {
					taskApp.alltask[currentEventOrder.id].stage = currentEventOrder.stage;
                }
				break;
			case ConstValue.SPEAK_EVENT:
			setGameState(ConstValue.GAME_SPEAK);
				doSpeakEvent();
				break;
			case ConstValue.SENCELAYOUT_EVENT:
			doSenceLayOut();
				break;
			case ConstValue.GOTOEVENT_EVENT:
			doGotoEvent(currentEventOrder.id);
				break;
			case ConstValue.DELEVENT_EVENT:
			doDelEvent();
				break;
			// Case 10 has no break on purpose, so it also sets game state 5 like case 8.
			case ConstValue.FOCUSSCREEN_EVENT://聚焦屏幕后继续执行case 8
			doFocusScreen();
			case ConstValue.MOVESCREEN_EVENT:
			setGameState(ConstValue.GAME_SCREENMOVE);
                break;
			case ConstValue.NPCMOVE_EVENT://设置NPC移动
			setGameState(ConstValue.GAME_NPCMOVE);
			doNpcMove();
				break;
			case ConstValue.GOTOSHOP_EVENT:

				// A sell shop (id -1) opened with an empty bag only shows a hint.
				if (currentEventOrder.id == -1 && gameCanvas.mainNpc.packageItem.size() == 0)
                {
					addCenterHint("背包为空");
					break;
                }
				setGameState(ConstValue.GAME_SHOP);
				if (ss == null)
                {
					ss = new shopSrceen(this, currentEventOrder.id);
                }
				imgShopbg = Tool.createImage(imgShopbg, "/UIbg.png");
				break;
			case ConstValue.SEL_EVENT:
				setGameState(ConstValue.GAME_SEL);
				strArray = currentEventOrder.strArray;
				numArray = currentEventOrder.numArray;
				selectpoint = 0;
				break;
			case ConstValue.ISHAVEITEM_EVENT://是否有
			doHaveItem();
				break;
			case ConstValue.ISHAVEMONEY_EVENT:
			doHaveMoney();
				break;
			case ConstValue.LOSTITEM_EVENT:
			doLostItem();
				break;
			case ConstValue.LOSTMONEY_EVENT:
			doLostMoney(currentEventOrder.id);
				break;
			case ConstValue.GETITEM_EVENT:
			doGetItem(currentEventOrder.x,currentEventOrder.y, currentEventOrder.count, true);
				break;
			case ConstValue.GETMONEY_EVENT:
			doGetMoney(currentEventOrder.id, true);
				break;
			case ConstValue.EFFECTSCREEN_EVENT:
			doEffectScreen();
				break;
			case ConstValue.OVERTASK_EVENT:
			doOverEvent();
				break;
			case ConstValue.GAMEHINT_EVENT:
			doGameHint();
				break;
			case ConstValue.SETMOTION_EVENT:
			doSetMotion();
				break;
			case ConstValue.DELVECTOR_EVENT:
			doDelRole();
				break;
			case ConstValue.RECVECTOR_EVENT:
			doRecRole();
				break;
			case ConstValue.RECEVENT_EVENT:
			doRecEvent();
				break;
			case ConstValue.SENDMAN_EVENT:
			setGameState(ConstValue.GAME_SENDMAN);
			doNpcSend();
				break;
			case ConstValue.RELIVE_EVENT:
			mainNpc.relive();
				break;
			case ConstValue.WAIT_EVENT:
			
			// Waits id updates: the counter drops on each call, and the script moves on when it
			// reaches 0.
			currentEventOrder.id--;
			if (currentEventOrder.id <= 0)
            {
				OrderToOrder();
				return;
				
            }
				break;
			case ConstValue.MONSTERITEM_EVENT:
			doMonsterItem();
				break;
			case ConstValue.DELMONSTERITEM_EVENT:
			doDelMonsterItem();
				break;
			case ConstValue.ADDPOINT_EVENT:
			doAddPoint();
				break;
			case ConstValue.COUNTKILL_EVENT:
			doCountKill(currentEventOrder.id);
				break;
			case ConstValue.DELCOUNTKILL_EVENT:
			dodelCountKill(currentEventOrder.id);
				break;
			case ConstValue.COUNTTIME_EVENT:
			isTime = true;
			isTimeCount = currentEventOrder.id;
				break;
			case ConstValue.DELCOUNTTIME_EVENT:
			isTime = false;
			isTimeCount = 0;
				break;
			case ConstValue.GIVEUPTASK_EVENT:
			doGiveupEvent();
				break;
			case ConstValue.CLEANPOINT_EVENT:
			mainNpc.cleanPoint();
				break;
			case ConstValue.GAMESTART_EVENT:
			doGameStart();
				break;
			case ConstValue.GAMESAVE_EVENT:
			doGameSave();
				break;
			case ConstValue.QUAKE_EVENT:
			quakeID = currentEventOrder.id;
				break;    
			case ConstValue.GAMEOVER_EVENT:
			gotoGameOver(currentEventOrder.id);
				break;    
			case ConstValue.PLAYANI_EVENT:
			doPlayAni();
				break;    
			case ConstValue.DELANI_EVENT:
			doDelAni();
				break;   
			case ConstValue.SMS_EVENT:
			doSmsEvent();
				break; 
			case ConstValue.ISSMS_EVENT:
			doIsSmsEvent();
				break;
			case ConstValue.ISKILL_EVENT:
			doIsKill();
				break;
			case ConstValue.NPCACTION_EVENT: 
			setGameState(ConstValue.GAME_ACTION);
			doNpcAct();
				break;
			 case ConstValue.GOTOPET_EVENT:
				bp = new BreedPet(this);
				bp.init();
				setGameState(ConstValue.GAME_PET);
				break;
			 case ConstValue.GOTOEQUIP_EVENT:
				 ce = new ComposeEquip(this);
				 ce.init();
				 setGameState(ConstValue.GAME_EQUIP);
				break;
			 case ConstValue.KEYPRESSED_EVENT:
				game.releaseallkey();
				game.setkeyPressed(currentEventOrder.id);
				break;
			 case ConstValue.KEYRELEASED_EVENT:
				game.releaseallkey();
				break;
			case ConstValue.ADDEXP_EVENT:
			mainNpc.addExp(currentEventOrder.id);
				break;
			case ConstValue.COLOR_EVENT:
			if(!isColor){
				isColor = true;
			} else {
				isColor = false;
			}
				break;
			case ConstValue.ISHAVELEVEL_EVENT:
			doHaveLevel();
				break;
			case ConstValue.SETTASKMOTION_EVENT:
			doSetTaskMotion();
				break;
			case ConstValue.NOKEYITEM_EVENT:
				if(currentEventOrder.id == 0 ){
					game.isNoKeyTime = false;
				} else {
					game.isNoKeyTime = true;
				}
				break;
			case ConstValue.CLEANHINT_EVENT:
				doCleanHint(currentEventOrder.id);
				break;
			case ConstValue.ISHAVESW_EVENT:
				doHaveSw();
				break;
			case ConstValue.ADDSW_EVENT:
				doAddSw();
				break;
			case ConstValue.LOSTSW_EVENT:
				doLostSw();
				break;
			case ConstValue.NPCDIR_EVENT:
				doNpcDir();
				break;
			case ConstValue.SETNPCPOS_EVENT:
				doSetNpcPos();
				break;
			 case ConstValue.FONTSHOW_EVENT:
				doFontShow(currentEventOrder.id, currentEventOrder.str);
				setGameState(ConstValue.GAME_FONT);
				break;
			 case ConstValue.OPENSUPER_EVENT:
				 // Id 0 switches transformation off, changing the man back first if he is
				 // transformed; any other id switches it on.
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
			 case ConstValue.OPENSKILL_EVENT://将一个超级技能加入到角色数据中
				 // Ids 0 to 2 unlock super skills 25 to 27 in the matching slot and create their
				 // Magic. superMagic is created with three slots on first use.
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
				 MagicState ms = magicApp.createMagic(mainNpc.superMagicFalg[currentEventOrder.id]);
				 if (mainNpc.superMagic == null){
					 mainNpc.superMagic = new Magic[3];
				 }
				 mainNpc.superMagic[currentEventOrder.id] = new Magic(gameCanvas, ms.aniID, ms.id, 1);
				break;
			 case ConstValue.GETKEY_EVENT:
				 gotoGetKey(currentEventOrder.id, currentEventOrder.str, currentEventOrder.numArray);
				 break;
			 case ConstValue.GETPET_EVENT:
				 // Replaces the pet: slot 5 and the pet skills are cleared, and a new pet item
				 // with usecount 3 is given.
				 mainNpc.equipitem[5] = null;
				 mainNpc.petSKill = null;
				 mainNpc.petSKill = new int[6];
				 mainNpc.curpet = null;
				 item newpet = new item(6, 12);
				 newpet.usecount = 3;
				 mainNpc.getItem(newpet);
				break;
			 case ConstValue.LEVELUP_EVENT:
				 mainNpc.dolevelup(currentEventOrder.id);
				 break;
        }

		// A stage change is followed by a wipe. The order becomes an EFFECTSCREEN order for mode
		// EffectScreen + 1, so covering mode 0 leads to uncovering mode 1, and openSrceen blanks
		// the scene until the wipe starts.
		if (currentEventOrder.EventType == ConstValue.STAGECHANGE_EVENT)
        {
			openSrceen = true;
			currentEventOrder = new Event(++EffectScreen, ConstValue.EFFECTSCREEN_EVENT);
			return;
		}

		// These orders wait; their state's update or key handler calls OrderToOrder.
		if (currentEventOrder.EventType == ConstValue.SPEAK_EVENT 
				|| currentEventOrder.EventType == ConstValue.FOCUSSCREEN_EVENT 
				|| currentEventOrder.EventType == ConstValue.SENDMAN_EVENT
				|| currentEventOrder.EventType == ConstValue.WAIT_EVENT
				|| currentEventOrder.EventType == ConstValue.GETKEY_EVENT
				|| currentEventOrder.EventType == ConstValue.MOVESCREEN_EVENT) 
		{
			return;
		}
		OrderToOrder();
    }
	
	public void doSmsEvent()
	{
		msgApp.getOpenCostPoint(currentEventOrder.id);
	}
	/**
	 * Sets up the key wait. The text is wrapped to setP[4] px, and updateFrame holds until the key
	 * whose bit is GetKey is pressed.
	 */
	public void gotoGetKey(int key, String str, int[] setP){//输入函数
		GetKey = key;
		GetKey_str = Tool.getStringArray(str, setP[4] , game);
		GetKey_setP = setP;
	}
	/**
	 * Starts the text at 4/5 of the screen height, wrapped to the screen width minus 20.
	 */
	public void doFontShow(int type, String str){
		fontshowy = game.GameScreenHeight * 4 / 5;
		fonttype = type;
		fontshowStr = Tool.getStringArray(str, game.GameScreenWidth - 20, game);
	}
	
	/**
	 * Only id 0, the centred hint, is handled.
	 */
	public void doCleanHint(int id){//清除提示
		switch(id){
			case 0://居中提示
				centerStr.removeAllElements();
				isCenter = false;
				break;
		}
	}
	
	/**
	 * Clears the scrolling hints, shows the loading screen and loads scene id at (x, y) facing
	 * dir; reinitSence pops the loading state at the end.
	 */
	public void doStageChange()
    {
		advStr = null;
		intoStr = null;
		gotoLoadbar();
		addLoadingBar(0, false);
		reinitSence(currentEventOrder.id, currentEventOrder.x, currentEventOrder.y, currentEventOrder.dir, true);
    }
	/**
	 * Each row builds one AniObj from its first six values in the order shown. row[6] is the loop
	 * count, and a row[7] of 1 makes the animation stop on its last frame.
	 */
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
	
	/**
	 * Removes the first scripted animation with the order's id.
	 */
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
	
	/**
	 * Called when revive offer 5 is declined. It returns to the menu, restarts the city music if
	 * music is on, and clears every scene list and hint.
	 */
	public void doGameOver(){
		if(isMusic){//播放音乐
			soundplay.playMusic(ConstValue.CITYMUSIC, 0);//再开启背景音乐
		}
		msgApp.openSmsID = -1;//用来关闭短信
		game.isCity = true;
		Game.nextCanvasID = CanvasID.GAME_MENU;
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
	/**
	 * Ends the story. It clears the scene like doGameOver, loads the ending text "/over<n>"
	 * without its first character, shows it in GAME_OVER and saves to slot 99, which doGameStart
	 * later loads.
	 */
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
		
		RowID = game.GameScreenHeight;
		endbg = Tool.createImage(endbg, "/cg/end.png");
		
		String str = game.getTextByUTF("/over".concat(String.valueOf(over)));
		txtArray = Tool.getStringArray(str.substring(1, str.length()), game.getWidth() - 10, game);	
		Game.isGameTime++;
	
		setGameState(ConstValue.GAME_OVER);
		saveAndload sl = new saveAndload(gameCanvas, game);
		sl.saveGame(99);//当通关后，存档的位置在99的位置上
		sl = null;
	}
	
	public void doGameSave(){
		saveAndload sl = new saveAndload(gameCanvas, game);
		sl.saveGame(currentEventOrder.id);
		sl = null;
	}
	/**
	 * Starts counting kills of a monster id unless it is already counted. A free row (id -1) is
	 * reused first; otherwise the table grows. From the initial {{-1, 0}}, id 7 gives {{7, 0}},
	 * and id 9 then adds {9, 0}.
	 */
	public void doCountKill(int id){

		int i = 0;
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
	
	/**
	 * Frees the row by setting its id to -1 and its count to 0.
	 */
	public void dodelCountKill(int id){
		for (int i = 0; i < killMonster.length; i++){
			if (killMonster[i][0] == id){
				killMonster[i][0] = -1;
				killMonster[i][1] = 0;
				return;
			}
		}
	}
	
	/**
	 * Id 0 grants stage attribute points, raising apMax and refilling apCur to it; any other id
	 * grants stage skill points. Either way a centred hint reports the amount.
	 */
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
	 * Records the order's three-int key once.
	 */
	public void doDelRole()
    {
		boolean isFlag = true;
		int vecSize = DelAllVector.size();
		int[] DelVector;
		for (int i = 0; i < vecSize; i++)
        {
			DelVector = (int[]) DelAllVector.elementAt(i);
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
	/**
	 * 删除掉落表中的某个怪物
	 * */
	public void doDelMonsterItem()
    {
		// Removes every row whose first value is the order's id, stepping the index back after
		// each removal.
		int vecSize = monsterItem.size();
		int[] a;
		for (int i = 0; i < vecSize; i++)
        {
			a = (int[]) monsterItem.elementAt(i);
			if (a[0] == currentEventOrder.id)
            {
				monsterItem.removeElementAt(i);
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
		// For each row, a stored row with the same first three values gets its fourth value
		// updated; when none matches, the row itself is stored.
		int vecSize = monsterItem.size();
		int j;
		int[] a;
		for (int i = 0; i < currentEventOrder.Arrays.length; i++)
        {
			for (j = 0; j < vecSize; j++)
            {
				a = (int[]) monsterItem.elementAt(j);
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
		// Removes the first stored key that matches the order's three values.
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
		// Without rows, every bubble is cleared and reset to play its opening again. Otherwise
		// each row {id, motion} sets that actor's bubble, with id 0 meaning the man.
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

	/**
	 * Rows are {npc id, marker}. A marker of -1 removes the entry; any other marker updates an
	 * entry or adds one.
	 */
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
						// Stepping back makes the same row run again. It then finds no entry and,
						// being -1, adds nothing.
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
	/**
	 * Accepts task id at stage 1, not finished. Ids below MainCount are main tasks and replace
	 * mainTaskID; the others set their side-task flag. A task with km starts counting kills of
	 * km[0].
	 */
	public void doGetEvent()
    {
		taskApp.alltask[currentEventOrder.id].stage = 1;
		taskApp.alltask[currentEventOrder.id].isOver = false;
		String taskstr = "主线任务 *";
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
	
     // 放弃当前事件对应的任务
	public void doGiveupEvent(){
		// Resets the task to not taken and clears it from the man's main or side task.
		taskApp.alltask[currentEventOrder.id].isOver = false;
		taskApp.alltask[currentEventOrder.id].stage = 0;
		if(currentEventOrder.id < taskApp.MainCount){
			//主线任务
			mainNpc.mainTaskID = -1;
		}
		else{ 
			mainNpc.extensionTaskID[currentEventOrder.id - taskApp.MainCount] = 0;
		}
		
	}
	
	/**
	 * Clears the man's task slot and the kill counting even when the task had not been taken; only
	 * the finished mark depends on the stage.
	 */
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
	
	/**
	 * The id picks the hint style: 0 centred, 1 top slide, 2 bottom scroll, and anything else
	 * centred.
	 */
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
		// Sets up wipe mode id and enters GAME_EFFECT. Even modes start open (roundW 0 or empty
		// columns) and cover the screen; odd modes start covered and open it. The cell count is
		// screen size / cell size + 1, so 240 px with 20-px cells gives 13.
		if(openSrceen){
			openSrceen = false;
		}
		EffectScreen = currentEventOrder.id;
		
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
		// roundW is the cell size when it is non-zero, and round otherwise; the two are equal in
		// the modes that start covered, so the count comes out the same.
		roundCountW = game.GameScreenWidth / (roundW==0 ? round : roundW) + 1;
		if(EffectScreen==6 || EffectScreen==7 || EffectScreen==8 || EffectScreen==9){
			liuW = new int[roundCountW];
		}
		if(EffectScreen==7 || EffectScreen==9){
			for(int i=0; i<liuW.length; i++){
				liuW[i] = roundW;
			}
		}
		
		
		roundCountH = game.GameScreenHeight / (roundW==0 ? round : roundW) + 1;
		setGameState(ConstValue.GAME_EFFECT);
	}
	
	public void doLostMoney(int count){ //失去金币
		GameGOLD -= count;
		StringBuffer sb = new StringBuffer("\u5931\u53bb #");
		sb.append(count);
		sb.append("/\u91d1\u5e01");
		addCenterHint(sb.toString());
	}
	
	public void doLostSw(){ //失去SW
		GameSW[currentEventOrder.stage] -= currentEventOrder.id;
		StringBuffer sb = new StringBuffer("\u5931\u53bb #");
		sb.append(currentEventOrder.id);
		sb.append("/ \u8d21\u732e");
		addCenterHint(sb.toString());
	}
	
	
	/**
	 * isFlag chooses a centred hint; otherwise the top sliding hint is used, as for collected
	 * gold.
	 */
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

	/**
	 * Types 0 to 4, 6, 10 and 11 do not stack and are given one item per count. Other types come
	 * in stacks of at most 50, so a count of 120 gives stacks of 50, 50 and 20. The hint names the
	 * item and adds the count when it is not 1.
	 */
	public void doGetItem(int type, int id, int count, boolean isFlag){	//得到物品
		
		//要判断该类物品是否能堆叠
		int Num = count;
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
	
	
	/**
	 * The item name is read before LostItem runs; when LostItem returns false, a different hint is
	 * shown instead.
	 */
	public void doLostItem(){	//失去物品
		StringBuffer sbf = new StringBuffer("\u5931\u53bb @"); //@失去物品
		sbf.append(itemApp.getItemInfo(currentEventOrder.x, currentEventOrder.y).name);
		if(!mainNpc.LostItem(currentEventOrder.x, currentEventOrder.y, currentEventOrder.count)){
			addCenterHint("\u65e0\u6216\u4e0d\u591f\u6b64\u7269\u54c1");
		}
		else{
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
	
	/**
	 * Jumps to event x when the feature is open and to event y otherwise. doEvent then fetches
	 * that event's first order through OrderToOrder.
	 */
	public void doIsSmsEvent(){ //功能检测
		if(msgApp.isOpenCostPoint(currentEventOrder.id)){
			doGotoEvent(currentEventOrder.x);			
		}
		else{
			doGotoEvent(currentEventOrder.y);	
		}
	}
	
	/**
	 * Jumps to x when counter stage holds at least dir, otherwise to y.
	 */
	public void doHaveSw(){
		if(currentEventOrder.dir <= GameSW[currentEventOrder.stage]){
			doGotoEvent(currentEventOrder.x);
		}
		else{
			doGotoEvent(currentEventOrder.y);
		}
	}
	
	/**
	 * Jumps to x when GameGOLD is at least id, otherwise to y.
	 */
	public void doHaveMoney(){
		if(currentEventOrder.id <= GameGOLD){
			doGotoEvent(currentEventOrder.x);
		}
		else{
			doGotoEvent(currentEventOrder.y);
		}
	}

	/**
	 * Jumps to x when the man's level is at least id, otherwise to y.
	 */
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
		resetEvent();	// 先初始化当前事件
		currentEvent = getEventbyID(id); // 再根据id取出一个事件, 放入currentEvent
	}
	
	// 判断指定怪物的击杀数量是否足够
	public void doIsKill(){
		// A monster id that is not being counted counts as not enough and goes to y.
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
		// Copies the NPC's position into the order, so the screen-move state pans the camera to
		// it.
		NPC oneNpc = getNpcFromArray(currentEventOrder.id);
		//设置场景坐标
		currentEventOrder.x = oneNpc.x;
		currentEventOrder.y = oneNpc.y;
	}

	// 修改NPC动画方向[一般为站住]
	public void doNpcDir(){
		// Rows are {id, direction}; id 0 is the man, and every NPC with a matching id turns.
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

		// Rows are {id, action, loops}. The ids are kept in npcActId so updateGameNpcAction knows
		// which actors to wait for.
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
		// Rows are {id, x, y, final direction}; updateGameNpcMove walks each marked actor there.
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
	
	/**
	 * Hides the listed actors and marks them as sending; updateGameSendMan then moves and reveals
	 * them.
	 */
	public void doNpcSend(){
		SendActionID = 0;
		SendFrame = 0;
		firstSend = true;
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
	
	/**
	 * Rows are {id, x, y, direction}. The man's row sets his position as given.
	 */
	public void doSetNpcPos(){
		int npcSize = npcArray.size();
		for(int i=0; i<currentEventOrder.Arrays.length; i++){
			int[] a = currentEventOrder.Arrays[i];
			if(a[0] != 0){
				for(int j=0; j<npcSize; j++){
					if(((NPC)npcArray.elementAt(j)).id==a[0]){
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
		// Id 0 is the man; an unknown id gives null.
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

	/**
	 * Records {scene, event id} once. When the scene is the current one, the event is also taken
	 * out of currentMapEventVec at once. A repeated order stops at the first test.
	 */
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
					currentMapEventVec.removeElementAt(i);
					return ;
				}
					
			}
		}
	}
	
	/**
	 * Removes the first {scene, event id} record that matches the order.
	 */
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
		// Scans all events and keeps the last one whose id matches. It returns null when none
		// does, which leaves no script running.
		Vector newVec = null;
		int allEventSize = currentMapEventVec.size();
		for(int i=0; i<allEventSize; i++){
			if(Integer.parseInt(((Vector)currentMapEventVec.elementAt(i)).elementAt(2).toString()) == id){
				newVec = (Vector)currentMapEventVec.elementAt(i);
			}
		}
		
		return newVec;
	}
	
	//剧情布局
	public void doSenceLayOut(){
		
		// Sets the cutscene background. A source containing ".ani" loads an animation, any other
		// source loads an image, and an empty source removes both. speaklapin keeps dir only when
		// it is 2 or 3.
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
		
		// Opens a dialogue. Spells and queued hints are cleared, the text is wrapped to the screen
		// width minus 24, and the speaker is the npc table entry at the order's dir. A speaking
		// NPC shows bubble 1, may turn to face the man, and its portrait slides in from +30; the
		// man's portrait slides in from -30. Typing starts at row 0.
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
		if(txtArray == null){
			// Empty text pops the state at once.
			setGamebackState();
		}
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
	 * Pushes the current state into the first free slot and switches to the new one. When all five
	 * slots are taken, nothing is saved. A saved state whose value is 0 would read as a free slot.
	 */
	public void setGameState(byte state){
		for(int i=0; i<gamebackState.length; i++){
			if (gamebackState[i]==0){
				gamebackState[i]=currentState;
				break;
			}
		}
		currentState = state;
	}

	/**
	 * Pops the most recently saved state; with none saved, currentState stays as it is.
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
	
	/**
	 * Replaces the scene. It closes an open package; clears animations, events, actors, boxes,
	 * sprites and spells; puts the man at (x, y) cut to a multiple of 4 and facing dir; and loads
	 * the scene. With isFlag set, the scene name shows as a top hint. From the loading screen it
	 * also moves the bar and finally pops back.
	 */
	public void reinitSence(int SenceID, int x, int y, int dir, boolean isFlag){ //xml上的场景ID
		if(currentState == ConstValue.GAME_PACKAGE){
			mpack.closePackage(); 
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
		
		if(currentState == ConstValue.GAME_LOADINGBAR){ //载入界面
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
		
		if(currentState == ConstValue.GAME_LOADINGBAR){ //载入界面
			addLoadingBar(10, false);
		}
		//初始化
		initSence(SenceID);
		
		if(currentSenceName!=null && isFlag){
			addAutoHint(currentSenceName);
		}
		
		if(currentState == ConstValue.GAME_LOADINGBAR){ //载入界面
			loadman = null;
			loadbar = null;
			setGamebackState(); //退回到原来的界面
		}
		
	}

	/**
	 * Takes the next order of currentEvent, or clears the order when no script runs. When that was
	 * the last order the script is reset, but the fetched order still runs.
	 */
	public void OrderToOrder(){	// 执行事件指令ID的事件
		currentEventOrder = null;
		if(currentEvent == null){
			return;
		}
		// Entries 0..3 of an event vector are not orders; EventID starts at 4 (see resetEvent),
		// so indices 0..3 hold header data such as the event ID read from index 2.
		currentEventOrder = (Event)currentEvent.elementAt(EventID); //获取当前执行的事件对象
		EventID++;
		if(currentEvent.size() == EventID){ //已经全部执行完
			resetEvent(); 	// 初始化当前事件
		}
	}
	
	/**
	 * Same as OrderToOrder without the null check; updateFrame calls it only while currentEvent is
	 * set.
	 */
	public void getcurrentEventOrder(){
		currentEventOrder = (Event)currentEvent.elementAt(EventID); //获取当前执行的事件对象
		EventID++;
		if(currentEvent.size() == EventID){ //已经全部执行完
			resetEvent(); 	// 初始化当前事件
		}
	}
	
	public void resetEvent(){	
		currentEvent = null;
		EventID = 4;
	}
	
	/*人物移动*/
	public void moveMainNpc(int dis){	// dis 像素点数
		// Moves the man up to dis px along his facing in 4-px steps, as the keys do. It stops at
		// the first step that is blocked or that the camera point refuses, so dis 100 means up to
		// 25 steps.
		boolean isFlag;
		for(int i=0; i<dis/4; i++){
			isFlag = false;
			switch(mainNpc.getDirection()){
			case 0: //上
				if(ckManMove(mainNpc, 0) == 0){
					int _oY = currentY;
					moveUp(4);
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

    /**
     * One update of normal play: timers, skill cooldowns, pickups, sprites, pet, the man, NPCs,
     * monsters, animations and spells, then choosing the next script. A running script keeps
     * priority; otherwise the scene's automatic event (NPC_EVENT id 0) comes first, then
     * conditions, then areas touched, then NPCs faced.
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
            // The combo count is cleared once keepHitTime passes 25.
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

        // In state 11, at frame 0 with speed 1, the man dashes 100 px and the pet is put back on
        // him.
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
        if (!mainNpc.isMagicBlack) {//魔法状态下，怪物不行动
            //怪物的行走
            for (int i = 0, monsterSize = monsterArray.size(); i < monsterSize; i++) {
                Monster oneMonster = (Monster) monsterArray.elementAt(i);
                // Dead monsters that do not revive are removed, and the index and size step back.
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
            for (int n = 0, aniSize = playani.size(); n < aniSize; n++) {
                AniObj aoj = (AniObj) playani.elementAt(n);
                aoj.runAni();
                // Animations whose loop count has reached 0 are removed.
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
        if (currentEvent == null && currentEventOrder == null) {
            currentEvent = getCurEvent(ConstValue.NPC_EVENT, 0); // 这个保证只获得“地图自动执行”事件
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
                        readyEvent = getCurEvent(ConstValue.AREA_EVENT, rect.id); // 触发触碰事件
                        break;
                    }
                }
                // NPC触碰事件
                if (readyEvent == null) {
                    for (int i = 0, npcSize = npcArray.size(); i < npcSize; i++) {
                        npc = (NPC) npcArray.elementAt(i); // 按条件执行
                        if (isColBetweenTwoS(mainNpc, npc)) { // 主角接触到TD触发的NPC
                            if (npc.isSee) { // npc可见
                                readyEvent = getCurEvent(ConstValue.NPC_EVENT, npc.id); // 触发触碰事件
                                break;
                            }
                        }
                    }
                }
            }
        }
        // A touched event whose element 3 is 0 starts at once; otherwise the button appears and
        // the confirm key starts it.
        if (readyEvent != null && currentEvent == null) { // 有准备好的
            if (Integer.parseInt(readyEvent.elementAt(3).toString()) == 0) {
                // 直接执行
                currentEvent = readyEvent;
            } else {
                isHaveAnniu = true; // 按钮触发
                isTouch=true;
            }
        }
        if (readyEvent == null) {
            isHaveAnniu = false;
        }

    }

    /**
     * Counts down the cooldown of each skill on the bar, stopping at 0: the super skills when
     * transformed and the keyed magic otherwise.
     */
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
        // Checks the condition events in order: death, timer end, HP threshold, item held, kills.
        // Element 3 of a condition event holds its int parameters.
        Vector Vec = null;
        if (mainNpc.currentHp <= 0) {
            // After the death animation, COND 0 runs if the scene has one; otherwise revive offer
            // 5 opens unless offer 8 is open.
            if (mainNpc.getLastFrame() && mainNpc.isdead) { // 先动画完再执行死亡事件
                Vec = getCurEvent(ConstValue.COND_EVENT, 0);
                if (Vec == null && msgApp.openSmsID != 8) {
                    msgApp.getOpenCostPoint(5);
                }
                return Vec;
            }
        }
        if (isTime) {
            if (isTimeCount == 0) { // 延时时间到
                isTime = false;
                Vec = getCurEvent(ConstValue.COND_EVENT, 3);
                return Vec;
            }
        }
        // COND 4 fires for {0, -, p} when the man's HP is below p % of his maximum, and for {1,
        // id, p} when that monster's HP is. With maxHp 400 and p 25, it fires below 100 HP.
        Vec = getCurEvent(ConstValue.COND_EVENT, 4);
        if (Vec != null) {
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
        // COND 1 {type, id, count} fires when the man holds the items; COND 2 {-, monster id,
        // count} fires when enough of that monster are killed.
        Vec = getCurEvent(ConstValue.COND_EVENT, 1);// 是否有检测道具
        if (Vec != null) {
            int[] a = (int[]) Vec.elementAt(3);
            if (mainNpc.isHaveItem(a[0], a[1], a[2])) { // 执行对应事件
                return Vec;
            }
        }
        Vec = null;// 是否有检测杀怪
        Vec = getCurEvent(ConstValue.COND_EVENT, 2);
        if (Vec != null) {
            int[] a = (int[]) Vec.elementAt(3);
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
        // Returns the first event of the scene with this trigger type and trigger id, or null.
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

    /**
     * True when ao touches ao2 and faces it. ao's box is widened by 15 px on each side, or made 15
     * px taller at top and bottom; if either overlaps ao2's box, the direction to ao2 follows the
     * larger of the x and y differences. With ao2 20 px to the right and 5 px up, the direction is
     * 3, so ao must face 3.
     */
    public boolean isColBetweenTwoS(AniObj ao, AniObj ao2) {
        // 一个是主角（有可能是敌人等)，一个是NPC等
        int x1 = ao.x;
        int y1 = ao.y;
        Rect rect1 = Ani.getCollision(Getani.getAni(ao.mapAniID, ao.type), ao.ActionID, ao.FrameID);
        int x2 = ao2.x;
        int y2 = ao2.y;
        Rect rect2 = Ani.getCollision(Getani.getAni(ao2.mapAniID, ao2.type), ao2.ActionID, ao2.FrameID);
        if (rect1 == null || rect2 == null) {
            return false;
        }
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
        // ao must overlap the area and face its dir; a frame without a box does not trigger.
        int x1 = ao.x;
        int y1 = ao.y;
        Rect rect1 = Ani.getCollision(Getani.getAni(ao.mapAniID, ao.type),
                ao.ActionID, ao.FrameID);
        if (rect1 != null && Tool.iscollisionSquareSquareArea(x1 + rect1.startX, y1 + rect1.startY, rect1.width,
                rect1.height, ao2.startX, ao2.startY, ao2.width, ao2.height)) {
            if (ao2.dir == ao.getDirection() || ao2.dir == 4) { // 4表示任意方向
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the references this canvas holds, including gameCanvas, after which getClassInstance
     * creates a new canvas.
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

    /**
     * Turns a tap into a key code. In normal play the two item slots give 131072 and 262144, and
     * the four skill icons give 256, 1024, 16384 and 65536, at the spots where the HUD draws them.
     * Any other tap gives the confirm key 4096. A hit is sent at the start of the next loop pass
     * or after the loops.
     */
    public void pointerPressed(int x, int y) {
        int cmd = 0;
        if (currentState == ConstValue.GAME_NORMAL) {
            for (int i = 0; i < 2; i++) {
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
