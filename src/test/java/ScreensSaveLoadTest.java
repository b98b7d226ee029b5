import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** 系统 → 保存 to slot 1, 系统 → 返回主菜单, then the main menu's 读取 loads slot 1. */
public class ScreensSaveLoadTest {
	GameDriver d;

	@Test
	public void saveToSlotThenLoadFromTheMainMenu() throws Exception {
		d = GameDriver.newGame();
		// Walks right so the saved position differs from the starting one.
		d.hold(8, 5000, () -> GameDriver.num(d.hero(), "x") >= 280);
		// The experience of a few kills, and a task no script of map 1 hands out yet.
		GameDriver.call(d.hero(), "addExp", GameDriver.num(d.hero(), "maxExp") + 1);
		GameDriver.set(d.hero(), "mainTaskID", 0);
		d.press(32);
		d.waitFor("package", 5000, () -> d.state() == 10);
		d.press(1); // 系统
		d.press(16);
		d.press(2); // 保存
		d.press(16);
		d.press(2); // slot 1
		d.press(16); // saving must be bought first: 3500 gold
		d.press(2);
		d.press(16);
		// store is set once saving has been bought.
		assertEquals(Boolean.TRUE, d.get("msgApp", "store"));
		d.press(16); // the hint
		d.press(2); // slot 1 again
		d.press(16);
		while ((Boolean) GameDriver.get(d.canvas(), "isCenter")) {
			d.press(16); // "保存成功"
		}
		int x = GameDriver.num(d.hero(), "x"), y = GameDriver.num(d.hero(), "y"), gold = (Integer) d.get("GameCanvas", "GameGOLD");
		int bag = ((Vector<?>) GameDriver.get(d.hero(), "packageItem")).size();
		// A new game's 20000 gold minus the 3500 for saving.
		assertEquals(20000 - 3500, gold);
		d.press(64); // back to the list
		d.pressN(1, 2); // 返回主菜单
		d.press(16);
		d.press(2); // 是
		d.press(16);
		d.waitFor("main menu", 10000, () -> d.screenIs("GameMainMenu"));
		d.set("GameCanvas", "GameGOLD", 0); // gold is kept in a static: clear it so only the save restores it
		d.frames(5);
		d.press(16); // skip the opening
		d.press(2); // 读取
		d.press(16);
		d.press(2); // slot 1
		d.press(16);
		// Loading a map may take up to 20 seconds.
		d.waitFor("loaded map", 20000, () -> d.screenIs("GameCanvas") && d.state() == 1);
		assertEquals(x, GameDriver.num(d.hero(), "x"));
		assertEquals(y, GameDriver.num(d.hero(), "y"));
		assertEquals(2, GameDriver.num(d.hero(), "Level"));
		assertEquals(gold, ((Integer) d.get("GameCanvas", "GameGOLD")).intValue());
		assertEquals(bag, ((Vector<?>) GameDriver.get(d.hero(), "packageItem")).size());
		assertEquals(0, GameDriver.num(d.hero(), "mainTaskID"));
	}
}
