/*
 * Spawns, moves and resolves spell effects. accMagic asks accPos for a spell type's spawn points,
 * builds one Magic per point with level-scaled stats from doCurMagicLevel and per-type timing, and
 * files each one into the canvas's sorted or unsorted magic vector. Each call to updateMagic
 * advances every effect by one step: it reveals delayed effects, runs their animation, moves or
 * steers them by type, sets the canvas quake and darkening flags, and removes dead ones from both
 * the merged vector and their source vector. On calls where an effect's speed field is 2, its
 * collision box goes to addMagicHurt, which damages monsters or the main character depending on
 * camp. Per-effect hit records (behitPerson for monsters, manHit for the main character) cap how
 * often one effect can strike the same target.
 */
import java.util.Vector;

public class MagicMaster {

	/**
	 * Shared canvas. This class reads and writes its magic vectors, monster list, main character,
	 * screen position and quakeID.
	 */
	GameCanvas gameCanvas; // 画布

	byte normalSpeed = 4; // 主角法术正常走动的速度
	int MagicMaxlevel = 9; // 主角法术的最高等级

	// 统计的功能药品的数量
	public static int skillhp; // 血蒙古包数量
	public static int skillmp; // 内蒙古包数量
	public static int skillpowerAttack; // 蛮力蒙古包数量
	public static int skillpowerDel; // 按摩蒙古包数量
	public static int skilltecAttack; // 突刺蒙古包数量
	public static int skilltecDel; // 点穴蒙古包数量
	public static int skillluck; // 变色龙蒙古包数量

	public MagicMaster(GameCanvas _gameCanvas) {
		this.gameCanvas = _gameCanvas;
	}

	// 开始加药和减药
	public void addSkillSuxing(int type, int value) {
		// Type codes 0 to 6 pick the counters in declaration order, and any other type changes
		// nothing. value may be negative to subtract, and nothing keeps a counter from going below
		// zero. The counters are static, so every instance shares them.
		switch (type) {
		case 0:
			skillhp += value;
			break;
		case 1:
			skillmp += value;
			break;
		case 2:
			skillpowerAttack += value;
			break;
		case 3:
			skillpowerDel += value;
			break;
		case 4:
			skilltecAttack += value;
			break;
		case 5:
			skilltecDel += value;
			break;
		case 6:
			skillluck += value;
			break;
			
		}
	}

	// 处理当前等级的效果处理
	public void doCurMagicLevel(Magic curMagic) {
		// Each stat grows linearly from level 1, where it equals the base value. Integer division
		// happens before the multiply: basehurt 10 at Level 3 gives 10/2*2+10 = 20, while basehurt
		// 5 gives 5/2*2+5 = 9. Area grows by a fifth of base per level, so baseArea 50 at Level 3
		// gives 50/5*2+50 = 70. Cost uses the same half-of-base step as damage.
		MagicState magicS = magicApp.createMagic(curMagic.id);
		curMagic.currenthurtNum = magicS.basehurt / 2
				* (curMagic.Level - 1) + magicS.basehurt;
		curMagic.currentMagicArea = magicS.baseArea / 5
				* (curMagic.Level - 1) + magicS.baseArea;
		// 法术消耗
		curMagic.currentCost = magicS.baseCost / 2 * (curMagic.Level - 1)
				+ magicS.baseCost;
	}

	/**
	 * Stores the caster on the template magic and spawns one new Magic per point from accPos. The
	 * template itself is not added to the canvas vectors here.
	 */
	public void accMagic(Magic magic, NPC npc) {
		magic.npc = npc;
		MagicState curMagicS = magicApp.createMagic(magic.id);
		// 处理个各个种类的问题
		if (curMagicS.type == 0 || curMagicS.type == 1 || curMagicS.type == 2) {
			// 这三保留
			npc.nowMagic = false;
			// Types 0, 1 and 2 spawn nothing, and clearing nowMagic frees the caster at once.
			return;
		}
		// 初始化所有的魔法效果
		Vector PosVec = accPos(curMagicS.type,
				magic.currentMagicArea, magic.npc);
		// The position vector can be empty, for example type 19 with no monster in range. Then no
		// effect is spawned and npc.nowMagic is left as it was.
		int PosVecsize = PosVec.size();
		Magic[] newMagic = new Magic[PosVecsize];
		for (int i = 0; i < PosVecsize; i++) {
			// 现在要开始处理了
			newMagic[i] = new Magic(magic.gameCanvas,
					magic.mapAniID, magic.id, magic.Camp);
			// Level and caster are copied before doCurMagicLevel, which reads Level.
			newMagic[i].Level = magic.Level;
			newMagic[i].npc = magic.npc;
			doCurMagicLevel(newMagic[i]);
			// 初步的数据处理完了
			int[] xy = (int[]) PosVec.elementAt(i);
			newMagic[i].setPos(xy[0], xy[1]);
			// setSPos records the start point. updateMagic measures range checks from this point,
			// 15 pixels above it.
			newMagic[i].setSPos(xy[0], xy[1]);
			// Per-type set-up. isSee false with a positive seeTime keeps the effect hidden for
			// that many update calls. A time value, when set, is counted down in updateMagic until
			// the effect dies.
			switch (curMagicS.type) {
			case 14:
				newMagic[i].Fspeed = 2;
				newMagic[i].isSee = true;
				newMagic[i].seeTime = 0;
				newMagic[i]
						.setAction(npc.getDirection(), 0, -1);
				break;
			case 18:
				newMagic[i].isSee = true;
				newMagic[i].seeTime = 0;
				// Each of the four type 18 points gets its own index as action direction, matching
				// the one-point-per-direction layout from accPos.
				newMagic[i].setAction(i, 0, -1);
				break;
			case 20:
				newMagic[i].Fspeed = 2;
				newMagic[i].moveSpeed = 12;
				newMagic[i].isSee = true;
				newMagic[i].seeTime = 0;
				newMagic[i]
						.setAction(npc.getDirection(), 0, -1);
				break;
			case 5:
			case 17:
				newMagic[i].Fspeed = 2;
				newMagic[i].isSee = false;
				// Staggers the seven meteors 5 calls apart, from 0 up to 30.
				newMagic[i].seeTime = 5 * i;
				newMagic[i].setAction(0, 0, -1);
				break;
			case 9:
				newMagic[i].isSee = true;
				newMagic[i].seeTime = 0;
				newMagic[i].setAction(0, 0, -1);
				// Lifetime 150 also paces re-aiming, which updateMagic does whenever time is a
				// multiple of 10.
				newMagic[i].time = 150;
				newMagic[i].Fspeed = 2;
				break;
			case 7:
				newMagic[i].seeTime = 0;
				newMagic[i].setAction(0, 0, -1);
				// Each of the three type 7 pieces keeps its index as dir, which sets its spread
				// lane. moveSpeed -1 marks the piece as not yet aimed.
				newMagic[i].dir = i;
				newMagic[i].time = 200;
				newMagic[i].moveSpeed = -1;
				break;
			case 13:
				newMagic[i].setAction(0, 0, 1);
				newMagic[i].seeTime = 10 * i;
				break;
			case 15:
				newMagic[i].isSee = false;
				// accPos gives 24 points as three rings of eight, so i / 8 is the ring number.
				// Rings appear at delays 0, 14 and 28.
				newMagic[i].seeTime = (i / 8) * 14;
				newMagic[i].setAction(0, 0, 1);
				break;

			case 4:
				newMagic[i].setAction(0, 0, 4);
				newMagic[i].setNextAction(1, 0, 1);
				newMagic[i].isSee = true;
				break;
			case 3:
				newMagic[i].setAction(0, 0, 1);
				// For the four fissures, the generic 10*i delay is replaced by 0, 10, 15 and 20.
				// Only the first has firstbegin cleared, so it also waits for the caster's
				// isLastFrame(2) check before showing.
				newMagic[i].seeTime = 10 * i;
				if (i == 0) {
					newMagic[i].seeTime = 0;
					newMagic[i].firstbegin = false;
				} else if (i == 1) {
					newMagic[i].seeTime = 10;
				} else if (i == 2) {
					newMagic[i].seeTime = 15;
				} else if (i == 3) {
					newMagic[i].seeTime = 20;
				}
				newMagic[i].isSee = false;
				newMagic[i].Fspeed = 3;
				break;
			case 6:
				newMagic[i].firstbegin = false;
				newMagic[i].seeTime = 0;
				newMagic[i].setAction(0, 0, 1);
				break;
			case 12:
				newMagic[i].isSee = true;
				newMagic[i].setAction(0, 0, -1);
				// dir holds the index 0 to 3, so updateMagic aims piece i when its 60-call
				// countdown reaches i*10.
				newMagic[i].dir = i;
				newMagic[i].time = 60;
				break;
			case 10:
				newMagic[i].isSee = true;
				newMagic[i].seeTime = 0;
				newMagic[i].setAction(0, 0, 1);
				break;
			case 11:
				newMagic[i].seeTime = 0;
				newMagic[i].isSee = true;
				newMagic[i].setAction(0, 0, 1);
				break;
			case 19:
				newMagic[i].isSee = true;
				newMagic[i].seeTime = 0;
				newMagic[i].Fspeed = 2;
				newMagic[i].setAction(0, 0, 1);
				break;
			case 8:
				newMagic[i].seeTime = 0;
				newMagic[i].setAction(i, 0, -1);
				newMagic[i].dir = i;
				break;
			case 16:
				// The ten type 16 bolts cycle through four directions with i % 4, matching accPos,
				// and appear 3 calls apart.
				newMagic[i].dir = i % 4;
				newMagic[i].isSee = false;
				newMagic[i].seeTime = i * 3;
				newMagic[i].setAction(i % 4, 0, -1);
			}
			// sort chooses which canvas vector holds the effect. updateMagic needs both vectors to
			// map merged indices back when removing.
			if (curMagicS.sort) {
				gameCanvas.sortMagicArray
						.addElement(newMagic[i]);
			} else {
				gameCanvas.unsortMagicArray
						.addElement(newMagic[i]);
			}
		}
	}

	/**
	 * Counts meteor impacts from types 5 and 17 across all their effects. Once seven are counted,
	 * the next impact animation to reach its last frame resets this to 0 and clears
	 * mainNpc.isMagicBlack. Seven matches the point count accPos returns for these types.
	 */
	int magicblackID = 0;

	/**
	 * The index advances only for kept effects, because removing one shifts the following elements
	 * down into slot i.
	 */
	public void updateMagic() {
		// 先队受伤状态的处理
		if (gameCanvas.mainNpc.GetCurState(7)) {
			// While the main character is in state 7, no effect moves, counts down or deals
			// damage.
			return;
		}
		// 需要合并一下
		Vector magicArray = gameCanvas.getMagicVec(
				gameCanvas.unsortMagicArray,
				gameCanvas.sortMagicArray);
		int i = 0;
		while (i != magicArray.size()) {
			Magic curMagic = (Magic) magicArray.elementAt(i);
			MagicState curMagicS = magicApp
					.createMagic(curMagic.id);
			// 对特殊数据做处理
			if (!curMagic.isSee && curMagic.islive) {
				if (curMagic.seeTime == 0
						&& (curMagic.npc.isLastFrame(2) || curMagic.firstbegin)) {
					curMagic.isSee = true;
				}
				if (curMagic.seeTime > 0) {
					curMagic.seeTime--;
				}
				i++;
				continue;
			}
			curMagic.runAni();
			// 处理动作检测
			if (curMagic.loop == 0) {
				// When loop is 0 after runAni, the effect dies and the caster's nowMagic is
				// cleared. Enemy casters also get lastFrameStop cleared.
				curMagic.islive = false;
				curMagic.npc.nowMagic = false;
				if (curMagic.Camp == ConstValue.ENEMYCAMP) {
					curMagic.npc.lastFrameStop = false;
				}
			}
			if (curMagic.islive) {
				// 本身的处理和本身的金字塔处理
				if (curMagic.time > 0) {
					// time counts down to 0 and then kills the effect. A negative time, which type
					// 12 sets after aiming, is left alone.
					curMagic.time--;
				} else if (curMagic.time == 0) {
					curMagic.islive = false;
				}
				// i is advanced here, before the type handling, because a live effect always stays
				// in the vector on this call.
				i++;
				MagicState magicS = magicApp
						.createMagic(curMagic.id);
				switch (magicS.type) {
				case 3:
					// quakeID 2 starts the screen shake on the fissure's frame check, and -1 stops
					// it at the last frame.
					if (curMagic.isLastFrame(2)) {
						gameCanvas.quakeID = 2;
					} else {
						if (curMagic.getLastFrame()) {
							gameCanvas.quakeID = -1;
						}
					}
					break;
				case 4:// 单样
					// Type 4 stays pinned to its caster, one pixel lower in y, as it was at spawn.
					curMagic.y = curMagic.npc.y + 1;
					curMagic.x = curMagic.npc.x;
					break;
				case 5:
					// Meteor. It falls diagonally by moveSpeed+10 on both axes until it is more
					// than half the screen height plus 50 left of its start. With a 320 pixel
					// screen that is over 210, matching the (320+100)/2 = 210 shift accPos
					// applied, so it lands just past its hexagon point.
					if (curMagic.ActionID == 0) {
						// 移动动作
						if (curMagic.startX - curMagic.x > (GameCanvas.game.GameScreenHeight / 2) + 50) {
							// Switches to the impact action, starts the quake, darkens the screen
							// and counts the impact in magicblackID.
							curMagic.setAction(1, 0, 1);
							gameCanvas.quakeID = 2;
							gameCanvas.mainNpc.isMagicBlack = true;
							magicblackID++;
						} else {
							curMagic.x -= (curMagic.moveSpeed + 10);
							curMagic.y += (curMagic.moveSpeed + 10);
						}
					} else if (curMagic.ActionID == 1) {
						if (curMagic.getLastFrame()) {
							gameCanvas.quakeID = -1;
							if (magicblackID == 7) {
								magicblackID = 0;
								gameCanvas.mainNpc.isMagicBlack = false;
							}
						}
					}
					break;
				case 7:
					// Type 7 starts at time 200, and time is decremented before this check. So for
					// the first 29 calls the pieces rise 3 per call, spreading right, straight or
					// left according to dir.
					if (curMagic.time > 170) {
						switch (curMagic.dir) {
						case 0:
							curMagic.y -= 3;
							curMagic.x += 2;
							break;
						case 1:
							curMagic.y -= 3;
							break;
						case 2:
							curMagic.y -= 3;
							curMagic.x -= 2;
							break;
						}
						break;
					}
					// A piece that leaves currentMagicArea around the point 15 above its start
					// dies.
					if (Tool
							.iscollisionPortCricleArea(
									curMagic.x,
									curMagic.y,
									curMagic.startX,
									curMagic.startY - 15,
									curMagic.currentMagicArea)) {
						// Each piece aims once, at time 165, 150 or 135 for dir 0, 1 or 2, so they
						// launch one after another. moveSpeed -1 is the not-aimed flag, and it
						// stops a second aim after dir has been overwritten.
						if (curMagic.time == 165
								- (curMagic.dir * 15)
								&& curMagic.moveSpeed == -1) {
							// Aiming picks a quadrant toward the main character: 0 right-down, 1
							// left-down, 2 left-up, 3 right-up. If either distance is 0 the
							// quadrant stays 0. moveSpeed becomes about 6*|dx|/|dy| stored in a
							// byte, so dx 60, dy 30 gives 60000/(30000/6) = 12.
							int disX = gameCanvas.mainNpc.x
									- curMagic.x;
							int disY = gameCanvas.mainNpc.y
									- curMagic.y;
							int dir = 0;
							// 算一下Y轴相对于X轴的距离
							if (disX > 0 && disY > 0) {
								// 右下
								dir = 0;
							} else if (disX < 0 && disY > 0) {
								// 左下
								dir = 1;
							} else if (disX < 0 && disY < 0) {
								// 左上
								dir = 2;
							} else if (disX > 0 && disY < 0) {
								// 右上
								dir = 3;
							}
							if (disX < 0) {
								disX = disX * -1;
							}
							if (disY < 0) {
								disY = disY * -1;
							}
							curMagic.dir = dir;
							curMagic.moveSpeed = 0;
							// With dy 0, moveSpeed stays 0 and the piece moves only vertically.
							if (disY != 0) {
								curMagic.moveSpeed = (byte) ((disX * 1000) / ((disY * 1000) / 6));
							}

						} else {
							// 改变坐标开始移动
							int beishu;
							// Before aiming moveSpeed is -1, so this guard holds the piece still
							// between its rise and its aim. For moveSpeed 12, beishu is 3, so y
							// moves 12/3 = 4 and x moves 12/3*3 = 12 per call.
							if (curMagic.moveSpeed >= 0) {
								beishu = (curMagic.moveSpeed + 6) / 6;
								if (beishu == 0) {
									beishu += 1;
								}
								switch (curMagic.dir) {
								case 0:
									curMagic.y += 12 / beishu;
									curMagic.x += curMagic.moveSpeed
											/ beishu * 3;
									break;
								case 1:
									curMagic.y += 12 / beishu;
									curMagic.x -= curMagic.moveSpeed
											/ beishu * 3;
									break;
								case 2:
									curMagic.y -= 12 / beishu;
									curMagic.x -= curMagic.moveSpeed
											/ beishu * 3;
									break;
								case 3:
									curMagic.y -= 12 / beishu;
									curMagic.x += curMagic.moveSpeed
											/ beishu * 3;
									break;
								}
							}
						}
					} else {
						// 移动范围外
						curMagic.islive = false;
					}
					break;
				case 9:
					// Type 9 re-aims whenever time is a multiple of 10, following the main
					// character as it moves. Its x step is about 4*|dx|/|dy|, so dx 40, dy 20
					// gives 40000/(20000/4) = 8.
					if (curMagic.time % 10 == 0) {
						// 每10帧判断一下移动
						int disX = gameCanvas.mainNpc.x
								- curMagic.x;
						int disY = gameCanvas.mainNpc.y
								- curMagic.y;
						int dir = 0;
						// 算一下Y轴相对于X轴的距离
						if (disX > 0 && disY > 0) {
							// 右下
							dir = 0;
						} else if (disX < 0 && disY > 0) {
							// 左下
							dir = 1;
						} else if (disX < 0 && disY < 0) {
							// 左上
							dir = 2;
						} else if (disX > 0 && disY < 0) {
							// 右上
							dir = 3;
						}
						if (disX < 0) {
							disX = disX * -1;
						}
						if (disY < 0) {
							disY = disY * -1;
						}
						curMagic.dir = dir;
						curMagic.moveSpeed = 0;
						if (disY != 0) {
							curMagic.moveSpeed = (byte) ((disX * 1000) / ((disY * 1000) / 4));
						}

					}
					// It moves on every call. For moveSpeed 8, beishu is (8+4)/4 = 3, so y changes
					// by 4/3 = 1 and x by 8/3 = 2, a 2:1 slope like the 40:20 target. beishu is
					// forced to at least 1 before dividing.
					int beishu = (curMagic.moveSpeed + 4) / 4;
					if (beishu == 0) {
						beishu += 1;
					}
					switch (curMagic.dir) {
					case 0:
						curMagic.y += 4 / beishu;
						curMagic.x += curMagic.moveSpeed / beishu;
						break;
					case 1:
						curMagic.y += 4 / beishu;
						curMagic.x -= curMagic.moveSpeed / beishu;
						break;
					case 2:
						curMagic.y -= 4 / beishu;
						curMagic.x -= curMagic.moveSpeed / beishu;
						break;
					case 3:
						curMagic.y -= 4 / beishu;
						curMagic.x += curMagic.moveSpeed / beishu;
						break;
					}
					break;
				case 12:
					// Type 12 stays alive only inside currentMagicArea around the point 15 above
					// its start.
					if (Tool
							.iscollisionPortCricleArea(
									curMagic.x,
									curMagic.y,
									curMagic.startX,
									curMagic.startY - 15,
									curMagic.currentMagicArea)) {
						// 在有效范围内
						// 先确定目标
						if (curMagic.time == curMagic.dir * 10) {
							// Piece dir aims when its countdown reaches dir*10: piece 3 first at
							// 30, piece 0 last at 0, in the same call its countdown hits 0.
							// Setting time to -1 stops both the countdown and expiry, and marks
							// the piece as aimed.
							curMagic.time = -1;
							int disX = gameCanvas.mainNpc.x
									- curMagic.x;
							int disY = gameCanvas.mainNpc.y
									- curMagic.y;
							int dir = 0;
							// 算一下Y轴相对于X轴的距离
							if (disX > 0 && disY > 0) {
								// 右下
								dir = 0;
							} else if (disX < 0 && disY > 0) {
								// 左下
								dir = 1;
							} else if (disX < 0 && disY < 0) {
								// 左上
								dir = 2;
							} else if (disX > 0 && disY < 0) {
								// 右上
								dir = 3;
							}
							if (disX < 0) {
								disX = disX * -1;
							}
							if (disY < 0) {
								disY = disY * -1;
							}
							curMagic.dir = dir;
							curMagic.moveSpeed = 0;
							if (disY != 0) {
								curMagic.moveSpeed = (byte) ((disX * 1000) / ((disY * 1000) / 6));
							}
						} else if (curMagic.time == -1
								&& curMagic.getDirection() == 0) {
							// 开始移动
							beishu = (curMagic.moveSpeed + 6) / 6;
							if (beishu == 0) {
								beishu += 1;
							}
							// It moves only after aiming and only while getDirection() returns 0.
							// For moveSpeed 12, beishu is 3, so y moves 6/3 = 2 and x moves 12/3 =
							// 4. beishu is the variable declared in case 9, since all cases share
							// one switch scope.
							switch (curMagic.dir) {
							case 0:
								curMagic.y += 6 / beishu;
								curMagic.x += curMagic.moveSpeed
										/ beishu;

								break;
							case 1:
								curMagic.y += 6 / beishu;
								curMagic.x -= curMagic.moveSpeed
										/ beishu;
								break;
							case 2:
								curMagic.y -= 6 / beishu;
								curMagic.x -= curMagic.moveSpeed
										/ beishu;
								break;
							case 3:
								curMagic.y -= 6 / beishu;
								curMagic.x += curMagic.moveSpeed
										/ beishu;
								break;
							}
						}
					} else {
						// 移动范围外
						curMagic.islive = false;
					}
					break;
				case 8:
					// Type 8 pieces fall in a three-lane fan chosen by dir, inside a fixed radius
					// of 200 rather than currentMagicArea.
					if (Tool
							.iscollisionPortCricleArea(
									curMagic.x,
									curMagic.y,
									curMagic.startX,
									curMagic.startY - 15, 200)) {
						switch (curMagic.dir) {
						case 0:
							curMagic.x -= 6;
							curMagic.y += 8;
							break;
						case 1:
							curMagic.y += 10;
							break;
						case 2:
							curMagic.x += 6;
							curMagic.y += 8;
							break;
						}
					} else {
						// 移动范围外
						curMagic.islive = false;
					}
					break;
				case 16:
					// Type 16 bolts fly 10 per call in the lane set by i % 4, also inside radius
					// 200.
					if (Tool
							.iscollisionPortCricleArea(
									curMagic.x,
									curMagic.y,
									curMagic.startX,
									curMagic.startY - 15, 200)) {
						switch (curMagic.dir) {
						case 0:
							curMagic.y -= 10;
							break;
						case 1:
							curMagic.y += 10;
							break;
						case 2:
							curMagic.x -= 10;
							break;
						case 3:
							curMagic.x += 10;
							break;
						}
					} else {
						// 移动范围外
						curMagic.islive = false;
					}
					break;
				case 13:
					// 群电
					if (curMagic.FrameID == 0
							&& curMagic.speed == 1) {
						// 真正的开始打击
						// 移动
						curMagic.x = gameCanvas.mainNpc.x;
						curMagic.y = gameCanvas.mainNpc.y;
					}
					break;
				case 20:// 战神的BUFF
				case 14:// 剑影
				case 18:
					// Types 20, 14 and 18 move moveSpeed per call along their action direction: 0
					// lowers y, 1 raises y, 2 lowers x, 3 raises x. Leaving currentMagicArea ends
					// the effect and frees the caster.
					if (Tool
							.iscollisionPortCricleArea(
									curMagic.x,
									curMagic.y,
									curMagic.startX,
									curMagic.startY - 15,
									curMagic.currentMagicArea)) {
						// 移动
						switch (curMagic.getDirection()) {
						case 0:
							curMagic.y -= curMagic.moveSpeed;
							break;
						case 1:
							curMagic.y += curMagic.moveSpeed;
							break;
						case 2:
							curMagic.x -= curMagic.moveSpeed;
							break;
						case 3:
							curMagic.x += curMagic.moveSpeed;
							break;
						}
					} else {
						// 移动范围外
						curMagic.npc.nowMagic = false;
						curMagic.islive = false;
					}
					break;
				case 17:// 流星雨
					// Meteor rain falls straight down by moveSpeed+10 until it is more than half a
					// screen below its start. accPos placed it half a screen above its hexagon
					// point, so it lands there. Impact handling is the same as for type 5.
					if (curMagic.ActionID == 0) {
						// 移动动作
						if (curMagic.y - curMagic.startY > GameCanvas.game.GameScreenHeight/2) {
							curMagic.setAction(1, 0,1);
							gameCanvas.quakeID = 2;
							gameCanvas.mainNpc.isMagicBlack = true;
							magicblackID++;
						} else {
							curMagic.y += (curMagic.moveSpeed + 10);
						}
					} else if (curMagic.ActionID == 1) {
						if (curMagic.getLastFrame()) {
							gameCanvas.quakeID = -1;
							if (magicblackID == 7) {
								magicblackID = 0;
								gameCanvas.mainNpc.isMagicBlack = false;
							}
						}
					}
					break;
				case 15:
					// The trap's quake starts on isLastFrame(3) and stops on isLastFrame(1).
					if (curMagic.isLastFrame(3)) {
						gameCanvas.quakeID = 2;
					} else {
						if (curMagic.isLastFrame(1)) {
							gameCanvas.quakeID = -1;
						}
					}
					break;

				}
				// 专门的攻击
				// 写死的帧
				if (curMagic.speed == 2) {
					Rect rect = Ani.getACollision(
							gameCanvas.Getani
									.getAni(curMagic.mapAniID,
											curMagic.type),
							curMagic.ActionID, curMagic.FrameID);
					// If there is no box for this frame, there is no hit.
					if (rect != null) {
						rect.startX += curMagic.x;
						rect.startY += curMagic.y;
						addMagicHurt(rect, curMagicS, curMagic);
					}
				}
			} else {
				// 需要移除掉该魔法数据,移除后下标不变
				magicArray.removeElementAt(i);
				int unsort = gameCanvas.unsortMagicArray
						.size();
				if (i < unsort) {
					gameCanvas.unsortMagicArray
							.removeElementAt(i);
				} else {
					gameCanvas.sortMagicArray
							.removeElementAt(i - unsort);
				}
			}
		}
	}

	// 主角技能计算类

	public void addMagicHurt(Rect rect, MagicState curMagicS,
			Magic curMagic) {
		// Checks one effect box against the targets of the other side. The neutral camp branch
		// does nothing.
		if (curMagic.Camp == ConstValue.MYCAMP) {
			// 我方魔法
			int monsterSize = gameCanvas.monsterArray.size();
			for (int i = 0; i < monsterSize; i++) {
				Monster oneMonster = (Monster) gameCanvas.monsterArray
						.elementAt(i);

				Ani aniMons = gameCanvas.Getani.getAni(
						oneMonster.mapAniID, oneMonster.type);
				// 通过种类和id找到动画
				Rect oneRect = Ani.getCollision(aniMons,
						oneMonster.ActionID, oneMonster.FrameID);
				// 用动画的碰撞和
				oneRect.startX += oneMonster.x;
				oneRect.startY += oneMonster.y;

				// Each monster's box comes from its own action and frame, shifted to its position,
				// and must overlap the effect's box.
				if (Tool
						.iscollisionSquareSquareArea(
								oneRect.startX,
								oneRect.startY,
								oneRect.width,
								oneRect.height,
								rect.startX,
								rect.startY,
								rect.width,
								rect.height)) { // ////////碰到了
					// The hit limit is checked before the hit is recorded, so a monster is struck
					// at most as many times as the type's limit.
					if (checkMagicbehit(oneMonster.id,
							curMagic, curMagicS.type)) { // ////////一次性就检测一下
						if (oneMonster.currentHp <= 0) { // ////////死了
							// Returning here ends the whole call, so monsters after a dead one in
							// monsterArray are not checked on this call.
							return;
						}
						// Damage input is the main character's tecAttack, plus the effect's
						// level-scaled damage, plus timetecAttack.
						int value = oneMonster
								.ProcesshurtValue(
										gameCanvas.mainNpc.tecAttack
												+ curMagic.currenthurtNum
												+ gameCanvas.mainNpc.timetecAttack,
										false, 2);
						addMagicbehit(oneMonster.id,
								curMagic);
						// A knockback of 12 in the effect's direction applies only to hits that
						// did damage and to monsters whose AI kind is at most 10.
						if (value != 0
								&& oneMonster.enemyAIself.aikind <= 10) {
							oneMonster
									.sethit(
											curMagic
													.getDirection(),
											12);
						}
						// isbomb flips the sign of the value before it is applied.
						if (oneMonster.isbomb) {
							value = value * -1;
						}
						oneMonster.addhurtValue(value); // ////////受到伤害
					}
				}
			}
		} else if (curMagic.Camp == ConstValue.NEUTRALCAMP) {
			// 怪物受到的攻击
		} else if (curMagic.Camp == ConstValue.ENEMYCAMP) {
			// 主角死亡就直接不管了
			if (gameCanvas.mainNpc.ActionID == 54) {
				return;
			}
			// 所有对主角的攻击
			Ani mainMan = gameCanvas.Getani.getAni(
					gameCanvas.mainNpc.mapAniID,
					gameCanvas.mainNpc.type);
			// 通过种类和id找到动画
			Rect oneRect = Ani.getCollision(mainMan, 0,
					gameCanvas.mainNpc.FrameID);
			// 用动画的碰撞和
			oneRect.startX += gameCanvas.mainNpc.x;
			oneRect.startY += gameCanvas.mainNpc.y;
			// The main character's box always comes from action 0 at the current frame, whatever
			// action is playing.
			if (Tool
					.iscollisionSquareSquareArea(
							oneRect.startX,
							oneRect.startY,
							oneRect.width,
							oneRect.height,
							rect.startX,
							rect.startY,
							rect.width,
							rect.height)) { // ////////碰到了
				// A hit needs the effect's manHit below its cap and wdtime at 0. The type 12 piece
				// switches to action 1 on contact.
				if (checkManMagicbehit(curMagic,
						curMagicS.type)
						&& gameCanvas.mainNpc.wdtime == 0) {
					if (curMagicS.type == 12) {
						curMagic.setAction(1, 0, 1);
					}
					if (gameCanvas.mainNpc.currentHp <= 0) { // ////////死了
						return;
					}
					addManMagicbehit(curMagic);
					// 检测一下有没有BUFF
					if (curMagicS.effecttype != -1) { // 有效果
						// The status effect is applied when Tool.GetRndNum(100) is below
						// effecthurt[2]. effecthurt[1] is stored as magicBeHitFrame.
						if (Tool
								.GetRndNum(100) < curMagicS.effecthurt[2]) {
							gameCanvas.mainNpc.magicBeHitID = curMagicS.effecttype;
							gameCanvas.mainNpc.magicBeHitFrame = curMagicS.effecthurt[1];
						}
					}
					// Damage uses the caster's own tecAttack and timetecAttack plus the effect's
					// level-scaled damage.
					int value = gameCanvas.mainNpc
							.ProcesshurtValue(
									curMagic.npc.tecAttack
											+ curMagic.currenthurtNum
											+ curMagic.npc.timetecAttack,
									false);
					// 魔法被打中
					if (value != 0) {
						// Any nonzero hit plays action 8 in the current facing.
						gameCanvas.mainNpc
								.setAction(
										(gameCanvas.mainNpc
												.getDirection()),
										8, 1);
					}
					if (gameCanvas.mainNpc.isbomb) {
						value = value * -1;
					}
					gameCanvas.mainNpc.addhurtValue(value); // ////////受到伤害

					if (gameCanvas.mainNpc.currentHp <= 0) { // ////////死了
						// On death the caster is freed, and the main character is marked dead with
						// lastFrameStop set.
						curMagic.npc.nowMagic = false;
						gameCanvas.mainNpc.isdead = true;
						gameCanvas.mainNpc.lastFrameStop = true;
						return;
					}
				}
			}
		}
	}

	// 主角技能人受检测
	boolean checkManMagicbehit(Magic curMagic, int magictype) {
		// Caps hits per effect on the main character: 2 for types 10 and 2, 9 for type 9, 3 for
		// type 11, and 1 otherwise. manHit grows only after a passing check, so it stops exactly
		// at the cap.
		int checkInt = 1;
		if (magictype == 10 || magictype == 2) {
			checkInt = 2;
		} else if (magictype == 9) {
			checkInt = 9;
		} else if (magictype == 11) {
			checkInt = 3;
		}
		if (curMagic.manHit == checkInt) {
			return false;
		}
		return true;
	}

	// 主角技能人受增加
	void addManMagicbehit(Magic curMagic) {
		// Called only after checkManMagicbehit has passed.
		curMagic.manHit++;
	}

	/**
	 * Each behitPerson entry is {monster id, hits}. A known id has its count bumped, and otherwise
	 * a new entry starts at 1. behitPerson must already exist, which checkMagicbehit ensures when
	 * it is called first.
	 */
	void addMagicbehit(int MonID, Magic curMagic) {
		int behitPersonSize = curMagic.behitPerson.size();
		int i = 0;
		for (i = 0; i < behitPersonSize; i++) {
			int[] entry = (int[]) curMagic.behitPerson
					.elementAt(i);
			if (entry[0] == MonID) {
				entry[1] += 1;
				break;
			}
		}

		// The loop leaves i equal to the size only when no entry matched.
		if (i == behitPersonSize) {
			// 还没有记录,新加一条
			int[] newEntry = new int[2];
			newEntry[0] = MonID;
			newEntry[1] = 1;
			curMagic.behitPerson.addElement(newEntry);
		}
		
	}

	// 专门做怪物受攻击检测的
	boolean checkMagicbehit(int MonID, Magic curMagic,
			int magictype) {
		// Creates the hit list on the first check.
		if (curMagic.behitPerson == null) {
			curMagic.behitPerson = new Vector(3);
		}
		int behitValue = 0;
		// Types 8 and 9 have no limit and skip the list.
		if (magictype == 8 || magictype == 9) {
			return true;
		} else if (magictype == 14 || magictype == 11
				|| magictype == 15) {
			behitValue = 1;
		} else if (magictype == 6 || magictype == 7) {
			behitValue = 2;
		} else if (magictype == 20) {
			behitValue = 3;
		}
		// Limits are 1 for types 14, 11 and 15, 2 for types 6 and 7, and 3 for type 20. Other
		// types keep behitValue 0, and since counts start at 1 no entry ever matches, so they are
		// unlimited. For example, a type 7 effect that has hit monster 5 twice holds {5, 2} and
		// returns false.
		int behitPersonSize = curMagic.behitPerson.size();
		for (int i = 0; i < behitPersonSize; i++) {
			// behitPerson:[怪物id][打中第几次]
			int[] entry = (int[]) curMagic.behitPerson
					.elementAt(i);
			if (entry[0] == MonID && entry[1] == behitValue) {
				return false;
			}
		}
		return true;
	}

	/*
	 * 产生法术效果效果
	 */
	public Vector accPos(int type, int area, NPC npc) {
		// Spawn points are int[2] {x, y}. Unknown types give an empty vector.
		Vector pos = new Vector();
		// single is a new array on each call. Cases that add several points allocate one array per
		// point, because Vector keeps references and a reused array would make every entry the
		// same point.
		int[] single = new int[2];
		switch (type) {
		case 3:// 地裂出火
			// Four fissures at 30, 60, 90 and 120 pixels ahead in the caster's facing: 0 is up, 1
			// down, 2 left, 3 right.
			for (int i = 0; i < 4; i++) {
				single = new int[2];
				single[0] = npc.x;
				single[1] = npc.y;
				switch (npc.getDirection()) {
				case 0:
					single[1] -= 30 * (i + 1);
					break;
				case 1:
					single[1] += 30 * (i + 1);
					break;
				case 2:
					single[0] -= 30 * (i + 1);
					break;
				case 3:
					single[0] += 30 * (i + 1);

				}
				pos.addElement(single);
			}
			break;
		case 4:// 流星
			single[0] = npc.x;
			single[1] = npc.y - 1;
			pos.addElement(single);
			break;
		case 5:// 流星
			// Builds a hexagon of seven meteor targets around a point 28 right of and 28 above the
			// screen centre. Its side corners sit 100 out, and the others sit 50 out and
			// areaSize/2*17/10 = 85 up or down, about sqrt(3)/2 of 100.
			int pointx = gameCanvas.currentScreenXPix + 28
					+ GameCanvas.game.GameScreenWidth / 2;
			int pointy = gameCanvas.currentScreenYPix - 28
					+ GameCanvas.game.GameScreenHeight / 2;

			int areaSize = 100;
			int offects = 0;// 绘图时的偏移量
			// pointx,pointy为六边形中心坐标
			// p0为六边形最中心的点
			// 六边形点集,初始化填充
			int[][] grid = new int[7][2];
			// 横边点A
			grid[3][0] = pointx - areaSize / 2;
			grid[3][1] = pointy - areaSize / 2 * 17 / 10;
			// 横边点C
			grid[5][0] = pointx + areaSize / 2;
			grid[5][1] = pointy - areaSize / 2 * 17 / 10;
			// 横边点B
			grid[6][0] = pointx + areaSize;
			grid[6][1] = pointy;
			// 六边形中心点f0
			grid[0][0] = pointx;
			grid[0][1] = pointy;
			// 横边点D
			grid[4][0] = pointx - areaSize;
			grid[4][1] = pointy;
			// 横边点E
			grid[1][0] = pointx - areaSize / 2;
			grid[1][1] = pointy + areaSize / 2 * 17 / 10;
			// 横边点F
			grid[2][0] = pointx + areaSize / 2;
			grid[2][1] = pointy + areaSize / 2 * 17 / 10;
			// Every point is shifted up and right by (screen height + 100) / 2, for example 210 on
			// a 320 pixel screen. The diagonal fall in updateMagic brings it back.
			for (int i = 0; i < grid.length; i++) {
				// 整体移到右上方
				grid[i][1] -= (GameCanvas.game.GameScreenHeight + areaSize) / 2;
				grid[i][0] += (GameCanvas.game.GameScreenHeight + areaSize) / 2;
				pos.addElement(grid[i]);
			}

			break;
		case 6:// 冰火结界
			single[0] = npc.x;
			single[1] = npc.y - 1;
			pos.addElement(single);
			break;
		case 7:// 风龙出手
			// Three identical points 50 above the caster. accMagic and updateMagic separate them
			// by dir.
			for (int i = 0; i < 3; i++) {
				int[] a = new int[2];
				a[0] = npc.x;
				a[1] = npc.y - 50;
				pos.addElement(a);
			}
			break;

		case 8:// 怒雷战士
			// Three identical points 50 above the caster, fanned out later by dir in updateMagic.
			for (int i = 0; i < 3; i++) {
				int[] a = new int[2];
				a[0] = npc.x;
				a[1] = npc.y - 50;
				pos.addElement(a);
			}
			break;
		case 9:// 天罚地戮
			// Two points, 50 to either side of the caster and 40 above it.
			for (int i = 0; i < 2; i++) {
				int[] a = new int[2];
				a[0] = npc.x - 50 + i * 100;
				a[1] = npc.y - 40;
				pos.addElement(a);
			}
			break;

		case 10:// 回心斩
			single[0] = npc.x;
			single[1] = npc.y - 60;
			pos.addElement(single);
			break;
		case 11:// 游转
			// Three points: left and right at 97 out and 75 up, and one in the middle 31 up.
			for (int i = 0; i < 3; i++) {
				int[] a = new int[2];
				a[0] = npc.x;
				a[1] = npc.y;
				switch (i) {
				case 0:
					a[0] -= 97;
					a[1] -= 75;
					break;
				case 1:
					a[1] -= 31;
					break;
				case 2:
					a[0] += 97;
					a[1] -= 75;
					break;
				}
				pos.addElement(a);
			}
			break;
		case 12:// 飞空灵
			// Four points in a shallow arc above the caster. The outer ones are 100 out and 100
			// up, the inner ones 52 out and 80 up, ordered left to right to match dir = i in
			// accMagic.
			for (int i = 0; i < 4; i++) {
				int[] a = new int[2];
				a[0] = npc.x;
				a[1] = npc.y;
				switch (i) {
				case 0:
					a[0] -= 100;
					a[1] -= 100;
					break;
				case 1:
					a[0] -= 52;
					a[1] -= 80;
					break;
				case 2:
					a[0] += 52;
					a[1] -= 80;
					break;
				case 3:
					a[0] += 100;
					a[1] -= 100;
					break;
				}
				pos.addElement(a);
			}
			break;
		case 13:// 天打雷劈
			// Five points on the main character, not on the caster. accMagic delays them 10 calls
			// apart.
			for (int i = 0; i < 5; i++) {
				int[] a = new int[2];
				a[0] = gameCanvas.mainNpc.x;
				a[1] = gameCanvas.mainNpc.y - 1;
				pos.addElement(a);
			}
			break;

		case 14:// 剑影
			// One point offset toward the caster's facing.
			switch (npc.getDirection()) {
			case 0:
				single[0] = npc.x;
				single[1] = npc.y - 30;
				break;
			case 1:
				single[0] = npc.x;
				single[1] = npc.y + 1;
				break;
			case 2:
				single[0] = npc.x - 15;
				single[1] = npc.y - 15;
				break;
			case 3:
				single[0] = npc.x + 15;
				single[1] = npc.y - 15;
				break;
			}
			pos.addElement(single);
			break;
		case 15:// 魔法陷阱
			// Three rings (i) of eight directions (j), each ring 30 further out. j 0 is straight
			// up and j runs clockwise through right, down and left, giving 24 points. The j 4
			// point of ring 0 sits on the caster itself.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 8; j++) {
					int[] a = new int[2];
					a[0] = npc.x;
					a[1] = npc.y;
					switch (j) {
					case 0:
						a[1] -= 30 + 12 + i * 30;
						break;
					case 1:
						a[0] += 16;
						a[1] -= 36;
						a[0] += i * 30;
						a[1] -= i * 30;
						break;
					case 2:
						a[0] += 20;
						a[1] -= 20;
						a[0] += 30 * i;
						break;
					case 3:
						a[0] += 12;
						a[1] -= 8;
						a[0] += 30 * i;
						a[1] += 30 * i;
						break;
					case 4:
						a[1] += i * 30;
						break;
					case 5:
						a[0] -= 12;
						a[1] -= 8;
						a[0] -= 30 * i;
						a[1] += 30 * i;
						break;
					case 6:
						a[0] -= 20;
						a[1] -= 20;
						a[0] -= 30 * i;
						break;
					case 7:
						a[0] -= 16;
						a[1] -= 36;
						a[0] -= 30 * i;
						a[1] -= 30 * i;
						break;

					}
					pos.addElement(a);
				}
			}
			break;
		case 16:// 五雷轰顶
			// Ten points cycling through up 80, down 20, and 60 left or right at 35 up, using i %
			// 4. The first two offsets occur three times and the last two twice.
			for (int i = 0; i < 10; i++) {
				int[] a = new int[2];
				a[0] = npc.x;
				a[1] = npc.y;
				switch (i % 4) {
				case 0:
					a[1] -= 80;
					break;
				case 1:
					a[1] += 20;
					break;
				case 2:
					a[0] -= 60;
					a[1] -= 35;
					break;
				case 3:
					a[0] += 60;
					a[1] -= 35;
					break;
				}
				pos.addElement(a);
			}
			break;
		case 17:// 流星雨
			pointx = gameCanvas.currentScreenXPix
					+ GameCanvas.game.GameScreenWidth / 2;
			pointy = gameCanvas.currentScreenYPix
					+ GameCanvas.game.GameScreenHeight / 2;

			areaSize = 100;
			offects = 0;// 绘图时的偏移量
			// pointx,pointy为六边形中心坐标
			// p0为六边形最中心的点
			grid = null;
			// 六边形点集,初始化填充
			grid = new int[7][2];
			// 横边点A
			grid[3][0] = pointx - areaSize / 2;
			grid[3][1] = pointy - areaSize / 2 * 17 / 10;
			// 横边点C
			grid[5][0] = pointx + areaSize / 2;
			grid[5][1] = pointy - areaSize / 2 * 17 / 10;
			// 横边点B
			grid[6][0] = pointx + areaSize;
			grid[6][1] = pointy;
			// 六边形中心点f0
			grid[0][0] = pointx;
			grid[0][1] = pointy;
			// 横边点D
			grid[4][0] = pointx - areaSize;
			grid[4][1] = pointy;
			// 横边点E
			grid[1][0] = pointx - areaSize / 2;
			grid[1][1] = pointy + areaSize / 2 * 17 / 10;
			// 横边点F
			grid[2][0] = pointx + areaSize / 2;
			grid[2][1] = pointy + areaSize / 2 * 17 / 10;
			// The same hexagon, centred on the screen centre and shifted up by half the screen
			// height instead of diagonally.
			for (int i = 0; i < grid.length; i++) {
				// 整体上移半个屏幕
				grid[i][1] -= GameCanvas.game.GameScreenHeight / 2;
				pos.addElement(grid[i]);
			}
			break;
		case 18:// 死神
			// One point per direction, each in a new array. accMagic gives point i the action
			// direction i.
			for (int i = 0; i < 4; i++) {
				single = new int[2];
				switch (i) {
				case 0:
					single[0] = npc.x;
					single[1] = npc.y - 30;
					break;
				case 1:
					single[0] = npc.x;
					single[1] = npc.y + 1;
					break;
				case 2:
					single[0] = npc.x - 15;
					single[1] = npc.y - 15;
					break;
				case 3:
					single[0] = npc.x + 15;
					single[1] = npc.y - 15;
					break;
				}
				pos.addElement(single);
			}
			break;
		case 19:// 杀意
			// When the caster's type is 1, one point is placed on each monster within area of the
			// caster. Otherwise a single point is placed on the main character.
			if (npc.type == 1) {

				for (int i = 0; i < gameCanvas.monsterArray
						.size(); i++) {
					if (Tool
							.iscollisionPortCricleArea(
									npc.x,
									npc.y,
									((AniObj) gameCanvas.monsterArray
											.elementAt(i)).x,
									((AniObj) gameCanvas.monsterArray
											.elementAt(i)).y,
									area)) {
						int[] a = new int[2];
						a[0] = ((AniObj) gameCanvas.monsterArray
								.elementAt(i)).x;
						a[1] = ((AniObj) gameCanvas.monsterArray
								.elementAt(i)).y + 1;
						pos.addElement(a);
					}
				}
			} else {
				single[0] = gameCanvas.mainNpc.x;
				single[1] = gameCanvas.mainNpc.y + 1;
				pos.addElement(single);
			}
			break;
		case 20:// 战争之神
			// Offsets are mirrored against type 14: facing 1 gets the point 30 up, and facings 2
			// and 3 swap sides.
			switch (npc.getDirection()) {
			case 0:
				single[0] = npc.x;
				single[1] = npc.y;
				break;
			case 1:
				single[0] = npc.x;
				single[1] = npc.y - 30;
				break;
			case 2:
				single[0] = npc.x + 15;
				single[1] = npc.y - 15;
				break;
			case 3:
				single[0] = npc.x - 15;
				single[1] = npc.y - 15;
				break;
			}
			pos.addElement(single);
			break;
		}
		return pos;
	}
}
