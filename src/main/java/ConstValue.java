/**
 * Holds the shared integer codes the game passes around instead of enums: music tracks, sides,
 * screen states, magic and action states, directions, object and trigger kinds, hero attributes,
 * item kinds and the story and task event codes. Groups reuse the same small numbers, so a value
 * means something only together with the field or parameter that holds it. For example, UP,
 * ACT_STANDING, MONSTER_TYPE and NPC_EVENT are all 0, and ACT_SKILL_FIRE and KEYPRESSED_EVENT are
 * both 52. The *_EVENT codes go into Event's EventType, and some Event constructors test them to
 * decide which field receives an argument.
 */
public class ConstValue {
	//音乐
	public static final byte STOPMUSIC = -1;
	/**
	 * Track codes start at 0, which leaves STOPMUSIC's -1 as the only negative music code.
	 */
	public static final byte CITYMUSIC = 0;
	public static final byte FIGHTMUSIC = 1;
	public static final byte BOSSMUSIC = 2;
	
	
	
	//敌对方
	public static final int MYCAMP = 1;
	/**
	 * An int field that is never assigned starts at 0, so it reads as the neutral side until set
	 * to 1 or -1.
	 */
	public static final int NEUTRALCAMP = 0;
	public static final int ENEMYCAMP = -1;
	
	//游戏状态整型数列
	public static final byte GAME_NORMAL = 1;
	/**
	 * No screen state is 0, so a byte state field left at its default matches none of these
	 * states.
	 */
	public static final byte GAME_MENU = 2;
	public static final byte GAME_SMALL = 3;
	public static final byte GAME_SPEAK = 4;
	public static final byte GAME_SCREENMOVE = 5;
	public static final byte GAME_NPCMOVE = 6;
	public static final byte GAME_SHOP = 7;
	public static final byte GAME_SEL = 8;
	public static final byte GAME_EFFECT = 9;
	public static final byte GAME_PACKAGE = 10;
	public static final byte GAME_SENDMAN = 11;
	public static final byte GAME_MIMISHOP = 12;
	public static final byte GAME_LOADINGBAR= 13;
	/**
	 * No state uses 14, so GAME_ACTION jumps from GAME_LOADINGBAR's 13 to 15.
	 */
	public static final byte GAME_ACTION = 15;
	public static final byte GAME_PET = 16;
	public static final byte GAME_EQUIP = 17;
	public static final byte GAME_OVER =18;
	public static final byte GAME_FONT = 19;
	
	//魔法状态常量
	public static final int MAGIC_STATE_ONE		= 0;
	/**
	 * The twenty-one magic states run from 0 to 20 without gaps, so a table indexed by them needs
	 * MAGIC_STATE_TWENTY_ONE + 1 = 21 slots.
	 */
	public static final int MAGIC_STATE_TWO		= 1;
	public static final int MAGIC_STATE_THREE	= 2;
	public static final int MAGIC_STATE_FOUR	= 3;
	public static final int MAGIC_STATE_FIVE	= 4;
	public static final int MAGIC_STATE_SIX		= 5;
	public static final int MAGIC_STATE_SEVEN	= 6;
	public static final int MAGIC_STATE_EIGHT	= 7;
	public static final int MAGIC_STATE_NINE	= 8;
	public static final int MAGIC_STATE_TEN		= 9;
	public static final int MAGIC_STATE_ELEVEN	= 10;
	public static final int MAGIC_STATE_TWELVE	= 11;
	public static final int MAGIC_STATE_THIRTEEN= 12;
	public static final int MAGIC_STATE_FOURTEEN= 13;
	public static final int MAGIC_STATE_FIFTEEN = 14;
	public static final int MAGIC_STATE_SIXTEEN = 15;
	public static final int MAGIC_STATE_SEVENTEEN= 16;
	public static final int MAGIC_STATE_EIGHTEEN = 17;
	public static final int MAGIC_STATE_NINETEEN = 18;//凤凰真身
	public static final int MAGIC_STATE_TWENTY   = 19;//喷水画面
	public static final int MAGIC_STATE_TWENTY_ONE = 20;//喷水完毕
	
	
	
	
	/**
	 * The five element states take 0 to 4, one per magic named beside it, so they fit a five-entry
	 * table.
	 */
	public static final int MAGIC_GOLD_STATE	= 0;				//飞黄
	public static final int MAGIC_WOOD_STATE	= 1;				//听风
	public static final int MAGIC_FIRE_STATE	= 2;				//大光轮
	public static final int MAGIC_WATER_STATE	= 3;				//勾陈
	public static final int MAGIC_FLOOD_STATE	= 4;				//天照
	
	//魔法结束状态
	public static final int MAGIC_GOLD_YUN = 0;						//飞黄结束云彩
	/**
	 * The end states take 0 to 2, the same values as the first three element states above.
	 */
	public static final int MAGIC_WOOD_POS = 1;						//听风场景位置
	public static final int MAGIC_FIRE_STOP= 2;				//大光轮结束
	
	//雷是针对所有怪物，而不是针对已经指定的怪物或者几个几个的那种范例
	public static final int LEI_ONE			= 0;				//天珠
	public static final int BUR_ONE			= 1;				//玩家的火球
	
	//方向常量
	public static final int UP				= 0;
	/**
	 * The four straight directions take 0 to 3 and the four diagonals take 4 to 7, so dir <= RIGHT
	 * picks out straight moves and an eight-entry table covers every direction.
	 */
	public static final int DOWN			= 1;
	public static final int LEFT			= 2;
	public static final int RIGHT			= 3;
	public static final int UPLEFT 			= 4;
	public static final int UPRIGHT 			= 5;
	public static final int DOWNLEFT 		= 6;
	public static final int DOWNRIGHT 		= 7;
	//动作状态
	
	public static final int ACT_STANDING 	= 0; //站立
	public static final int ACT_RUNNING 	= 1; //行走
	public static final int ACT_ATTACK_ONE 	= 2; //第一动作攻击
	public static final int ACT_ATTACK_TWO	= 3; //第二动作攻击
	public static final int ACT_ATTACK_THREE= 4; //第三动作攻击
	public static final int ACT_ATTACK_FOUR	= 5; //第四动作攻击
	public static final int ACT_ATTACK_FIVE	= 6; //第五动作攻击
	public static final int ACT_SMALLMAGIC	= 7; //小魔法
	public static final int ACT_BEHIT   	= 8;  //被打
	public static final int ACT_SKILL_QUICK = 9;
	public static final int ACT_SKILL_CENER = 10;
	public static final int ACT_SKILL_SHINE = 11;
	public static final int ACT_BIGMAGICBEG = 12;
	/**
	 * FIRE, WIND and SCREEN sit at 52 to 54 rather than right after ACT_BIGMAGICBEG, so action
	 * values are not contiguous and a table indexed by action would need 55 slots.
	 */
	public static final int ACT_SKILL_FIRE = 52;
	public static final int ACT_SKILL_WIND = 53;
	public static final int ACT_SKILL_SCREEN = 54;
	/**
	 * Takes 13, the next free value after ACT_BIGMAGICBEG, although it is declared after the 52–54
	 * group.
	 */
	public static final int ACT_LAST_SS = 13; //最后的大招

	//怪物的行走状态
	public static final int MONSTER_RUN		= 0;
	/**
	 * Monster movement states take 0 to 2, a separate set from the unit states below that reuse
	 * the same numbers.
	 */
	public static final int MONSTER_ATT		= 1;
	public static final int MONSTER_TEC		= 2;
	
	/**
	 * Unit states run from 0 to 4, and an int left at its default reads as NORMAL_STATE.
	 */
	public static final int NORMAL_STATE		= 0;
	public static final int ATTACK_STATE		= 1;
	public static final int MAGIC_ATTACK_STATE	= 2;
	public static final int BEHIT_STATE		= 3;
	public static final int DEAD_STATE         = 4;
	
	public static final int NORMAL_ATTACK	= 0;		//普通攻击
	public static final int MAGIC_ATTACK	= 1;		//魔法攻击
	
	/**
	 * Its value of -1 cannot collide with NORMAL_ATTACK's 0 or MAGIC_ATTACK's 1.
	 */
	public static final int BETWEEN_ATTACK = -1;
	
	/**
	 * Object kinds run from 0 to 4, so an unset int field reads as MONSTER_TYPE.
	 */
	public static final int MONSTER_TYPE		= 0;
	public static final int NPC_TYPE			= 1;
	public static final int MAGIC_TYPE			= 2;
	public static final int SPRITE_TYPE		= 3;		//场景动画
	public static final int PET_TYPE			= 4;
	
	/**
	 * These three trigger kinds, 0 to 2, line up with the NPC, area and condition kinds noted on
	 * EventRect's id field.
	 */
	public static final int NPC_EVENT	= 0;
	public static final int AREA_EVENT	= 1;
	public static final int COND_EVENT	= 2;
	
	//主角属性
	
	public static final int POWER 		= 0; //力量
	/**
	 * The five hero attributes take 0 to 4, so they can index a five-slot array.
	 */
	public static final int PHYSICAL 		= 1; //体质
	public static final int KNOWLEDGE 	= 2; //灵巧
	public static final int TEC 		    = 3; //机智
	public static final int LUCK 			= 4; //南无
	
	
	//物品类型
	public static final int EQUIPITEM = 0;  //装备
	/**
	 * Item kinds take 0 to 4, and the note beside each one names the category.
	 */
	public static final int USEITEM = 1;    //消耗
	public static final int PETITEM = 2;    //仙兽
	public static final int TASKITEM = 3;   //关键
	public static final int MATERITEM = 4;  //材料
	
	//关于剧情，任务
	public static final int STAGECHANGE_EVENT		= 0;
	/**
	 * Event codes span 0 to 73 with 26, 47, 59, 60 and 68 unassigned; every named code is
	 * distinct, so a switch on EventType can have one case per constant.
	 */
	public static final int GETTASK_EVENT			= 1;
	public static final int REINITSENCE_EVENT		= 2;
	public static final int SETTASK_EVENT		= 3;
	public static final int SPEAK_EVENT				= 4;  //这句话比较特殊比较特殊
	public static final int SENCELAYOUT_EVENT		= 5;
	public static final int GOTOEVENT_EVENT		= 6;
	public static final int DELEVENT_EVENT			= 7;
	public static final int MOVESCREEN_EVENT		= 8;
	public static final int NPCMOVE_EVENT			= 9;
	public static final int FOCUSSCREEN_EVENT		= 10;
	public static final int GOTOSHOP_EVENT		    = 11;
	public static final int SEL_EVENT		        = 12;
	public static final int ISHAVEITEM_EVENT		= 13;
	/**
	 * For this code, ISSMS_EVENT and ISHAVELEVEL_EVENT, the four-int Event constructor stores its
	 * third argument in id instead of speed.
	 */
	public static final int ISHAVEMONEY_EVENT		= 14;
	/**
	 * For this code and GETITEM_EVENT, the four-int Event constructor stores its third argument in
	 * count.
	 */
	public static final int LOSTITEM_EVENT			= 15;
	public static final int LOSTMONEY_EVENT	    = 16;
	public static final int GETITEM_EVENT		    = 17;
	public static final int GETMONEY_EVENT	    = 18;
	public static final int EFFECTSCREEN_EVENT	= 19;
	public static final int OVERTASK_EVENT		= 20;
	public static final int GAMEHINT_EVENT    = 21;
	public static final int SETMOTION_EVENT   = 22;
	public static final int DELVECTOR_EVENT   = 23;
	public static final int RECVECTOR_EVENT   = 24;
	public static final int RECEVENT_EVENT  = 25;
	public static final int SENDMAN_EVENT     = 27;
	public static final int RELIVE_EVENT = 28;
	public static final int WAIT_EVENT = 29;
	public static final int MONSTERITEM_EVENT = 30;
	public static final int DELMONSTERITEM_EVENT = 31;
	public static final int ADDPOINT_EVENT = 32;
	public static final int COUNTKILL_EVENT = 33;
	public static final int DELCOUNTKILL_EVENT = 34;
	public static final int COUNTTIME_EVENT = 35;
	public static final int DELCOUNTTIME_EVENT = 36;
	public static final int GIVEUPTASK_EVENT = 37;
	public static final int CLEANPOINT_EVENT = 38;
	
	public static final int GAMESTART_EVENT = 39;
	public static final int GAMESAVE_EVENT = 40;
	public static final int QUAKE_EVENT = 41;
	public static final int GAMEOVER_EVENT = 42;
	public static final int PLAYANI_EVENT = 43;
	public static final int DELANI_EVENT = 44;
	public static final int SMS_EVENT = 45;
	public static final int ISSMS_EVENT = 46;
	/**
	 * For this code, the five-int Event constructor stores its fourth argument in count instead of
	 * dir.
	 */
	public static final int ISKILL_EVENT = 48;
	public static final int NPCACTION_EVENT = 49;
	public static final int GOTOPET_EVENT = 50;
	public static final int GOTOEQUIP_EVENT = 51;
	public static final int KEYPRESSED_EVENT = 52;
	public static final int KEYRELEASED_EVENT = 53;
	public static final int ADDEXP_EVENT = 54;
	public static final int COLOR_EVENT = 55;
	public static final int ISHAVELEVEL_EVENT = 56;
	public static final int SETTASKMOTION_EVENT = 57;
	public static final int NOKEYITEM_EVENT = 58;
	public static final int CLEANHINT_EVENT = 61;
	public static final int ISHAVESW_EVENT = 62;
	public static final int ADDSW_EVENT = 63;
	public static final int LOSTSW_EVENT = 64;
	public static final int NPCDIR_EVENT = 65;
	public static final int SETNPCPOS_EVENT = 66;
	public static final int FONTSHOW_EVENT = 67;
	public static final int OPENSUPER_EVENT = 69;
	public static final int OPENSKILL_EVENT = 70;
	public static final int GETKEY_EVENT = 71;
	public static final int GETPET_EVENT = 72;
	/**
	 * 73 is the highest event code, so a table indexed by event code needs 74 entries.
	 */
	public static final int LEVELUP_EVENT = 73;

	
}
