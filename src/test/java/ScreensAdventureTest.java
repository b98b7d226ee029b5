/*
 * Shares one new game that the class setup walks to the elder. The setup fires through dialogue
 * (state 4) until the choice (state 8), takes 开始冒险 and then waits until the game-start flag is
 * set, the map is idle and no event runs. The tests run in name order on that game. The first one
 * ends back on the map, which the second one needs, since each of its rounds opens MijiShop from
 * the map with the right soft key.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** After the elder's "开始冒险" (GAMESTART): the 技能 page from scratch, and MijiShop. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensAdventureTest {
	static GameDriver d;

	@BeforeClass
	public static void start() throws Exception {
		d = GameDriver.newGame();
		// Walks up until an event is ready to start, meaning the hero stands next to the elder.
		d.hold(1, 10000, () -> GameDriver.get(d.canvas(), "readyEvent") != null);
		d.press(16);
		d.waitFor("elder's choice", 10000, () -> {
			if (d.state() == 4) {
				d.press(16);
			}
			return d.state() == 8;
		});
		d.press(16); // 开始冒险
		d.waitFor("adventure", 20000, () -> {
			if (d.state() == 4) {
				d.press(16);
			}
			return (Boolean) GameDriver.get(d.canvas(), "isGameStart") && d.state() == 1
					&& GameDriver.get(d.canvas(), "currentEvent") == null;
		});
	}

	@Test
	public void a_skillLearnUpgradeAndHotkey() throws Exception {
		// A new hero has no skill in slot 0 yet.
		Object[] magic = (Object[]) GameDriver.get(d.hero(), "myMagic");
		assertNull(magic[0]);
		d.press(32);
		// State 10 is the package; two down presses reach ring entry 2.
		d.waitFor("package", 5000, () -> d.state() == 10);
		d.press(2);
		d.press(2);
		d.press(16); // 技能, on skill 0
		d.press(16);
		d.press(16); // 修炼
		d.dismiss();
		magic = (Object[]) GameDriver.get(d.hero(), "myMagic");
		assertEquals(1, GameDriver.num(magic[0], "Level"));
		assertEquals(0, GameDriver.num(d.hero(), "skillpoint"));
		// The experience of a few kills gives one more skill point.
		GameDriver.call(d.hero(), "addExp", GameDriver.num(d.hero(), "maxExp") + 1);
		d.press(16);
		d.press(16); // 升级
		d.dismiss();
		assertEquals(2, GameDriver.num(magic[0], "Level"));
		d.press(16);
		d.press(2);
		d.press(16); // 快捷键
		d.press(2);
		d.press(16); // 3键
		// Index 1 of currentMagicID is the 3 key, and it now holds skill 0.
		assertEquals(0, ((int[]) GameDriver.get(d.hero(), "currentMagicID"))[1]);
		d.press(64);
		d.press(64);
		d.waitFor("map", 5000, () -> d.state() == 1);
	}

	@Test
	public void b_mijiShopEntriesOpenThePurchasePrompt() throws Exception {
		// Tries entries 0 to 4; each round starts on the map and must end there.
		for (int i = 0; i < 5; i++) {
			d.press(64);
			d.waitFor("MijiShop", 5000, () -> d.state() == 12);
			for (int k = 0; k < i; k++) {
				d.press(2);
			}
			if (i == 3) {
				d.press(16); // 极品装备: the upper or lower suit
			}
			d.press(16);
			// Each entry opens the purchase prompt whose id equals its index. Entry 3 needs the
			// extra fire to choose a suit first.
			assertEquals("entry " + i, i, ((Number) d.get("msgApp", "openSmsID")).intValue());
			d.press(64); // cancel the prompt
			assertEquals(-1, ((Number) d.get("msgApp", "openSmsID")).intValue());
			// Backs out at most five rounds, so a stuck screen fails in waitFor rather than
			// looping.
			for (int k = 0; k < 5 && d.state() != 1; k++) {
				d.dismiss();
				d.press(64);
			}
			d.waitFor("map", 5000, () -> d.state() == 1);
		}
	}
}
