/*
 * Loads item, shop and set-bonus tables from two UTF text resources into static arrays, then
 * serves lookups, drawing, stat totals and description text from them. Both files are parsed with
 * indexOf on "@key=value|" fields. Repeated keys are read by walking forward from the last
 * position, so they are taken in file order. initAllitem must run before any other method, since
 * every lookup indexes itemArray and setEquip directly. drawItem loads each category image on
 * first use, and releasItempng drops them so the next draw loads them again.
 */
import javax.microedition.lcdui.Graphics;

public class itemApp {
    
    /**
     * 物品模版信息数组
     */
    static itemTypeInfo[] itemArray;
    /**
     * 物品图片文件路径
     */
    static String itemTypeImg;
    /**
     * 装备每点加值的价钱
     */
    static int unitPrice;
    
    /**
     * Each row holds nine ints: the set id at column 0, the number of pieces needed at column 1,
     * then seven stat bonuses at columns 2–8 in the same order as itemInfo.value. The rows are
     * filled by initSetEquip.
     */
    static int[][] setEquip;
    
    static String[] shopName;
    static int[][] shopType;
    static int[][] showType;
    
    /**
     * 读取物品信息文件 进行解析
     */
    static void initAllitem() {
    	initSetEquip();
    	 String str = GameCanvas.game.getTextByUTF("/option/itemValue.txt");
         int index = 0, end = 0;
         // Each header key is found by scanning from the start of the text, so the order of header
         // keys in the file does not matter. Each value runs from just after '=' to the next '|'.
         index = str.indexOf("@typeCount");
         index = str.indexOf("=", index) + 1;
         end = str.indexOf("|", index);
         // itemArray is sized here, but each slot stays null until readItemType fills it in the
         // loop below.
         itemArray = new itemTypeInfo[Integer.parseInt(str.substring(index, end))];
         index = str.indexOf("@itemImg");
         index = str.indexOf("=", index) + 1;
         end = str.indexOf("|", index);
         itemTypeImg = str.substring(index, end);
         index  = str.indexOf("@unitPrice");
         index = str.indexOf("=", index) + 1;
         end = str.indexOf("|", index);
         unitPrice =  Integer.parseInt(str.substring(index, end));
         
         index = str.indexOf("@shopcount");
         index = str.indexOf("=", index) + 1;
         end = str.indexOf("|", index);
         int shopcount = Integer.parseInt(str.substring(index, end));
         shopName = new String[shopcount];
         shopType = new int[shopcount][];
         showType = new int[shopcount][];
         // Each shop block is searched from the current position, so the blocks must appear in
         // order after the header keys.
         for(int i = 0;i < shopcount;i++) {
        	 index = str.indexOf("@shopName", index);
        	 index = str.indexOf("=", index) + 1;
        	 end = str.indexOf("|", index);
        	 shopName[i] = str.substring(index, end);
        	 
        	 index  = str.indexOf("@idCount", index);
        	 index = str.indexOf("=", index) + 1;
        	 end = str.indexOf("|", index);
        	 int scount = Integer.parseInt(str.substring(index, end)); 
        	 
        	 shopType[i] = new int[scount];
        	 // Searching from just past "@idCount=" stops "@id" from matching the count key again.
        	 index  = str.indexOf("@id", index);
        	 index = str.indexOf("=", index) + 1;
             // A one-element list ends at '|'. In a longer list each value ends at ',' except the
             // last. For example, idCount 3 with "@id=3,5,9|" gives {3,5,9}. Element 0 is always
             // read, so the count must be at least 1.
             if(shopType[i].length - 1 == 0) {
           	 end = str.indexOf("|", index);
             }else {
           	 end = str.indexOf(",", index);
             }
             shopType[i][0] = Integer.parseInt(str.substring(index, end));
             for (int j = 1; j < shopType[i].length; j++) {
                 index = end + 1;
                 if (j == shopType[i].length - 1) {
                     end = str.indexOf("|", index);
                 } else {
                     end = str.indexOf(",", index);
                 }
                 shopType[i][j] = Integer.parseInt(str.substring(index, end));
             }
        	 index  = str.indexOf("@showCount", index);
        	 index = str.indexOf("=", index) + 1;
        	 end = str.indexOf("|", index);
        	 int shcount = Integer.parseInt(str.substring(index, end)); 
        	 
        	 showType[i] = new int[shcount];
        	 // As with @id, searching from past "@showCount=" stops "@show" from matching the
        	 // count key.
        	 index  = str.indexOf("@show", index);
        	 index = str.indexOf("=", index) + 1;
             if(showType[i].length - 1 == 0) {
            	 end = str.indexOf("|", index);
              }else {
             end = str.indexOf(",", index);
              }
             showType[i][0] = Integer.parseInt(str.substring(index, end));
             for (int j = 1; j < showType[i].length; j++) {
                 index = end + 1;
                 if (j == showType[i].length - 1) {
                     end = str.indexOf("|", index);
                 } else {
                     end = str.indexOf(",", index);
                 }
                 showType[i][j] = Integer.parseInt(str.substring(index, end));
             }
         }
         
         
         
         // Each category line runs up to "\r\n" and is handed to readItemType, which sizes
         // itemTypeAll. That must happen before the inner loop reads that many "@name" lines, each
         // of which also ends at "\r\n". Setting index to end moves the search past the line just
         // read.
         for (int i = 0; i < itemArray.length; i++) {
             index = str.indexOf("@typeName", index);
             end = str.indexOf("\r\n", index);
             readItemType(str.substring(index, end),i);
             for (int j = 0; j < itemArray[i].itemTypeAll.length; j++) {
                 index = str.indexOf("@name", index);
                 end = str.indexOf("\r\n", index);
                 readItemDetail(str.substring(index, end), i, j);
                 index = end;
             }
             index = end;
         }
    }
    
    private static void initSetEquip() {
    	String str = GameCanvas.game.getTextByUTF("/option/setEquip.txt");
    	int index = 0, end = 0;
        index = str.indexOf("@count");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int count = Integer.parseInt(str.substring(index, end)); 
        setEquip = new int[count][9];
        for (int i = 0; i < count; i++) {
        	//套装id
        	index = str.indexOf("@equip", index);
            index = str.indexOf("=", index) + 1;
            end = str.indexOf("|", index);
            setEquip[i][0] = Integer.parseInt(str.substring(index, end));
            //集齐个数
            index = str.indexOf("@coll", index);
            index = str.indexOf("=", index) + 1;
            end = str.indexOf("|", index);
            setEquip[i][1] = Integer.parseInt(str.substring(index, end));
            //jiacheng
            index = str.indexOf("@att", index);
            index = str.indexOf("=", index) + 1;
            end = str.indexOf(",", index);
        	setEquip[i][2] = Integer.parseInt(str.substring(index, end));
        	// k runs from 1 to 6 for the remaining six values, and only the seventh value ends at
        	// '|'.
        	for (int k = 1; k < 7; k++) {
        		index = end + 1;
	            if (k == 6) {
	                end = str.indexOf("|", index);
	            } else {
	                end = str.indexOf(",", index);
	            }
	            setEquip[i][2+k] = Integer.parseInt(str.substring(index, end));
            }
        }    	
	}

    /**
     * 画物品
     * 
     * @param it
     *            物品
     * @param g
     * @param x
     * @param y
     * @param isFlag
     *            是否画出数量
     */
    public static void drawItem(item it, Graphics g, int x, int y, boolean isFlag) {
        // The category image is loaded on the first draw and cached on the shared itemTypeInfo, so
        // every item in that category reuses it until releasItempng clears it.
        if (itemArray[it.type].img == null) {
            itemArray[it.type].img = Tool.createImage(itemArray[it.type].img, itemArray[it.type].imgSrc);
        }
        // Draws the template's imgID frame as a 16x16 cell of the category image.
        Tool.cutImage(g, itemArray[it.type].img, x, y, 16, 16, itemArray[it.type].itemTypeAll[it.id].imgID);

        // The count is drawn only when isFlag is set, and only for category types other than 0, 2,
        // 5 and 6.
        if (itemArray[it.type].type != 0 && itemArray[it.type].type != 2
                && itemArray[it.type].type != 5 && itemArray[it.type].type != 6 && isFlag) {
            String useC = String.valueOf(it.usecount);
            // Right-aligns the count inside the 16x16 cell at 7 pixels per digit. For example,
            // usecount 12 has two digits and is drawn at x + 2, y + 9.
            Tool.drawNum(g, x + 16 - 7 * useC.length(), y + 16 - 7, useC, 0,false);
        }
    }
    /**
     * Returns a new array holding the template's seven stats, grown by the item's level
     * (usecount); the template's value array is not written. Id 0 gets no growth. Other ids take a
     * step size from (id - 1) % 3: remainder 0 gives 1, remainder 1 gives 2 and remainder 2 gives
     * 4.
     */
    public static int[] getPetPtt(item petitem) {
    	int level = 0;
    	if(petitem.id == 0) {
    		level = -1;
    	}else {
    		level = (petitem.id - 1) % 3;
    		if (level == 0) {
                level = 1;
            } else {
                level = level * 2;
            }
    	}
    	int[] ptt = new int[7];
    	ptt[0] = itemApp.itemArray[petitem.type].itemTypeAll[petitem.id].value[0];
		ptt[1] = itemApp.itemArray[petitem.type].itemTypeAll[petitem.id].value[1];
		ptt[2] = itemApp.itemArray[petitem.type].itemTypeAll[petitem.id].value[2];
		ptt[3] = itemApp.itemArray[petitem.type].itemTypeAll[petitem.id].value[3];
		ptt[4] = itemApp.itemArray[petitem.type].itemTypeAll[petitem.id].value[4];
		ptt[5] = itemApp.itemArray[petitem.type].itemTypeAll[petitem.id].value[5];
		ptt[6] = itemApp.itemArray[petitem.type].itemTypeAll[petitem.id].value[6];
    	if(level != -1) {
    		// Each level past the first adds the step plus a bonus to those of stats 2–5 that are
    		// nonzero. The bonus is 0 for levels 1–3, 1 for 4–6, 2 for 7–9 and 0 again from level
    		// 10. HP, MP and stat 6 keep their template values. For example, id 2 (step 2) at
    		// usecount 5 adds 2+2+2+3 = 9.
    		for (int i = 1; i < petitem.usecount; i++) {
    			int lptt = 0;
                if (i < 4) {
                	lptt = 0;
                } else if (i < 7) {
                	lptt = 1;
                }else if (i < 10) {
                	lptt = 2;
                }
    			if(ptt[2] != 0) {
    	    		ptt[2] += level + lptt;
    	    	}
    			if(ptt[3] != 0) {
    	    		ptt[3] += level + lptt;
    	    	}
    			if(ptt[4] != 0) {
    	    		ptt[4] += level + lptt;
    	    	}
    			if(ptt[5] != 0) {
    	    		ptt[5] += level + lptt;
    	    	}
			}
    	}
    	return ptt;
    }

    /**
     * 得到一个物品对象
     * 
     * @param type
     *            物品类型
     * @param id
     *            物品id
     * @return 物品
     */
    public static item createItem(int type, int id) {
        return new item(type, id);
    }

    /**
     * 根据物品类型和id获取相关信息
     * 
     * @param type
     *            物品类型
     * @param id
     *            id
     * @return itemInfo
     */
    public static itemInfo getItemInfo(int type, int id) {
        // Indexes the tables directly, so an out-of-range type or id throws instead of returning
        // null.
        return itemArray[type].itemTypeAll[id];
    }

    /**
     * 得到一个物品对象
     * @param it 物品信息
     * @return 物品
     */
    public static item createItem(itemInfo it) {
        // kind and id are set only for templates outside category types 3 and 4 (see
        // readItemDetail); otherwise both stay 0.
        return new item(it.kind, it.id);
    }
    /**
     * 根据物品类型和id获取相关信息
     * 
     * @param it 物品
     * @return itemInfo
     */
    public static itemInfo getItemInfo(item it) {
        return itemArray[it.type].itemTypeAll[it.id];
    }
    
    /**
     * Sums stat i of the item's template and of every it.role entry whose column 2 is 1, where
     * columns 0 and 1 give that entry's type and id. For example, a base of 10 plus one flagged
     * entry worth 5 gives 15. A null role gives the base value alone.
     */
    public static int getItemSuXing(item it, int i) {
    	int num = itemArray[it.type].itemTypeAll[it.id].value[i];
        if(it.role != null) {
        	for(int j = 0; j < it.role.length; j++) {
        		if(it.role[j][2] == 1)
        			num += itemArray[it.role[j][0]].itemTypeAll[it.role[j][1]].value[i];
        	}
        }
		return num;
	}
    
    /**
     * 物品的使用效果
     * @param it 道具信息
     * @param npc user
     */
    public static void doUseItem(itemInfo it, NPC npc) {
        // Adds stats 0–5 directly to the NPC, and also adds stats 2–5 to MagicMaster's static
        // totals. Stat 6 is not applied here.
        npc.currentHp += it.value[0];
        npc.currentMp += it.value[1];
        npc.powerAttack += it.value[2];
        npc.powerDel += it.value[3];
        npc.tecAttack += it.value[4];
        npc.tecDel += it.value[5];
        //法宝效果
        MagicMaster.skillpowerAttack += it.value[2];
        MagicMaster.skillpowerDel += it.value[3];
        MagicMaster.skilltecAttack += it.value[4];
        MagicMaster.skilltecDel += it.value[5];
        // HP and MP are capped at their maximums only after all additions, and only from above; no
        // lower bound is applied.
        if (npc.currentMp > npc.maxMp) {
            npc.currentMp = npc.maxMp;
        }
        if (npc.currentHp > npc.maxHp) {
            npc.currentHp = npc.maxHp;
        }

    }

    public static String getItemIntr(item it, boolean isShop) {
        // Builds a description string in which '@', '#', '&', '/', '*' and '^' are inline markers
        // kept exactly as written. The name and intro always come first.
        StringBuffer sbf = new StringBuffer("@");// 标题
        itemInfo itfo = getItemInfo(it);
        sbf.append(itfo.name);// 物品名称
        sbf.append("&");
        sbf.append("@");// 物品介绍
        sbf.append(getItemInfo(it).intro);
        sbf.append("&");
        // The rest depends on the category type of itemArray[it.type]. Categories other than 0, 1,
        // 2 and 4 get nothing after the intro.
        switch (itemApp.itemArray[it.type].type) {
        case 4:
        	 // Category 4 adds only the contribution cost, and only when shown in a shop.
        	 if (isShop) {
                 sbf.append("#所需贡献 ：/");
                 sbf.append(getItemInfo(it).sw);// 所需贡献
             }
        	break;
        case 0:// 装备类

            sbf.append("#装备等级限制 ：/");
            sbf.append(itfo.liml);// 装备等级
            sbf.append("&");
            if (isShop) {
                sbf.append("#所需贡献 ：/");
                sbf.append(getItemInfo(it).sw);// 所需贡献
                sbf.append("&");
            }
            int value = 0;
            // The stats come from getItemSuXing, so role bonuses are included, and zero stats are
            // left out.
            for (int i = 0; i < 7; i++) {
                value = itemApp.getItemSuXing(it, i);
                if (value != 0) {

                    switch (i) {
                    case 0:
                        sbf.append("@增加血量：/");
                        break;
                    case 1:
                        sbf.append("@增加魔量：/");
                        break;
                    case 2:
                        sbf.append("@物理攻击力：/");
                        break;
                    case 3:
                        sbf.append("@物理防御力：/");
                        break;
                    case 4:
                        sbf.append("@魔法攻击力：/");
                        break;
                    case 5:
                        sbf.append("@魔法防御力：/");
                        break;
                    case 6:
                        sbf.append("@灵根：/");
                        break;
                    }
                    sbf.append(value);
                    sbf.append("&");
                }
            }
            // This tests the item's type index, not the category type. Only items from table 0 get
            // an enchantment line, which names the template at index txtp of table 10, or a
            // placeholder when txtp is -1.
            if (it.type == 0) {
                sbf.append("附魔：*");
                if (it.txtp != -1) {
                    sbf.append(getItemInfo(10, it.txtp).name + "/");
                }else {
                	sbf.append("无/");
                }
            }
            sbf.append("&套装属性：");
            // Set rows are matched on item id alone. Every row whose column 0 equals it.id adds
            // its piece count and its nonzero bonuses.
            for(int i = 0; i < setEquip.length; i++) {
            	//套装id
            	if(setEquip[i][0] == it.id) {
            		sbf.append("&集齐*");
            		sbf.append(setEquip[i][1]);
            		sbf.append("/件时：&");
            		for(int j = 0; j < 7; j++) {
            			value = setEquip[i][2+j];
            			if(value != 0) {
            			    switch (j) {
	                        case 0:
	                            sbf.append("@增加血量：/");
	                            break;
	                        case 1:
	                            sbf.append("@增加魔量：/");
	                            break;
	                        case 2:
	                            sbf.append("@物理攻击力：/");
	                            break;
	                        case 3:
	                            sbf.append("@物理防御力：/");
	                            break;
	                        case 4:
	                            sbf.append("@魔法攻击力：/");
	                            break;
	                        case 5:
	                            sbf.append("@魔法防御力：/");
	                            break;
	                        case 6:
	                            sbf.append("@灵根：/");
	                            break;
            			    }
	                        sbf.append(value);
	                        sbf.append("&");
            			}
            		}
            		
            	}
            }
            
            break;

        case 1:
        	 if (isShop) {
                 sbf.append("#所需贡献 ：/");
                 sbf.append(getItemInfo(it).sw);// 所需贡献
                 sbf.append("&");
             }

            // Category 1 lists the same nonzero stats but ends each one with "/ " instead of '&',
            // and stat 6 has its own label.
            for (int i = 0; i < 7; i++) {
            	value = itemApp.getItemSuXing(it, i);
                if (value != 0) {

                    switch (i) {
                    case 0:
                        sbf.append("@增加血量：/&");
                        break;
                    case 1:
                        sbf.append("@增加魔量：/&");
                        break;
                    case 2:
                        sbf.append("@物理攻击力：/");
                        break;
                    case 3:
                        sbf.append("@物理防御力：/");
                        break;
                    case 4:
                        sbf.append("@魔法攻击力：/");
                        break;
                    case 5:
                        sbf.append("@魔法防御力：/");
                        break;
                    case 6:
                        sbf.append("@几率增加：/");
                        break;
                    }
                    sbf.append(value);
                    sbf.append("/ ");
                }
            }
            break;
        case 2:// 宠物类
        	 if (isShop) {
                 sbf.append("#所需贡献 ：/");
                 sbf.append(getItemInfo(it).sw);// 所需贡献
                 sbf.append("&");
             }
        	 // Id 0 has no level line and a fixed energy cap of 20. Other pets cap at usecount *
        	 // 10 + 30, which is 60 at usecount 3.
        	 if(it.id != 0) {
        		 sbf.append("@等级 ：/");
                 sbf.append(it.usecount);
                 sbf.append("&");
        	 }
        	
             
             sbf.append("@能量 ：/");
             sbf.append(it.curExp);
             sbf.append("^/*");
             if(it.id == 0) {
            	 sbf.append(20);
             }else {
            	 sbf.append(it.usecount * 10 + 30);
             }
             sbf.append("/&");
             
             // Pet stats come from getPetPtt, so they include level growth but not role bonuses.
             for (int i = 0; i < 7; i++) {
            	 value = itemApp.getPetPtt(it)[i];
                 if (value != 0) {

                     switch (i) {
                     case 0:
                         sbf.append("@增加血量：/");
                         break;
                     case 1:
                         sbf.append("@增加魔量：/");
                         break;
                     case 2:
                         sbf.append("@物理攻击力：/");
                         break;
                     case 3:
                         sbf.append("@物理防御力：/");
                         break;
                     case 4:
                         sbf.append("@魔法攻击力：/");
                         break;
                     case 5:
                         sbf.append("@魔法防御力：/");
                         break;
                     case 6:
                         sbf.append("@灵根：/");
                         break;
                     }
                     sbf.append(value);
                     sbf.append("&");
                 }
             }
            break;
        }
        return sbf.toString();
    }

    /**
     * 释放所有物品类型图片
     */
    public static void releasItempng() {
        // Dropping the references makes drawItem load each image again on its next call.
        for (int i = 0; i < itemArray.length; i++) {
            if (itemArray[i].img != null) {
                itemArray[i].img = null;
            }
        }
    }

    /**
     * 读取物品信息文件 进行具体解析
     * @param str
     *            读取的信息文件
     * @param i
     *            默认为int型,byte范围内,此物品信息存放位置
     * @param j
     *            默认为int型,byte范围内,此物品信息详细信息存放位置
     */
    public static void readItemDetail(String str, int i, int j) {
        // Parses one item line into itemArray[i].itemTypeAll[j], so readItemType must already have
        // sized that array. @name, @type, @show and @intro are required. @liml, @imgID, @useCount,
        // @price and @sw are optional, with defaults of -1, -1, 1, the computed price and 0.
        int index = 0, end = 0;
        index = str.indexOf("@name");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        String name = str.substring(index, end);
        int liml = -1;//装备等级限制
        int oldindex = 0;
        index = str.indexOf("@liml");
        if(index != -1) {
        	index = str.indexOf("=", index) + 1;
            end = str.indexOf("|", index);
            liml = Integer.parseInt(str.substring(index, end));
        }
        index = str.indexOf("@type");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int type = Integer.parseInt(str.substring(index, end));
        
        int imgID = -1;// 物品在预览图片的ID
        oldindex = str.indexOf("@imgID");
        if(oldindex != -1) {
        	index  = str.indexOf("@imgID");
            index = str.indexOf("=", index) + 1;
            end = str.indexOf("|", index);
            imgID = Integer.parseInt(str.substring(index, end));
        }
        
        int isShow = -1;// 在包裹是否可显示
        int useCount = 1;
        int price = 0;

        int[] attrs = new int[7];
        int hole = 0;
        
        int sw = 0;

        index = str.indexOf("@show");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        isShow = Integer.parseInt(str.substring(index, end));

        // Categories 3 and 4 skip the stats, use count and computed price. Their templates keep
        // value null, and kind, id, isShow and useCount stay at the field defaults.
        if (itemArray[i].type != 3 && itemArray[i].type != 4) {
            index = str.indexOf("@att");
            index = str.indexOf("=", index) + 1;
            end = str.indexOf(",", index);
        	attrs[0] = Integer.parseInt(str.substring(index, end));
            for (int k = 1; k < 7; k++) {
                index = end + 1;
                if (k == 6) {
                    end = str.indexOf("|", index);
                } else {
                    end = str.indexOf(",", index);
                }
                attrs[k] = Integer.parseInt(str.substring(index, end));
            }

            oldindex = str.indexOf("@useCount");
            if(oldindex != -1) {
            	index  = str.indexOf("@useCount");
                index = str.indexOf("=", index) + 1;
                end = str.indexOf("|", index);
                useCount = Integer.parseInt(str.substring(index, end));
            }
            
            // The category 0 price is the sum of stats 2–6 times unitPrice, so stats 0,0,5,3,0,0,0
            // at unitPrice 10 give 80. Category 1 also adds HP/6 and MP/4 and weights the sum by
            // 3/2, so stats 60,40,2,0,0,0,0 give 10 + 10 + 30 = 50.
            if (itemArray[i].type == 0) {
                price = (attrs[2] + attrs[3] + attrs[4] + attrs[5] + attrs[6] ) * unitPrice;
            } else if (itemArray[i].type == 1) {
                price =  attrs[0] / 6 + attrs[1] / 4 + (attrs[2] + attrs[3] + attrs[4] + attrs[5] + attrs[6] ) * unitPrice * 3 / 2;
            }

        }
        // Whether the key exists is checked over the whole line, but its value is searched from
        // the current position. So @price, and @sw below, must come after the fields already read.
        // A given @price replaces the computed price.
        oldindex = str.indexOf("@price");
        if(oldindex != -1) {
        	index = str.indexOf("@price", index);
            index = str.indexOf("=", index) + 1;
            end = str.indexOf("|", index);
            price = Integer.parseInt(str.substring(index, end));
        }
        oldindex = str.indexOf("@sw");
        if(oldindex != -1) {
        	index = str.indexOf("@sw", index);
            index = str.indexOf("=", index) + 1;
            end = str.indexOf("|", index);
            sw = Integer.parseInt(str.substring(index, end));
        }
        index = str.indexOf("@intro");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        String intro = str.substring(index, end);

        itemArray[i].itemTypeAll[j] = new itemInfo();
        itemArray[i].itemTypeAll[j].name = name;
        itemArray[i].itemTypeAll[j].liml = liml;
        itemArray[i].itemTypeAll[j].type = type;
        itemArray[i].itemTypeAll[j].imgID = imgID;
        itemArray[i].itemTypeAll[j].intro = intro;
        itemArray[i].itemTypeAll[j].price = price;
        itemArray[i].itemTypeAll[j].sw = sw;
        if (itemArray[i].type != 3 && itemArray[i].type != 4) {
            itemArray[i].itemTypeAll[j].isShow = isShow;
            // hole is never read from the line, so it is always 0.
            itemArray[i].itemTypeAll[j].hole = hole;
            itemArray[i].itemTypeAll[j].value = attrs;
            itemArray[i].itemTypeAll[j].useCount = useCount;
            // kind and id record this template's table position so that createItem(itemInfo) can
            // rebuild the item.
            itemArray[i].itemTypeAll[j].kind = i;
            itemArray[i].itemTypeAll[j].id = j;
        }
    }

    /**
     * 读取物品分类信息文件 进行解析
     * @param str
     *            读取的信息文件
     * @param i
     *            默认为int型,byte范围内,此物品类型存放位置
     */
    public static void readItemType(String str, int i) {
        // Parses one category line into a new itemTypeInfo at slot i. @count sizes itemTypeAll,
        // but the item templates are filled later by readItemDetail.
        int index = 0, end = 0;
        // 类型名称
        index = str.indexOf("@typeName");
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        String typename = str.substring(index, end);
        // 此类型物品个数
        index = str.indexOf("@count", index);
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int count = Integer.parseInt(str.substring(index, end));

        // Searching from past "@count=" skips "@typeName", which would otherwise match "@type".
        index = str.indexOf("@type", index);
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int Type = Integer.parseInt(str.substring(index, end));
        
        index = str.indexOf("@tCount", index);
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int tcount = Integer.parseInt(str.substring(index, end));
        
        // 物品类型对应的默认图片
        String imgSrc = null;
        index = str.indexOf("@imgSrc", index);
        // When @imgSrc is absent, index becomes -1. The next indexOf treats a negative start as 0,
        // so @imgID is then found from the start of the line.
        if(index != -1) {
        	index = str.indexOf("=", index) + 1;
            end = str.indexOf("|", index);
            imgSrc = str.substring(index, end);
        }
        index = str.indexOf("@imgID", index);
        index = str.indexOf("=", index) + 1;
        end = str.indexOf("|", index);
        int imgID = Integer.parseInt(str.substring(index, end));

        itemArray[i] = new itemTypeInfo();
        itemArray[i].name = typename;
        itemArray[i].itemTypeAll = new itemInfo[count];
        itemArray[i].type = Type;
        itemArray[i].imgSrc = imgSrc;
        itemArray[i].imgID = imgID;
        itemArray[i].tcount = tcount;
    }
}
