/**
 * Holds one item template as parsed by itemApp.readItemDetail: name, intro, price, contribution
 * cost, level limit, image frame and the seven stat increments. For categories other than 3 and 4,
 * kind and id give its position in itemApp.itemArray.
 */
public class itemInfo {

    /**
     * 物品名称
     */
    public String name;
    /**
     * 物品分类
     */
    public int type;
    /**
     *        装备等级限制
     */
    public int liml;
    /**
     *   物品使用或装备后数值增量 分别对应血量，魔量，物攻，物防，魔攻，魔防，灵根
     */
    public int[] value;
    /**
     * 物品的使用数量
     */
    public int useCount = 1;
    public int imgID;
    /**
     * 物品镶嵌孔
     */
    public int hole;
    /**
     * 物品的说明
     */
    public String intro;
    /**
     * 在包裹是否可显示
     */
    public int isShow;
    /**
     * 物品种类
     */
    public int kind;
    /**
     * 物品id
     */
    public int id;
    /**
     * 物品价格
     */
    public int price;
    
    public int sw;
}
