/**
 * Pet that fights on the player's side, whose look and stats come from the item in the main NPC's
 * equipment slot 5. The constructor starts it walking in the given direction and switches mapAniID
 * to 17 when that item has id 0 and curExp 20. addPetValue copies entries 2 to 6 of
 * itemApp.getPetPtt into the pet's own fields and adds them to the main NPC; putPetAtt subtracts
 * those same stored amounts, so each add must be matched by one put while the fields are
 * unchanged. addExp caps id 0 items at 20 exp and changes their look; other items reset curExp and
 * raise usecount once curExp exceeds 30 + usecount * 10 (at usecount 0, the 31st point), and stop
 * gaining once usecount passes 10.
 */
public class Pet extends NPC {

    public Pet(GameCanvas father,
               byte mapAniID,
               int id,
               int x,
               int y, // 坐标
               int dir) {
        super(father, mapAniID, id, x, y, ConstValue.PET_TYPE, ConstValue.MYCAMP);
        this.setAction(dir, 1, -1);
        if (gameCanvas.mainNpc.equipitem[5] != null) {
            if (gameCanvas.mainNpc.equipitem[5].id == 0) {
                if (gameCanvas.mainNpc.equipitem[5].curExp == 20) {
                    this.mapAniID = 17;
                }
            }
        }

    }

    public void addPetValue() { // 添加属性
        int[] NowPetvalue = itemApp.getPetPtt(gameCanvas.mainNpc.equipitem[5]);
        powerAttack = NowPetvalue[2];
        powerDel = NowPetvalue[3];
        tecAttack = NowPetvalue[4];
        tecDel = NowPetvalue[5];
        petluck = NowPetvalue[6];
        setPetAtt();
    }

    int petluck = 0;

    public void setPetAtt() {
        gameCanvas.mainNpc.powerAttack += powerAttack;
        gameCanvas.mainNpc.powerDel += powerDel;
        gameCanvas.mainNpc.tecAttack += tecAttack;
        gameCanvas.mainNpc.tecDel += tecDel;
        gameCanvas.mainNpc.luck += petluck;
    }

    public void putPetAtt() {
        // 脱下
        gameCanvas.mainNpc.powerAttack -= powerAttack;
        gameCanvas.mainNpc.powerDel -= powerDel;
        gameCanvas.mainNpc.tecAttack -= tecAttack;
        gameCanvas.mainNpc.tecDel -= tecDel;
        gameCanvas.mainNpc.luck -= petluck;
    }

    public void addExp() { // 加经验
        if (gameCanvas.mainNpc.equipitem[5].id == 0) {
            if (gameCanvas.mainNpc.equipitem[5].curExp == 20) // 最高20点经验
                return;
            gameCanvas.mainNpc.equipitem[5].curExp++;
            if (gameCanvas.mainNpc.equipitem[5].curExp >= 20) {
                gameCanvas.mainNpc.equipitem[5].curExp = 20;
                mapAniID = 17;
            }
        } else {
            if (gameCanvas.mainNpc.equipitem[5].usecount > 10)
                return;
            gameCanvas.mainNpc.equipitem[5].curExp++;
            if (gameCanvas.mainNpc.equipitem[5].curExp > 30 + gameCanvas.mainNpc.equipitem[5].usecount * 10) {
                gameCanvas.mainNpc.equipitem[5].curExp = 0;
                gameCanvas.mainNpc.equipitem[5].usecount++;
            }
        }
    }
}
