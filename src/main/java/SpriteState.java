/**
 * Enemy sprite built from row status of father.spriteM.allSpritePro: column 1 is its animation id,
 * and columns 0 and 2 to 6 fill typeID, change, dead, magic, waitF and hurt. typeID 3 or 5 clears
 * sortT. The birth point is snapped to 4 pixels, and isRunning starts true.
 */
public class SpriteState extends NPC {
    int[] need = null;
    int typeID = 0;
    int change = 0;
    int dead = 0;
    int magic = -1;
    int waitF = 0;
    int hurt = 0;

    boolean isRunning = false;
    boolean sortT = true;

    public SpriteState(GameCanvas father, int id, int status, int x, int y) {
        super(father, (byte) father.spriteM.allSpritePro[status][1], id, x / 4 * 4, y / 4 * 4, ConstValue.SPRITE_TYPE, ConstValue.ENEMYCAMP);
        this.typeID = father.spriteM.allSpritePro[status][0];
        this.change = father.spriteM.allSpritePro[status][2];
        this.dead = father.spriteM.allSpritePro[status][3];
        this.magic = father.spriteM.allSpritePro[status][4];
        this.waitF = father.spriteM.allSpritePro[status][5];
        this.hurt = father.spriteM.allSpritePro[status][6];
        if (this.typeID == 3 || this.typeID == 5) {
            sortT = false;
        }
        this.isRunning = true;
        birthX = x - x % 4;
        birthY = y - y % 4;
    }
}
