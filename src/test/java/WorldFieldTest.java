/*
 * Plays one new game through five tests that run in name order, each starting where the last one
 * left the hero. They all share the static driver d, and start() also gives it and the hero object
 * to WorldFightTest, whose fight helper b_ reuses. Game state is read by reflection through
 * GameDriver, and keys are held until a polled condition holds rather than for fixed times.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One new game: to the field of map 2 and back, the hunter's task, the organ puzzle, the chest, the ending on map 3. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldFieldTest {
	static GameDriver d;

	@BeforeClass
	public static void start() throws Exception {
		// WorldFightTest.fight reads its own static d and man, so both must point at this game
		// before b_ fights.
		d = WorldFightTest.d = GameDriver.newGame();
		WorldFightTest.man = GameDriver.get(d.canvas(), "mainNpc");
	}

	static int scene() throws Exception {
		return (Integer) d.get("GameCanvas", "currentSenceID");
	}

	/** Walks (key held) into a scene-change rect and waits through the loading bar. */
	static void walkToScene(int key, int id) throws Exception {
		boolean[] bar = new boolean[1];
		// The |= runs first on every poll, so bar stays true once state 13 has been seen, even
		// after that state ends. The hold stops only when that has happened and the scene id also
		// matches.
		d.hold(key, 15000, () -> (bar[0] |= d.state() == 13) && scene() == id);
		d.waitFor("scene " + id, 20000, () -> d.state() == 1);
		assertTrue(bar[0]);
	}

	@Test
	public void a_sceneChangeToTheFieldAndBack() throws Exception {
		walkToScene(8, 2);
		assertEquals("村外草原", GameDriver.get(d.canvas(), "currentSenceName"));
		assertEquals(Boolean.FALSE, GameDriver.get(d.game(), "isCity")); // field music
		assertEquals(48, d.hero("x"));
		walkToScene(4, 1);
		assertEquals(Boolean.TRUE, GameDriver.get(d.game(), "isCity"));
		assertEquals(432, d.hero("x"));
		// Ends in scene 2, where the following tests start.
		walkToScene(8, 2);
	}

	static Object task() throws Exception {
		return ((Object[]) d.get("taskApp", "alltask"))[0];
	}

	@Test
	public void b_hunterTaskCountedByKillsAndRewarded() throws Exception {
		d.hold(8, 5000, () -> d.hero("x") >= 96);
		d.hold(1, 5000, () -> (Boolean) GameDriver.get(d.canvas(), "isHaveAnniu"));
		d.press(16);
		// Each poll presses once, so it can take several presses before the task's stage reaches 1
		// and the centre hint closes.
		d.waitFor("task taken", 20000, () -> {
			d.press(16); // dialogue, then the centre hint
			return (Integer) GameDriver.get(task(), "stage") == 1 && !(Boolean) GameDriver.get(d.canvas(), "isCenter");
		});
		int g = d.gold();
		d.hold(2, 8000, () -> d.hero("y") >= 380);
		WorldFightTest.fight(() -> (Boolean) GameDriver.get(task(), "isOver"));
		d.waitFor("reward", 10000, () -> {
			d.press(16); // closes the hint "完成主线任务"
			// The check is at least 500 rather than exactly 500, because slimes killed in the
			// fight can also drop gold.
			return d.gold() >= g + 500;
		});
	}

	@Test
	public void c_blockPushedOntoThePadOpensTheGate() throws Exception {
		d.waitFor("hint closed", 10000, () -> {
			d.press(16);
			return !(Boolean) GameDriver.get(d.canvas(), "isCenter");
		});
		d.hold(4, 8000, () -> d.hero("x") <= 200);
		d.hold(1, 8000, () -> d.hero("y") <= 240);
		java.util.Vector s = (java.util.Vector) GameDriver.get(d.canvas(), "SpriteArray");
		// Holds until sprite 2 stops running; by then sprite 1 must already be stopped and sprite
		// 0 pushed past x 288.
		d.hold(8, 10000, () -> !(Boolean) GameDriver.get(s.elementAt(2), "isRunning"));
		assertFalse((Boolean) GameDriver.get(s.elementAt(1), "isRunning"));
		assertTrue(GameDriver.num(s.elementAt(0), "x") > 288);
	}

	@Test
	public void d_chestOpenedWithFire() throws Exception {
		d.hold(2, 5000, () -> d.hero("y") >= 272);
		d.hold(8, 8000, () -> d.hero("x") >= 384);
		d.hold(1, 8000, () -> d.hero("y") <= 108);
		int g = d.gold();
		d.press(16);
		// The chest adds exactly 300 on a single press.
		assertEquals(g + 300, d.gold());
		// the chest is gone; a slime's drop may still lie where it fell, out of the hero's reach
		assertEquals(0, ((java.util.Vector) GameDriver.call(d.canvas(), "getboxType", 2, 2)).size());
	}

	@Test
	public void e_endingAfterTheDemonKing() throws Exception {
		d.hold(2, 8000, () -> d.hero("y") >= 400);
		walkToScene(8, 3);
		d.hold(8, 5000, () -> (Boolean) GameDriver.get(d.canvas(), "isHaveAnniu"));
		d.press(16);
		d.waitFor("ending", 20000, () -> {
			// Presses only while state 4 is showing, to advance dialogue, until state 18 is
			// reached.
			if (d.state() == 4) {
				d.press(16);
			}
			return d.state() == 18;
		});
		assertNotNull(GameDriver.get(d.canvas(), "endbg"));
		assertTrue(((String[]) GameDriver.get(d.canvas(), "txtArray")).length > 0);
		d.press(64);
		d.waitFor("main menu", 10000, () -> d.screenIs("GameMainMenu"));
	}
}
