/*
 * Implements the player character on top of NPC: base attributes, free attribute points,
 * equipment, backpack, skills and a transformed form. Derived combat stats are rebuilt by initHMP
 * from attributes times the grown multipliers, then addEqSuXing adds equipment, set and mount
 * effects, then addSkillSuXing adds skill bonuses; setEquipItem instead adjusts the current stats
 * in place. Point spending is staged through setap and then either committed by sureAp or rolled
 * back by nosureAp. Backpack entries of item categories 0, 2, 5 and 6 are stored one per entry,
 * while other categories stack up to 50 per entry. attackTec and ProcesshurtValue handle casting
 * and incoming damage.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMan extends NPC {
	public int Level; // 等级
	public int power;
	public int physical;
	public int knowledge;
	public int tec;
	public int luck;
	/**
	 * Free points available at the last commit; apCur counts down from it while points are being
	 * staged.
	 */
	public int apMax;
	public int apCur; // 当前自由属性
	/**
	 * The ap* fields hold points staged since the last sureAp, so nosureAp can subtract exactly
	 * those from the attributes.
	 */
	public int appower;// 加点的属性
	public int apphysical;
	public int apknowledge;
	public int aptec;
	/**
	 * Added on top of Level when cleanPoint recomputes free points; AwardSkill does the same for
	 * skill points.
	 */
	public int AwardAp = 0;// 奖励的属性点
	public int AwardSkill = 0;// 奖励的技能点

	/**
	 * Base attributes; cleanPoint adds Level to each except luck.
	 */
	public int initpower;
	public int initphysical;
	public int initknowledge;
	public int inittec;
	public int initluck;

	/**
	 * Per-point multipliers used by initHMP, e.g. physical 10 with grownHp 12 gives maxHp 120
	 * before bonuses.
	 */
	public int grownPattack;
	public int grownHp;
	public int grownPdel;
	public int grownTattack;
	public int grownMp;
	public int grownTdel;

	/**
	 * Slot indexes into equipitem; item types above XZ_ITEM all share the XZ_ITEM slot.
	 */
	public final int WQ_ITEM = 0;
	public final int TK_ITEM = 1;
	public final int HS_ITEM = 2;
	public final int ST_ITEM = 3;
	public final int KZ_ITEM = 4;
	public final int XZ_ITEM = 5;
	public Vector packageItem = new Vector(10, 5); 
	/**
	 * Six slots; the XZ_ITEM slot gives no direct stat bonus and acts only through the pet and
	 * petSKill.
	 */
	public item[] equipitem = new item[6]; 
	boolean isdead = false;
	int wdtime = 0;
	public Pet curpet = null;

	public Ani manMagic = null;

	public int skillpoint;

	public Monster behitMonster;
	public boolean nowlevelup = false;
	public boolean isfadong = false;
	public boolean isbehit = false;
	public int tempFrame = 0;
	/**
	 * Indexed by the skill info's type and filled from mount role entries whose second value is
	 * 11; attackPower needs index 3 for its last two combo steps.
	 */
	public int[] petSKill = new int[6];
	/**
	 * Layout is id, piece count, hp, mp, physical attack, physical defense, magic attack, magic
	 * defense, luck; a nonzero count means the bonus is currently applied to the stats.
	 */
	public int[] setEquip = new int[9];
	public itemInfo Amii = null;
	/**
	 * Four skill quick slots holding skill IDs, -1 when empty; attackTec maps key codes 256, 1024,
	 * 16384 and 65536 to them in that order.
	 */
	int[] currentMagicID = new int[] { -1, -1, -1, -1 }; 
	/**
	 * Two item shortcuts stored as {type, id}, with -1 marking an empty one.
	 */
	int[][] currentItemID = new int[][] { { -1, -1 }, { -1, -1 } };
	int[] extensionTaskID = new int[taskApp.ExtensionCount];
	int mainTaskID = -1;
	boolean isbomb = false;
	/**
	 * Indexed by skill ID, not by quick slot.
	 */
	public Magic[] myMagic = new Magic[magicApp.mainMagic];
	public boolean manchange = false;
	public boolean startSuper = true;
	public Ani superEffect = null;
	public int superEffectAiD = 0;
	public Magic[] superMagic = null;
	/**
	 * Skill IDs bound to the three transformed-form keys, 0 meaning unbound; its length also sets
	 * how many transformed skills changeMan builds.
	 */
	public int[] superMagicFalg = new int[3];

	boolean isMagicBlack = false;

	/**
	 * Last three experience gains, newest first; -1 marks an unused entry.
	 */
	int[] ExpValue = { -1, -1, -1 };
	int ExpFrame = 0;

	public MainMan(GameCanvas _gameCanvas, byte _manID, int _id, int _x,
			int _y) {
		super(_gameCanvas, _manID, _id, _x, _y, ConstValue.NPC_TYPE, ConstValue.MYCAMP);
	}

	// 变身或解除变身
	public void changeMan() {
		// 变身特效播放中
		if (superEffect != null)
			return;
		// Checked both ways, so reverting is also blocked while the ability is off.
		if (!startSuper) {
			gameCanvas.addCenterHint("未开启该能力");
			return;
		}
		// Reverting: y moves up 16 here and down 16 when transforming, so the two offsets must
		// stay paired.
		if (manchange) {
			manchange = false;
			gameCanvas.Getani.npcAni[1] = null;
			y -= 16;
			superMagic = null;
		} else {
			// 变身消耗一半魔力
			if (currentMp < maxMp / 2) {
				gameCanvas.addAutoHint("魔力不足");
				return;
			}
			currentMp -= maxMp / 2;
			setStanding();
			manchange = true;
			gameCanvas.Getani.npcAni[0] = null;
			y += 16;
			// 变身后的技能
			superMagic = new Magic[3];
			for (int i = 0; i < superMagicFalg.length; i++) {
				// Transformed skills are always magic IDs 25, 26 and 27, one per key slot.
				MagicState ms = magicApp.createMagic(25 + i);
				superMagic[i] = new Magic(gameCanvas, ms.aniID, ms.id, ConstValue.MYCAMP);
			}
		}
		// The effect plays in both directions; drawManchangEff uses action 0 after transforming
		// and 1 after reverting.
		superEffect = new Ani("/manChangeEffect.ani");
		superEffectAiD = 0;
	}

	// 绘制变身特效
	public void drawManchangEff(Graphics g, int x, int y) {
		if (superEffect == null)
			return;
		// The frame counter advances only on even update counts, so each effect frame is shown for
		// two updates.
		Ani.draw(superEffect, g, x, y, manchange ? 0 : 1, superEffectAiD, false);
		if (GameCanvas.updateF % 2 == 0)
			superEffectAiD++;
		// 播放完毕
		if (superEffectAiD == Ani.getActionFrames(superEffect, manchange ? 0 : 1)) {
			superEffect = null;
			superEffectAiD = 0;
		}
	}

	// 初始化
	public void init() {
		// 清空骑宠
		curpet = null;
		// 清空背包
		packageItem.removeAllElements();
		// 清空当前被攻击的怪物
		behitMonster = null;
		// 清空装备
		for (int i = 0; i < equipitem.length; i++) {
			// One loop over the six slots also clears the four skill slots and two item shortcuts
			// through the index guards.
			equipitem[i] = null;
			if (i < 4)
				currentMagicID[i] = -1;
			if (i < 2) {
				currentItemID[i][0] = -1;
				currentItemID[i][1] = -1;
			}

		}
		// 清空变身的技能
		superMagicFalg = null;
		superMagicFalg = new int[3];
		// 属性初始化
		cleanPoint();
		// 重新计算属性
		initHMP();
		initWeap();
		maxExp = getMaxExp(Level);
		currentHp = maxHp;
		currentMp = maxMp;
		currentExp = 0;
	}

	// 增加经验
	public void addExp(int AddExp) {
		currentExp += AddExp;
		addExpValue(AddExp);
		// Strictly greater, so reaching exactly maxExp does not level up; at most one level is
		// gained per call and levelup zeroes currentExp, so the surplus is lost, e.g. 90 of 100
		// plus 30 gives 120, one level and 0 exp.
		if (currentExp > maxExp) {
			// The level-up animation starts even when the level cap blocks the actual level gain.
			magicAidFrame = 0;
			magicAidID = -99;
			aniMagicAid = new Ani("/up.ani");
			// 达到等级上限后判断是否开启封印
			if (Level >= msgApp.maxlevel) {
				if (msgApp.getOpenCostPoint(9))
					levelup();
			} else {
				levelup();
			}
		}
	}

	// 升级
	public void dolevelup(int L) {
		// Applies L level-ups under the same cap rule as addExp, without the animation or
		// experience history.
		for (int i = 0; i < L; i++) {
			if (Level >= msgApp.maxlevel) {
				if (msgApp.getOpenCostPoint(9))
					levelup();
			} else {
				levelup();
			}
		}
	}

	public void readdSX() {
		// Recomputes stats and the experience threshold without touching allocated points.
		initHMP();
		maxExp = getMaxExp(Level);
	}

	// 技能攻击
	public void attackTec(int comkey) {
		// 如果在攻击状态直接返回
		if (gameCanvas.mainNpc.ActionID >= 8 || nowMagic)
			return;
		int magic = -1;
		int magicFlag = 0;
		MagicState curMagicS = null;
		Magic curMagic = null;
		// 如果是变身状态
		if (manchange) {
			switch (comkey) {
			case 256:
				if (superMagicFalg[0] != 0) {
					magic = superMagicFalg[0];
					magicFlag = 0;
				}
				break;
			case 1024:
				if (superMagicFalg[1] != 0) {
					magic = superMagicFalg[1];
					magicFlag = 1;
				}
				break;
			case 16384:
				if (superMagicFalg[2] != 0) {
					magic = superMagicFalg[2];
					magicFlag = 2;
				}
				break;
			}
		} else {
			// 发送技能ID值
			switch (comkey) {
			case 256:
				if (currentMagicID[0] != -1)
					magic = currentMagicID[0];
				break;
			case 1024:
				if (currentMagicID[1] != -1)
					magic = currentMagicID[1];
				break;
			case 16384:
				if (currentMagicID[2] != -1)
					magic = currentMagicID[2];
				break;
			case 65536:
				if (currentMagicID[3] != -1)
					magic = currentMagicID[3];
				break;
			}
		}
		// 如果没有快捷键
		if (magic == -1) {
			gameCanvas.addAutoHint("请准备好技能");
			return;
		}
		// Transformed skills are looked up by key slot, normal skills by skill ID.
		if (manchange)
			curMagic = superMagic[magicFlag];
		else
			curMagic = myMagic[magic];
		// 如果没有处在准备状态
		if (curMagic.delay != 0) {
			gameCanvas.addAutoHint("技能还未准备好");
			return;
		}
		// 得到技能状态
		curMagicS = magicApp.createMagic(curMagic.id);
		// Type -1 marks a passive skill.
		if (curMagicS.type == -1) {
			gameCanvas.addAutoHint("被动技能无法发动");
			return;
		}
		// Set before the cost check, so it stays set even when the cast fails for lack of HP or
		// MP.
		isMagicBlack = true;
		// 技能消耗
		boolean isFlag = false;
		// Cost type 0 spends HP, any other type spends MP; the check is strict, so HP 30 cannot
		// pay a cost of 30.
		if (curMagicS.costType == 0) {
			if (gameCanvas.mainNpc.currentHp > curMagic.currentCost) {
				gameCanvas.mainNpc.currentHp -= curMagic.currentCost;
				isFlag = true;
			} else {
				gameCanvas.addAutoHint("血量不足");
			}
		} else {
			if (gameCanvas.mainNpc.currentMp > curMagic.currentCost) {
				gameCanvas.mainNpc.currentMp -= curMagic.currentCost;
				isFlag = true;
			} else
				gameCanvas.addAutoHint("魔力不足");

		}
		// 如果消耗能发动
		if (isFlag) {

			// 发功状态
			curMagic.delay = magicApp.createMagic(magic).delay;
			// 设置不能走动能量
			nowMagic = true;
			// 进入施法动作
			if (manchange) {
				// Transformed skill 25 uses action 3, the other transformed skills action 4.
				if (magic == 25)
					setAction(getDirection(), 3, 1);
				else
					setAction(getDirection(), 4, 1);
			} else {

				// Normal casts play action 7 first, then queue 9, 10, 11 or 12 for skill type 0,
				// 1, 2 or anything else.
				setAction(getDirection(), 7, 1);

				// 设置下一动作 判断技能类型
				if (curMagicS.type == 0)
					setNextAction(getDirection(), 9, 1);
				else if (curMagicS.type == 1)
					setNextAction(getDirection(), 10, 1);
				else if (curMagicS.type == 2)
					setNextAction(getDirection(), 11, 1);
				else
					setNextAction(getDirection(), 12, 1);
			}
			// 根据技能发动技能
			gameCanvas.magicM.accMagic(curMagic, this);
		}

	}

	// 处理可能的破血
	public int ProcesshurtValue(int hurtValue, boolean isPower) {
		if (currentHp <= 0)
			return 0;
		// Example with hurtValue 100 and defense 20: 80, minus a tenth of the hit gives 70, then a
		// random amount from GetRndNum(20) is added.
		int a = 0;
		if (isPower)
			a = hurtValue - powerDel - timepowerDel;
		else
			a = hurtValue - tecDel - timetecDel;
		a -= hurtValue / 10;
		// 伤害随机浮动
		a += Tool.GetRndNum(hurtValue / 5);
		// 运气可能闪避或减伤
		int roll = Tool.GetRndNum(100);
		// A roll below luck/10 dodges fully and a roll below luck cuts damage by a third, so luck
		// 30 dodges on rolls 0 to 2 and reduces on 3 to 29.
		if (roll < luck / 10)
			a = 0;
		else if (roll < luck) {
			a -= a / 3;
		}
		// 运气可能免伤
		if (Tool.GetRndNum(100) < luck / 3)
			a = 0;
		if (a <= 0)
			return 0;
		// 破血几率
		if (Tool.GetRndNum(100) < 30) {
			a += a / 3;
			isbomb=true;
		} else {
			isbomb=false;
		}
		if (a < 0)
			a = 0;
		// 临时护盾吸收伤害
		if (timehp >= a) {
			timehp -= a;
			return 0;
		} else if (timehp < a) {
			a -= timehp;
			timehp = 0;
		}
		// 变身减伤
		if (manchange)
			a -= a / 5;
		// 扣血
		currentHp -= a;
		gameCanvas.keepHitCount = 0;
		// isbehit and its frame counter are only set when the hit leaves HP above zero.
		if (currentHp < 0) {
			currentHp = 0;
		} else {
			isbehit = true;
			tempFrame = 0;
		}
		// Returns the HP actually lost, 0 when dodged or fully absorbed.
		return a;
	}

	// 复活
	public void relive() {
		// Revives at full HP and MP.
		lastFrameStop = false;
		// 回血回魔
		currentHp = maxHp;
		currentMp = maxMp;
	}

	// 设置属性点
	// type 0 power 1 physical 2 knowledge 3 tec
	public void setap(int type, int value) {
		// Positive value spends free points and negative refunds them; overspending clamps apCur
		// to 0 and refunding past apMax clamps it to apMax, both returning before any attribute
		// changes.
		apCur -= value;
		// 如果转换超过最高
		if (apCur < 0) {
			apCur = 0;
			return;
		} else if (apCur > apMax) {
			apCur = apMax;
			return;
		}
		switch (type) {
		case 0:
			appower += value;
			// A staged counter may not go below zero: removing 3 from appower 2 gives -1, so both
			// appower and apCur are restored.
			if (appower < 0) {
				appower -= value;
				apCur += value;
				return;
			}
			power += value;
			break;
		case 1:
			apphysical += value;
			if (apphysical < 0) {
				apphysical -= value;
				apCur += value;
				return;
			}
			physical += value;
			break;
		case 2:
			apknowledge += value;
			if (apknowledge < 0) {
				apknowledge -= value;
				apCur += value;
				return;
			}
			knowledge += value;
			break;
		case 3:
			aptec += value;
			if (aptec < 0) {
				aptec -= value;
				apCur += value;
				return;
			}
			tec += value;
			break;
		}
		initHMP();
	}

	// 确定加点
	public void sureAp() {
		// Commits staged points, after which nosureAp can no longer undo them.
		apMax = apCur;
		appower = 0;
		apphysical = 0;
		apknowledge = 0;
		aptec = 0;
	}

	// 取消加点
	public void nosureAp() {
		// Subtracts every staged point from its attribute and restores the free points of the last
		// commit.
		apCur = apMax;
		power -= appower;
		appower = 0;
		physical -= apphysical;
		apphysical = 0;
		knowledge -= apknowledge;
		apknowledge = 0;
		tec -= aptec;
		aptec = 0;
		initHMP();
	}

	// 是否加点
	public boolean isAp() {
		// True while any staged point is uncommitted.
		if (appower != 0)
			return true;
		if (apphysical != 0)
			return true;
		if (apknowledge != 0)
			return true;
		if (aptec != 0)
			return true;
		return false;
	}

	public void addSkillSuXing() {
		// Adds the static skill bonuses from MagicMaster; initHMP calls this last.
		maxHp += MagicMaster.skillhp;
		maxMp += MagicMaster.skillmp;
		powerAttack += MagicMaster.skillpowerAttack;
		powerDel += MagicMaster.skillpowerDel;
		tecAttack += MagicMaster.skilltecAttack;
		tecDel += MagicMaster.skilltecDel;
		luck += MagicMaster.skillluck;
	}

	// 增加装备属性
	public void addEqSuXing() {
		// Covers only the first five slots, leaving out the mount slot.
		for (int i = 0; i < equipitem.length - 1; i++) {
			if (equipitem[i] != null) {
				maxHp += itemApp.getItemSuXing(equipitem[i], 0);
				maxMp += itemApp.getItemSuXing(equipitem[i], 1);
				powerAttack += itemApp.getItemSuXing(equipitem[i], 2);
				powerDel += itemApp.getItemSuXing(equipitem[i], 3);
				tecAttack += itemApp.getItemSuXing(equipitem[i], 4);
				tecDel += itemApp.getItemSuXing(equipitem[i], 5);
				luck += itemApp.getItemSuXing(equipitem[i], 6);
			}
		}

		// Amii holds the weapon's extra info from table 10 when txtp is not -1.
		Amii = null;

		if (equipitem[WQ_ITEM] != null) {
			if ( equipitem[WQ_ITEM].txtp != -1) {

				Amii = itemApp.getItemInfo(10, equipitem[WQ_ITEM].txtp);

			}
		}

		// 得到套装的属性

		setEquip = null;
		setEquip = new int[9];
		setSEquip();

		// 清空骑宠的技能
		petSKill = null;
		petSKill = new int[6];
		if (equipitem[XZ_ITEM] != null) {
			// 设置宠物的技能
			for (int i = 0; i < 3; i++) {
				// Each of the mount's three role entries with kind 11 sets one pet skill value.
				if (equipitem[XZ_ITEM].role[i][1] == 11) {
					itemInfo psInfo = itemApp.getItemInfo(11,
							equipitem[XZ_ITEM].role[i][2]);
					petSKill[psInfo.type] = psInfo.value[psInfo.type];
				}
			}

			// An existing pet is kept and only gets addPetValue again; with no mount equipped
			// curpet is cleared.
			if (curpet == null)
				curpet = new Pet(gameCanvas, (byte) itemApp.getItemInfo(
						equipitem[XZ_ITEM]).type, 0, x, y,
						getDirection());

			curpet.addPetValue();

		} else
			curpet = null;
	}

	// 重设属性
	public void cleanPoint() {
		// 清空魔法

		currentMagicID[0] = -1;
		currentMagicID[1] = -1;
		currentMagicID[2] = -1;
		currentMagicID[3] = -1;

		// Example: Level 10 with initpower 5 gives power 15 and apMax 10 plus AwardAp.
		power = initpower + Level;
		physical = initphysical + Level;
		knowledge = initknowledge + Level;
		tec = inittec + Level;
		luck = initluck;
		apMax = Level + AwardAp;
		apCur = apMax;

		skillpoint = Level + AwardSkill;
		// 清空技能
		if (myMagic != null) {
			// All learned skills are cleared along with the quick slots.
			for (int j = 0; j < myMagic.length; j++)
				myMagic[j] = null;
		}
		initHMP();
	}

	// 增加经验值
	public void addExpValue(int a) {
		// Shifts the history so the oldest of three entries drops off.
		for (int i = 2; i > 0; i--) {
			ExpValue[i] = ExpValue[i - 1];
		}
		ExpValue[0] = a;
	}

	// 升级
	// 设置当前的等级的当前升级经验
	public void levelup() {
		Level++;
		// Each level adds one free point, one skill point and one to each of four attributes, then
		// refills HP and MP.
		apMax++;
		apCur = apMax;
		skillpoint++;
		maxExp = getMaxExp(Level);
		currentExp = 0;

		nowlevelup = true;
		power++;
		physical++;
		knowledge++;
		tec++;
		initHMP();
		currentHp = maxHp;
		currentMp = maxMp;
	}

	// 取得下级所需要的经验
	public int getMaxExp(int mylevel) {
		// Example: level 10 gives 15*10*36/10+10 = 550, divided by 3 for levels up to 15 to 183;
		// level 20 gives 1810; from level 51 the result is capped at 9999.
		int a = (mylevel + 5) * mylevel * 36 / 10 + 10;
		if (mylevel <= 15)
			a /= 3;
		if (a > 9999)
			a = 9999;
		return a;
	}

	// 根据当前等级计算属性值
	public void initHMP() {
		// Derived stats are recomputed from zero, so repeated calls never stack bonuses.
		maxHp = physical * grownHp;
		maxMp = tec * grownMp;
		powerAttack = power * grownPattack;
		powerDel = physical * grownPdel;
		tecAttack = knowledge * grownTattack;
		tecDel = tec * grownTdel;
		// Luck always restarts from initluck before equipment and skill bonuses.
		luck = initluck;

		addEqSuXing();
		// 计算技能属性
		addSkillSuXing();
		// 当前血魔不超过上限
		if (currentHp > maxHp)
			currentHp = maxHp;
		if (currentMp > maxMp)
			currentMp = maxMp;
	}

	// 属性加点显示属性
	public void drawApSuXing(Graphics g, Image img, int i, int x, int y) {
		// Index 0 to 3 selects power, physical, knowledge or tec; a "+n" is drawn only while
		// points are staged there.
		switch (i) {
		case 0:
			if (appower != 0)
				Tool.drawNum(g, img, x, y, "+"+appower, 1,false);
			break;
		case 1:
			if (apphysical != 0)
				Tool.drawNum(g, img, x, y, "+"+apphysical, 1,false);
			break;
		case 2:
			if (apknowledge != 0)
				Tool.drawNum(g, img, x, y, "+"+apknowledge, 1,false);
			break;
		case 3:
			if (aptec != 0)
				Tool.drawNum(g, img, x, y, "+"+aptec, 1,false);
			break;
		}

	}

	// 显示装备属性
	public void drawEqSuXing(Graphics g, int i, item eq, int x, int y, boolean zl) {
		if (eq == null)
			return;
		String fuhao = "";
		// i is offset by 2 into the item stats, so i 0 is physical attack; the value shown is the
		// difference from the item in the same slot.
		int num = itemApp.getItemSuXing(eq, i + 2);
		if (equipitem[eq.type] != null)
			num -= itemApp.getItemSuXing(equipitem[eq.type], i + 2);
		int type=1;
		
		// A candidate with attack 30 against equipped 45 shows "-15" in style 2; gains use "+" in
		// style 1, and no difference draws nothing.
		if (num < 0) {
			fuhao = "-";
			num *= -1;
			type=2;
			
		} else if (num > 0) {
			fuhao = "+";
		}
		if (!fuhao.equals("")) {
			// zl drops the sign but keeps the style.
			if (zl) {
				fuhao = "";
			}
			Tool.drawNum(g, x, y, fuhao + num, type,false);

		}

	}

	public void drawSuXing(Graphics g, Image img, int i, int x, int y, int coty) {

		switch (i) {
		case 0: // 力量
			// Attributes with staged points are drawn in style 2 instead of coty.
			Tool.drawNum(g, img, x, y, power + "", appower == 0 ? coty : 2,false);
			break;
		case 1: // 敏捷
			Tool.drawNum(g, img, x, y, physical + "", apphysical == 0 ? coty
					: 2,false);
			break;
		case 2: // 知识
			Tool.drawNum(g, img, x, y, knowledge + "", apknowledge == 0 ? coty
					: 2,false);
			break;
		case 3: // 精神
			Tool.drawNum(g, img, x, y, tec + "", aptec == 0 ? coty : 2,false);
			break;
		case 4: // 自由加点
			Tool.drawNum(g, img, x, y, apCur + "", coty,false);
			break;
		case 5: // 物理攻击
			Tool.drawNum(g, img, x, y, powerAttack + "", coty,false);
			break;
		case 6: // 物理守御
			Tool.drawNum(g, img, x, y, powerDel + "", coty,false);
			break;
		case 7: // 魔法攻击
			Tool.drawNum(g, img, x, y, tecAttack + "", coty,false);
			break;
		case 8: // 魔法守御
			Tool.drawNum(g, img, x, y, tecDel + "", coty,false);
			break;
		case 9: // 运气
			Tool.drawNum(g, img, x, y, luck + "", coty,false);
			break;
		case 10: // 技能点
			Tool.drawNum(g, img, x, y, skillpoint + "", coty,false);
			break;
		}
	}

	// 属性值的位数
	public int getSuXinglen(int i) {

		// Returns the digit count for the same indexes drawSuXing uses, 1 for an unknown index.
		switch (i) {
		case 0: // 力量
			return Tool.getIntegerLen(power);
		case 1: // 敏捷
			return Tool.getIntegerLen(physical);
		case 2: // 知识
			return Tool.getIntegerLen(knowledge);
		case 3: // 精神
			return Tool.getIntegerLen(tec);
		case 4: // 自由加点
			return Tool.getIntegerLen(apCur);
		case 5: // 物理攻击
			return Tool.getIntegerLen(powerAttack);
		case 6: // 物理守御
			return Tool.getIntegerLen(powerDel);
		case 7: // 魔法攻击
			return Tool.getIntegerLen(tecAttack);
		case 8: // 魔法守御
			return Tool.getIntegerLen(tecDel);
		case 9: // 运气
			return Tool.getIntegerLen(luck);
		case 10: // 技能点
			return Tool.getIntegerLen(skillpoint);
		}
		return 1;
	}

	// ===================================================

	public void initWeap() {

	}


	// ===========================
	// 物品指令部分
	// ===========================
	public int getItemCount(item it) {
		// Sums the stack counts of every backpack entry with the same type and id; equipped items
		// are not counted.
		int count = 0;
		int packageItemSize = packageItem.size();
		item tempItem = null;
		for (int i = 0; i < packageItemSize; i++) {
			tempItem = (item) packageItem.elementAt(i);
			if (tempItem.type == it.type && tempItem.id == it.id) {
				count += tempItem.usecount;
			}
		}
		return count;
	}

	// 判断有没有某样物品
	public boolean isHaveItem(int type, int id, int count) {
		// Backpack entries are checked first, then equipped items; a count of 0 or less still
		// needs one matching item to return true.
		boolean isflag = false;

		int packageItemSize = packageItem.size();
		item tempItem = null;
		// 先在背包里判断物品个数
		for (int i = 0; i < packageItemSize; i++) {
			tempItem = (item) packageItem.elementAt(i);
			if (tempItem.type == type && tempItem.id == id) {
				count -= tempItem.usecount;
				if (count <= 0)
					return true;
			}
		}
		for (int i = 0; i < equipitem.length; i++) {
			tempItem = equipitem[i];
			// 已装备的判断
			if (tempItem != null) {
				if (tempItem.type == type && tempItem.id == id) {
					count -= tempItem.usecount;
					if (count <= 0)
						return true;
				}
			}
		}
		// 最后返回
		return false;
	}

	// 失去一件物品
	public boolean LostItem(int index) {
		// Removes one unit of the first backpack entry matching this item's type and id, not
		// necessarily the entry at index.
		return LostItem((item) packageItem.elementAt(index));
	}

	// 失去一件物品
	public boolean LostItem(item it) {
		// Every path returns false, so callers cannot use the result to tell whether anything was
		// removed.
		int mysize = packageItem.size();
		for (int i = 0; i < mysize; i++) {
			item newit = (item) packageItem.elementAt(i);
			if (newit.type != it.type || newit.id != it.id)
				continue;
			// 不可叠加的物品直接移除
			if (itemApp.itemArray[newit.type].type == 0
					|| itemApp.itemArray[newit.type].type == 2
					|| itemApp.itemArray[newit.type].type == 5
					|| itemApp.itemArray[newit.type].type == 6) {
				packageItem.removeElementAt(i);
				return false;
			}
			newit.usecount--;
			if (newit.usecount <= 0)
				packageItem.removeElementAt(i);
			return false;
		}
		return false;
	}

	// 失去指定道具
	public boolean LostItem(int type, int id, int count) {
		item tempItem = null;
		int pgSize = packageItem.size();
		int i = 0;
		// A count of -99 removes every match and returns true; otherwise one unit is removed per
		// step until count reaches 0.
		while (i < pgSize) {
			tempItem = (item) packageItem.elementAt(i);
			if (tempItem.type == type && tempItem.id == id) {
				if (itemApp.itemArray[tempItem.type].type == 0
						|| itemApp.itemArray[tempItem.type].type == 2
						|| itemApp.itemArray[tempItem.type].type == 5
						|| itemApp.itemArray[tempItem.type].type == 6) {
					packageItem.removeElementAt(i);
					if (count != -99)
						count--;
				} else {
					tempItem.usecount--;
					if (count != -99)
						count--;
					if (tempItem.usecount <= 0)
						packageItem.removeElementAt(i);
				}
				// The index is not advanced, because a removed entry shifts the next one into
				// place and a stack may still match.
				pgSize = packageItem.size();
				if (count <= 0 && count != -99)
					return true;
				// 继续检查当前位置的物品
				continue;
			}
			i++;
		}
		// When too few units exist, false is returned but the ones found stay removed.
		if (count == -99)
			return true;
		else
			return false;

	}
	// 取得物品
	public void getItem(item it, int count) {
		int Num = count;
		itemApp.getItemInfo(it);
		if (itemApp.itemArray[it.type].type == 0
				|| itemApp.itemArray[it.type].type == 2
				|| itemApp.itemArray[it.type].type == 5
				|| itemApp.itemArray[it.type].type == 6) {

			// Each copy after the first is an item of its own.
			for (int i = 0; i < Num; i++) {
				// Non-stackable items become count separate entries; only the first is the passed
				// object.
				getItem(i == 0 ? it : itemApp.createItem(it.type, it.id));
			}
			return;
		}
		// Stackable amounts go in chunks of 50, e.g. 120 becomes 50, 50 and 20; reusing it is
		// possible because getItem(item) never stores it for stackable categories.
		while (Num > 0) {
			if (Num > 50) {
				it.usecount = 50;
				Num -= 50;
			} else {
				it.usecount = Num;
				Num -= it.usecount;
			}
			getItem(it);
		}
	}

	public void getItem(item it) {
		item newItem = null;
		if (itemApp.itemArray[it.type].type == 0
				|| itemApp.itemArray[it.type].type == 2
				|| itemApp.itemArray[it.type].type == 5
				|| itemApp.itemArray[it.type].type == 6) {
			// Non-stackable items are stored as the passed object.
			packageItem.addElement(it);
			return;
		}

		// 每格最多叠加50个
		int mysize = packageItem.size();
		for (int i = 0; i < mysize; i++) {
			item newit = (item) packageItem.elementAt(i);
			if (it.type != newit.type || it.id != newit.id)
				continue;
			// Only the first matching stack with room is topped up, e.g. 45 plus 20 makes it 50
			// and leaves 15 for a new entry.
			if (newit.usecount >= 50)
				continue;
			newit.usecount += it.usecount;
			if (newit.usecount <= 50)
				return;
			else {
				it.usecount = newit.usecount - 50;
				newit.usecount = 50;
				break;
			}
		}
		// The rest goes into new stacks of at most 50; it ends with a count of zero or below and
		// is not stored.
		while (it.usecount > 0) {
			newItem = itemApp.createItem(it.type, it.id);
			if (it.usecount > 50)
				newItem.usecount = 50;
			else
				newItem.usecount = it.usecount;
			packageItem.addElement(newItem);
			it.usecount -= 50;
		}
	}

	public boolean setEquipItem(item it) {
		// Equipping fails when the item's level limit is above Level.
		if (itemApp.getItemInfo(it).liml > Level) {
			gameCanvas.addCenterHint("未达到此装备等级");
			return false;
		}
		//装备类型
		if ( it.type == 0) {
			Amii = null;
			if (it.txtp != -1) {
				Amii = itemApp.getItemInfo(10, it.txtp);
			}
		}
		// A weapon refreshes Amii before the item leaves the backpack.
		packageItem.removeElement(it);
		// Types above XZ_ITEM all go to the mount slot.
		int itemID = it.type > XZ_ITEM ? XZ_ITEM : it.type;

		// 换骑宠
		if (itemID == XZ_ITEM) {
			// 先脱宠物
			if (equipitem[itemID] != null) {

				packageItem.addElement(equipitem[itemID]);
			}
			// 再装备宠物
			equipitem[itemID] = it;
			// 设置宠物的技能
			petSKill = null;
			petSKill = new int[6];
			for (int i = 0; i < 3; i++) {
				if (it.role[i][1] == 11) {
					itemInfo psInfo = itemApp.getItemInfo(11, it.role[i][2]);
					petSKill[psInfo.type] = psInfo.value[psInfo.type];
				}
			}
			// The old pet's effect is removed with putPetAtt before the new pet is created and
			// applies addPetValue; the mount adds no direct stats.
			if (curpet != null) {
				curpet.putPetAtt();
				curpet = null;
			}
			curpet = new Pet(gameCanvas, (byte) itemApp.getItemInfo(it).type,
					0, x, y, getDirection());
			curpet.addPetValue();
			return true;
		}

		// The replaced item goes back to the backpack and its stats are subtracted in place
		// instead of being rebuilt through initHMP.
		if (equipitem[itemID] != null) {
			packageItem.addElement(equipitem[itemID]);
			maxHp -= itemApp.getItemSuXing(equipitem[itemID], 0);
			maxMp -= itemApp.getItemSuXing(equipitem[itemID], 1);
			powerAttack -= itemApp.getItemSuXing(equipitem[itemID], 2);
			powerDel -= itemApp.getItemSuXing(equipitem[itemID], 3);
			tecAttack -= itemApp.getItemSuXing(equipitem[itemID], 4);
			tecDel -= itemApp.getItemSuXing(equipitem[itemID], 5);
			luck -= itemApp.getItemSuXing(equipitem[itemID], 6);
			equipitem[itemID] = null;
		}
		equipitem[itemID] = it;
		maxHp += itemApp.getItemSuXing(equipitem[itemID], 0);
		maxMp += itemApp.getItemSuXing(equipitem[itemID], 1);
		powerAttack += itemApp.getItemSuXing(equipitem[itemID], 2);
		powerDel += itemApp.getItemSuXing(equipitem[itemID], 3);
		tecAttack += itemApp.getItemSuXing(equipitem[itemID], 4);
		tecDel += itemApp.getItemSuXing(equipitem[itemID], 5);
		luck += itemApp.getItemSuXing(equipitem[itemID], 6);

		// 计算套装属性
		setSEquip();

		return true;
	}

	// 是否套装
	public boolean setSEquip() {
		// A nonzero piece count means the current bonus is applied, so it is taken back before
		// recounting.
		if (setEquip[1] != 0) {
			maxHp -= setEquip[2];
			maxMp -= setEquip[3];
			powerAttack -= setEquip[4];
			powerDel -= setEquip[5];
			tecAttack -= setEquip[6];
			tecDel -= setEquip[7];
			luck -= setEquip[8];
		}
		// (ID 件数 血 魔 物攻 物防 魔攻 魔防 幸)
		setEquip = null;
		setEquip = new int[9];
		// Rows of {item id, piece count} gather the equipped pieces of slots 0 to 4 by item id; a
		// count of 0 marks a free row.
		int[][] type = new int[5][2];
		int setID = 0;
		int setCount = 0;
		int i;
		// 统计各套装ID的件数
		for (i = 0; i < 5; i++) {
			int j = 0;
			if (equipitem[i] != null) {
				for (j = 0; j < 5; j++) {
					if (type[j][0] == equipitem[i].id) {
						type[j][1]++;
						break;
					}
				}
				if (j == 5) {
					for (int k = 0; k < 5; k++) {
						if (type[k][1] == 0) {
							type[k][0] = equipitem[i].id;
							type[k][1] = 1;
							break;
						}
					}
				}
			}
		}
		for (i = 0; i < type.length; i++) {
			// Three or four matching pieces use the 3-piece bonus and five use the 5-piece bonus,
			// e.g. four pieces of id 7 look up row (7, 3).
			if (type[i][1] >= 3) {
				setID = type[i][0];
				setCount = type[i][1];
				if (setCount != 5)
					setCount = 3;
				break;
			}
		}
		// 没有套装属性
		if (i == 5)
			return false;
		for (i = 0; i < itemApp.setEquip.length; i++) {
			if (itemApp.setEquip[i][0] == setID
					&& itemApp.setEquip[i][1] == setCount) {
				// setEquip now refers to the table row itself, so it must not be written to; with
				// no matching row it stays all zeros and adds nothing.
				setEquip = itemApp.setEquip[i];
				break;
			}
		}
		maxHp += setEquip[2];
		maxMp += setEquip[3];
		powerAttack += setEquip[4];
		powerDel += setEquip[5];
		tecAttack += setEquip[6];
		tecDel += setEquip[7];
		luck += setEquip[8];
		return true;
	}

	// 卸下装备放回背包
	public void putEquipItem(item it) {
		// 装备
		int itemID = it.type > XZ_ITEM ? XZ_ITEM : it.type;
		// 背包
		packageItem.addElement(equipitem[itemID]);
		// Stats are fully rebuilt, and with the mount slot empty addEqSuXing also clears curpet.
		equipitem[itemID] = null;
		initHMP();
	}

	public boolean isCanMosaic(item wq) {
		// Socketable when any role entry has 0 in its third value; items without roles never are.
		if (wq.role == null)
			return false;
		for (int i = 0; i < wq.role.length; i++) {
			if (wq.role[i][2] == 0)
				return true;
		}
		return false;

	}

	// 自动增加血魔物品
	public void AutoAddHM() {

	}

	// 从背包里找回血或回蓝的物品
	public item getHMfromPak(int t) {
		item tempItem = null;
		int packageItemSize = packageItem.size();
		for (int i = 0; i < packageItemSize; i++) {
			tempItem = (item) packageItem.elementAt(i);
			// Returns the first category 1 backpack item whose info value at index t is nonzero,
			// or null.
			if (itemApp.itemArray[tempItem.type].type == 1
					&& itemApp.getItemInfo(tempItem).value[t] != 0) {
				return tempItem;
			}
		}
		return null;
	}

	public void doShortcutUseItem(boolean isflag) {
		int type = 0;
		int id = 0;
		if (isflag) {
			// isflag picks shortcut 0, otherwise shortcut 1; type -1 marks it empty.
			type = currentItemID[0][0];
			id = currentItemID[0][1];
		} else {
			type = currentItemID[1][0];
			id = currentItemID[1][1];
		}
		// 判断物品是否可以使用
		if (type == -1)
			return;
		// 使用背包里的这件物品
		item it = itemApp.createItem(type, id);
		for (int i = 0; i < packageItem.size(); i++) {
			item t = (item) packageItem.elementAt(i);
			if (t.type == type && t.id == id) {
				// The backpack instance is preferred so its count drops; a fresh item is used only
				// when none is held.
				it = t;
				break;
			}
		}
		doUseItem(it);
		// 如果不能继续使用
		if (!isHaveItem(type, id, 1)) {
			if (isflag) {
				currentItemID[0][0] = -1;
				currentItemID[0][1] = -1;
			} else {
				currentItemID[1][0] = -1;
				currentItemID[1][1] = -1;
			}
		}
		GameCanvas.game.releaseallkey();
	}

	// 使用物品
	public void doUseItem(item it) {
		itemInfo itfo = itemApp.getItemInfo(it);
		// Only info ids 0 to 11 have an effect; any used item is still consumed.
		switch (itfo.id) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			itemApp.doUseItem(itfo, this);
			break;
		}
		// Takes one unit from a stack or removes the last one.
		if (it.usecount > 1)
			it.usecount--;
		else
			packageItem.removeElement(it);
	}

	// 整理物品
	public void sortPackageItem() {
		// Reorders the backpack by category index, then item id, by moving matches into a new
		// Vector.
		Vector newVec = new Vector(10);
		int mySize = packageItem.size();
		for (int i = 0; i < itemApp.itemArray.length; i++) {
			for (int j = 0; j < itemApp.itemArray[i].itemTypeAll.length; j++) {
				for (int k = 0; k < mySize; k++) {
					item newIt = (item) packageItem.elementAt(k);
					if (newIt.type == i && newIt.id == j) {
						newVec.addElement(newIt);
						packageItem.removeElementAt(k);
						// Steps back after removal so the shifted element is not skipped.
						k--;
						mySize--;
					}
				}
			}
			// Stops once every item has been moved.
			if (mySize == 0)
				break;
		}
		packageItem = newVec;
	}

	//得到某种物品
	public Vector getPackageType(int[] kind) {
		Vector newVec = new Vector(10);
		int mySize = packageItem.size();
		// Groups matches in the order of kind, leaving the backpack unchanged.
		for (int i = 0; i < kind.length; i++) {
			for (int k = 0; k < mySize; k++) {
				item newIt = (item) packageItem.elementAt(k);
				if (newIt.type == kind[i]) {
					newVec.addElement(newIt);
				}
			}
		}
		return newVec;
	}

	public Vector getPackageType(int type) {
		Vector newVec = new Vector(5, 5);
		int mySize = packageItem.size();

		for (int k = 0; k < mySize; k++) {
			item newIt = (item) packageItem.elementAt(k);
			// Filters by item category instead of item type.
			if (itemApp.itemArray[newIt.type].type == type) {
				newVec.addElement(newIt);
			}
		}
		return newVec;
	}

	public void attackPower() {
		// Combo chain: state 0 or 1 starts action 2 at once, and states 2 to 5 queue the next
		// step; transformed play stops after the first hit, and the last two steps need pet skill
		// 3.
		if (GetCurState(1) || GetCurState(0)) {
			setAction(getDirection(), 2, 1);
		} else if (GetCurState(2) && !manchange) {
			setNextAction(getDirection(), 3, 1);
		} else if (GetCurState(3) && !manchange) {
			setNextAction(getDirection(), 4, 1);
		} else if (GetCurState(4) && !manchange && petSKill[3] != 0) {
			setNextAction(getDirection(), 5, 1);
		} else if (GetCurState(5) && !manchange && petSKill[3] != 0) {
			// 设置必杀
			setNextAction(getDirection(), 6, 1);
		}
	}

}
