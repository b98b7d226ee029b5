/*
 * Loads skill definitions from a text config into a static array, answers questions about the
 * skill tree, and draws that tree. initAllMagic must run first, because every other method indexes
 * magicArray or uses mainMagic. The first mainMagic entries are tree skills. Each has a rank
 * (row), a rankid (position in its row) and a need list of prerequisite rankids on the row above.
 * Lookups by rank and rankid scan only those entries. getGen follows parents upward to find a
 * skill's column, and moveSkill and drawMagic turn columns and ranks into 50-pixel offsets.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Description:
 * 本类用来管理 可学习魔法 和 可学习 魔法树
 * 各种魔法数据
 * </p>
 */
public class magicApp {
    /**
     * 所有 魔法的功能 在此全部申明
     */
    static MagicState[] magicArray;//已创建的魔法图 由配置文件创建
    /**
     * Number of leading entries in magicArray that are tree skills; every search by rank scans
     * only indices below this.
     */
    public static int mainMagic;

    /**
     * 将所有的 魔法信息读至内存
     */
    public static void initAllMagic()  {
        /**
         * 读取魔法信息  配置文件
         */
        String str = GameCanvas.game.getTextByUTF("/option/magic.txt");
        int index = 0;
        int end = 0;
        //图片路径
        index = str.indexOf("@imgSrc=",index);
        index = str.indexOf("=", index);
        end = str.indexOf("|", index);
        imgMagicStr = str.substring(index+1,end);
        //魔法个数
        index = str.indexOf("@count=",index);
        index = str.indexOf("=", index);
        end = str.indexOf("\r\n", index);
        // The count ends at CRLF rather than '|', so the file needs Windows line endings here; for
        // example "@count=12\r\n" gives 12.
        int count = Integer.parseInt(str.substring(index+1,end));
        //主魔法个数
        index = str.indexOf("@maincount=",index);
        index = str.indexOf("=", index);
        end = str.indexOf("\r\n", index);
        int maincount = Integer.parseInt(str.substring(index+1,end));
        mainMagic = maincount;
        //新建容器
        magicArray = new MagicState[count];

        //读取每一个魔法的内容
        for(int i = 0;i<magicArray.length;i++){
            // id is the array position, so a character's myMagic[ms.id] lines up with this entry.
            MagicState temp = new MagicState();
            temp.id = i;

            index = str.indexOf("@magic=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.name = str.substring(index+1,end);
            //排序标记  F 为否
            index = str.indexOf("@sort",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            // Only the exact text "F" clears sort; any other value leaves the field at its
            // default.
            if(str.substring(index+1,end).equals("F")){
                temp.sort = false;
            }
            //图标
            index = str.indexOf("@imgID=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.imgID = Integer.parseInt(str.substring(index+1,end));

            //如 有  主魔法
            if(maincount>0){
                temp.isMain = true;
                maincount--;
                //限制级别
                index = str.indexOf("@liml=",index);
                index = str.indexOf("=", index);
                end = str.indexOf("|", index);
                temp.LimitLevel = Integer.parseInt(str.substring(index+1,end));
                //等级  第几层
                index = str.indexOf("@rank=",index);
                index = str.indexOf("=", index);
                end = str.indexOf("|", index);
                temp.rank = Integer.parseInt(str.substring(index+1,end));
                //在本层中的id
                index = str.indexOf("@rankid=",index);
                index = str.indexOf("=", index);
                end = str.indexOf("|", index);
                temp.rankid = Integer.parseInt(str.substring(index+1,end));


                //需求个数
                index = str.indexOf("@needcount=",index);
                index = str.indexOf("=", index);
                end = str.indexOf("|", index);
                int needcount = Integer.parseInt(str.substring(index+1,end));
                // A needcount of 0 leaves need as it was. The tree code reads a null need as a
                // skill with no prerequisite and treats it as the top of a growth line.
                if(needcount!=0){
                    temp.need= new int[needcount];
                    index = str.indexOf("@needID=",index);
                    index = str.indexOf("=", index);
                    end = str.indexOf("|", index);
                    // needID lists needcount rankid values of skills on rank-1, split by
                    // Tool.readOneAng.
                    temp.need = Tool.readOneAng(str.substring(index+1,end), needcount);
                }
            }

            //ani id
            index = str.indexOf("@aniID=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            // The animation id is narrowed to a byte.
            temp.aniID = (byte)Integer.parseInt(str.substring(index+1,end));
            //魔法类型
            index = str.indexOf("@type=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.type = Integer.parseInt(str.substring(index+1,end));
            //魔法范围
            index = str.indexOf("@area=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.baseArea = Integer.parseInt(str.substring(index+1,end));
            //魔法的基本伤害
            index = str.indexOf("@hurt=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.basehurt = Integer.parseInt(str.substring(index+1,end));
            //附带效果类别：
            index = str.indexOf("@effect=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.effecttype = Integer.parseInt(str.substring(index+1,end));
            //附带效果数值
            index = str.indexOf("@fuhurt=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            String fuhurt = str.substring(index+1,end);
            // The number of effect values parsed comes from the length of the effecthurt array
            // that MagicState already holds, not from the file.
            temp.effecthurt = Tool.readOneAng(fuhurt, temp.effecthurt.length);


            //基本消耗
            index = str.indexOf("@cost=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.baseCost = Integer.parseInt(str.substring(index+1,end));
            //消耗类别：
            index = str.indexOf("@costtype=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.costType = Integer.parseInt(str.substring(index+1,end));

            //冷却时间：

            index = str.indexOf("@delay=",index);
            index = str.indexOf("=", index);
            end = str.indexOf("|", index);
            temp.delay = Integer.parseInt(str.substring(index+1,end));
            //描述：
            index = str.indexOf("@intro=",index);
            index = str.indexOf("=", index);
            // intro is read last and ends at CRLF, so it may itself contain '|'.
            end = str.indexOf("\r\n", index);
            temp.intro = str.substring(index+1,end);

            //赋成员
            magicArray[i] = temp;
        }
    }

    /**
     * 通过id得到一个魔法
     * @return
     */
    public static MagicState createMagic(int id){
        // An out-of-range id gives null rather than an exception.
        if(id<0 || id>= magicArray.length )return null;
        return magicArray[id];
    }

    /**
     * 得到想得到的下一级魔法
     * @param ms   本层的魔
     * @return  下一层的魔
     */
    public static MagicState downMagic(MagicState ms){
        // Returns the first tree skill one row lower (rank+1) whose need list contains ms.rankid.
        // If several skills qualify, only the first in array order is returned.
        for(int i = 0;i<mainMagic;i++){
            // 第几层  +1  就是  下一层 ID
            if(magicArray[i].rank == ms.rank+1){
                // 扫描下一层信息，看属于自己的儿子是哪个。
                for(int j = 0;j<magicArray[i].need.length;j++){
                    if(magicArray[i].need[j] == ms.rankid){
                        return magicArray[i];
                    }
                }
            }
        }
        return null;
    }

    /**
     * 得到想得到的 上一级魔法
     * @param ms  本层的魔
     * @return   上一层的魔
     */
    public static MagicState upMagic(MagicState ms){
        // Picks the parent: with one prerequisite it uses need[0], with two or more it uses
        // need[1]. For example, need {3,5} on rank 2 gives the skill at rank 1 with rankid 5. This
        // is the same choice getGen makes, and an empty array gives null.
        if(ms.need==null) return null;
        //如果只有一个需求，直接返回 ms.need[0]
        if(ms.need.length==1){
            return createMagic(ms.rank-1,ms.need[0]);
        }else if(ms.need.length>1){   //否则返回 ms.need[1]
            return createMagic(ms.rank-1,ms.need[1]);
        }else{
            return null;
        }
    }

    /**
     * 通过指定的 第几层  在本层中的id。  去找到 该魔
     * @param rank  第几层
     * @param rankID  在本层中的id
     * @return    返回该魔
     */
    public static MagicState createMagic(int rank,int rankID){
        // Linear scan over tree skills; returns null when no entry matches both rank and rankid.
        if(rank<0 || rankID<0)return null;
        for(int i = 0;i<mainMagic;i++){
            if(magicArray[i].rank == rank && magicArray[i].rankid==rankID){
                return magicArray[i];
            }
        }
        return null;
    }

    /**
     * 得到该人物某个魔法的详细描述
     *
     */
    public static String getMagicIntr(MainMan mainNpc,MagicState ms){
        // The '$', '/', '&', '#' and '*' characters are kept in the returned text as layout
        // markers around the plain words.
        StringBuffer sb = new StringBuffer();
        sb.append("$"+ms.name+"/");
        sb.append("&$技能详情&$"+ms.intro+"/");
        sb.append("&*状态 :/&");
        // myMagic is indexed by skill id; a null slot means the character has not learned that
        // skill.
        if(mainNpc.myMagic[ms.id]==null){
            sb.append("$未修炼 /&");
        }else{
            sb.append("$等级  /"+mainNpc.myMagic[ms.id].Level+"&");
        }

        //有条件并且 主角尚未学会 此 魔
        if(ms.rank!=0&&mainNpc.myMagic[ms.id]==null){
            sb.append("$修炼要求:");
            for(int i = 0;i<ms.need.length;i++){
                sb.append("  /#"+createMagic(ms.rank-1,ms.need[i]).name +"/ Lv "+createMagic(ms.rank-1,ms.need[i]).LimitLevel);
            }
            sb.append("&");
        }

        // type -1 marks a passive skill. When costType is 0, effecthurt[0] picks the attribute
        // label and the value is effecthurt[1] + (Level-1)*effecthurt[2]. For example, {2,10,5} at
        // level 3 shows physical attack 20.
        if(ms.type==-1){  //被动技能
            sb.append("$被动技能 /&");
            if(ms.costType==0){
                getSkillSX(ms.effecthurt[0], sb);
                if(mainNpc.myMagic[ms.id]!=null)
                sb.append( ms.effecthurt[1]+(mainNpc.myMagic[ms.id].Level-1)* ms.effecthurt[2]);
                else
                    sb.append(" ???? ");
            }
        }else{  //主动技能
            sb.append("$主动技能   ");
            sb.append("  消耗");
            if(ms.costType==0){
                sb.append("血量 : /  ");
            }else{
                sb.append("魔力 : /  ");
            }
            if(mainNpc.myMagic[ms.id]!=null)
            sb.append(mainNpc.myMagic[ms.id].currentCost);
            else
                sb.append(" ???? ");
            sb.append("&$伤害 :/");
            if(mainNpc.myMagic[ms.id]!=null){
	            // For type 2 or below, the damage is a percentage: effecthurt[0] +
	            // effecthurt[1]*Level. For example, 100 and 10 at level 2 give 120%. Other types
	            // show currenthurtNum.
	            if(ms.type<=2){
	                //基础 伤害百分比+等级伤害百分比=%
	                sb.append((ms.effecthurt[0]+ms.effecthurt[1]*mainNpc.myMagic[ms.id].Level)+"%");
	            }else{
	                sb.append(mainNpc.myMagic[ms.id].currenthurtNum);
	            }
            }else{
            	sb.append(" ???? ");
            }
        }
        return sb.toString();


    }

    /**
     * 按属性类别追加属性名称
     * @param type
     * @param sb
     */
    public static void getSkillSX(int type,StringBuffer sb){
        // Types outside 0 to 6 append nothing.
        switch(type){
            case 0:
                sb.append("$增加血量：/");
            break;
            case 1:
                sb.append("$增加魔量：/");
            break;
            case 2:
                sb.append("$物理攻击力：/");
            break;
            case 3:
                sb.append("$物理防御力：/");
            break;
            case 4:
                sb.append("$魔法攻击力：/");
            break;
            case 5:
                sb.append("$魔法防御力：/");
            break;
            case 6:
                sb.append("$灵根：/");
            break;
        }
    }


    /**
     * 计算两个魔法在魔法树中的位置差
     * @param id1  魔法
     * @param id2  参照魔法
     * @return  x/y 方向的位移
     */
    public static int[] moveSkill(int id1,int id2){

        // Gives the pixel offset of id1 relative to id2, 50 per column and 50 per rank. For
        // example, columns 4 and 2 with ranks 1 and 3 give {100, -100}. Both ids must be valid,
        // since the result of createMagic is used directly.
        int[] xy = new int[2];
        MagicState ms1 = createMagic(id1);
        MagicState ms2 = createMagic(id2);

        xy[0] = (getGen(id1)-getGen(id2))*50;
        xy[1] = (ms1.rank-ms2.rank)*50;
        return xy;
    }


    /**
     * 此函数用于在坐标基础上， 绘制 魔法树 到 指定宽，高的区域
     * @param mainNpc  人物
     * @param id   中心魔法
     * @param x  区域左坐标
     * @param y  区域顶坐标
     * @param width  区域宽
     * @param height  区域高
     * @param xy  中心魔法的位置
     */
    public static void drawMagic(MainMan mainNpc,int id,Graphics g,int x,int y,int width,int height,int[] xy){
        // The icon sheet is loaded on first use from the path read by initAllMagic.
        if(imgMagic==null){
            imgMagic = Tool.createImage(imgMagic, imgMagicStr);
        }
        MagicState msc = createMagic(id);     //中心

        //输出所有
        for(int i =0;i<mainMagic;i++){
            g.setClip(x,y,width,height);
            MagicState ms = createMagic(i);

            int x1 = xy[0]+((getGen(i)-getGen(id))*50);
            int y1 = xy[1]+((ms.rank-msc.rank)*50);
            boolean isFlag;
            //如果 需要不是空
            if(ms.need!=null)
            //输出所有 技能需求
            for(int j =0;j< ms.need.length;j++){
                // Prerequisite lines are red, and turn yellow once the prerequisite is learned at
                // or above its LimitLevel.
                MagicState ni = createMagic(ms.rank-1, ms.need[j]);
                g.setColor(0x00ff0000);
                isFlag = false;
                if(mainNpc.myMagic[ni.id]!=null&&mainNpc.myMagic[ni.id].Level>=ni.LimitLevel){
                    isFlag = true;
                	g.setColor(0x00ffe400);
                }
                //不在同一成长线的需求：画折线
                if(j!=1&&(j!=0||ms.need.length!=1)){
	                int b = ((getGen(ni.id)-getGen(i))*50);
	                g.drawLine((x1+10)+(0), y1-(10), (x1+10)+(b), y1-(10));
	                g.drawLine((x1+10)+(b), y1-(10), (x1+10)+(b), y1-(29));

	                //需求已满足则加粗
	                if(isFlag){
		                // A met requirement gets extra lines on each side, making it three pixels
		                // thick.
		                g.drawLine((x1+10)+(0), y1-(9), (x1+10)+(b), y1-(9));
		                g.drawLine((x1+10)+(0), y1-(11), (x1+10)+(b), y1-(11));

		                g.drawLine((x1+9)+(b), y1-(10), (x1+9)+(b), y1-(29));
		                g.drawLine((x1+11)+(b), y1-(10), (x1+11)+(b), y1-(29));
	                }
                }else{  //同一成长线：画竖线
	                g.drawLine((x1+10), y1-(0), (x1+10), y1-(29));

	                //需求已满足则加粗
	                if(isFlag){
		                g.drawLine((x1+9), y1-(0), (x1+9), y1-(29));
		                g.drawLine((x1+11), y1-(0), (x1+11), y1-(29));
	                }
                }


            }



            // The 20x20 cell is drawn only if it overlaps the region. It is yellow if learnable,
            // red if not, and green overrides both once the skill is learned.
            if(Tool.iscollisionSquareSquareArea(x, y, width,height, x1, y1,20,20)){
                if(isCanLearnSkill(mainNpc,i)){
                    g.setColor(0x00ffff00);
                }else{
                    g.setColor(0x00ff0000);

                }
                if(mainNpc.myMagic[i]!=null)g.setColor(0x0000ff00);

                // A 21-pixel square with a black border frames the 16x16 icon drawn 2 pixels in.
                g.fillRect(x1-1, y1-1 ,21,21);
                g.setColor(0x00000000);
                g.drawRect(x1-1, y1-1, 21,21);
                Tool.cutImage(g, imgMagic,x1+2, y1+2, 16, 16,ms.imgID, false);


                if(mainNpc.myMagic[i]!=null){
                	g.setClip(x, y, width,height);
                    // Shows the level; the style argument (Level-1)/3 steps every three levels, so
                    // level 7 gives 2.
                    Tool.drawNum(g, x1+13, y1+13, mainNpc.myMagic[i].Level+"", (mainNpc.myMagic[i].Level-1)/3, true);
                }


            }



        }
    }


    /**
     * 画魔法图标
     * @param id
     * @param g
     * @param x
     * @param y
     */
    public static void drawMagicIcon(int id,Graphics g,int x,int y){
    }

    /**
     * 在指定的位移上画魔法 图标
     * @param id
     * @param g
     * @param x
     * @param y
     */
    public static void drawMagicIconNo(int id,Graphics g,int x,int y){
        if(imgMagic==null){
            imgMagic = Tool.createImage(imgMagic, imgMagicStr);
        }
        // id is the frame index of a 16x16 cell in the icon sheet, such as a skill's imgID.
        Tool.cutImage(g, imgMagic, x, y, 16, 16, id, false);
    }


    /**
     * 是否可学习
     * @param mainNpc  人物
     * @param id   魔法
     * @return  true  可学
     */
    public static boolean isCanLearnSkill(MainMan mainNpc,int id){
    	// Every prerequisite must be learned, with Level at least that prerequisite's LimitLevel.
    	// A null or empty need list means the skill is always learnable.
    	MagicState ms = createMagic(id);
        if(ms.need==null)return true;
        MagicState newMs = null;
        for(int i = 0;i<ms.need.length;i++){
        	newMs = createMagic(ms.rank-1, ms.need[i]);
            if(mainNpc.myMagic[newMs.id]==null){//需求 并没有 学习
                return false;
            }else if(mainNpc.myMagic[newMs.id].Level<newMs.LimitLevel){  //需求 等级也不够
                return false;
            }
        }
        newMs = null;
        return true;
    }

    /**
     * 得到该魔法所属成长线（最上层魔法在本层中的id）
     */
    public static int getGen(int id){
    	// Climbs parents by the same rule as upMagic until it reaches a skill with a null need.
    	// That root's rankid becomes the column index.
    	MagicState ms = createMagic(id);
    	while(ms.need != null){
    		if(ms.need.length==1){
    			ms = createMagic(ms.rank-1,ms.need[0]);
    		}else{
    			ms = createMagic(ms.rank-1,ms.need[1]);
    		}
    	}
    	return ms.rankid;
    }

    /**
     * 变量
     */
    private static Image imgMagic;
    /**
     * Set by initAllMagic; both lazy loads of imgMagic depend on it.
     */
    private static String imgMagicStr;

}
