/** NPC */
public class NPC extends AniObj {
    public int SpeciesAI; // npc的种类
    // NPC行为
    public boolean iswalk = false;
    // 是否执行归位
    public boolean isSend = false;
    public boolean autoWalk = false; // 是否是自动寻路
    public int birthX; // 出生X
    public int birthY; // 出生Y
    public int stopX; // 停顿
    public int stopY;
    public int stopdir; // 停顿方向

    // 寻路
    int[][] currentPathNode; // 当前寻路
    int currentPathindex; // 当前步数
    // 特效
    public int magicAidID = -1; // 辅助法术
    public int magicAidFrame = 1;
    public int magicBeHitID = -1; // 攻击中法术
    public int magicBeHitFrame = 1;
    // 时效
    public int longTimeBlood = 0;
    Ani aniMagicAid;
    // 时效属性
    public int timehp;
    public int timemp;
    public int timepowerAttack;
    public int timepowerDel;
    public int timetecAttack;
    public int timetecDel;
    public int timeluck;

    // 界面相关
    int flashAttack = 0;
    public int currentHp = 1; // 当前hp
    public int currentMp = 1;
    public int currentExp = 1;
    public int maxExp = 1; // 最大经验
    public int maxHp = 1; // 最大hp
    public int maxMp = 1; // 最大魔法值
    public boolean nowMagic = false; // 是否当前正在使用法术

    // 属性及能力
    public int baseExp = 100;
    public int powerAttack; // 基本力量
    public int powerDel; // 基础力量防御力
    public int tecAttack; // 基础技巧攻击力
    public int tecDel; // 基础技巧防御力

    /**
     * Position is snapped down to a multiple of 4 both for the parent and for the birth point,
     * e.g. x=37 gives 36; the birth point is the centre of the wander area used by walking().
     */
    public NPC(GameCanvas father, byte mapAniID, int id, int x, int y, // 坐标
               int type, int Camp) {
        super(father, mapAniID, id, x / 4 * 4, y / 4 * 4, 0, 0, (byte) 4, type, Camp);
        birthX = x - x % 4;
        birthY = y - y % 4;

    }

    /**
     * Last three hurt amounts, newest at index 0; -1 marks a slot not yet filled.
     */
    int[] hurtValue = new int[]{-1, -1, -1};
    int hurtFrame = 0;


    /**
     * Shifts the history one slot toward the end and drops the oldest, e.g. [5,3,-1] then adding 7
     * gives [7,5,3].
     */
    public void addhurtValue(int hurt) {
        for (int i = 2; i > 0; i--) {
            hurtValue[i] = hurtValue[i - 1];
        }
        hurtValue[0] = hurt;
    }

    // 时效
    public void cleanTimeSuxing() {
        timehp = 0;
        timemp = 0;
        timepowerAttack = 0;
        timepowerDel = 0;
        timetecAttack = 0;
        timetecDel = 0;
        timeluck = 0;
    }

    /**
     * Type 0 to 6 selects hp, mp, powerAttack, powerDel, tecAttack, tecDel or luck; values add up,
     * and any other type is ignored.
     */
    public void addTimeSuxing(int type, int value) {
        switch (type) {
            case 0:
                timehp += value;
                break;
            case 1:
                timemp += value;
                break;
            case 2:
                timepowerAttack += value;
                break;
            case 3:
                timepowerDel += value;
                break;
            case 4:
                timetecAttack += value;
                break;
            case 5:
                timetecDel += value;
                break;
            case 6:
                timeluck += value;
                break;
        }
    }

    // 行走到一个位置上
    public boolean walkToPlace(int goX, int goY, boolean Abool) {
        // 然后找出通路来,走到该位置，最简单的方式是直接走，复杂的是寻路
        if (Abool) { // 是否是寻路
            // The call that plans the path only stores it and returns false; movement starts on
            // the next call.
            if (currentPathNode == null) { // 当前寻路为空,也就是未寻路
                // 寻路
                AStar astar = new AStar(gameCanvas, this);
                // The start tile is the current pixel position rounded toward the goal, e.g. x=40
                // gives tile 2 when goX is larger and tile 1 otherwise; the target is simply
                // goX/16.
                int[][] pathNode = astar.findPath((goX > x ? (x % 16 > 8 ? x / 16 + 1 : x / 16)
                        : (x % 16 > 8 ? x / 16 : x / 16 - 1)),
                        (goY > y ? (y % 16 > 8 ? y / 16 + 1 : y / 16)
                                : (y % 16 > 8 ? y / 16 : y / 16 - 1)), goX / 16, goY / 16);
                // No path returns true, the same value as arriving.
                if (pathNode == null) // 无路返回
                    return true;

                currentPathNode = pathNode;
                // Nodes are walked from the last array element down to index 0; each node holds
                // tile x and tile y, multiplied by 16 for pixels.
                currentPathindex = currentPathNode.length - 1;
            } else { // 此时为寻路后
                if (currentPathindex >= 0) {
                    // A node counts as reached only on an exact pixel match, which the step clamp
                    // below keeps possible.
                    if (x == currentPathNode[currentPathindex][0] * 16
                            && y == currentPathNode[currentPathindex][1] * 16) { // 到达当前路点
                        currentPathindex--;
                    } else {
                        int dir = DirToMainManX(currentPathNode[currentPathindex][0] * 16,
                                currentPathNode[currentPathindex][1] * 16);
                        setAction(dir, 1, -1);
                        // 移动相应的现有大小距离
                        int Thisspeed = this.moveSpeed;
                        int buchang = Thisspeed;
                        // Directions 0 to 3 are up, down, left, right, matching move(); the step
                        // is cut to the remaining gap, e.g. y=50, node y 48, speed 4 gives a step
                        // of 2.
                        switch (dir) {
                            case 0: {
                                if (y - currentPathNode[currentPathindex][1] * 16 < Thisspeed) { // 剩余路比移动速度小
                                    buchang = y - currentPathNode[currentPathindex][1] * 16;
                                }
                            }
                            break;
                            case 1: {
                                if (currentPathNode[currentPathindex][1] * 16 - y < Thisspeed) { // 剩余路比移动速度小
                                    buchang = currentPathNode[currentPathindex][1] * 16 - y;
                                }
                            }
                            break;
                            case 2: {
                                if (x - currentPathNode[currentPathindex][0] * 16 < Thisspeed) { // 剩余路比移动速度小
                                    buchang = x - currentPathNode[currentPathindex][0] * 16;
                                }
                            }
                            break;
                            case 3: {
                                if (currentPathNode[currentPathindex][0] * 16 - x < Thisspeed) { // 剩余路比移动速度小
                                    buchang = currentPathNode[currentPathindex][0] * 16 - x;
                                }
                            }
                            break;

                        }

                        // No collision check here; move still requires the walking state set by
                        // setAction just above.
                        move(buchang, false);
                    }
                } else if (currentPathindex == -1) { // 走完了
                    this.setStanding();
                    currentPathNode = null;
                    return true;
                }
            }
        } else {

            // Direct mode only takes diagonal 4-pixel steps and stops as soon as either axis is
            // within 4, e.g. x=100, goX=90, y=50, goY=60 steps down-left to 96,54.
            int valueX = (x - goX);
            int valueY = (y - goY);
            if (valueX > 4 && valueY > 4) { // 左上
                x -= 4;
                y -= 4;
            } else if (valueX < -4) { // 向右移动
                if (valueY < -4) {
                    x += 4;
                    y += 4;
                } else if (valueY > 4) {
                    x += 4;
                    y -= 4;
                } else {
                    currentPathNode = null;
                    return true;
                }
            } else {
                if (valueX > 4 && valueY < -4) {
                    x -= 4;
                    y += 4;
                } else {
                    currentPathNode = null;
                    return true;
                }
            }
        }
        // False means still travelling.
        return false;
    }

    /**
     * Counts ticks spent standing in walking().
     */
    int waiting = 0;

    /**
     * Wanders around the birth point while iswalk is set; otherwise only animates.
     */
    void walking() {
        if (!iswalk) {
            runAni();
            return;
        }
        int dir = getDirection();
        // Stops only when farther than 50 pixels from birth and still heading away, so walking
        // back in is allowed.
        if ((y > birthY + 50 && dir == 1) || (y < birthY - 50 && dir == 0)
                || (x > birthX + 50 && dir == 3) || (x < birthX - 50 && dir == 2)) {
            // 超出范围时停止行走
            if (this.GetCurState(1)) {
                this.setAction(dir, 0, -1);
            }
        }
        // Steps 2 pixels with the ckManMove check; a blocked step also stops the NPC.
        if (!move(2, true)) {
            // 无法移动时停止行走
            if (this.GetCurState(1)) {
                this.setAction(dir, 0, -1);
            }
        }
        // On the first standing tick the NPC faces the mirrored direction; on the 11th it starts
        // walking again, sometimes in a random new direction, and the counter restarts.
        if (GetCurState(0)) {
            if (waiting == 0) {
                dir = Tool.getDirHMirror(dir);
                this.setAction(dir, 0, -1);
            }
            if (waiting <= 10) {
                waiting++;
            }
            if (waiting > 10 && Tool.GetRndNum(100) > 50) {
                // 重新选择方向
                dir = Tool.GetRndNum(4);
            }
            if (waiting > 10) {
                // 设置新动作起点状态
                this.setAction(dir, 1, -1);
                waiting = 0;
            }

        }

        runAni();
    }

    /**
     * Only moves in walking state (ActionID / 4 == 1); key turns on the ckManMove check, where any
     * nonzero result blocks.
     */
    boolean move(int speed, boolean key) { // 控制移动,无影子比较
        int state = this.ActionID / 4;
        if (state != 1) {
            return false;
        }
        Ani.getCollision(gameCanvas.Getani.getAni(this.mapAniID, this.type), this.ActionID, this.FrameID);
        if (key && gameCanvas.ckManMove(this, this.getDirection()) != 0)
            return false; // 检查是否可以移动
        // ActionID % 4 gives the direction: 0 up, 1 down, 2 left, 3 right.
        switch (this.ActionID % 4) {
            case 0:
                this.y -= speed;
                break;
            case 1:
                this.y += speed;
                break;
            case 2:
                this.x -= speed;
                break;
            case 3:
                this.x += speed;
                break;

        }
        return true;
    }
}
