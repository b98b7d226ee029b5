public class monsterApp {

    /**
     * AI definitions indexed by their order in ai.txt; null until LoadEnemyAITxt runs and again
     * after releaseEnemyInForTxt.
     */
    static EnemyAI[] allEnemyAI=null;

    static MonsterState[] allmonsterbasePro;//怪物原型
    	public static void LoadEnemyAITxt()
	{
		
		int index=0;
		int end=0;
		String text = GameCanvas.game.getTextByUTF("/option/ai.txt");
		//总数
		index = text.indexOf("@count=",index);
		// Moving to the "=" itself makes substring(index+1) start at the first digit.
		index = text.indexOf("=",index);
		end = text.indexOf("\r\n",index);
		int count = Integer.parseInt(text.substring(index+1,end));
		allEnemyAI =new EnemyAI[count];
		for (int i = 0; i < count; i++) 
		{
		    index = text.indexOf("@ai|", index);
                    end = text.indexOf("\r\n", index);
		    LoadOneAi(text.substring(index, end),i);
                    // The next "@ai|" search starts after this record's line, so a record is never
                    // read twice.
                    index=end;
		}
	}
	//读取一个怪物的AI
	public static void LoadOneAi(String text,int id)
	{
             EnemyAI newAi=new EnemyAI();
             int index=0;
		int end=0;
	    index = text.indexOf("@kind");
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		newAi.aikind=Integer.parseInt( text.substring(index+1,end));
		index = text.indexOf("@iq");
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		newAi.IQ=Integer.parseInt( text.substring(index+1,end));
		index = text.indexOf("@alertarea");
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		newAi.AlertArea=Integer.parseInt( text.substring(index+1,end));
                index = text.indexOf("@attackarea");
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		newAi.AttArea=Integer.parseInt( text.substring(index+1,end));
                // The four flags are presence-only: the tag's position is tested and no value
                // after it is read.
                boolean isHavaMagic=false;
                index = text.indexOf("@magicattack");
                if(index!=-1)
                    isHavaMagic=true;
                boolean isSelfattack=false;
                index = text.indexOf("@selfattack");
                if(index!=-1)
                    isSelfattack=true;
                boolean isstop=false;
                index = text.indexOf("@stop");
                if(index!=-1)
                    isstop=true;
                boolean isfly=false;
                index = text.indexOf("@fly");
                if(index!=-1)
                    isfly=true;

                newAi.isFly=isfly;
                newAi.isStop=isstop;
                newAi.isMagicAttack=isHavaMagic;
                newAi.selfattack=isSelfattack;
		// allEnemyAI must already be allocated with length greater than id.
		allEnemyAI[id] =newAi;
	}
    public void releaseEnemyInForTxt()
    {
        // Both tables are dropped together, and System.gc() only requests a collection.
        allmonsterbasePro=null;
        allEnemyAI=null;
        System.gc();
    }
 //读取怪物原型
	public static void LoadMonsterPropertyTxt()
	{
		int index=0;
		int end=0;
		String text = GameCanvas.game.getTextByUTF("/option/property.txt");
		//总数
		index = text.indexOf("@count=",index);
		index = text.indexOf("=",index);
		end = text.indexOf("\r\n",index);
		int count = Integer.parseInt(text.substring(index+1,end));
		allmonsterbasePro =new MonsterState[count];

		for (int i = 0; i < count; i++) 
		{
			index = text.indexOf("@property", index);
			end = text.indexOf("END", index);
			LoadOnePro(text.substring(index, end),i);
			// Starting the next search at "END" moves past the current record before looking for
			// the next "@property".
			index=end;
		}
	}

	//读取一个怪物的原型
	public static void LoadOnePro(String text,int id)
	{
		// Unlike LoadOneAi, each tag search continues from the previous position, so fields must
		// appear in this order: name, shadow, Element, speed, ani, ai, hp, mp, powA, tecA, powD,
		// tecD, optional magic, item.
		int end=0;
		//名字
		int index = text.indexOf("=");
		end = text.indexOf("|",index);
		String name = text.substring(index+1,end);
		
                //是否可以复活
                boolean relive=false;
		// "@Relive" is searched across the whole record and may appear anywhere in it.
		if(text.indexOf("@Relive")!=-1)
		{
			relive=true;
		}
                //影子
		index = text.indexOf("@shadow",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int shadow = Integer.parseInt(text.substring(index+1,end));
                //属性
                    index = text.indexOf("@Element",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int element = Integer.parseInt(text.substring(index+1,end));
                //移动速度
                index = text.indexOf("@speed",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int speed = Integer.parseInt(text.substring(index+1,end));
                //动画id
                index = text.indexOf("@ani",index);
                index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int aniID = Integer.parseInt(text.substring(index+1,end));
                //ai
                index = text.indexOf("@ai",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int aiID = Integer.parseInt(text.substring(index+1,end));
                //hp
                index = text.indexOf("@hp",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int hp = Integer.parseInt(text.substring(index+1,end));

                 index = text.indexOf("@mp",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
                //mp
		int mp = Integer.parseInt(text.substring(index+1,end));
                //力量攻击
                index = text.indexOf("@powA",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int powA = Integer.parseInt(text.substring(index+1,end));
                //技巧攻击
                index = text.indexOf("@tecA",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int tecA = Integer.parseInt(text.substring(index+1,end));
                //力量防御
                index = text.indexOf("@powD",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int powD = Integer.parseInt(text.substring(index+1,end));
                index = text.indexOf("@tecD",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int tecD = Integer.parseInt(text.substring(index+1,end));
                int[][] Magic=null;
                //魔法
                index = text.indexOf("@magic",index);
                // When "@magic" is absent, index becomes -1 and Magic stays null; the following
                // "@item" search then starts from the beginning of the record, because a negative
                // fromIndex is treated as 0.
                if(index!=-1)
                {
                    index = text.indexOf("=",index);
                    end = text.indexOf("|",index);
                    Magic=Tool.getReadAng(text.substring(index+1,end),2);
                }
                //掉落物品
                index = text.indexOf("@item",index);
		index = text.indexOf("=",index);
		end = text.indexOf("|",index);
		int [][]fallitem = Tool.getReadAng(text.substring(index+1,end),3);
                // The prototype is created only after every field has parsed, so a
                // NumberFormatException above leaves slot id untouched.
                allmonsterbasePro[id]=new MonsterState();
                allmonsterbasePro[id].shadow=shadow;
                allmonsterbasePro[id].element=element;
                allmonsterbasePro[id].name=name;
		allmonsterbasePro[id].relive=relive;
                allmonsterbasePro[id].speed=speed;
                // The cast keeps only the low 8 bits, so an ani value of 200 is stored as -56.
                allmonsterbasePro[id].aniID=(byte)aniID;
                allmonsterbasePro[id].aiID=aiID;
                allmonsterbasePro[id].hp=hp;
                allmonsterbasePro[id].mp=mp;
                allmonsterbasePro[id].powerAttack=powA;
                allmonsterbasePro[id].powerDel=powD;

                allmonsterbasePro[id].tecAttack=tecA;
                allmonsterbasePro[id].tecDel=tecD;
                allmonsterbasePro[id].fallitem=fallitem;
		allmonsterbasePro[id].magic=Magic;
	}
	
		
}
