/**
 * 描述:魔法状态类
 *
 */

public class MagicState {
  public  boolean isMain=false;
  public  int id;
  public int rank;
  public int rankid;
  public int [] need;
  public int imgID;
  public int basehurt;
  public int baseCost;            
  public int costType;	         //个人资源消耗为1,矿石为2...在baseCost中的顺序.
  public int baseArea;  
  public int LimitLevel;        //升级需求等级
  /**
   * A byte, matching the aniID that the Magic constructor takes.
   */
  public byte aniID;
  public int type;	        //type 0为自己,1为人,2为怪
  public int effecttype;	//技能效果：1为眩晕，2为减速，3击退
  /**
   * Allocated with three slots for every instance, before any values are set.
   */
  public int [] effecthurt=new int[3];//技能效果持续1秒的伤害，2/3为伤害的变动，减速为效果值的变动
  public int delay; 
  public boolean sort=true;
  public String intro;
  public String name;
}
