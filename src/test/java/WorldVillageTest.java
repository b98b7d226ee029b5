/*
 * Plays one new game through five tests that run in name order, each continuing from the hero's
 * last position and dialogue. npc finds an NPC by id in the canvas's npcArray, and its
 * two-argument form lets WorldFightTest search another driver's game. The last test hands this
 * driver and hero to WorldFightTest's statics so that its fight helper drives this game.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One new game on map 1, played in order: walk, talk, choice, GAMESTART, then death on map 2. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldVillageTest {
	static GameDriver d;

	@BeforeClass
	public static void start() throws Exception {
		d = GameDriver.newGame();
	}

	static Object npc(int id) throws Exception {
		return npc(d, id);
	}

	/**
	 * A linear scan that returns the first NPC with that id, or null when no NPC has it.
	 */
	static Object npc(GameDriver d, int id) throws Exception {
		for (Object n : (Vector) GameDriver.get(d.canvas(), "npcArray")) {
			if (((Integer) GameDriver.get(n, "id")) == id) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void a_walkBlockedByWallsUnderTheRoof() throws Exception {
		Object villager = npc(5);
		int vx = (Integer) GameDriver.get(villager, "x"), vy = (Integer) GameDriver.get(villager, "y");
		int x0 = d.hero("x"), y0 = d.hero("y");
		d.hold(8, 5000, () -> d.hero("x") >= x0 + 32);
		assertEquals(y0, d.hero("y"));
		d.hold(1, 8000, () -> d.hero("y") <= 24); // up to the top border wall
		d.press(1);
		// The extra press against the wall must not move the hero past y 24.
		assertEquals(24, d.hero("y"));
		d.hold(4, 8000, () -> d.hero("x") <= 120);
		// Held for a fixed 3 seconds, because no polled condition marks where the wall stops the
		// hero.
		d.hold(2, 3000, null); // under the roof (top layer) until the house wall stops the hero
		assertTrue(d.hero("y") > 100 && d.hero("y") <= 128);
		d.waitFor("villager 5 off his birth point", 5000,
				() -> vx != (Integer) GameDriver.get(villager, "x") || vy != (Integer) GameDriver.get(villager, "y"));
	}

	@Test
	public void b_talkToTheElderShowsHisHead() throws Exception {
		d.hold(8, 5000, () -> d.hero("x") >= 240);
		d.hold(2, 5000, () -> (Boolean) GameDriver.get(d.canvas(), "isHaveAnniu"));
		d.press(16);
		d.waitFor("dialogue", 5000, () -> d.state() == 4);
		// Speaker 1 and a head image 48 pixels wide show that the elder is the one talking.
		assertEquals(1, GameDriver.get(d.canvas(), "speakmanID"));
		assertEquals(48, GameDriver.call(GameDriver.get(d.canvas(), "imgHead"), "getWidth"));
		d.talkUntil(8);
	}

	@Test
	public void c_choiceKeepsTraining() throws Exception {
		d.press(2);
		d.press(16);
		// After the choice, the hero answers, which shows as speakmanID 0.
		d.waitFor("hero speaks", 5000, () -> d.state() == 4 && (Integer) GameDriver.get(d.canvas(), "speakmanID") == 0);
		d.talkUntil(1);
		assertEquals(Boolean.FALSE, GameDriver.get(d.canvas(), "isGameStart"));
	}

	@Test
	public void d_gameStartEndsThePrologue() throws Exception {
		d.waitFor("button", 5000, () -> (Boolean) GameDriver.get(d.canvas(), "isHaveAnniu"));
		d.press(16);
		d.talkUntil(8);
		d.press(16); // 开始冒险
		// Each poll advances any dialogue in state 4 until the game has started and is back on the
		// map in state 1.
		d.waitFor("GAMESTART", 20000, () -> {
			if (d.state() == 4) {
				d.press(16);
			}
			return (Boolean) GameDriver.get(d.canvas(), "isGameStart") && d.state() == 1;
		});
		assertEquals(1, d.hero("Level"));
		assertEquals(1000, d.get("GameCanvas", "GameGOLD"));
		// The first press opens state 12, and a second press returns to the map.
		d.press(64);
		d.waitFor("MijiShop", 5000, () -> d.state() == 12);
		d.press(64);
		d.waitFor("map", 5000, () -> d.state() == 1);
	}

	@Test
	public void e_deathWithoutDeathEventOffersReviveThenMainMenu() throws Exception {
		// HP 1 so that one slime hit kills; a player needs many hits to get there.
		GameDriver.set(GameDriver.get(d.canvas(), "mainNpc"), "currentHp", 1);
		d.hold(2, 5000, () -> d.hero("y") >= 240);
		d.hold(8, 10000, () -> (Integer) d.get("GameCanvas", "currentSenceID") == 2);
		d.waitFor("map 2", 20000, () -> d.state() == 1);
		// fight reads WorldFightTest's statics, so they are pointed at this game first.
		WorldFightTest.d = d;
		WorldFightTest.man = GameDriver.get(d.canvas(), "mainNpc");
		// With hit false, the hero walks into the nearest monster without firing until openSmsID
		// becomes 5.
		WorldFightTest.fight(() -> (Integer) d.get("msgApp", "openSmsID") == 5, false);
		d.press(64);
		d.waitFor("main menu", 10000, () -> d.screenIs("GameMainMenu"));
	}
}
