import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The package (left soft key): 属性, 背包, 任务 and 系统, on one new game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensPackageTest {
	static GameDriver d;

	@BeforeClass
	public static void start() throws Exception {
		d = GameDriver.newGame();
	}

	static Object equip(int slot) throws Exception {
		return ((Object[]) GameDriver.get(d.hero(), "equipitem"))[slot];
	}

	static String hint() throws Exception {
		Vector<?> v = (Vector<?>) GameDriver.get(d.canvas(), "centerStr");
		// Empty when no hint is shown, so callers' contains checks fail with that text as message.
		return v.isEmpty() ? "" : String.join("", (String[]) v.elementAt(0));
	}

	/** Left soft key, then the ring entry (0 属性 … 4 系统). */
	static void openPage(int page) throws Exception {
		d.press(32);
		d.waitFor("package", 5000, () -> d.state() == 10);
		// The page index is the number of downs.
		d.pressN(2, page);
		d.press(16);
	}

	static void close() throws Exception {
		d.press(64);
		d.press(64);
		d.waitFor("map", 5000, () -> d.state() == 1);
	}

	@Test
	public void a_statsSpendAPointAfterALevelUp() throws Exception {
		// The experience of a few kills.
		GameDriver.call(d.hero(), "addExp", GameDriver.num(d.hero(), "maxExp") + 1);
		assertEquals(2, GameDriver.num(d.hero(), "Level"));
		int power = GameDriver.num(d.hero(), "power"), ap = GameDriver.num(d.hero(), "apCur");
		openPage(0);
		d.press(8); // +1 on 力量
		d.press(16); // "是否确定属性分配？"
		d.press(2); // 是
		d.press(16);
		assertEquals(power + 1, GameDriver.num(d.hero(), "power"));
		// The confirmed maximum equals the points before minus the one spent.
		assertEquals(ap - 1, GameDriver.num(d.hero(), "apMax"));
		assertFalse((Boolean) GameDriver.call(d.hero(), "isAp"));
		close();
	}

	@Test
	public void b_bagEquipUsePotionQuickKeySortDetails() throws Exception {
		Object weapon = equip(0);
		openPage(1);
		d.press(1); // equipment grid, weapon slot
		d.press(16);
		d.press(16); // 卸下
		d.press(8); // helmet slot
		d.press(16);
		d.press(16); // 卸下
		assertNull(equip(0));
		assertNull(equip(1));
		d.pressN(2, 3); // back to the category bar (equipment)
		d.press(2); // the weapon in the bag
		d.press(16);
		d.press(16); // 装备
		assertSame(weapon, equip(0));
		d.press(1); // category bar
		d.press(8); // consumables
		d.press(2); // 红药水2 (5/3)
		// Counted before use, to check that exactly one unit is spent.
		int potions = d.count(5, 3);
		d.press(16);
		d.press(16); // 使用
		assertEquals(potions - 1, d.count(5, 3));
		d.press(16);
		d.press(2);
		d.press(16); // 快捷键
		d.press(2);
		d.press(16); // #键
		int[][] quick = (int[][]) GameDriver.get(d.hero(), "currentItemID");
		// Slot 1 is the # key and holds the item's type and id.
		assertArrayEquals(new int[] { 5, 3 }, quick[1]);
		d.press(16);
		d.pressN(2, 2);
		d.press(16); // 物品整理: the helmet (type 1) moves before the potions
		// Sorting puts lower types first.
		assertEquals(1, GameDriver.num(((Vector<?>) GameDriver.get(d.hero(), "packageItem")).elementAt(0), "type"));
		d.press(16);
		d.pressN(2, 3);
		d.press(16); // 物品详情
		assertTrue(hint(), hint().contains("红药水2"));
		d.dismiss();
		d.press(64);
		close();
	}

	@Test
	public void c_tasksShowTheirIntro() throws Exception {
		// The main task 0 (the hunter's, on map 2) and side task 1 are given here.
		GameDriver.set(d.hero(), "mainTaskID", 0);
		((int[]) GameDriver.get(d.hero(), "extensionTaskID"))[0] = 1;
		openPage(3);
		d.press(16);
		assertTrue(hint(), hint().contains("猎人请你到草原上消灭三只史莱姆"));
		d.dismiss();
		d.press(2); // the side-task list
		d.press(16);
		assertTrue(hint(), hint().contains("为商人找到一株药草"));
		d.dismiss();
		close();
	}

	@Test
	public void d_systemHelpVolumeContinue() throws Exception {
		openPage(4);
		d.pressN(2, 2);
		d.press(16); // 帮助
		String[] help = (String[]) GameDriver.get(GameDriver.get(d.canvas(), "mpack"), "strRoll");
		assertTrue(String.join("", help).contains("方向键"));
		d.press(64); // the list again, its cursor back on the first entry
		d.pressN(2, 3); // 声音
		d.press(16);
		int vol = (Integer) d.get("SoundPlay", "vol");
		d.press(2); // the volume row
		// Each right press adds 10.
		d.press(8); // +10
		d.press(16);
		assertEquals(vol + 10, ((Integer) d.get("SoundPlay", "vol")).intValue());
		d.press(16); // 继续
		d.waitFor("map", 5000, () -> d.state() == 1);
	}

	@Test
	public void e_unequipOnTheLastCategoryKeepsItsList() throws Exception {
		// One type-8 item makes the last category hold a single entry; unequipping must not add
		// the weapon to that list.
		GameDriver.call(d.hero(), "getItem", GameDriver.call(d.cls("itemApp"), "createItem", 8, 0), 1); // a 铁矿石
		openPage(1);
		d.press(4); // the last category: materials, soul crystals, runes and books
		d.press(1); // equipment grid, weapon slot
		d.press(16);
		d.press(16); // 卸下
		Vector<?> shown = (Vector<?>) GameDriver.get(GameDriver.get(d.canvas(), "mpack"), "nowpakeage");
		assertEquals(1, shown.size());
		assertEquals(8, GameDriver.num(shown.elementAt(0), "type"));
		close();
	}
}
