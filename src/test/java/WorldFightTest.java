import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One new game in the training yard of map 1: tutorial, attacks, skills, transform, kills. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldFightTest {
	/**
	 * WorldFieldTest and WorldVillageTest overwrite d and man before they call fight.
	 */
	static GameDriver d;
	static Object man;

	@BeforeClass
	public static void start() throws Exception {
		d = GameDriver.newGame();
		man = GameDriver.get(d.canvas(), "mainNpc");
	}

	/** Walks to the nearest living monster, faces it and presses fire until cond holds. */
	static void fight(GameDriver.Cond cond) throws Exception {
		fight(cond, true);
	}

	/** Walks to the nearest living monster, then faces it and fires (hit) or walks on into it, until cond holds. */
	static void fight(GameDriver.Cond cond, boolean hit) throws Exception {
		d.waitFor("fight", 120000, () -> {
			Object best = null;
			// Larger than any Manhattan distance on a map, so the first living monster seen always
			// wins.
			int bd = 1 << 30;
			for (Object m : (Vector) GameDriver.get(d.canvas(), "monsterArray")) {
				int dist = Math.abs(GameDriver.num(m, "x") - d.hero("x")) + Math.abs(GameDriver.num(m, "y") - d.hero("y"));
				// Dead or unseen monsters are skipped; with none left the step only rechecks cond.
				if (GameDriver.num(m, "currentHp") > 0 && (Boolean) GameDriver.get(m, "isSee") && dist < bd) {
					best = m;
					bd = dist;
				}
			}
			if (best != null) {
				int dx = GameDriver.num(best, "x") - d.hero("x"), dy = GameDriver.num(best, "y") - d.hero("y");
				// Moves along the larger gap: 8 and 4 change x, 2 and 1 change y, the sign picking
				// which.
				int key = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 8 : 4) : (dy > 0 ? 2 : 1);
				// fire once near and facing the slime's side, whichever axis is larger; not hitting, he walks on into its reach
				int dir = (Integer) GameDriver.call(man, "getDirection");
				// Direction 0 faces decreasing y, 1 increasing y, 2 decreasing x, 3 increasing x.
				boolean facing = dir == 0 ? dy < 0 : dir == 1 ? dy > 0 : dir == 2 ? dx < 0 : dx > 0;
				// Beyond 28 the hero walks in 90 ms steps. With hit false he never fires, so the
				// monster reaches and hits him.
				if (bd > 28 || !facing || !hit) {
					d.hold(key, 90, null);
				} else {
					d.press(16);
				}
			}
			// cond is checked after every step; waitFor gives up after 120 s.
			return cond.ok();
		});
	}

	@Test
	public void a_tutorialWaitsForKey5ThenCutscene() throws Exception {
		d.hold(2, 8000, () -> GameDriver.get(d.canvas(), "GetKey_str") != null);
		d.press(16);
		// Fire leaves the prompt open; only key 4096 ends it.
		assertNotNull(GameDriver.get(d.canvas(), "GetKey_str"));
		d.press(4096);
		d.waitFor("cutscene", 30000, () -> {
			if (d.state() == 4) {
				d.press(16);
			}
			return d.state() == 1 && GameDriver.get(d.canvas(), "currentEvent") == null;
		});
		assertEquals(Integer.valueOf(272), GameDriver.get(WorldVillageTest.npc(d, 6), "x"));
		assertEquals(d.hero("x"), GameDriver.num(d.canvas(), "currentX"));
		assertEquals(d.hero("y"), GameDriver.num(d.canvas(), "currentY"));
	}

	@Test
	public void b_attackAndComboHitAMonster() throws Exception {
		d.hold(2, 8000, () -> d.hero("y") >= 384);
		int[] seen = new int[1];
		fight(() -> {
			// Records the highest ActionID / 4 seen, which the combo check below needs to reach 3.
			seen[0] = Math.max(seen[0], d.hero("ActionID") / 4);
			for (Object m : (Vector) GameDriver.get(d.canvas(), "monsterArray")) {
				if (GameDriver.num(m, "currentHp") < GameDriver.num(m, "maxHp")) {
					return true;
				}
			}
			return false;
		});
		assertTrue(GameDriver.num(d.canvas(), "keepHitCount") >= 1);
		d.press(16);
		d.press(16); // the second press during the first blow queues the next one of the chain
		d.waitFor("combo", 3000, () -> (seen[0] = Math.max(seen[0], d.hero("ActionID") / 4)) >= 3);
	}

	@Test
	public void c_skillsOn1379() throws Exception {
		int[] keys = { 256, 1024, 16384, 65536 }, magics = { 10, 13, 11, 12 };
		Object[] my = (Object[]) GameDriver.get(man, "myMagic");
		for (int k = 0; k < 4; k++) {
			// ActionID below 8 is taken as ready for a new key. Each key's magic slot must get a
			// delay at once.
			d.waitFor("hero ready", 5000, () -> d.hero("ActionID") < 8);
			d.press(keys[k]);
			assertTrue(GameDriver.num(my[magics[k]], "delay") > 0);
		}
	}

	@Test
	public void d_transformOn0() throws Exception {
		d.waitFor("hero ready", 5000, () -> d.hero("ActionID") < 8);
		d.press(128);
		d.waitFor("transformed", 5000, () -> (Boolean) GameDriver.get(man, "manchange"));
		d.waitFor("effect over", 5000, () -> GameDriver.get(man, "superEffect") == null);
		d.press(128);
		d.waitFor("back", 5000, () -> !(Boolean) GameDriver.get(man, "manchange"));
	}

	@Test
	public void f_killsGiveExperienceDropsThatArePickedUpAndALevel() throws Exception {
		int n = d.count(8, 0), g = d.gold(); // every slime drops 铁矿石, and gold at 30 percent
		// Fights on until both the level and an item drop are seen, whichever comes last.
		fight(() -> d.hero("Level") == 2 && d.count(8, 0) > n);
		assertEquals(20, d.hero("maxExp"));
		// Gold drops at 30 percent, so more kills may be needed.
		fight(() -> d.gold() > g);
	}
}
