/**
 * Item of a type and id; usecount comes from the itemApp table, and role gets one row of 3 ints
 * per hole, or 3 rows for type 6 when hole is 0.
 */
public class item {
    int type;
    int id;
//图片id
    int txtp = -1;
    int usecount;
//经验值
    int curExp = 0;
//装备的插孔
    int[][] role;

    public item() {

    }

    public item(int type, int id) {
        this.type = type;
        this.id = id;
        usecount = itemApp.itemArray[type].itemTypeAll[id].useCount;
        if (itemApp.itemArray[type].itemTypeAll[id].hole != 0) {
            role = new int[itemApp.itemArray[type].itemTypeAll[id].hole][3];
        } else if (type == 6) {
            role = new int[3][3];
        }
    }
}
