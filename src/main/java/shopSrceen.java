/*
 * Runs a full-screen shop in one of two modes: a sell mode (type -1) that shows the player's
 * package items in a 5-column grid under five category tabs, and a buy mode that shows a shop's
 * stock three rows at a time with category icons, price, a scrolling description and the player's
 * gold. The constructor loads the art and the first item list through initShop; after that the
 * host calls keypress on input and paint to draw. Both methods share a small state machine: the
 * stage in pointtype, a cursor in point, and saved positions in menuPoint and itemPoint.
 * changePoint moves between stages and closes the shop when the stage drops to -1. Sell mode goes
 * through category, item, action menu, quantity and a yes/no confirm that ends in doCaidan; buy
 * mode goes through category, item, quantity and a yes/no confirm that ends in shopping.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class shopSrceen {
    /**
     * -1 (SELLSHOP) means selling from the player's package; any other value indexes
     * itemApp.shopType, showType and shopName for a buy shop.
     */
    private int currentShop;
    /**
     * Also used as the exit stage: whenever changePoint leaves pointtype at -1, the shop closes
     * and drops its images.
     */
    private static final int SELLSHOP = -1;
    private static final int ITEMMENU = 0;//物品分类
    private static final int ITEMDETAIL = 1;//选择物品详细介绍
    /**
     * Third stage: the action menu (sell or details) in sell mode, the quantity picker in buy
     * mode.
     */
    private static final int ITEMCOUNT = 2;
    /**
     * Fourth stage: the quantity picker in sell mode, the yes/no purchase confirm in buy mode;
     * sell mode adds ITEMSURE + 1 as its yes/no sale confirm.
     */
    private static final int ITEMSURE = 3;
    /**
     * Quantity for the current purchase or sale; kept at 1 or more once a quantity stage has
     * clamped it, and read by getSellPrice, shopping and the dialog texts.
     */
    private int itemcount = 0;
    /**
     * Top-left corner of the centered panel image; every panel coordinate in paint is an offset
     * from startX and startY.
     */
    private int startX = 0;
    private int startY = 0;
    //图素
    private Image imgbg = null;//背景
    private Image imgDiWen = null;//底纹
    private Image imgSellprice = null;//价格栏
    private Image imgmyprice = null;//我的钱栏
    private Image iconbig = null;
    private Image iconSmall = null;
    private Image num = null;
    /**
     * In sell mode a multiple of 5 marking the first of 30 visible grid cells; in buy mode the
     * first of 3 visible rows.
     */
    private int hideitem = 0;//界面显示到第几个物品
    private Vector shopItems = null;//可以卖的物品表 
    /**
     * Reset on every buy-mode paint to the visible row at itemPoint, and left null in the category
     * stage. shopping and the purchase prompt then read it, so a purchase uses the item the last
     * paint selected.
     */
    private itemInfo selectItem = null;//选择的物品
    /**
     * Pixel offset of the scrolling description; reset to 0 whenever the buy-mode item stage
     * handles a key.
     */
    private int introFrame = 0;

    /**
     * Current stage, ranging from SELLSHOP (-1) up to ITEMSURE + 1.
     */
    private int pointtype;
    /**
     * Cursor whose meaning depends on pointtype: a category index, an item index, an action-menu
     * row, a quantity, or a yes/no choice where 1 confirms.
     */
    private int point;
    private int menuPoint;//记录ITEMMENU
    private int itemPoint;//记录 ITEMDETAIL
    private int countX;
    private int countY;
    //* 翻页 *
    private int fanye = 0;
    /**
     * Sell-mode action menu, rebuilt each time ITEMCOUNT is entered; its last entry is always the
     * details option.
     */
    private String[] caidan;
    /**
     * Sale confirm prompt built by changePoint; paint draws it only while it is non-null.
     */
    private String caidanStr = null;
    /**
     * The action chosen in the menu, kept so that doCaidan can run it after the confirm.
     */
    private String caidanSelStr = null;
    //*gameCavas*
    private GameCanvas gameCanvas;

    /**
     * A buy shop with only one category skips the category stage and opens directly on its item
     * list.
     */
    public shopSrceen(GameCanvas _gameCanvas, int type) {
        gameCanvas = _gameCanvas;
        currentShop = type;
        pointtype = ITEMMENU;
        // The SELLSHOP test must come first, because -1 is not a valid index into shopType.
        if (currentShop != SELLSHOP && itemApp.shopType[currentShop].length == 1) {
            pointtype = ITEMDETAIL;
        }
        point = 0;
        menuPoint = 0;
        itemPoint = 0;
        initShop(currentShop);
    }

    /**
     * Loads the shared panel art and centers the panel using its own width and height, so
     * bigUI.png must load before startX and startY are set. Then it loads the tab icons for the
     * mode and the first list: the package filtered by menuPoint when selling, or the stock of the
     * shop's first category when buying.
     */
    public void initShop(int cshop) {

        imgDiWen = Tool.createImage(imgDiWen, "/ui/bg.png");
        imgbg = Tool.createImage(imgbg, "/ui/bigUI.png");
        startX = (GameCanvas.game.GameScreenWidth - imgbg.getWidth()) / 2;
        startY = (GameCanvas.game.GameScreenHeight - imgbg.getHeight()) / 2;
        imgSellprice = Tool.createImage(imgSellprice, "/ui/price.png");
        imgmyprice = Tool.createImage(imgmyprice, "/ui/cash.png");
        num = Tool.createImage(num, "/ui/num.png");
        if (cshop == SELLSHOP) {
            iconbig = Tool.createImage(iconbig, "/ui/package_op2.png");
            iconSmall = Tool.createImage(iconSmall, "/ui/package_op.png");
            shopItems = gameCanvas.mainNpc.getPackageType(menuPoint);
        } else {
            iconbig = Tool.createImage(iconbig, "/ui/shopping_op2.png");
            iconSmall = Tool.createImage(iconSmall, "/ui/shopping_op.png");
            shopItems = getBuyItems(itemApp.shopType[cshop][0], cshop);
        }
    }

    /** 根据商店类型找出物品表*/
    public Vector getBuyItems(int type, int showtype) {
        Vector newVec = new Vector(5, 5);
        for (int i = 0; i < itemApp.itemArray[type].itemTypeAll.length; i++) {
            boolean isFlag = false;
            for (int j = 0; j < itemApp.showType[showtype].length; j++) {
                if (itemApp.showType[showtype][j] == itemApp.itemArray[type].itemTypeAll[i].isShow) {
                    isFlag = true;
                    break;
                }
            }
            if (isFlag) {
                newVec.addElement(itemApp.itemArray[type].itemTypeAll[i]);
            }
        }
        return newVec;
    }

    /** 关闭界面时候调用*/
    public void releaseShop() {
        imgDiWen = null;
        imgbg = null;
        shopItems = null;
        imgSellprice = null;
        imgmyprice = null;
        num = null;
        iconbig = null;
        iconSmall = null;
    }

    /** 改变选中的位置*/
    public void changePoint(int PointType, boolean isFlag) {
        pointtype = PointType;
        if (isFlag) {
            if (pointtype == ITEMDETAIL) {
                hideitem = 0;
                point = 0;
            } else if (pointtype == ITEMMENU) {
                // Going back to the categories restores the cursor to the saved tab and forgets
                // the item position.
                itemPoint = 0;
                point = menuPoint;
                hideitem = 0;
            } else if (pointtype == ITEMCOUNT) {
                // Buy quantity starts at 1, and point mirrors itemcount so the arrow keys edit it.
                point = 1;
                itemcount = 1;
            }
        } else {
            caidan = null;

            if (pointtype == ITEMDETAIL) {
                if (shopItems.size() == 0) {
                    // An empty category cannot be browsed, so the stage drops back to ITEMMENU;
                    // point is still set to itemPoint below.
                    pointtype--;
                }
                caidanStr = null;
                point = itemPoint;
            } else if (pointtype == ITEMMENU) {
                itemPoint = 0;
                point = menuPoint;
                hideitem = 0;
                pointtype = ITEMMENU;
            } else if (pointtype == ITEMCOUNT) {
                item newItem = (item) shopItems.elementAt(itemPoint);
                caidan = null;
                // Items whose category type is 3 get only the details entry. Other items get sell
                // first and details last, so caidan.length is 1 or 2.
                if (itemApp.itemArray[newItem.type].type != 3) {
                    caidan = new String[2];
                    caidan[0] = "卖出";
                } else {
                    caidan = new String[1];
                }
                caidan[caidan.length - 1] = "详细介绍";
                // itemcount is cleared here and set again when the quantity stage clamps point to
                // at least 1.
                point = 0;
                itemcount = 0;
            } else if (pointtype == ITEMSURE) {
                item newItem = (item) shopItems.elementAt(itemPoint);
                // Category types 0 and 2 are sold as single pieces, so the quantity stage is
                // skipped: the stage moves straight to the confirm with a count of 1.
                if (itemApp.itemArray[newItem.type].type == 0 || itemApp.itemArray[newItem.type].type == 2) {
                    pointtype++;
                    itemcount = 1;
                    caidanStr = itemApp.getItemInfo(newItem).name + " 总额 " + getSellPrice(itemPoint) + "金币确定？";
                }
            } else if (pointtype == ITEMSURE + 1) {
                item newItem = (item) shopItems.elementAt(itemPoint);
                // A count of 1 leaves the per-unit part out of the prompt; the total comes from
                // getSellPrice in both cases.
                if (itemcount == 1) {

                    caidanStr = itemApp.getItemInfo(newItem).name + " 总额 " + getSellPrice(itemPoint) + "金币确定？";
                } else {
                    caidanStr = itemApp.getItemInfo(newItem).name + " *" + itemcount + "/个 " + " 总额 " + getSellPrice(itemPoint) + "金币确定？";
                }
            }
        }
        //退出商店
        if (pointtype == SELLSHOP) {
            itemApp.releasItempng();
            this.releaseShop();
            gameCanvas.imgShopbg = null;
            gameCanvas.setGamebackState();
        }

    }

    /** 绘制商店*/
    public void paint(Graphics g) {
        gameCanvas.drawScreenMap(g);//绘制场景地图
        gameCanvas.drawLastMap(g);
        // Tiles the 32-pixel background over the whole screen. The +1 covers a partial last row
        // and column; for example, a 240-wide screen needs 240/32+1 = 8 tiles across.
        int sbgW = GameCanvas.game.GameScreenWidth / 32 + 1;
        int sbgh = GameCanvas.game.GameScreenHeight / 32 + 1;
        for (int i = 0; i < sbgW; i++) {
            for (int j = 0; j < sbgh; j++) {
                g.drawImage(imgDiWen, i * 32, j * 32, 0);
            }
        }
        g.drawImage(imgbg, startX, startY, 0);
        int huangkuangX = 0;
        int huangkuangY = 0;
        if (currentShop == SELLSHOP) {//商店
            int allitem = shopItems.size();
            g.setColor(0x000000);
            g.fillRect(startX + 34, startY + 57, 120, 131);
            g.setColor(0x645247);
            g.fillRect(startX + 36, startY + 59, 116, 127);
            g.setColor(0x493C33);
            g.fillRect(startX + 38, startY + 61, 112, 123);
            // 滚动条
            int role = (123 - 6) / ((1 + (shopItems.size() / 5)));
            role *= (hideitem / 5);
            g.setColor(0x0);
            g.fillRect(startX + 144, startY + 61 + role, 7, 7);
            g.fillRect(startX + 146, startY + 63, 3, 120);
            g.setColor(0xFF8B01);
            g.fillRect(startX + 146, startY + 63 + role, 3, 3);
            g.setColor(0);
            // Draws a 6 by 5 grid of 21-pixel cells starting at item hideitem, 30 items per
            // screen; cells past the end of the list stay black squares.
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 5; j++) {
                    g.fillRect(startX + 38 + j * 21, startY + 60 + i * 21, 20, 20);
                    if (i * 5 + j + hideitem < allitem) {
                        itemApp.drawItem((item) shopItems.elementAt(i * 5 + j + hideitem), g, startX + 40 + j * 21, startY + 62 + (21 * i), true);
                    }
                    //按下 键盘站 形成选中效果
                    if (i * 5 + j + hideitem == itemPoint) {
                        huangkuangX = 37 + j * 21;
                        huangkuangY = 59 + i * 21;
                    }
                }
            }
            //分类
            for (int i = 0; i < 5; i++) {
                if (i == menuPoint && pointtype == ITEMMENU) {
                    Tool.cutImage(g, iconbig, startX + 33 + 20 * i, startY + 35, 28, 28, i);
                } else {
                    Tool.cutImage(g, iconSmall, startX + 41 + 20 * i, startY + 42, 13, 13, i);
                }
            }
            //         选择物品
            if (pointtype == ITEMDETAIL) {
                g.setColor(0xB6FF00);
                g.drawRect(startX + huangkuangX, startY + huangkuangY, 22, 22);
                g.drawRect(startX + huangkuangX + 1, startY + huangkuangY + 1, 20, 20);
                //菜单
            } else if (pointtype == ITEMCOUNT) {
                // The action menu opens 10 pixels right of and below the selected cell.
                huangkuangX += startX + 10;
                huangkuangY += startY + 10;
                int KWidth = gameCanvas.fontWidth * 4 + 15;
                int KHeight = gameCanvas.fontHeight * caidan.length + 10;
                Tool.drawKuang(g, huangkuangX, huangkuangY, KWidth, KHeight, true, 3);
                g.setColor(0x0);
                for (int i = 0; i < caidan.length; i++) {
                    g.drawString(caidan[i], huangkuangX + 5, huangkuangY + 5 + i * gameCanvas.fontHeight, 0);
                }
                // The pointer sits after the text of the chosen entry and moves 0 to 2 pixels as
                // updateF/3%3 cycles, which makes it bob.
                g.drawImage(GameCanvas.imgPoint, huangkuangX + caidan[point].length() * (gameCanvas.fontWidth + 2) + GameCanvas.updateF / 3 % 3, huangkuangY + 10 + (point * gameCanvas.fontHeight) - 6, 0);

            } else if (pointtype == ITEMSURE) {
                // Sell quantity box, right-aligned to x 120 and bottom-aligned to y 110 inside the
                // panel.
                Tool.drawKuang(g, startX + 120 - (Game.fontWidth * 4 + 10), startY + 110 - (Game.fontHeight + 10), Game.fontWidth * 4 + 10, Game.fontHeight + 10, true, 2);
                Tool.drawCustomStr(GameCanvas.game, g, "@数目/ " + itemcount, startX + 120 - (Game.fontWidth * 4 + 10) + 5, startY + 110 - (Game.fontHeight + 10) + 5, 0);

            } else if (pointtype == ITEMSURE + 1 && caidanStr != null) {
                // drawSel draws the yes/no prompt and returns the pointer position for the current
                // choice in a[0] and a[1].
                int[] a = Tool.drawSel(gameCanvas, caidanStr, g, point);
                g.drawImage(GameCanvas.imgPoint, a[0] + GameCanvas.updateF / 3 % 3, a[1] - 6, 0);

            }
        } else {
            g.setColor(0x000000);
            g.fillRect(startX + 46, startY + 35, 109, 21);
            g.fillRect(startX + 46, startY + 57, 109, 69);
            g.fillRect(startX + 35, startY + 140, 120, 49);
            g.setColor(0xCCA548);
            g.fillRect(startX + 47, startY + 36, 107, 19);
            g.setColor(0xD1C0A5);
            g.fillRect(startX + 37, startY + 142, 116, 45);
            g.setColor(0xF5E2C1);
            g.fillRect(startX + 39, startY + 144, 112, 41);
            g.setColor(0x645247);
            g.fillRect(startX + 48, startY + 59, 105, 65);
            g.setColor(0x4B3221);
            // Shop name right-aligned to x 146; the lift above the baseline is capped at 18 pixels
            // for large fonts.
            g.drawString(itemApp.shopName[currentShop], startX + 146 - Game.font.stringWidth(itemApp.shopName[currentShop]), startY + 53 - (gameCanvas.fontHeight > 18 ? 18 : gameCanvas.fontHeight), 0);
            //分类
            if (itemApp.shopType[currentShop].length != 1) {
                for (int i = 0; i < itemApp.shopType[currentShop].length; i++) {
                    Tool.cutImage(g, iconSmall, startX + 29, startY + 38 + 18 * i, 13, 13, i);
                }
                Tool.cutImage(g, iconbig, startX + 23, startY + 31 + 18 * menuPoint, 28, 28, menuPoint);
            } else {
                Tool.cutImage(g, iconbig, startX + 23, startY + 31, 28, 28, 5);
            }
            for (int i = 0; i < 3; i++) {
                g.setColor(0x493C33);
                g.fillRect(startX + 50, startY + 61 + i * 21, 101, 19);
                g.setColor(0);
                g.fillRect(startX + 49, startY + 61 + i * 21, 19, 19);
            }
            g.setColor(0xD1C0A5);
            selectItem = null;
            // Rows hideitem to hideitem+2, as far as the list goes.
            for (int i = 0; i < 3 && i + hideitem < shopItems.size(); i++) {
                itemInfo Oneiteminfo = (itemInfo) shopItems.elementAt(i + hideitem);
                // The list holds itemInfo records, so a temporary item is built from kind and id
                // only for drawing.
                item newItem = new item(Oneiteminfo.kind, Oneiteminfo.id);
                itemApp.drawItem(newItem, g, startX + 51, startY + 63 + i * 21, false);
                // The highlight and selectItem follow itemPoint only outside the category stage.
                if (i + hideitem == itemPoint && pointtype != ITEMMENU) {
                    selectItem = Oneiteminfo;
                    g.setColor(0xB6FF00);
                    g.drawRect(startX + 48, startY + 60 + i * 21, 21, 21);
                    g.drawRect(startX + 49, startY + 61 + i * 21, 19, 19);
                    g.setColor(0xD1C0A5);
                }
                int strij = 0;
                // Names containing "/" get the width of "#/" added to the centering slack, which
                // moves the text right by half that width.
                if (Oneiteminfo.name.indexOf("/") != -1) {
                    strij = Game.font.stringWidth("#/");
                }
                Tool.drawCustomStr(GameCanvas.game, g, Oneiteminfo.name, startX + 69 + (83 + strij - Game.font.stringWidth(Oneiteminfo.name)) / 2, startY + 60 + i * 21 + (19 - gameCanvas.fontHeight) / 2, 0);
            }
            g.drawImage(imgSellprice, startX + 92, startY + 124, 0);

            // The price and description appear only in the item stage, and only for the row found
            // above.
            if (selectItem != null && pointtype == ITEMDETAIL) {
                Tool.drawNum(g, num, startX + 121, startY + 129, selectItem.price + "", 0, false);
              //物品简介
                String[] introStr = Tool.getStringArray(itemApp.getItemIntr(itemApp.createItem(selectItem.kind, selectItem.id), true), 110, GameCanvas.game);
                // Clips to the 112 by 41 description box so scrolling lines are cut off at its
                // edges.
                g.setClip(startX + 39, startY + 144, 112, 41);
                g.setColor(0);
                for (int i = 0; i < introStr.length; i++) {
                    // Each line starts 41 pixels below the box top, one full box height, and rises
                    // one pixel per frame as introFrame grows.
                    Tool.drawCustomStr(GameCanvas.game, g, introStr[i], startX + 39, startY + 144 + i * (gameCanvas.fontHeight + 2) - introFrame + 41, 0);
                }
                introFrame++;
                // Once the last line has left the box, the scroll restarts; with a font height of
                // 12 and 3 lines, that happens after (12+2)*3+41 = 83 frames.
                if (introFrame > (gameCanvas.fontHeight + 2) * introStr.length + 41) {
                    introFrame = 0;
                }
                // Restores a full-screen clip so that later drawing is not cut off.
                g.setClip(0, 0, GameCanvas.game.GameScreenWidth, GameCanvas.game.GameScreenHeight);
            }
            //以下我的金币
            g.drawImage(imgmyprice, startX + 63, startY + 192, 0);
            Tool.drawRegion(g, imgmyprice, 0, 0, 28, 16, 2, startX + 91, startY + 192, 0);

            String strNum = GameCanvas.GameGOLD + "";
            // Centers the gold digits on x 91, allowing 5 pixels per digit: 1234 starts at 91-10 =
            // 81.
            Tool.drawNum(g, num, startX + 91 - strNum.length() * 5 / 2, startY + 196, strNum, 0, false);

            if (pointtype == ITEMCOUNT) {
                Tool.drawKuang(g, startX + 120 - (Game.fontWidth * 4 + 10), startY + 110 - (Game.fontHeight + 10), Game.fontWidth * 4 + 10, Game.fontHeight + 10, true, 2);
                Tool.drawCustomStr(GameCanvas.game, g, "@数目/ " + itemcount, startX + 120 - (Game.fontWidth * 4 + 10) + 5, startY + 110 - (Game.fontHeight + 10) + 5, 0);

            } else if (pointtype == ITEMSURE) {
                // Total cost is itemcount times the unit price; selectItem must be non-null here,
                // which holds while the selected row is visible.
                String str = "是否购买 *" + itemcount + "/个 #" + selectItem.name + "/ 需 *" + (itemcount * selectItem.price) + "金币/?";
                int[] a = Tool.drawSel(gameCanvas, str, g, point);
                g.drawImage(GameCanvas.imgPoint, a[0] + GameCanvas.updateF / 3 % 3, a[1] - 6, 0);

            }
        }
        GameCanvas.paintPageFooter(g, 0);
    }

    /**
     * Has no body; per-frame changes such as the description scroll happen in paint.
     */
    public void update() {
    }

    /** 购买*/
    public void shopping() {
        // This message is shown only when the purchase succeeds.
        StringBuffer sb = new StringBuffer("购买 *" + itemcount + "/个" + "#");

        sb.append(selectItem.name);
        if (selectItem.sw > gameCanvas.GameSW[0]) {
            gameCanvas.addCenterHint("需要" + selectItem.sw + "贡献");

        } else if (selectItem.price * itemcount <= GameCanvas.GameGOLD) {
            GameCanvas.GameGOLD -= selectItem.price * itemcount;
            gameCanvas.mainNpc.getItem(itemApp.createItem(selectItem), itemcount);
            sb.append("/ 成功");
            gameCanvas.addCenterHint(sb.toString());
        } else {
            gameCanvas.addCenterHint("金币不足");

        }
    }

    /** 处理-卖出*/
    public void doCaidan(String str) {
        if (str.equals("卖出")) {
            // Gold is added before the item is removed, because getSellPrice reads the item at
            // itemPoint, which would change after removal.
            GameCanvas.GameGOLD += getSellPrice(itemPoint);

            gameCanvas.addAutoHint("获得" + getSellPrice(itemPoint) + "金币");
            item newitem = (item) shopItems.elementAt(itemPoint);
            // Types 0 and 2 are removed as one whole item; other types have itemcount units
            // removed by type and id.
            if (itemApp.itemArray[newitem.type].type == 0 || itemApp.itemArray[newitem.type].type == 2) {
                gameCanvas.mainNpc.LostItem(newitem);
                if (itemPoint > 0) {
                    itemPoint--;
                }
            } else {
                gameCanvas.mainNpc.LostItem(newitem.type, newitem.id, itemcount);
                if (itemPoint > 0) {
                    itemPoint--;
                }

            }
        }
        // Tab 4 covers package categories 8 to 11 together.
        if (menuPoint == 4) {
            shopItems = gameCanvas.mainNpc.getPackageType(new int[]{8, 9, 10, 11});
        } else {
            shopItems = gameCanvas.mainNpc.getPackageType(menuPoint);
        }
        if (!str.equals("卖出")) {
            changePoint(--pointtype, false);
        }
    }

    /**
     * Keeps the chosen entry for doCaidan and clears any old prompt. Details shows the description
     * and steps back, so the caller's following increment reopens the menu. A sell on a type 3
     * item is refused in the same way. An allowed sell does nothing here, and the caller's
     * increment moves on to the quantity stage, or straight to the confirm for types 0 and 2.
     */
    public void chooseCaidan(String str) {
        caidanSelStr = str;
        caidanStr = null;
        item newItem = (item) shopItems.elementAt(itemPoint);
        if (str.equals("详细介绍")) {
            gameCanvas.addCenterHint(itemApp.getItemIntr(newItem, true));
            changePoint(--pointtype, false);
        } else if (str.equals("卖出")) {
            if (itemApp.itemArray[newItem.type].type == 3) {
                gameCanvas.addCenterHint("任务物品不能卖出");
                changePoint(--pointtype, false);

            }
        }
    }
    //物品卖出的价格 ---* 此处系数1是buycount 检测了物品为消耗品的用法*---
    int getSellPrice(int itemID) {
        item newItem = (item) shopItems.elementAt(itemID);
        itemInfo newItemInfo = itemApp.getItemInfo(newItem);
        int xishu = 1 * itemcount;
        if (itemApp.itemArray[newItem.type].type == 0) {
            xishu = newItem.usecount / newItemInfo.useCount;
        }
        return xishu * newItemInfo.price / 10;
    }

    //物品维修价格 ---* 此处并没有检测为消耗品的用法*---
    int getRepairPrice(int itemID) {
        item newItem = (item) gameCanvas.mainNpc.packageItem.elementAt(itemID);
        itemInfo newItemInfo = itemApp.getItemInfo(newItem);
        // The price of the uses spent: price 100 with 2 of 4 uses left gives 100 - 2*100/4 = 50.
        return newItemInfo.price - newItem.usecount * newItemInfo.price / newItemInfo.useCount;
    }

    /**
    商店键盘事件
     */
    public void keypress() {
        // Sell mode: each direction is matched on two key codes, and the arrows move over the
        // tabs, the 5-wide grid, the action menu or the quantity, depending on the stage.
        if (currentShop == SELLSHOP) {
            switch (Game.keyKeptPressed) {
                case 1:
                case 512://上
                    if (pointtype == ITEMMENU) {
                        point--;
                        if (point < 0) {
                            point = 4;
                        }
                    } else if (pointtype == ITEMDETAIL) {
                        // Up moves one row, or from the top row to the first item.
                        if (point >= 5) {
                            point -= 5;
                        } else {
                            if (point > 0) {
                                point = 0;
                            }
                        }
                        // Scrolls up so the row holding point becomes the first visible row: point
                        // 12 with hideitem 15 gives hideitem 10.
                        if (point - hideitem < 0) {
                            hideitem = (point / 5) * 5;
                        }
                        itemPoint = point;
                    } else if (pointtype == ITEMCOUNT) {
                        point--;
                        if (point < 0) {
                            point = caidan.length - 1;
                        }
                    } else if (pointtype == ITEMSURE) {
                        // Up raises the sale quantity, capped at the item's usecount.
                        if (point < ((item) shopItems.elementAt(itemPoint)).usecount) {
                            point++;
                        }
                    } else {
                        // In the yes/no confirm, up and right pick 0 (no), and down and left pick
                        // 1 (yes).
                        point = 0;
                    }
                    break;
                case 2:
                case 32768://下
                    if (pointtype == ITEMMENU) {
                        point++;
                        if (point > 4) {
                            point = 0;
                        }
                    } else if (pointtype == ITEMDETAIL) {
                        // Down moves one row if a full row remains below; otherwise it jumps to
                        // the last item.
                        if (point < shopItems.size() - 5) {
                            point += 5;
                        } else {
                            if (point < shopItems.size() - 1) {
                                point = shopItems.size() - 1;
                            }
                        }
                        // Scrolls down by whole rows until point is within the 30 visible cells:
                        // point 42 with hideitem 10 gives ((42-29)/5+1)*5 = 15, showing items 15
                        // to 44.
                        if (point - hideitem > 29) {
                            hideitem = ((point - 29) / 5 + 1) * 5;
                        }
                        itemPoint = point;
                    } else if (pointtype == ITEMCOUNT) {
                        point++;
                        if (point > caidan.length - 1) {
                            point = 0;
                        }
                    } else if (pointtype == ITEMSURE) {
                        // Down lowers the quantity, never below 1.
                        if (point > 1) {
                            point--;
                        }
                    } else {
                        point = 1;
                    }
                    break;
                case 4:
                case 2048://左
                    if (pointtype == ITEMMENU) {
                        point--;
                        if (point < 0) {
                            point = 4;
                        }
                    } else if (pointtype == ITEMDETAIL) {
                        if (point > 0) {
                            point--;
                        }
                        if (point - hideitem < 0) {
                            hideitem = (point / 5) * 5;
                        }
                        itemPoint = point;
                    } else if (pointtype == ITEMCOUNT) {
                        point--;
                        if (point < 0) {
                            point = caidan.length - 1;
                        }
                    } else if (pointtype == ITEMSURE) {
                        if (point < ((item) shopItems.elementAt(itemPoint)).usecount) {
                            point++;
                        }
                    } else {
                        point = 1;
                    }
                    break;
                case 8:
                case 8192://右
                    if (pointtype == ITEMMENU) {
                        point++;
                        if (point > 4) {
                            point = 0;
                        }
                    } else if (pointtype == ITEMDETAIL) {
                        if (point < shopItems.size() - 1) {
                            point++;
                        }
                        if (point - hideitem > 29) {
                            hideitem = ((point - 29) / 5 + 1) * 5;
                        }
                        itemPoint = point;
                    } else if (pointtype == ITEMCOUNT) {
                        point++;
                        if (point > caidan.length - 1) {
                            point = 0;
                        }
                    } else if (pointtype == ITEMSURE) {
                        if (point > 1) {
                            point--;
                        }
                    } else {
                        point = 0;
                    }
                    break;
                case 16:
                case 32:
                case 4096://确定
                    // In the confirm, yes runs the stored action; either answer returns to the
                    // item grid, or to the tabs if the category is now empty.
                    if (pointtype == ITEMSURE + 1) {
                        if (point == 1) {
                            doCaidan(caidanSelStr);
                        }
                        changePoint(ITEMDETAIL, false);
                        if (shopItems.size() == 0) {
                            changePoint(ITEMMENU, false);
                        }
                    } else {
                        if (pointtype == ITEMCOUNT) {
                            chooseCaidan(caidan[point]);
                        }
                        // From the action menu, the chosen entry is handled first. If chooseCaidan
                        // already stepped pointtype back, the increment then moves forward from
                        // that lower value.
                        changePoint(++pointtype, false);
                    }
                    break;
                case 64://返回
                    // Back steps down one stage; from the tabs this reaches SELLSHOP and closes
                    // the shop.
                    changePoint(--pointtype, false);
                    break;
                default:
                    break;
            }
            // After any key, the stage's derived state is synced. The tab stage reloads its list,
            // the item stage shows the selected item's description, and the quantity stage clamps
            // point to at least 1 and copies it to itemcount.
            switch (pointtype) {
                case ITEMMENU:
                    menuPoint = point;
                    if (menuPoint == 4) {
                        shopItems = gameCanvas.mainNpc.getPackageType(new int[]{8, 9, 10, 11});
                    } else {
                        shopItems = gameCanvas.mainNpc.getPackageType(menuPoint);
                    }
                    gameCanvas.advStr = null;
                    break;

                case ITEMDETAIL:
                    gameCanvas.addGameHint(itemApp.getItemIntr((item) shopItems.elementAt(point), true), true);
                    break;

                case ITEMCOUNT:
                    gameCanvas.advStr = null;
                    break;
                case ITEMSURE:
                    if (point < 1) {
                        point = 1;
                    }
                    itemcount = point;
                    break;
                default:
                    break;
            }
        } else {
            // Buy mode: up and left decrease point and down and right increase it, except in the
            // quantity stage, where the direction is reversed so that up adds units. Bounds are
            // applied afterwards for each stage.
            switch (Game.keyKeptPressed) {
                case 1:
                case 4:
                case 512:
                case 2048://上 左
                    if (pointtype == ITEMCOUNT) {
                        point++;
                    } else {
                        point--;
                    }
                    break;
                case 2:
                case 8:
                case 8192:
                case 32768://下 右
                    if (pointtype == ITEMCOUNT) {
                        point--;
                    } else {
                        point++;
                    }
                    break;
                case 16:
                case 32:
                case 4096://确定
                    // Yes (1) buys; either answer returns to the item list with the cursor and
                    // scroll reset to the top.
                    if (pointtype == ITEMSURE) {
                        if (point == 1) {
                            shopping();
                        }
                        changePoint(ITEMDETAIL, true);
                    } else {
                        changePoint(++pointtype, true);
                    }
                    break;
                case 64://返回
                    // From the category stage this reaches SELLSHOP and closes the shop.
                    changePoint(--pointtype, true);
                    break;
                default:
                    break;
            }
            switch (pointtype) {
                case ITEMMENU:
                    // Categories wrap around, and the list is reloaded for the current category on
                    // every call.
                    if (point >= itemApp.shopType[currentShop].length) {
                        point = 0;
                    } else if (point < 0) {
                        point = itemApp.shopType[currentShop].length - 1;
                    }
                    shopItems = getBuyItems(itemApp.shopType[currentShop][point], currentShop);
                    menuPoint = point;
                    break;

                case ITEMDETAIL:
                    introFrame = 0;
                    // Clamps to the list, then scrolls the 3-row window: point 3 with hideitem 0
                    // gives hideitem 1.
                    if (point < 0) {
                        point = 0;
                    } else if (point > shopItems.size() - 1) {
                        point = shopItems.size() - 1;
                    }
                    if (point > hideitem + 2) {
                        hideitem = point - 2;
                    } else if (point <= hideitem - 1) {
                        hideitem--;
                    }
                    itemPoint = point;
                    break;

                case ITEMCOUNT:
                    // The quantity has a floor of 1 and no ceiling here; affordability is checked
                    // by shopping.
                    if (point < 1) {
                        point = 1;
                    }
                    itemcount = point;
                    break;
                case ITEMSURE:
                    // The two choices wrap: below 0 goes to 1 and above 1 goes to 0. Entering from
                    // the quantity stage leaves point at the quantity, so any quantity above 1
                    // opens on 0.
                    if (point < 0) {
                        point = 1;
                    }
                    if (point > 1) {
                        point = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        GameCanvas.game.releaseallkey();
    }
}
