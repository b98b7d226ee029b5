import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas implements GameUnit {
  //变量声明部分
  static GameCanvas gameCanvas = null;   //主对象引用
  static Game  game = null;

  static byte currentState = 1;
  static boolean isbug = false;   //调试模式：绘制事件区域
  GetAni Getani = new GetAni(this);
  boolean isNowAttack = false;
  MainMan mainNpc;
  Vector npcArray = new Vector();
  Vector npcTaskMontion = new Vector(3,3);
  Vector monsterArray = new Vector();
  Vector SpriteArray = new Vector(3);
  Vector sortMagicArray = new Vector(5);
  Vector unsortMagicArray = new Vector(5);
  Vector boxArray = new Vector();
  Vector playani = new Vector(5);
  int killMonster[][] = {{-1,0}};
  Vector eventRect = new Vector();

  boolean openSrceen = false;
  public int manUiY = 0;

  static int updateF = 0;

  boolean isTime = false;

  int isTimeCount = 0;
  int SecondCount = 0;
  boolean isHaveAnniu = false;
  boolean isCenter;

  Image keepHitNum = null,keepHitFont = null;
  int keepHitCount = 0,keepHitFrame = 0;

  Image imgspeakbg;
  Ani anispeakbg;
  boolean speakbg;

  static Ani aniAnniu;
  static Image imgExp;

  Ani aniMotion,aniFountHint,aniAppear,aniSend,aniFallItem,anibehit,anilevelhint,aniTmotion;
  Image imgMagicDelay;  //魔法阴影 深色中间阴影
  Image imghurtNum,imghurtEng;

  Image imgMapUiMan,imgMapUiLv,imgMapUiItem,imgMapUiSkill;
  Image imgShadow;

  int mapInScreenX;
  int mapInScreenY;
  int currentScreenXPix;
  int currentScreenYPix;
  Rect manAttackRect;
  int quakeID;
  int quakeX;
  int quakeY;

  boolean isColor;
  boolean isTouch;
  int SendationID = 0;
  int SendFrame = 0;
   void drawGameNormal(Graphics g) {
    if (isColor) {
      g.setColor(0xffffff);
      g.fillRect(0, 0, game.GameScreenWidth , game.GameScreenHeight);
      return;
    }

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

    // Centres the visible tile window on the screen. For example, 15 tiles of 16 px is 240 px; on
    // a 176 px screen that gives (240-176)/2 = 32 px of offset. The quake offset is added
    // afterwards so every layer shakes together.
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
    // NPCs, monsters, sortable sprites, sorted magic, the hero and the pet are merged into one
    // list before sorting. This lets everything be drawn in one back-to-front pass by Y.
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

    // Moves the hero's body rect into screen coordinates, the same space as the attack rects,
    // before any collision test below.
    mainNpcRect.startX += mainNpc.x - currentScreenXPix - offSetX;
    mainNpcRect.startY += mainNpc.y - currentScreenYPix - offSetY;

    AniObj norAni = null;

    for (i = 0; i < npcSize; i++) {
       norAni = (AniObj) sortVec.elementAt(i);
      if (norAni.islive) {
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
         if (!tempAni.isSee) {
           if(currentState==11&&tempAni.type==1){
             Ani.draw(aniSend, g,
                      tempAni.x - currentScreenXPix - offSetX,
                      tempAni.y - currentScreenYPix - offSetY,
                      SendationID, SendFrame, false);
           }
         }
         else {

           tempXY = Ani.getFrameWidthHeight(Getani.getAni(tempAni.mapAniID,
               tempAni.type == 4 ? 0 : tempAni.type), tempAni.ActionID,
                                            tempAni.FrameID);
           // Culling treats x as the horizontal centre and y as the feet. The frame extends half
           // its width to each side and its full height upward.
           if (tempAni.x - currentScreenXPix - offSetX + tempXY[0] / 2 >= 0 &&
               tempAni.x - currentScreenXPix - offSetX - tempXY[0] / 2 <=
               game.GameScreenWidth &&
               tempAni.y - currentScreenYPix - offSetY >= 0 &&
               tempAni.y - currentScreenYPix - offSetY - tempXY[1] <=
               game.GameScreenHeight) {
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
             // The hero's attack rect exists only while attacking at speed 1. Otherwise it is
             // cleared, so monsters later in the same pass take no hit.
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

             // Only the first task marker found for an id is drawn; the break stops at it.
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

           if (currentState == 1 && !isCenter) {
             drawMagicEffectback(OneMonster, g, tempAni.x - currentScreenXPix - offSetX,
                             tempAni.y - currentScreenYPix - offSetY,a[1]);
             if (OneMonster.normalBeHitID >= 0 && isNowAttack &&
                 OneMonster.normalBeHitID != 4) {
               if (anibehit == null) {
                 anibehit = new Ani("/behit.ani");
                 drawBehitFont();
               }
               // Hit ids above 5 are shifted down by 2. Each id has four directional actions. For
               // example, id 7 facing direction 2 gives (7-2)*4+2 = 22. While transformed, action
               // 31 is always used.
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
               // The hit effect advances every second frame. When it reaches its last frame the
               // hit id is cleared, which ends the effect.
               if (updateF % 2 == 0) {
                 OneMonster.behitFrame++;
               }
               if (Ani.getActionFrames(anibehit, actionID) -
                             1 == OneMonster.behitFrame) {
                 OneMonster.normalBeHitID = -1;
               }
             }
             else {
               // Any hit id that is not drawing, including 4, is cleared so a stale effect never
               // resumes.
               OneMonster.normalBeHitID = -1;
             }

             //判断主角的攻击与怪物碰撞
            if (manAttackRect != null && OneMonster.isSee) {
              if (OneMonster.currentHp <= 0) {
                // A dead monster skips the rest of this iteration: attack tests, death fade,
                // health bar and motion icon.
                continue;
              }
               Rect AMonster = Ani.getCollision(tempAni1, tempAni.ActionID,
                                        tempAni.FrameID);

               if (Tool.iscollisionSquareSquareArea(manAttackRect.startX,
                   manAttackRect.startY, manAttackRect.width,
                   manAttackRect.height,
                   AMonster.startX + tempAni.x - currentScreenXPix - offSetX,
                   AMonster.startY + tempAni.y - currentScreenYPix - offSetY,
                   AMonster.width, AMonster.height)) {
                 // The raw hit combines base, timed and flash attack before any skill scaling.
                 int value = (OneMonster.ProcesshurtValue(mainNpc.powerAttack +
                     mainNpc.timepowerAttack +
                     mainNpc.flashAttack, true, mainNpc.getState() - 2)) ;
                 if (mainNpc.GetCurState(9) && mainNpc.myMagic[1] != null) {
                   // Skill states scale damage by level in tenths. For example, state 9 at level 5
                   // gives (5+3)/10, so 100 becomes 80. States 10 and 11 use +5 and +4.
                   value = value * (mainNpc.myMagic[1].Level + 3) / 10;
                 }
                 else if (mainNpc.GetCurState(10) && mainNpc.myMagic[5] != null) {
                   value = value * (mainNpc.myMagic[5].Level + 5) / 10;
                 }
                 else if (mainNpc.GetCurState(11) && mainNpc.myMagic[9] != null) {
                   value = value * (mainNpc.myMagic[9].Level + 4) / 10;
                 }

                 if (OneMonster.isbomb) {
                   // Bomb monsters get a negated value; negative values are drawn below with the
                   // extra text image.
                   value *= -1;
                 }
                 //伤害
                 if (value != 0) {
                   isNowAttack = true;
                   if (OneMonster.enemyAIself.aikind == 99) {
                     OneMonster.setbehit(1);
                   }
                   else {
                     if (OneMonster.enemyAIself.aikind < 10) {
                       // Knock-back depends on the hero state. Transformed attacks and states
                       // 2/3/4 each use their own distances. aikind 99 and aikind of 10 or more
                       // never get pushed.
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

                 // Hurt is recorded only while hp is positive, so the health of an already-dead
                 // monster is not changed again.
                 if (OneMonster.currentHp > 0) { //不然会改变血量
                  OneMonster.addhurtValue(value);
                 }
               }
           }
           else if (!mainNpc.isMagicBlack) {
             // In state 9, only a short frame aimed in direction 0 or 1 drops the lift at once.
             if (mainNpc.GetCurState(9)) {
               if (mainNpc.isSmallFrame(2)&&mainNpc.getDirection()<2) {
                 OneMonster.HitHeight = 0;
               }
             }
             OneMonster.HitWIDTH = 0;
                // With no hit this frame, the lift offset eases back to 0 by 4 px per frame. On
                // reaching 0 the monster returns to standing.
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
              // Monster hits land only while wdtime is 0.
              if (gameCanvas.mainNpc.wdtime == 0) {
                Rect AMonster = Ani.getACollision(tempAni1, tempAni.ActionID,
                                          tempAni.FrameID);
                if (AMonster != null) {
                  // Once the hero is dead, the monster's remaining work for this iteration is
                  // skipped.
                  if (mainNpc.currentHp <= 0 && mainNpc.isdead) {
                    continue;
                  }

                  // An empty hero rect means there is no body to hit. Damage applies only on the
                  // monster's attack speed 4.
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
                    // Marking dead and stopping on the last frame keeps further monster hits from
                    // applying.
                    if (mainNpc.currentHp <= 0) {
                      mainNpc.isdead = true;
                      mainNpc.lastFrameStop = true; //这里主角死后怪物将不再攻击
                    }
                  }
                }
              }
            }

           // The death or appear animation waits until all three damage-number slots are empty
           // (-1), so the last numbers finish showing first.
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
                 // deadframe/6 gives the animation frame; the sequence ends when it reaches 5.
                 if ( (OneMonster.deadframe++ / 6) != 5) { //步距6桢
                   Ani.draw(aniAppear, g,
                            tempAni.x - currentScreenXPix - offSetX,
                            tempAni.y - currentScreenYPix - offSetY,
                            OneMonster.aniAppeartype,
                            (OneMonster.deadframe++ / 6), false);
                   OneMonster.deadframe++;
                 }
                 else {
                   OneMonster.deadframe = 0;
                   if (OneMonster.aniAppeartype == 1) {
                     // A finished fade-out removes the monster and adds one to its entry in
                     // killMonster, if it has one. A finished fade-in makes it visible.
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
             // The bar width equals the monster's standing frame width.
             int maxhp = a[0];
             int curhp = 0;

             // Below 1000 hp the width is scaled by 100 first. For example, maxhp 30 with 450/900
             // hp gives (3000*450/900)/100 = 15. Above that the plain ratio keeps the product
             // smaller.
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

             // Red means the monster is more than 5 levels above the hero, white more than 5
             // below; green covers the rest.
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
           // The first motion runs action 0 at 3 frames per step until step 3, then loops the real
           // motion.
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
    // During the magic blackout only the sorted objects are drawn; the top map layer, effects and
    // HUD are skipped.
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

    if (currentState == 1) {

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
          // Three damage slots are stacked 5 px apart. Index 2 is drawn first, and the index picks
          // the digit style.
          for (int k = 2; k >= 0; k--) {
          if (newNpc.hurtValue[k] != -1) {
            if (newNpc.hurtValue[k] > 0 ) {
              Tool.drawNum(g, imghurtNum,
                           tempAni.x - currentScreenXPix -
                           offSetX,
                           tempAni.y - currentScreenYPix -
                           newNpc.hurtFrame - offSetY - a[1] -
                           k * 5,
                           String.valueOf(newNpc.hurtValue[k]) + "",
                           2 - k,7,12);
            }
            else if (newNpc.hurtValue[k] == 0) {
              // A value of 0 draws only the text image and no digits.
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

                           String.valueOf( (newNpc.hurtValue[k]) * -1) + "",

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

        // After 4 frames the oldest entry is shifted out of the queue and the counter restarts.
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
    quakeX = 0;
    quakeY = 0;

  //----------------------------------------------------------------------------
  if (mainNpc.nowlevelup) {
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
  g.drawImage(imgMapUiSkill , 0,  game.GameScreenHeight + manUiY, 36); //技能
  g.drawImage(imgMapUiItem, game.GameScreenWidth + manUiY, game.GameScreenHeight, 40);//道具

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

                 ( (new StringBuffer()).append(String.valueOf(mainNpc.behitMonster.Level)).toString()),
                 0,false);    }

    Tool.drawNum(g, imgMapUiLv, 50, 29 - manUiY, ( (new StringBuffer()).append(String.valueOf(mainNpc.Level)).toString()),    0,12,15);

  int MaxPix = 90; //血条总象素
  // The bars are 90 px wide at full value. For example, 45/100 hp gives 40 px; the remaining 50 px
  // are painted black over the full bar.
  int hpwidth = MaxPix * mainNpc.currentHp / mainNpc.maxHp;
  int mpwidth = MaxPix * mainNpc.currentMp / mainNpc.maxMp;

  g.setColor(0);

  g.fillRect(4 + hpwidth, 9 - manUiY, MaxPix - hpwidth, 6);
  g. fillRect(4 + mpwidth, 17 - manUiY, MaxPix - mpwidth, 6);

  for (i = 0; i < 2; i++) {
    if (mainNpc.currentItemID[i][0] != -1) {
      item kitem = itemApp.createItem(mainNpc.currentItemID[i][0],
                                      mainNpc.currentItemID[i][1]);
      if (mainNpc.isHaveItem(kitem.type, kitem.id, 1)) {
        itemApp.drawItem(kitem, g, game.GameScreenWidth - 60 + i * 17 + manUiY,
                         game.GameScreenHeight - 19, false);
      }
      else {
        // A shortcut whose item is no longer held is cleared.
        mainNpc.currentItemID[i][0] = -1;
      }
    }
  }

  for (i = 0; i < 4; i++) {
    // While transformed, only three fixed skills, 25 to 27, are shown.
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
        // Cooldown shading height is 16*delay/(max+1). The +1 avoids division by zero. For
        // example, delay 5 with a max of 9 gives 8 px.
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
    int timetype = 2;
    // Below 120 the timer uses style 0 and below 60 style 1; otherwise it uses style 2.
    if ( (isTimeCount) < 120) {
      timetype = 0;
    }
    if ( (isTimeCount) < 60) {
      timetype = 1;
    }

    StringBuffer StringTime = new StringBuffer();
    // Formats the timer as minutes/seconds, each padded to two digits, with "/" as the separator.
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

    if (currentState == 1 && msgApp.openSmsID == -1 && !isCenter) {
      SecondCount++;
      // One second passes after 1000/Game.Rate frames; for example, a Rate of 100 gives 10 frames.
      // The timer pauses while a message is open or isCenter is set.
      if (SecondCount >= 1000 / Game.Rate) {
        SecondCount = 0;
        isTimeCount--;
      }
    }
  }
  if (keepHitCount > 0) {
    int keX = 0;
    int keY = 0;
    // The combo shake halves each frame until it reaches 0.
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
      // Each decimal digit of the combo count selects a cell of the digit strip. Alternate digits
      // shake in opposite directions.
      num = Integer.parseInt(String.valueOf(keepHitCount).substring(i1, i1 + 1));
      Tool.cutImage(g, keepHitNum,
                    game.GameScreenWidth - 42 - (strLen - i1) * 20 +
                    (i1 % 2 == 0 ? -keX : keX),
                    32 + (i1 % 2 == 0 ? -4 + keY : 4 - keY), 20, 30, num);
    }
  }
  if (isHaveAnniu) {
    Ani.draw(aniAnniu, g, isTouch ? game.GameScreenWidth / 2 :game.GameScreenWidth - 10,game.GameScreenHeight, 0, updateF / 5 % 2, false);
    // isTouch lasts for one frame only and must be set again each frame to keep the button
    // centred.
    isTouch = false;
  }
  if (mainNpc.apCur != 0) {
    Ani.draw(anilevelhint, g, game.GameScreenWidth - 21, 8, 0, updateF / 5 % 3, false);
  }
  if (mainNpc.skillpoint != 0) {
    Ani.draw(anilevelhint, g, game.GameScreenWidth - 21, 16, 1, updateF / 5 % 3, false);
  }

}}
