import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Central game screen: holds map position, NPC, monster and magic lists, dialogue text and the
 * open sub-screen, and routes every key press by currentState.
 */
public class GameCanvas implements GameUnit {
  static GameCanvas gameCanvas = null;
  static Game game = null;
  static byte currentState = 1; //游戏状态
  static SoundPlay soundplay = null;
  int currentX = -1, currentY = -1; //地图位置
  MainMan mainNpc;
  Vector npcArray = new Vector(); //NPC数组
  Vector monsterArray = new Vector(); //怪物数组
  Vector sortMagicArray = new Vector(5); //整理过的魔法数组
  Vector unsortMagicArray = new Vector(5); //未整理的魔法数组
  doEventString ReadMapEvent = new doEventString(this);
  Vector currentEvent = null; //当前的事件
  Vector readyEvent = null; //碰事件

  static int GameGOLD = 20000;
  boolean isHaveAnniu = false;

  //用于选择
  int selectpoint = 0;
  int[] numArray;

  int GetKey = -1;

  //NPC游戏文字
  Vector autoStr = new Vector();
  Vector centerStr = new Vector();
  boolean isCenter;
  String[] txtArray = null;
  int showRow = 2;
  int speakmanID;
  int RowID;
  int ColumnID;
  int FanRowID;
  static Image imgPage;
  shopSrceen ss = null;
  MijiShop mshop = null;
  MyPackage mpack = null;
  BreedPet bp;
  ComposeEquip ce;
  int centerRole;
  Vector PetWalk;
  boolean isGameStart;
  int quakeID;

  static void paintPageFooter(Graphics g, int type) {
    switch (type) {
      // Case 0 has no break and falls into case 1, so type 0 draws both bottom corners while type
      // 1 draws only the right one.
      case 0: //1
        Tool.cutImage(g, imgPage, 0, game.GameScreenHeight - 16, 16, 16, 2);
      case 1: //2
        Tool.cutImage(g, imgPage, game.GameScreenWidth - 16,
                      game.GameScreenHeight - 16, 16, 16, 1);
        break;
      // Type 2 draws the same 16x16 tiles 5 pixels in from each edge and 5 pixels higher than
      // types 0 and 1.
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
    // The scene load resets the quake, moves the pet onto the player and clears its walk trail, so
    // nothing from the old map carries over.
    gameCanvas.quakeID = -1;
    // The map is opened at the player's current coordinates, so mainNpc.x and mainNpc.y must
    // already hold the arrival position.
    currentX = mainNpc.x;
    currentY = mainNpc.y;
    if (mainNpc.curpet != null) {
      mainNpc.curpet.x = mainNpc.x;
      mainNpc.curpet.y = mainNpc.y;
      mainNpc.curpet.setAction(mainNpc.getDirection(), 0, -1);
      PetWalk.removeAllElements();
    }
    // Held keys are dropped so a key pressed on the old map does not keep moving the player on the
    // new one.
    game.releaseallkey();
    mainNpc.setStanding();
    final StringBuffer mapName = new StringBuffer("/maps/");
    // The file name comes from the scene number, e.g. scene 12 opens "/maps/12.map".
    mapName.append(String.valueOf(String.valueOf(SenceID)).concat(".map"));
    initMap(mapName.toString(), currentX, currentY);
    // The loading bar is only advanced when the scene is loaded from state 13.
    if (currentState == 13) {
      addLoadingBar(10, true);
    }
    // Map events are read after initMap, once the new map data is in place.
    ReadMapEvent.ReadSenceEvent(SenceID); //开始读这张地图上的所有事件
    System.gc();
  }

//按键事件总入口(含短信确认)
  void keypressed1() {

    //-------------短信判断----------------------
    if (msgApp.openSmsID != -1) {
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
          // A purchase can need several messages; each success adds one to currentSendSms and
          // saves slot 0 right away, so progress is kept after each message.
          if (msgApp.currentSendSms < msgApp.allSendSms) {
            centerStr.removeAllElements(); //提示语句
            addCenterHint("请稍等....");
            game.repaint();
            game.serviceRepaints();
            // On a failed send the count is unchanged and the prompt is shown again, so the player
            // can retry with key 32.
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
              sl.saveGame(0);
              sl = null;
            }
          }

          // Subtracting allSendSms instead of setting zero keeps any messages sent past the
          // requirement for the next purchase.
          if (msgApp.currentSendSms >= msgApp.allSendSms) {
            msgApp.currentSendSms -= msgApp.allSendSms;
            centerStr.removeAllElements(); //提示语句
            addCenterHint("购买成功");
            // The reward is granted before openSmsID is reset to -1, because doSmsSth takes the id
            // as its argument.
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

        case 64:
          // Cancelling purchase 5 ends the game, because that purchase is the revive offered on
          // death.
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
          // After a cancel the code continues to the hint and state handling below, unlike the
          // other cases, which return.
          break;

        default:
          return;
      }
    }

    //----------------警告判断-----------------------//
    if (isCenter) {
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
    // An event is running on the normal map and keys are not locked.
    final boolean r = !game.isNoKeyTime && currentState == 1 && currentEvent !=
        null; //非说话状态,普通游戏状态且事件非空，即是否有事件,且现在在转移地图之中
    // While an event runs, keys are ignored unless GetKey has been set to let one through.
    if (r && GetKey == -1) {
      game.releaseallkey();
      return;
    }

    //不压在地图上的键盘事件
    switch (currentState) {
      case 8:
        KeypressedGameSel(); //选择按键事件
        break;
      case 4:
        KeypressedGameSpeak(); //说话时按键事件
        break;
      case 1:
        KeypressedGameNormal(); //地图上的按键事件
        break;
      // Sub-screens change currentState themselves when they close; the reference is then dropped
      // so the screen can be collected and is built again next time.
      case 16:
        bp.keyPress();
        if (currentState != 16) {
          bp = null;
        }
        break;
      case 17:
        ce.keyPress();
        if (currentState != 17) {
          ce = null;
        }
        break;
      case 7:
        ss.keypress();
        if (currentState != 7) {
          ss = null;
        }
        break;
      case 12:
        mshop.keypress();
        if (currentState != 12) {
          mshop = null;
        }
        break;

      case 18: //显示说明
        // Only key 64 leaves the help screen; every other key is discarded.
        if (game.keyKeptPressed == 64) {
          Game.nextCanvasID = 1; //下一画面
        }
        else {
          game.releaseallkey();
        }
        break;
      case 19:
        keyFontShow();
        break;
      case 10:
        mpack.keyPress();
        if (currentState != 10) {
          mpack = null;
        }
        break;
    }
    // GetKey only lets one key through, so it is reset after each dispatch.
    GetKey = -1;
  }

  /**
   * 执行短信标志所对应的事件
   * @param id int
   */
  void doSmsSth(int id) {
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
        // BuyItemID 0 gives the last item type from categories 0 and 1; any other value gives it
        // from categories 2 to 4.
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

      // Revive: clears active magic, restores full HP and MP, stops traps and support magic, and
      // sets wdtime to 75 after death.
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
            // Monsters with aikind 10 or above lose half their HP; all other visible, living
            // monsters are set to 0 HP.
            if (one.enemyAIself.aikind >= 10) {
              one.currentHp /= 2;
            }
            else {
              one.currentHp = 0;
            }
          }
          // Every monster is set standing, including hidden and dead ones.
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
        gettaoZhuang(8);
        break;
      case 11:
        gettaoZhuang(12);
        break;
      case 12:
        gettaoZhuang(16);
        break;
      case 13:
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
    // Gives item id from each of categories 0 to 4, so id must be a valid index in all five.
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
      // Up or left moves the selection back and wraps from the first choice to the last; down or
      // right wraps from the last to the first. numArray must not be empty.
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
        // The chosen event runs before the state goes back to normal.
        doGotoEvent(numArray[selectpoint]);
        setGamebackState();
        break;
    }
    game.releaseallkey();
  }

  //******************说话按键判断************************//
  public void KeypressedGameSpeak() {
    if (game.keyKeptPressed == 16 || game.keyKeptPressed == 4096 ||
        game.keyKeptPressed == 64
        ) {
      // The first confirm shows the rest of the current line at once, the next ones scroll one
      // row, and when the last rows are on screen the dialogue ends.
      if (ColumnID < txtArray[RowID].length() - 1) {
        ColumnID = txtArray[RowID].length() - 1;
      }
      else if (FanRowID + showRow < txtArray.length) {
        FanRowID++;
      }
      else { ////////////////////正常说话结束
        // speakmanID 0 means the player spoke; any other value is matched against NPC ids, and
        // only the first match is cleared.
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
        // The next step of the running event is checked only after the dialogue state is closed.
        OrderToOrder(); //事件是否结束
      }
    }
    game.releaseallkey();
  }

  //压在地图上的键盘事件
  public void KeypressedGameNormal() { //改变方向
    // Movement and actions are blocked while an attack animation plays (ActionID above 28, or 12
    // and up when changed) or a super effect runs.
    if (!mainNpc.manchange && mainNpc.ActionID > 28 || mainNpc.superEffect != null ||
        mainNpc.manchange && mainNpc.ActionID >= 12) {
      game.releaseallkey();
      return;
    }
    int originPointX, originPointY;
    int offint = 0;
    switch (Game.keyKeptPressed) {
      case 1:
      case 512:
        if (mainNpc.getDirection() != 0) {
          mainNpc.setAction(0, 0, -1);
        }
        // ckManMove returns 0 when the way is clear. Otherwise moveoff picks a sideways slide (1
        // or another value) so the player can move round a corner, and 0 means stay put.
        offint = ckManMove(mainNpc, mainNpc.getDirection());
        if (offint == 0) {
          mainNpc.setAction(0, 1, -1);
          originPointX = currentX;
          originPointY = currentY;
          // Moving shifts the map view; the player moves by how much currentX and currentY
          // changed, so the view and the player stay in step.
          moveUp(mainNpc.moveSpeed);
          mainNpc.x += originPointX - currentX;
          mainNpc.y -= originPointY - currentY;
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
          // Unlike the other directions, this checks the upward path before looking at offint, so
          // when up is clear but offint is not 1, the player does not move at all.
          if (ckManMove(mainNpc, 0) == 0) { //向右上方修正
            if (offint == 1) {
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
      case 5:
      case 2560:
        if (mainNpc.getDirection() != 2) {
          mainNpc.setAction(2, 0, -1);
        }
        // Diagonals pass direction codes 4 to 7 to ckManMove and have no sideways slide; if
        // blocked, the player only turns.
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
        if (isHaveAnniu) {
          isHaveAnniu = false;
        }
        if (!mainNpc.nowMagic) { //若不是在发动魔法
          // Picking up dropped items comes first, then a waiting event, and only then a normal
          // attack.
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
        setGameFontState((byte) 10);
        break;
      case 64: //打开商城
        if (isGameStart) {
          initMimiShop();
          setGameFontState((byte) 12);
        }
        break;
      case 128: //人物变身
        mainNpc.changeMan(); //人物变身
        game.releaseallkey();
        break;
      case 256:
      case 1024:
      case 16384:
      case 65536:
        mainNpc.attackTec(Game.keyKeptPressed); //使用技能
        game.releaseallkey();
        break;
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
    // A box that starts exactly on a tile edge counts as one tile on that axis and ignores width
    // and height; otherwise it covers every tile up to x+width and y+height. With 16-pixel tiles,
    // x=20 and width=16 give tiles 1 and 2.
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
    // The size is the number of tiles crossed, so the array holds exactly one column and row pair
    // for each tile covered.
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
}
