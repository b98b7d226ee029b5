import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏画布
 */
public class GameCanvas implements GameUnit {

    static GameCanvas gameCanvas = null;
    static Game game = null;
    static byte currentState = 1;
    static boolean isbug = false;
    //------------------游戏地图类-----------------
    mapMaster Map = new mapMaster();
    /**
     * 自动提示完全展开后停留的帧数
     */
    int waitFrameSpeed = 3;
    /**
     * 是否有按钮
     */
    boolean isHaveAnniu = false;
    /**
     * 当前选中的选项
     */
    int selectpoint = 0;
    /**
     * 选择的菜单
     */
    String[] strArray;
    String[] GetKey_str; //按键提示的文字
    int[] GetKey_setP;
    //自动提示
    Vector autoStr = new Vector();//自动提示
    boolean isAuto;
    int autoFrame = 0;
    //中心提示
    Vector centerStr = new Vector();
    boolean isCenter;
    String[] intoStr = null;
    boolean isInto;
    int intoStrSpeed = 0;
    int intoFrame = 0;
    int intoStrY = 0;
    //广告提示
    String advStr;
    boolean isAdv;
    int advFrame = 0;
    int advStrWidth = 0;
    int advStrSpeed = 0;
    int advStrX = 0;
    //----对话界面---------
    String[] txtArray = null;
    String speakmanName; //说话人
    int showRow = 2;  //当前展示的行数
    int fontHeight = Game.fontHeight; //字体尺寸
    int speakmanID; //说话人的编号 0 我，其他为他人
    Image imgHead; //说话人头像
    int RowID; //当前行的编号
    int ColumnID; //当前列的编号
    int FanRowID;
    //----屏幕特效-----
    int EffectScreen = 0;
    // 0无序
    // 2纵向
    // 3纵向逆序
    //4横向
    //5横向逆序
    int roundW = 40;
    int roundCountW = 0; //方块的个数
    int roundCountH = 0;
    int[] liuW = null;
    int round = 10;

    int speakkuang = 0;
    int speakFrame = 0;

    //------------字体展示---------------
    /**
     * 字体展示的类型
     */
    int fonttype;
    int fontshowy;
    String[] fontshowStr;
    //---选择框
    static Image imgPoint; //选择框的指针图片
    Ani aniSpeak; //对话框动画
    //要用到的图片 对话框继续的图片
    Image imgPageDown;
    //--------一个商店
    shopSrceen ss = null;
    //-------秘籍商店
    MijiShop mshop = null;
    //-------一个包包----
    MyPackage mpack = null;
    //------------游戏中要用到的模块
    BreedPet bp;//宠物模块
    //装备合成类
    ComposeEquip ce;

    int allhang; //中心提示最多显示的行数
    int centerRole; //中心提示滚动的起始行
    int bufferMaxX;
    int bufferMaxY;
    int mapX;
    int mapY; //map出现的地点
    Image imgMapBuffer;

    /**地图缓冲图的起始偏移（以图块计）*/
    int firstX;
    int firstY;

    /**
     * 对话头像移动的偏移量
     */
    int moveHead;
    /**
     * 震屏幕特效的x值
     */
    int quakeX;
    /**
     * 震屏幕特效的y值
     */
    int quakeY;

    void drawScreenMap(Graphics g) {//绘制游戏背景图片
        // The quake offset is added to every blit so the whole background shakes as one piece.
        int offsetX = quakeX;
        int offsetY = quakeY;
        if (imgMapBuffer == null) {
            return;
        }
        // When the map is narrower than the screen it is centred; otherwise mapX keeps whatever
        // scroll value was set elsewhere. For example, a screen 240 wide and a map of 10 tiles of
        // 16 gives mapX = (240-160)/2 = 40.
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
            // Horizontal wrap: the buffer is a ring of tiles, so columns from firstX to the right
            // edge are drawn first, then columns 0..firstX-1 are placed right after them. With
            // bufferMaxX 20 and firstX 5, source columns 5..19 land at screen tiles 0..14 and
            // columns 0..4 at 15..19.
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY, firstX * Map.mapTileWidth, 0, (bufferMaxX - firstX) * Map.mapTileWidth, bufferMaxY * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX + (bufferMaxX - firstX) * Map.mapTileWidth, mapY + offsetY, 0, 0, firstX * Map.mapTileWidth, bufferMaxY * Map.mapTileHeight);
        } else if (firstX == 0 && firstY != 0) {
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY, 0, firstY * Map.mapTileHeight, bufferMaxX * Map.mapTileWidth, (bufferMaxY - firstY) * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY + (bufferMaxY - firstY) * Map.mapTileHeight, 0, 0, bufferMaxX * Map.mapTileWidth, firstY * Map.mapTileHeight);
        } else {
            // Both axes wrap, so the buffer is split into four quadrants. Each is drawn at the
            // position that makes the seam at (firstX, firstY) appear as the top-left corner of
            // the screen.
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY, firstX * Map.mapTileWidth, firstY * Map.mapTileHeight, (bufferMaxX - firstX) * Map.mapTileWidth, (bufferMaxY - firstY) * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX, mapY + offsetY + (bufferMaxY - firstY) * Map.mapTileHeight, firstX * Map.mapTileWidth, 0, (bufferMaxX - firstX) * Map.mapTileWidth, firstY * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX + (bufferMaxX - firstX) * Map.mapTileWidth, mapY + offsetY, 0, firstY * Map.mapTileHeight, firstX * Map.mapTileWidth, (bufferMaxY - firstY) * Map.mapTileHeight);
            Tool.cutImage(g, imgMapBuffer, mapX + offsetX + (bufferMaxX - firstX) * Map.mapTileWidth, mapY + offsetY + (bufferMaxY - firstY) * Map.mapTileHeight, 0, 0, firstX * Map.mapTileWidth, firstY * Map.mapTileHeight);
        }
    }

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

    public void paint(Graphics g) {
        switch (currentState) {
            case 1:
            case 5:
            case 6:
            case 11:
            case 15:

                //一般游戏界面
                drawGameNormal(g);

                // Debug overlay. It shows the main NPC's pixel position.
                if (isbug) {
                    g.setColor(0x000000);
                    g.fillRect(0, 100, 70, 20);
                    g.setColor(0xffffff);
                    g.drawString("X:" + gameCanvas.mainNpc.x + "Y:" + gameCanvas.mainNpc.y, 0, 100, 0);
                }

                break;
            case 4: {
                // Exceptions thrown while drawing the dialog are swallowed, so a bad row or column
                // index skips the rest of the frame instead of stopping the paint loop.
                try {
                    drawSpeak(g);
                } catch (Exception e) {
                }
            }
            break;
            case 7: //商店
                ss.paint(g);
                break;
            case 8: //选择界面
                drawSelScreen(g);
                break;
            case 9: //屏幕特效
                drawScreenEffect(g);
                break;
            case 10: //包裹界面
                mpack.paint(g);
                break;
            case 12:
                mshop.paint(g);
                break;
            case 13: //加载条
                drawLoadingBar(g);
                break;
            case 16: //宠物界面
                drawScreenMap(g);
                drawLastMap(g);
                bp.paint(g);
                break;
            case 17: //draw装备合成界面
                drawScreenMap(g);
                drawLastMap(g);
                ce.paint(g);
                break;
            case 18:  // 游戏结束的界面
                drawGameOver(g);
                break;
            case 19: //展示字体
                drawFontShow(g);
                break;
        }

        // A key prompt takes over the overlay layer. It returns early, so while GetKey_str is set
        // no center, auto, scrolling or caption hint is drawn or advanced. GetKey_setP must hold
        // at least 5 values: box x, box y, the pointer tip x and y, and the text width.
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

        // Only the first queued center hint is shown. When the queue is empty the flag is cleared
        // and paint returns, which skips the hints below it for this frame.
        if (isCenter) {
            if (centerStr.isEmpty()) {
                isCenter = false;
                return;
            }
            String[] str = (String[]) centerStr.elementAt(0);
            int hang;
            hang = str.length;
            if (hang > allhang) {
                hang = allhang;
            }
            Tool.drawKuang(g, 0,//画框
                    (game.GameScreenHeight - fontHeight * hang - 10) / 2,
                    game.GameScreenWidth,
                    fontHeight * hang + 10,
                    true, 3);
            g.setColor(0x000000);
            // centerRole is clamped into [0, length - allhang] only when the text overflows the
            // box. For 8 lines and allhang 5 it stays within 0..3, so str[i] is never read past
            // the end.
            if (str.length - allhang > 0) {
                if (centerRole > str.length - allhang) {
                    centerRole = str.length - allhang;
                } else if (centerRole < 0) {
                    centerRole = 0;
                }
                for (int i = centerRole; i < centerRole + allhang; i++) { //画字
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
            // The page-down arrow shows only while more lines are left below. Its x moves through
            // 0, 1, 2 pixels every 3 frames to make it bob.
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
            // The auto hint slides down 2 px per frame until it is fully shown at fontHeight+10.
            // waitFrameSpeed then counts the frames spent at that clamp before it slides back up.
            // When it is off screen it is dequeued and the counter resets to 4 for the next entry.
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
            // advStrX equal to the screen width means the banner is still rising. Scrolling only
            // begins once the box is fully shown. When the text has moved off the left edge by
            // more than 10 px, the box drops away and the hint ends.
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
            // The clip keeps the scrolling text 10 px inside each side edge. The full-screen clip
            // is restored afterward so later drawing is not cut.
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
            // The clip limits the caption text to the visible three-line band inside the box.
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
        switch (type) {
            case 0:
                int eRsize = gameCanvas.eventRect.size();
                for (int i = 0; i < eRsize; i++) {
                    EventRect er = (EventRect) gameCanvas.eventRect.elementAt(i);
                    // Grid tiles are 16 px. Positions are in pixels and are converted with /16
                    // before they are compared with the tile (x, y). An unknown type returns
                    // false.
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
        // The wait count is reset only when no hint is on screen. A hint added mid-animation just
        // joins the queue without changing the current timing.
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
        // When isFlag is false, a caption that is already running is kept. The new text is wrapped
        // to the screen width minus 40 and starts below the bottom edge.
        if (!isInto || isFlag) {
            isInto = true;
            intoStr = Tool.getStringArray(str, game.GameScreenWidth - 40, game);
            if (intoStr == null) {
                // getStringArray may return null here. paint then sees intoStr as null and clears
                // isInto on the next frame.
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
        centerStr.addElement(Tool.getStringArray(str, game.GameScreenWidth - 40, game));
        isCenter = true;
    }

    /**
     * 添加游戏提示
     * isFlag = true 表示强制替换当前提示
     * isFlag = false 表示仅在当前没有提示时才添加
     */
    public void addGameHint(String str, boolean isFlag) {
        // Replacing the hint restarts it at the right edge, so it scrolls in again from the start.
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
        switch (EffectScreen) {
            case 0: //无序
            case 1:
                g.setColor(0, 0, 0);
                // The loops run to <= count, so one extra row or column of squares covers the
                // partial tile at the edges. Squares are offset by round/2 so each one is centred
                // on its grid point.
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
                // This case reads liuW[i] for i < roundCountW. liuW must hold at least roundCountW
                // entries before these effects are shown.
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
        g.setClip(0, 0, game.GameScreenWidth, game.GameScreenHeight);
        g.setColor(0x00000);
        g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
        switch (fonttype) {
            case 0: {
                //从屏幕1/6处开始显示
                g.setClip(0, game.GameScreenHeight / 6, game.GameScreenWidth, game.GameScreenHeight * 2 / 3);
                for (int i = 0; i < fontshowStr.length; i++) {
                    // Lines fade from black to white as they approach one third of the screen
                    // height. Lines that are still black are not drawn at all.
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
        switch (fonttype) {
            case 0:
                switch (Game.keyKeptPressed) {
                    // Holding either of these keys adds 2 px per frame to the normal 1 px scroll.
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
        switch (fonttype) {
            case 0:
                fontshowy--;
                // The show ends once the last line has scrolled above the top of the clip band at
                // one sixth of the screen, and the previous state is restored.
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
        int kuangHeight = 68;
        if (imgHead != null) {
            g.drawImage(imgHead, (speakmanID == 0 ? 0 : game.GameScreenWidth - imgHead.getWidth()) + moveHead,
                    game.GameScreenHeight - kuangHeight - imgHead.getHeight(), 0);
        }
        // Until speakkuang reaches 1, the dialog-box opening animation plays, advancing one frame
        // every other update. No text is drawn during it.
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
            if (i == RowID) {
                if (txtArray[RowID] == null) {
                    return;
                }
            } else if (txtArray[i] == null) {
                return;
            }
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
}
