import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {

    boolean isColor = false;
    boolean isTouch = false;
    long time = 0L;
    long beginTime = 0L;
    static GameCanvas gameCanvas = null;
    static Game game = null;
    static byte currentState = 1;
    static int[] gamebackState = new int[5];
    boolean isNohavalight = false;
    int FrameSpeed = 3;
    int speed = 4;
    mapMaster Map = new mapMaster();
    GetAni Getani = new GetAni(this);
    MagicMaster magicM = new MagicMaster(this);
    spriteMaster spriteM = new spriteMaster(this);
    int waitFrameSpeed = 3;
    int currentX = -1;
    int currentY = -1;
    boolean isNowAttack = false;
    static Vector allFrameSpeed = new Vector();
    static int currentSenceID = 1;
    String currentSenceName = null;
    MainMan mainNpc;
    npcApp nApp = null;
    Vector npcArray = new Vector();
    Vector npcTaskMontion = new Vector(3, 3);
    Vector monsterArray = new Vector();
    Vector SpriteArray = new Vector(3);
    Vector sortMagicArray = new Vector(5);
    Vector unsortMagicArray = new Vector(5);
    Vector effectArray = new Vector(5);
    Vector boxArray = new Vector();
    Vector DelboxArray = new Vector(5);
    Vector monsterItem = new Vector(5);
    Vector playani = new Vector(5);
    int[][] killMonster = {{-1, 0}};
    doEventString ReadMapEvent = new doEventString(this);
    Vector eventRect = new Vector();
    Vector currentMapEventVec = new Vector();
    Vector currentEvent = null;
    Vector readyEvent = null;
    Vector DelAllEvent = new Vector();
    Vector DelAllVector = new Vector();
    Vector oragnPos = new Vector();
    Event currentEventOrder = null;
    int EventID = 4;
    boolean openSrceen = false;
    public boolean isbeginSence = true;
    public boolean isNotCanStore = false;
    public int manUiY = 0;
    int[] GameSW = null;
    static int GameGOLD = 20000;
    boolean isTime = false;
    int isTimeCount = 0;
    int SecondCount = 0;
    boolean isHaveAnniu = false;
    int isFocusMan = -1;
    int selectpoint = 0;
    String[] strArray;
    int[] numArray;
    int[] npcActId = null;
    int GetKey = -1;
    String[] GetKey_str;
    int[] GetKey_setP;
    Vector autoStr = new Vector();
    boolean isAuto;
    int autoFrame = 0;
    Vector centerStr = new Vector();
    boolean isCenter;
    String[] intoStr = null;
    boolean isInto;
    int intoStrSpeed = 0;
    int intoFrame = 0;
    int intoStrY = 0;
    String advStr;
    boolean isAdv;
    int advFrame = 0;
    int advStrWidth = 0;
    int advStrSpeed = 0;
    int advStrX = 0;
    Image keepHitNum = null;
    Image keepHitFont = null;
    int keepHitCount = 0;
    int keepHitTime = 0;
    int keepHitFrame = 0;
    String[] txtArray = null;
    Image endbg = null;
    String speakmanName;
    int showRow = 2;
    int fontWidth = Game.fontWidth;
    int fontHeight = Game.fontHeight;
    int speakmanID;
    Image imgHead;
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
    int roundCountW = 0;
    int roundCountH = 0;
    int[] liuW = null;

    int round = 10;
    int tra = 10;

    Image imghurtNum, imghurtEng;

    //  头像 人头像
    Image imgspeakbg;
    Ani anispeakbg;
    int speaklapin;
    boolean speakbg;

    int speakkuang = 0;
    int speakFrame = 0;

    int fonttype;
    //文字信息
    int fontshowy;
    String[] fontshowStr;
    int cW;
    //加载文字说明
    String[] hintTxt;
    static String[] hintTxtArray;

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

    int SendationID = 0;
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

    int allhang = 0;

    int centerRole = 0; //模拟任务ID

    boolean isReinitKeyTime = false;

    //宠物跟随
    Vector PetWalk = new Vector();
    boolean isGameStart = false;

//map  -----------------------------------------------------------
    int MapStartX = -1;
    int MapStartY = -1;

    int mapInScreenX = -1;
    int mapInScreenY = -1;

    int currentScreenXPix = -1;
    int currentScreenYPix = -1;

    int bufferMaxX = -1;
    int bufferMaxY = -1;
    int mapX = -1;
    int mapY = -1;

    Image imgMapBuffer = null;
    Graphics bufferG = null;

    int currentMapBufferX = -1;
    int currentMapBufferY = -1;

    int firstX;
    int firstY;

    int moveHead = 0;
    //--------------------------------------------------------------------

    Rect manAttackRect = null;

    int quakeID = -1;
    int quakeX = 0;
    int quakeY = 0;

    boolean fisrtSend = false;

    public void hideNotify() {
    }

    static void inithintTxt() {
        String str = game.getTextByUTF("/option/hintTxt.txt");
        int index = 0;
        int end = 0;
        // The hint file must hold "@count=N" followed by CRLF before any entry; a missing CRLF
        // makes end -1 and substring throws, and a non-number in N makes parseInt throw.
        index = str.indexOf("@count=", index);
        index = str.indexOf("=", index);
        end = str.indexOf("\r\n", index);
        int count = Integer.parseInt(str.substring(index + 1, end));
        hintTxtArray = new String[count];
        // Each entry is the text between the next "@" and the following "|". index moves to that
        // "|" so the next search starts after it; fewer entries than N makes indexOf return -1 and
        // substring throw.
        for (int i = 0; i < count; i++) {
            index = str.indexOf("@", index);
            end = str.indexOf("|", index);
            hintTxtArray[i] = str.substring(index + 1, end);
            index = end;
        }
    }

    static void initFormulaTxt() {
        String str = game.getTextByUTF("/option/itemFormula.txt");
        int index = 0;
        int end = 0;
        index = str.indexOf("@count=", index);
        index = str.indexOf("=", index);
        end = str.indexOf("\r\n", index);
        int count = Integer.parseInt(str.substring(index + 1, end));
        // The inner 3x3 arrays allocated here are replaced by the arrays pFormula returns.
        itemFormula = new int[count][3][3];
        for (int i = 0; i < count; i++) {
            index = str.indexOf("@", index);
            end = str.indexOf("|", index);
            itemFormula[i] = pFormula(str.substring(index + 1, end));
            index = end;
        }
    }

    /**
     * Looks for a formula whose two inputs match the two items in either order, on type and id,
     * with each item holding at least the formula's required count. Returns null when none
     * matches.
     */
    static item getComposeThing(item it1, item it2) {
        for (int i = 0; i < itemFormula.length; i++) {
            int[][] a = itemFormula[i];
            // && binds tighter than ||, so this is (it1 first and it2 second) or (it2 first and
            // it1 second).
            if ((a[0][0] == it1.type && a[0][1] == it1.id && a[0][2] <= it1.usecount)
                && (a[1][0] == it2.type && a[1][1] == it2.id && a[1][2] <= it2.usecount)
                || (a[0][0] == it2.type && a[0][1] == it2.id && a[0][2] <= it2.usecount)
                && (a[1][0] == it1.type && a[1][1] == it1.id && a[1][2] <= it1.usecount)) {
                // On a match the item counts are set, not reduced, to the counts stored in the
                // formula, always from rows 0 and 1 even when the items matched in swapped order.
                it1.usecount = a[0][2];
                it2.usecount = a[1][2];
                return itemApp.createItem(a[2][0], a[2][1]);
            }
        }
        return null;
    }

    /**
     * Parses "A+B=C" into three rows of three ints each, read by Tool.readOneAng: row 0 from A,
     * row 1 from B, row 2 from C. Example: for "x+y=z" row 0 comes from "x", row 1 from "y" and
     * row 2 from "z".
     */
    static int[][] pFormula(String str) {
        int[][] a = new int[3][3];
        int index = 0;
        int end = 0;
        end = str.indexOf("+");
        // The result of this call is discarded, and index is still 0 here.
        str.substring(0, index);
        a[0] = Tool.readOneAng(str.substring(index, end), 3);
        index = end + 1;
        end = str.indexOf("=");
        // The post-increment happens after the argument is taken, and index is overwritten on the
        // next line.
        a[1] = Tool.readOneAng(str.substring(index++, end), 3);
        index = end + 1;
        end = str.length();
        a[2] = Tool.readOneAng(str.substring(index, end), 3);
        return a;
    }

    static boolean isbug = false;
    static SoundPlay soundplay = null;
    static boolean isMusic = false;

    /**
     * Lazily creates the single shared instance; later calls ignore _game and return the first
     * instance.
     */
    public static GameCanvas getClassInstance(Game _game) {
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(_game);
        }
        return gameCanvas;
    }

    public GameCanvas(Game _game) {
        // game is the static field, so these two reads use the Game from the previous construction
        // and run before this call's _game is stored; on the very first construction game is still
        // null here.
        game.GameScreenWidth = game.getWidth();
        game.GameScreenHeight = game.getHeight();
        game = _game;

    }
    //读取地图

    void gotoLoadbar() {
        loadman = null;
        // Picks a random loading animation; the list holds Fire3 twice, so it comes up twice as
        // often as the others.
        loadman = new Ani(loadmanlist[Tool.GetRndNum(loadmanlist.length)]);
        setGameFontState((byte) 13);
        loadbar = Tool.createImage(loadbar, "/loadbar.png");
        cW = 0;
        hintTxt = null;

        // Hints are only available after inithintTxt has run; before that the load screen shows no
        // hint.
        if (hintTxtArray != null) {

            String t = hintTxtArray[Tool.GetRndNum(hintTxtArray.length)];
            hintTxt = Tool.getStringArray(t, game.getWidth() - 10, game);

        }
    }

    /**
     * Load order matters: sprite, magic, task, npc, map, monster and item tables are read before
     * images and the main character, because loading a save or building the first scene uses them.
     * Each addLoadingBar call adds 10 to the bar and forces a repaint.
     */
    public void init() {
        game.GameScreenHeight = game.getHeight();
        game.GameScreenWidth = game.getWidth();
        gotoLoadbar();

        // Rows of dialogue that fit in 55 pixels; for example a font height of 18 gives 3 rows.
        showRow = 55 / Game.fontHeight;
        // Text lines that fit on screen minus a 10 pixel margin, less two more rows. For example a
        // height of 320 and a font height of 16 give 19 - 2 = 17.
        allhang = (game.GameScreenHeight - 10) / fontHeight;
        allhang -= 2;

        game.isNoKeyTime = true;
        isReinitKeyTime = true;

        // Item row height is the font height plus 2, but never below 20.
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
        if (monsterApp.allEnemyAI == null) {
            monsterApp.LoadEnemyAITxt();
        }
        if (monsterApp.allmonsterbasePro == null) {
            monsterApp.LoadMonterPropertyTxt();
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
        // readRecord of -1 means no save slot was chosen. It is reset to -1 afterwards, so a later
        // init starts a new game unless a slot is chosen again.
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
            // The position from the save is snapped down to a multiple of 4, matching the snapping
            // in initMainNpcTxt; for example x = 103 becomes 100.
            reinitSence(currentSenceID, mainNpc.x / 4 * 4, mainNpc.y / 4 * 4, mainNpc.getDirection(), true);
            mainNpc.readdSX();
        }

        currentState = 1;

    }

    /**
     * The pet trails the hero by replaying the hero's recorded position and direction. A new
     * record is only added when position or direction changes, and once more than 10 are stored
     * the oldest one is applied to the pet. The pet's type is set to 0 while it is updated and to
     * 4 afterwards.
     */
    public void updateCurpet() {

        if (mainNpc.curpet == null) {
            return;
        }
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

    //加载界面
    public void addLoadingBar(int a, boolean isOver) {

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
     * Resets every task to not finished and stage 0, and forgets deleted events, so a new game
     * starts with no task progress.
     */
    public void cleantask() {
        for (int i = 0; i < taskApp.alltask.length; i++) {
            taskApp.alltask[i].isOver = false;
            taskApp.alltask[i].stage = 0;
        }
        DelAllEvent.removeAllElements();
    }

    void doGameStart() {
        mainNpc.startSuper = false;

        reinitSence(currentSenceID, mainNpc.x, mainNpc.y, mainNpc.getDirection(), true);
        isGameStart = true;
        saveAndload sl = new saveAndload(gameCanvas, game);
        // Slot 99 is loaded if it exists. Otherwise the hero starts at level 1 with 1000 gold.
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

        // init.txt holds "@key=value|" pairs, read by searching for each key. A missing key or "|"
        // makes substring throw, and a non-number value makes parseInt throw.
        String str = game.getTextByUTF("/option/init.txt");
        int index = 0;
        int end = 0;
        index = str.indexOf("@PhoneID");
        index = str.indexOf("=", index) + 1;
        end = end = str.indexOf("|", index);
        Game.PhoneID = str.substring(index, end);

        GameSW = new int[1];
        index = str.indexOf("@currentSence");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        currentSenceID = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@manX");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int x = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@manY");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int y = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@manDir");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int dir = Integer.parseInt(str.substring(index, end).toString());

        // The start position is snapped down to a multiple of 4.
        mainNpc.x = x / 4 * 4;
        mainNpc.y = y / 4 * 4;
        mainNpc.setAction(dir, 0, -1);

        index = str.indexOf("@initpower");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initpower = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@inittec");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.inittec = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@initknowledge");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initknowledge = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@initphysical");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initphysical = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@initluck");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.initluck = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@grownHp");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownHp = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@grownMp");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownMp = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@grownPattack");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownPattack = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@grownPdel");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownPdel = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@grownTattack");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownTattack = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@grownTdel");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.grownTdel = Integer.parseInt(str.substring(index, end).toString());

        index = str.indexOf("@level");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        mainNpc.Level = Integer.parseInt(str.substring(index, end).toString());

        // init runs last so that it sees all the stats and the level read above.
        mainNpc.init();

    }

    /**
     * New game setup. Every magic slot is filled at level 3; equipment slots 0 to 4 get items of
     * id 21; two kinds of consumable are given 50 each and put in the quick slots; slot 5 gets a
     * pet with three role rows. Because stats are set afterwards, initHMP must run after them, and
     * HP and MP are filled last.
     */
    public void initbeginSence() {
        //赠送魔法
        for (int i = 0; i < mainNpc.myMagic.length; i++) {
            MagicState ms = magicApp.createMagic(i);
            mainNpc.myMagic[i] = new Magic(gameCanvas, ms.aniID, ms.id, 1);
            mainNpc.myMagic[i].Level = 3;
            magicM.doCurMagicLevel(mainNpc.myMagic[i]);
        }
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

        mainNpc.currentHp = mainNpc.maxHp;
        mainNpc.currentMp = mainNpc.maxMp;
    }

    /**
     * These shared images are static, so they are loaded once, not per instance.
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

    public void drawBehitFont() {
        // Replaces frame image 1 of the hit animation with the image from Getani.
        anibehit.image[1] = Getani.getAniBeHit();
    }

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

}
