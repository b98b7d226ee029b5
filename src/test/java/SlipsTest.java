import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The three slips on the map jobs' paths, on one new game on map 1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlipsTest {
	static GameDriver d;

	@BeforeClass
	public static void start() throws Exception {
		d = GameDriver.newGame();
	}

	@Test
	public void a_wanderingMonstersWalkEachWay() throws Exception {
		final Set<Integer> walks = new HashSet<Integer>();
		d.waitFor("walks in four directions", 30000, () -> {
			for (Object m : (Vector) GameDriver.get(d.canvas(), "monsterArray")) {
				int a = GameDriver.num(m, "ActionID");
				if (a >= 4 && a < 8) { // walking: state 1, direction a % 4
					walks.add(a % 4);
				}
			}
			return walks.size() == 4;
		});
	}

	@Test
	public void b_quickKeyUsesUpTheBagsPotionThenClears() throws Exception {
		Object man = GameDriver.get(d.canvas(), "mainNpc");
		Object stack = null;
		for (Object it : (Vector) GameDriver.get(man, "packageItem")) {
			if (GameDriver.num(it, "type") == 5 && GameDriver.num(it, "id") == 3) {
				stack = it;
			}
		}
		GameDriver.set(stack, "usecount", 2); // two left, not the fifty of the gift
		GameDriver.set(man, "currentHp", d.hero("maxHp") / 2); // the prologue's slimes barely hurt
		int hp = d.hero("currentHp");
		// The key bit for quick slot 0, which holds the potion.
		d.press(131072);
		assertTrue(d.hero("currentHp") > hp);
		assertEquals(1, GameDriver.num(stack, "usecount"));
		d.press(131072);
		// The last unit removes the stack, and the slot is reset to -1.
		assertFalse(((Vector) GameDriver.get(man, "packageItem")).contains(stack));
		assertEquals(-1, ((int[][]) GameDriver.get(man, "currentItemID"))[0][0]);
	}

	/** Faces the elder from one side, talks, and declines his offer. */
	static void talkToElder(int towards) throws Exception {
		// Walks toward the elder until his event is ready.
		d.hold(towards, 5000, () -> GameDriver.get(d.canvas(), "readyEvent") != null);
		d.press(16);
		d.waitFor("the elder speaks", 5000, () -> d.state() == 4);
		d.talkUntil(8);
		d.press(2); // 再练一会儿
		d.press(16);
		d.talkUntil(1);
	}

	@Test
	public void c_theElderTalksFromEachSide() throws Exception {
		talkToElder(1); // from below, facing up
		// Walks round the elder to talk to him from the next side.
		d.hold(4, 3000, () -> d.hero("x") <= 212);
		d.hold(1, 3000, () -> d.hero("y") <= 176);
		talkToElder(8); // from the left
		d.hold(1, 3000, () -> d.hero("y") <= 148);
		d.hold(8, 3000, () -> d.hero("x") >= 240);
		talkToElder(2); // from above
		d.hold(8, 3000, () -> d.hero("x") >= 268);
		d.hold(2, 3000, () -> d.hero("y") >= 176);
		talkToElder(4); // from the right
	}
}
