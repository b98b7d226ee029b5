/**
 * Runs one enemy on the map. The constructor copies a base profile from a shared table and scales
 * it by level and by Game.isGameTime. Each enemyAI call moves the monster one step through
 * roaming, chasing and attacking. ProcesshurtValue applies the player's hits and awards experience
 * on a kill, and getManSth rolls the loot boxes. The state carried between calls is
 * currentMonsterState (0 roam, 1 fight, 3 knocked back), currentAttackMonster (-1 approach, 0
 * melee, 1 magic) and waitFrame, and a dead monster counts fuhuo down before reviving at its birth
 * point.
 */
public class Monster extends NPC {
    public boolean isBeaten = true;
    public int Level;//怪物level
    public EnemyAI enemyAIself;
    public MonsterState monsterself;

    /**
     * 0 roams near the birth point, 1 chases and attacks, 3 waits out a knockback from sethit;
     * reset to 0 on death or freeze.
     */
    public int currentMonsterState = 0;
    /**
     * Attack choice while fighting: -1 walks toward the player, 0 melee, 1 casts curMagic.
     */
    public int currentAttackMonster = -1;
    /**
     * Frames to stand still before acting; set to 4 after short pauses and 25 after a spell.
     */
    public int waitFrame = 4;

    public int MonsterID;
    /**
     * Records the typeID of the latest hit and is cleared to -1 on death; behitFrame restarts at 0
     * on every hit.
     */
    public int normalBeHitID = -1;
    public int behitFrame = 0;

    public Monster(GameCanvas _gameCanvas, int MonsterID, int id, int x, int y, int level) {
        super(_gameCanvas, monsterApp.allmonsterbasePro[MonsterID].aniID, id, x, y, ConstValue.MONSTER_TYPE, ConstValue.ENEMYCAMP);
        this.MonsterID = MonsterID;
        Level = level;
        initMonsterInfo();
    }

    /**
     * value[0] is a percent chance to apply the effect; on success value[1] is the per-tick amount
     * and value[2] times 25 is the frame count, so 4 gives 100 frames. Type 2 also heals the
     * player by the amount at once, capped at maxHp.
     */
    public void addAidMagicHurt(itemInfo ii) {
        if (ii == null) {
            return;
        }
        if (Tool.GetRndNum(100) < ii.value[0]) {
            magicBeHitID = ii.type;
            longTimeBlood = ii.value[1];
            magicBeHitFrame = (ii.value[2]) * 25;
            if (magicBeHitID == 2) {
                gameCanvas.mainNpc.currentHp += longTimeBlood;
                if (gameCanvas.mainNpc.currentHp > gameCanvas.mainNpc.maxHp) {
                    gameCanvas.mainNpc.currentHp = gameCanvas.mainNpc.maxHp;
                }
            }
        }
    }

    /**
     * Rolls three independent drop passes, each box placed at the monster's position rounded down
     * to a 16-pixel tile, so x 37 becomes 32.
     */
    public void getManSth() {
        for (int i = 0; i < monsterself.fallitem.length; i++) {
            // fallitem rows are [item type, item id, percent]; doublehelp doubles the percent and
            // pet skill 4 scales it, so 20 with skill 50 becomes 30.
            int randFall = msgApp.doublehelp ? monsterself.fallitem[i][2] * 2 : monsterself.fallitem[i][2];
            if (gameCanvas.mainNpc.petSKill[4] != 0) {
                randFall = randFall * (100 + gameCanvas.mainNpc.petSKill[4]) / 100;
            }
            if (randFall > Tool.GetRndNum(100)) {
                box newbox = new box(0, x / 16 * 16, y / 16 * 16);
                newbox.itemtype = monsterself.fallitem[i][0];
                newbox.itemid = monsterself.fallitem[i][1];
                gameCanvas.addbox(newbox);
            }
        }
        // Extra drops from gameCanvas.monsterItem rows [monster id, type, id, percent], used only
        // for rows whose first entry equals this MonsterID.
        int monsterItemSize = gameCanvas.monsterItem.size();
        for (int i = 0; i < monsterItemSize; i++) {
            int[] a = (int[]) gameCanvas.monsterItem.elementAt(i);
            if (a[0] == MonsterID) {
                if ((msgApp.doublehelp ? a[3] * 2 : a[3]) > Tool.GetRndNum(100)) {
                    box newbox = new box(0, x / 16 * 16, y / 16 * 16);
                    newbox.itemtype = a[1];
                    newbox.itemid = a[2];
                    gameCanvas.addbox(newbox);
                }
            }
        }
        // A fixed 30 percent roll for a kind-1 box whose itemtype is Level plus a random bonus,
        // doubled under doublehelp.
        if (30 > Tool.GetRndNum(100)) {
            box newbox = new box(1, x / 16 * 16, y / 16 * 16);
            newbox.itemtype = Level + Tool.GetRndNum(10);
            if (msgApp.doublehelp) {
                newbox.itemtype *= 2;
            }
            gameCanvas.addbox(newbox);
        }
    }
    /**
     * dir is the roaming heading (0 up, 1 down, 2 left, 3 right); isbomb marks whether the latest
     * hit was a critical.
     */
    int dir = 0;
    boolean isbomb = false;

    /**
     * Returns the damage actually taken, or 0 when already dead or fully absorbed. Example: value
     * 100 with powerDel 20 and no timed modifier gives 80, and a critical makes it 106 before the
     * level spread.
     */
    public int ProcesshurtValue(int value, boolean isPower, int typeID) {
        if (currentHp == 0) {
            return 0;
        }
        int a = 0;
        if (isPower) {
            // isPower true is a physical hit reduced by powerDel, false is a technique hit reduced by
            // tecDel, each minus its timed modifier.
            a = value - powerDel - timepowerDel;
            normalBeHitID = typeID;
            behitFrame = 0;
        } else {
            a = value - tecDel - timetecDel;
            normalBeHitID = typeID;
            behitFrame = 0;
        }
        // luck acts as a percent chance of a critical that adds a third of the damage.
        if (Tool.GetRndNum(100) < gameCanvas.mainNpc.luck) {
            a += a / 3;
            isbomb = true;
        } else {
            isbomb = false;
        }
        // Subtracts Level*5/2 and adds a random amount up to Level*5, so a level 4 player loses 10
        // and gains back a random share of 20; manchange then adds half.
        a -= gameCanvas.mainNpc.Level * 5 / 2;
        a += Tool.GetRndNum(gameCanvas.mainNpc.Level * 5);
        if (gameCanvas.mainNpc.manchange) {
            a += a / 2;
        }
        // A non-positive result leaves hp and the combo counters untouched.
        if (a <= 0) {
            return 0;
        }
        // Each landed hit extends the combo: the count rises, its timer restarts and the display
        // lasts 5 to 9 frames, doubled on a critical.
        gameCanvas.keepHitCount++;
        gameCanvas.keepHitTime = 0;
        gameCanvas.keepHitFrame = 5 + Tool.GetRndNum(5);
        if (isbomb) {
            gameCanvas.keepHitFrame *= 2;
        }
        currentHp -= a;
        gameCanvas.mainNpc.behitMonster = this;
        // For aikind above 10, a hit while in state 1 switches to action 0 facing the same way.
        if (GetCurState(1)) {
            if (enemyAIself.aikind > 10) {
                setAction(getDirection(), 0, -1);
            }
        }
        // Death clamps hp to 0, returns to roaming, clears the player's target and grants getExp;
        // the pet gains exp only when equipitem[5] is set. The poison tick in enemyAI repeats
        // these steps.
        if (currentHp <= 0) {
            currentHp = 0;
            normalBeHitID = -1;
            currentMonsterState = 0;
            gameCanvas.mainNpc.behitMonster = null;
            gameCanvas.mainNpc.addExp(getExp());
            if (gameCanvas.mainNpc.equipitem[5] != null) {
                gameCanvas.mainNpc.curpet.addExp();
            }
        }
        return a;
    }

    /**
     * Gives nothing when the player is more than 5 levels above the monster; a lower player level
     * is not limited.
     */
    public int getExp() {
        int a = Level + 3 * Level;
        int levelCha = gameCanvas.mainNpc.Level - Level;
        if (levelCha > 5) {
            return 0;
        }
        // Level 10 gives a = 40, then 680/70 = 9, 9/4 = 2, times 3 = 6, plus 3 = 9; doublehelp
        // makes 18 and pet skill 5 scales by percent.
        a = 17 * a / 70 / 4 * 3 + 3;
        if (msgApp.doublehelp) {
            a *= 2;
        }
        if (gameCanvas.mainNpc.petSKill[5] > 0) {
            a = a * (100 + gameCanvas.mainNpc.petSKill[5]) / 100;
        }
        return a;
    }

    /**
     * Must run before any combat, since it sets every stat and enemyAIself.
     */
    public void initMonsterInfo() {
        if (monsterApp.allEnemyAI == null) {
            monsterApp.LoadEnemyAITxt();
        }
        if (monsterApp.allmonsterbasePro == null) {
            monsterApp.LoadMonsterPropertyTxt();
        }
        monsterself = monsterApp.allmonsterbasePro[MonsterID];
        maxHp = monsterself.hp;
        maxMp = monsterself.mp;
        powerAttack = monsterself.powerAttack;
        powerDel = monsterself.powerDel;
        tecAttack = monsterself.tecAttack;
        tecDel = monsterself.tecDel;

        // Compounds per level with integer truncation at each step: hp 100 at level 3 goes 107,
        // 114, 121; attacks grow 6 percent and defences 5 percent.
        for (int i = 0; i < Level; i++) {
            maxHp = maxHp * 107 / 100;
            maxMp = maxMp * 107 / 100;
            powerAttack = powerAttack * 106 / 100;
            powerDel = powerDel * 105 / 100;
            tecAttack = tecAttack * 106 / 100;
            tecDel = tecDel * 105 / 100;

        }
        // Values other than 1 add a fifth per unit, so hp 121 with isGameTime 2 becomes 121 + 24*2
        // = 169; 0 adds nothing.
        if (Game.isGameTime != 1) {
            maxHp += maxHp / 5 * Game.isGameTime;
            maxMp += maxMp / 5 * Game.isGameTime;
            powerAttack += powerAttack / 5 * Game.isGameTime;
            powerDel += powerDel / 5 * Game.isGameTime;
            tecAttack += tecAttack / 5 * Game.isGameTime;
            tecDel += tecDel / 5 * Game.isGameTime;
        }
        currentHp = maxHp;
        currentMp = maxMp;

        // aiID indexes the AI table; Fly mirrors the AI's isFly flag.
        enemyAIself = monsterApp.allEnemyAI[monsterself.aiID];
        Fly = enemyAIself.isFly;
    }
    int deadframe = 0;
    boolean firstAttack = true;
    /**
     * Calls to wait while dead before a revival attempt.
     */
    int fuhuo = 750;
    int aniAppeartype = -1;
    MagicState ms = null;
    private Magic curMagic = null;
    private boolean isreadMagice = false;
    private boolean isNotRealMove = true;

    /**
     * closeMonster turns true once ApproachMainMan reaches the player and gates the attack choice;
     * attll lowers the magic chance after each pick.
     */
    private boolean closeMonster = false;
    /**
     * Index into monsterself.magic; 0 plays action 3, others action 4.
     */
    private int thismagicID = -1;
    private int attll = 0;
    /**
     * Reloaded from monsterself.speed on every call, so the slow effect halves it only for that
     * call.
     */
    private int monsterSpeed;

    /**
     * Advances the monster by one step per call.
     */
    public void enemyAI() {
        if (currentHp == 0) {
            if (fuhuo > 0) {
                fuhuo--;
            } else if (fuhuo == 0) {
                // Revival happens only on every fourth updateF and only if ckManMove reports the
                // current direction clear; it restores hp, clears magic effects and returns to the
                // birth point.
                if (GameCanvas.game.updateF % 4 == 0
                        && gameCanvas.ckManMove(this, dir) == 0) {
                    currentHp = maxHp;
                    fuhuo = 750;
                    aniAppeartype = 0;
                    magicBeHitID = -1;
                    islive = true;
                    x = birthX;
                    y = birthY;
                }
            }
            return;
        }
        // aikind 99 only animates and never moves or attacks.
        if (enemyAIself.aikind == 99) {
            runAni();
            return;
        }
        monsterSpeed = monsterself.speed;
//开始判断临时事件
        if (magicBeHitID != -1) {
            switch (magicBeHitID) {
                default:
                    break;
                case 1:
                    // Poison ticks once per 25 frames for half to one and a half times
                    // longTimeBlood, so 10 deals 5 to 14.
                    if (magicBeHitFrame % 25 == 0) {
                        int a = longTimeBlood / 2 + Tool.GetRndNum(longTimeBlood);
                        // The hp check keeps a dead monster from taking more ticks; the death
                        // steps mirror ProcesshurtValue.
                        if (currentHp > 0) {
                            currentHp -= a;
                            addhurtValue(a);
                        }
                        if (currentHp <= 0) {
                            currentHp = 0;
                            normalBeHitID = -1;
                            currentMonsterState = 0;
                            gameCanvas.mainNpc.behitMonster = null;
                            gameCanvas.mainNpc.addExp(getExp());
                            if (gameCanvas.mainNpc.equipitem[5] != null) {
                                gameCanvas.mainNpc.curpet.addExp();
                            }
                        }
                    }
                    break;
                case 3:
                    // Freeze: forces action 0, drops to roaming and returns before any movement or
                    // attack.
                    if (!GetCurState(0)) {
                        setAction(getDirection(), 0, -1);
                    }
                    currentMonsterState = 0;
                    nowMagic = false;
                    return;
                case 4:
                    monsterSpeed /= 2;

                    break;
            }
        }
//开始判断动作
        if (!isHaveAttackArea(GameCanvas.game.GameScreenHeight)) {
            return;
        }
        // A nonzero HitHeight or HitWIDTH skips all state logic for this call.
        if (HitHeight != 0 || HitWIDTH != 0) {
        } else if (currentMonsterState == 0) {
            if (enemyAIself.isStop || enemyAIself.isFly) {
                setStanding();
            } else {
                // Every fifth updateF may pick a new random heading; a higher IQ makes a turn more
                // likely.
                if (GameCanvas.updateF % 5 == 0) {
                    if (Tool.GetRndNum(100) - enemyAIself.IQ <= 30) {
                        dir = Tool.GetRndNum(4);
                        setAction(dir, 1, -1);
                    }
                }
                // Stops when it has gone more than half the AlertArea from birth in the heading
                // direction, e.g. over 40 pixels below birth while heading down with AlertArea 80.
                if ((y > birthY + enemyAIself.AlertArea / 2 && (dir == 1))
                        || y < birthY - enemyAIself.AlertArea / 2 && (dir == 0)
                        || x > birthX + enemyAIself.AlertArea / 2 && (dir == 3)
                        || x < birthX - enemyAIself.AlertArea / 2 && (dir == 2)) {
                    setStanding();
                }
                if (!move(monsterSpeed, true)) {
                    setStanding();
                }
            }
            // Switches to fighting only for selfattack monsters while the player is alive and
            // inside AlertArea.
            if (isHaveAttackArea(enemyAIself.AlertArea)) {
                if (enemyAIself.selfattack && gameCanvas.mainNpc.currentHp > 0) {
                    currentMonsterState = 1;
                }
            }
            runAni();
        } else if (currentMonsterState == 1) {
            // Monsters without magic always melee.
            if (!enemyAIself.isMagicAttack) {            //没有魔法攻击判断
                currentAttackMonster = 0;
            } else {
                boolean isMagicFlag = false;
                // Leaving AttArea drops melee back to approaching.
                if (!isHaveAttackArea(enemyAIself.AttArea)) {
                    if (currentAttackMonster == 0) {
                        currentAttackMonster = -1;
                    }
                }
//主动攻击的判断
                if (currentAttackMonster == -1) {
                    // Choices are made only after reaching the player. Out of AttArea or aikind 11
                    // or 5 forces a magic candidate; otherwise the chance is IQ minus attll, and
                    // attll grows 20 per pick and resets when melee is chosen.
                    if (closeMonster) {
                        if (!isHaveAttackArea(enemyAIself.AttArea) || enemyAIself.aikind == 11
                                || enemyAIself.aikind == 5) {
                            currentAttackMonster = 1;
                            isMagicFlag = true;
                        } else {
                            lastFrameStop = false;
                            currentAttackMonster = 0;
                            if (Tool.GetRndNum(100) < enemyAIself.IQ - attll) {
                                currentAttackMonster = 1;
                                isMagicFlag = false;
                                attll += 20;
                            }
                            if (currentAttackMonster == 0) {
                                attll = 0;
                            }
                        }
                        if (currentAttackMonster == 1) {
                            // A forced magic candidate is abandoned half the time, and the monster
                            // goes back to approaching.
                            if (isMagicFlag && Tool.GetRndNum(2) == 0) {
                                currentAttackMonster = -1;
                                closeMonster = false;
                            } else {
                                attll += 10;
                                int maxMagic = monsterself.magic.length;
                                // Above half hp the last magic row is left out when there are
                                // several, so 3 rows at 60 of 100 hp picks from the first two.
                                if (currentHp * 2 > maxHp) {
                                    if (maxMagic > 1) {
                                        maxMagic--;
                                    }
                                }
                                thismagicID = Tool.GetRndNum(50) % maxMagic;
                                // Magic rows are [magic id, level]; the Magic object is built now
                                // and cast later under case 1.
                                int[] curM = monsterself.magic[thismagicID];
                                ms = magicApp.createMagic(curM[0]);
                                curMagic = new Magic(gameCanvas, ms.aniID, ms.id, ConstValue.ENEMYCAMP);
                                curMagic.Level = curM[1];
                                gameCanvas.magicM.doCurMagicLevel(curMagic);
                            }
                        }
                    }
                }
            }
            // After waiting, a draw minus IQ above 60 pauses 4 frames at the end of an animation;
            // a higher IQ pauses less.
            if (waitFrame <= 0) {
                if (Tool.GetRndNum(100) - enemyAIself.IQ > 60) {
                    if (getLastFrame()) {
                        waitFrame = 4;
                    }
                }
            }
            if (waitFrame > 0) {
                waitFrame--;
                setStanding();
            } else {
                switch (currentAttackMonster) {
                    default:
                        break;
                    // Approach radius is 40 for ground monsters, 60 for aikind 15, and 20 for
                    // flyers, which aim 40 pixels above the player.
                    case -1:
                        if (!enemyAIself.isFly) {
                            if (enemyAIself.aikind == 15) {
                                if (ApproachMainMan(60, 0, 0)) {
                                    closeMonster = true;
                                }
                            } else if (ApproachMainMan(40, 0, 0)) {
                                closeMonster = true;
                            }
                        } else if (ApproachMainMan(20, 0, -40)) {
                            closeMonster = true;
                        }
                        break;
                    case 0:
                        // Melee starts only at the end of an animation and within twice AttArea; a
                        // dead player sends non-stationary monsters back to roaming.
                        if (ApproachMainMan(enemyAIself.AttArea * 2, 0, 0) && getLastFrame()) {
                            if (gameCanvas.mainNpc.currentHp <= 0 && !enemyAIself.isStop) {
                                currentMonsterState = 0;
                            } else {
                                setAction(DirToMainMan(gameCanvas.mainNpc.x,
                                        gameCanvas.mainNpc.y, true), 2, 1);
                            }
                        } else {
                            // After a melee swing finishes, the monster approaches again.
                            if (isLastFrame(1)) {
                                if (GetCurState(2)) {
                                    currentAttackMonster = -1;
                                }
                            }
                        }
                        break;
                    case 1:
//对主人攻击
                        if (getLastFrame()
                                && !GetCurState(3)
                                && !GetCurState(4) && !nowMagic) {
                            if (thismagicID == 0) {
                                setAction(DirToMainMan(gameCanvas.mainNpc.x, gameCanvas.mainNpc.y, true), 3, 1);
                            } else {
                                setAction(DirToMainMan(gameCanvas.mainNpc.x, gameCanvas.mainNpc.y, true), 4, 1);
                            }
                            gameCanvas.magicM.accMagic(curMagic, this);
                            nowMagic = true;
                        } else {
                            if (isLastFrame(1)) {
                                if (GetCurState(3) || GetCurState(4)) {
                                    currentAttackMonster = -1;
                                    waitFrame = 25;

                                    nowMagic = false;
                                }
                            }
                        }
                        break;
                }
            }
            runAni();
        } else if (currentMonsterState == 3) {
//被打之后的处理
            if (waitFrame == 0) {
                currentMonsterState = 1;
                waitFrame = 4;
            }
            waitFrame--;
        }
    }

    /**
     * With four directions per action, (count - 1) / 4 is the last action group, so 20 actions
     * gives 4.
     */
    public void setbehit(int loop) {
        int actionC = Ani.getActionCounts(gameCanvas.Getani.getAni(mapAniID, type)) - 1;

        setAction(getDirection(), actionC / 4, loop);

    }

    public void sethit(int dir, int dis) {//0.1.2.3.---->> 上.下.左.右
        // Distances over 10 push the monster straight away from the player by flipping the facing
        // direction (0 and 1, 2 and 3) and use dis - 10 steps, so 14 gives 4 steps of 4 pixels.
        if (dis > 10) {
//1.检查dir不能是主人的方向！！！！
            dir = DirToMainMan(gameCanvas.mainNpc.x, gameCanvas.mainNpc.y - (gameCanvas.mainNpc.manchange ? 16 : 0), true);
            if (dir % 2 == 0) {
                dir += 1;
            } else {
                dir -= 1;
            }
            dis -= 10;
        }
//2.主动打人的停止不能后退
        if (enemyAIself.aikind < 0) {
            return;
        }
//3.主人打中的怪会退后，并且怪不能打人到死方向移动（不能回到注视点）
//4.碰到主人不能移动
        for (int i = 0; i < dis; i++) {
            if (gameCanvas.ckManMove(this, dir) != 0) {
                break;
            }
            switch (dir) {
                default:
                    break;
                case 0:
                    y -= 4;
                    break;
                case 1:
                    y += 4;
                    break;
                case 2:
                    x -= 4;
                    break;
                case 3:
                    x += 4;
                    break;
            }
        }
        setStanding();
        currentMonsterState = 3;
    }
    int changx = 0;
    int changy = 0;

    /**
     * Returns true only when already in range; otherwise it turns and steps toward the offset
     * target and returns false.
     */
    public boolean ApproachMainMan(int area, int offsetX, int offsetY) {
        if (isHaveAttackArea(area, offsetX, offsetY)) {
            return true;
        } else {
//不在攻击范围内
            if (!enemyAIself.isStop) {
                // Re-aims only at an animation end or after frame 4, which avoids turning every
                // frame.
                if (getLastFrame() || FrameID > 4) {
                    setAction(DirToMainMan(gameCanvas.mainNpc.x + offsetX, gameCanvas.mainNpc.y + offsetY, true), 1, -1);
                    // When the main axis is blocked, ground monsters try the other axis instead.
                    if (gameCanvas.ckManMove(this, getDirection()) != 0) {
                        if (!enemyAIself.isFly) {
                            setAction(DirToMainMan(gameCanvas.mainNpc.x + offsetX, gameCanvas.mainNpc.y + offsetY, false), 1, -1);
                        }
                    }
                }
                // Once within 4 pixels on an axis while facing the secondary direction, it
                // switches back to the main direction if that is free.
                if (Math.abs(x - gameCanvas.mainNpc.x - offsetX) <= 4 || Math.abs(y - gameCanvas.mainNpc.y - offsetY) <= 4) {
                    if (getDirection() == DirToMainMan(gameCanvas.mainNpc.x + offsetX, gameCanvas.mainNpc.y + offsetY, false)) {
                        if (gameCanvas.ckManMove(this, DirToMainMan(gameCanvas.mainNpc.x + offsetX, gameCanvas.mainNpc.y + offsetY, true)) == 0) {
                            setAction(DirToMainMan(gameCanvas.mainNpc.x + offsetX, gameCanvas.mainNpc.y + offsetY, true), 1, -1);
                        }
                    }
                }
                move(monsterSpeed, !enemyAIself.isFly);
            }
        }
        return false;
    }

    /**
     * Moves dis/4 steps of 4 pixels along ActionID % 4 and returns false at the first block,
     * keeping partial progress; dis under 4 does nothing and returns true.
     */
    boolean moveDis(int dis) {
        for (int i = 0; i < dis / 4; i++) {
            if (gameCanvas.ckManMove(this, getDirection()) == 0) {
                switch (ActionID % 4) {
                    case 0:
                        y -= 4;
                        break;
                    case 1:
                        y += 4;
                        break;
                    case 2:
                        x -= 4;
                        break;
                    case 3:
                        x += 4;
                        break;
                    default:
                        break;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public boolean isHaveAttackArea(int Area, int offsetX, int offsetY) {
        boolean isHave = false;
        // Uses the current frame's collision box centre, or the raw position when the frame has
        // none.
        Rect rect = Ani.getCollision(gameCanvas.Getani.getAni(mapAniID, type), ActionID, FrameID);
        int monX = x;
        int monY = y;
        if (rect != null) {
            monX += rect.startX + rect.width / 2;
            monY += rect.startY + rect.height / 2;
        }
        // In range means the monster's collision centre lies in a cross of arms Area long and 16
        // wide around the player's position moved by the offsets, or within 30 pixels of its centre.
        int manX = gameCanvas.mainNpc.x + offsetX;
        int manY = gameCanvas.mainNpc.y + offsetY;
        if (Tool.iscollisionPortSquareArea(manX - Area - 8,
                manY - 16, Area * 2 + 16, 16, monX, monY)
                || Tool.iscollisionPortSquareArea(manX - 8,
                manY - Area - 16, 16, Area * 2 + 16, monX, monY)
                || Tool.iscollisionPortCricleArea(monX, monY,
                manX, manY - 8, 30)) {
            isHave = true;
        }
        return isHave;
    }

    /**
     * Simpler test: a circle of radius Area around a point 8 pixels above the player, with no
     * offsets.
     */
    public boolean isHaveAttackArea(int Area) {

        Rect rect = Ani.getCollision(gameCanvas.Getani.getAni(mapAniID, type), ActionID, FrameID);

        int monX = x;
        int monY = y;

        if (rect != null) {
            monX += rect.startX + rect.width / 2;
            monY += rect.startY + rect.height / 2;
        }

        boolean isHave = false;
        if (Tool.iscollisionPortCricleArea(monX, monY, gameCanvas.mainNpc.x, gameCanvas.mainNpc.y - 8, Area)) {
            isHave = true;
        }
        return isHave;
    }
}
