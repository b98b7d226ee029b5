/**
 * AI tuning values for one enemy.
 */
public class EnemyAI {
	//AI 仇恨值  <=0 表示非敌对状态
	public int IQ = 0;
	//AI 是否能进入主动攻击状态
	public boolean selfattack = false;
	//AI类型
	public int aikind = 0;
	
	//AI 警戒区
	public int  AlertArea = 0;
	
	//AI 攻击区
	public int AttArea = 0;
	//是否能够进入魔法攻击状态
	public boolean isMagicAttack = false;
	//是否静止
	public boolean isStop = false;
	
	public boolean isFly = false;

}
