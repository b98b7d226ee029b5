import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The map-1 NPC screens, in play order on one game: the merchant's shop (buy, sell), the smith's
 * compose, the breeder's hatching, then enchanting and pet skills with what was bought.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensShopTest {
	static GameDriver d;

	@BeforeClass
	public static void start() throws Exception {
		d = GameDriver.newGame();
	}

	static Object bagItem(int type, int id) throws Exception {
		for (Object it : (Vector<?>) GameDriver.get(d.hero(), "packageItem")) {
			if (GameDriver.num(it, "type") == type && GameDriver.num(it, "id") == id) {
				return it;
			}
		}
		return null;
	}

	/** Walks with key bit until an NPC's event is ready, then starts it with fire. */
	static void talk(int bit, String what, GameDriver.Cond near) throws Exception {
		// Adds the hero's position to the timeout message to show where walking stopped.
		try {
			d.hold(bit, 15000, () -> near.ok() && GameDriver.get(d.canvas(), "readyEvent") != null);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " at " + GameDriver.num(d.hero(), "x") + "," + GameDriver.num(d.hero(), "y"));
		}
		// A few frames to settle before fire.
		d.frames(3);
		d.press(16);
	}

	static void openShop(boolean sell) throws Exception {
		d.waitFor("merchant's choice", 5000, () -> d.state() == 8);
		if (sell) {
			d.press(2);
		}
		d.press(16);
		d.waitFor("shop", 5000, () -> d.state() == 7);
	}

	/** In the buy shop's category menu: category, item, count, confirm. */
	static void buy(int category, int item, int count) throws Exception {
		Object ss = GameDriver.get(d.canvas(), "ss");
		int n = ((int[][]) d.get("itemApp", "shopType"))[0].length;
		// Downs from the current category, wrapping: with n = 7, going from 5 to 1 takes (1 - 5 +
		// 7) % 7 = 3 downs.
		d.pressN(2, (category - GameDriver.num(ss, "menuPoint") + n) % n);
		d.press(16);
		d.pressN(2, item);
		d.press(16);
		// The count starts at 1; each up adds one.
		d.pressN(1, count - 1);
		d.press(16);
		// point 1 means the pointer is already on yes.
		if (GameDriver.num(ss, "point") != 1) {
			d.press(1); // the pointer starts on "no"
		}
		d.press(16);
		d.dismiss();
		d.press(64);
	}

	@Test
	public void a_buyChecksGoldAndReputation() throws Exception {
		talk(4, "merchant", () -> true);
		openShop(false);
		int g = d.gold();
		buy(0, 1, 3); // 红药水1 x3, 30 each
		buy(3, 0, 5); // 铁矿石 x5, 30 each
		buy(3, 1, 3); // 兽皮 x3, 40 each
		buy(2, 0, 1); // 宠物蛋, 500
		buy(4, 0, 1); // 火之魂晶, 300
		buy(5, 0, 1); // 火焰符文1, 200
		buy(6, 0, 1); // 回复之书, 400
		buy(1, 0, 2); // 武器1 x2, 100 each
		// 3×30 + 5×30 + 3×40 + 500 + 300 + 200 + 400 + 2×100 = 1960.
		assertEquals(g - 90 - 150 - 120 - 500 - 300 - 200 - 400 - 200, d.gold());
		assertEquals(3, d.count(5, 1));
		assertEquals(5, d.count(8, 0));
		assertEquals(1, d.count(6, 0));
		assertEquals(2, d.count(0, 0));
		Vector<?> bag = (Vector<?>) GameDriver.get(d.hero(), "packageItem");
		// Each sword bought is its own bag entry.
		assertNotSame(bag.elementAt(bag.size() - 2), bag.lastElement()); // two swords, not one twice
		buy(1, 5, 1); // 武器6 needs 10 reputation: refused, nothing paid
		assertEquals(0, d.count(0, 5));
		// The refused purchase leaves gold at the earlier total.
		assertEquals(g - 1960, d.gold());
		d.press(64);
		d.waitFor("map", 5000, () -> d.state() == 1);
	}

	@Test
	public void b_sellGivesATenthOfThePrice() throws Exception {
		talk(4, "merchant", () -> true);
		openShop(true);
		int g = d.gold();
		int potions = d.count(5, 3);
		d.press(2); // category 1: consumables; 红药水2 (price 50) is first
		d.press(16); // item list
		d.press(16); // 卖出 / 详细介绍
		d.press(16); // 卖出: count
		d.press(1); // two
		d.press(16);
		d.press(2); // yes
		d.press(16);
		// Two at 50 each, a tenth of the price: 2 × 5 = 10.
		assertEquals(g + 10, d.gold());
		assertEquals(potions - 2, d.count(5, 3));
		while (d.state() == 7) {
			d.press(64);
		}
	}

	/** In the compose screen: puts count of the bag's type/id in the slot under the cursor. */
	static void pick(int type, int id, int count) throws Exception {
		Object ce = GameDriver.get(d.canvas(), "ce");
		d.press(16);
		// Offset from the cursor to the wanted bag entry; right moves forward, left moves back.
		int at = ((Vector<?>) GameDriver.get(ce, "thispakeage")).indexOf(bagItem(type, id)) - GameDriver.num(ce, "itempoint");
		d.pressN(at > 0 ? 8 : 4, Math.abs(at));
		d.press(16);
		d.pressN(1, count);
		d.press(16);
		d.press(2); // yes
		d.press(16);
	}

	@Test
	public void c_composeByFormula() throws Exception {
		// Walks right to the smith at x >= 300.
		talk(8, "smith", () -> GameDriver.num(d.hero(), "x") >= 300);
		d.waitFor("compose", 5000, () -> d.state() == 17);
		int g = d.gold();
		pick(8, 0, 2); // slot 0: 铁矿石 x2
		d.press(2);
		pick(8, 1, 1); // slot 1: 兽皮
		d.press(2); // the compose button
		d.press(16);
		d.waitFor("composed item", 20000, () -> d.count(0, 5) == 1);
		// The compose costs 500 gold.
		assertEquals(g - 500, d.gold());
		// 5 − 2 ore and 3 − 1 hide are left.
		assertEquals(3, d.count(8, 0));
		assertEquals(2, d.count(8, 1));
		d.dismiss();
		d.press(2); // slot 0 again: the formula the other way round
		pick(8, 1, 1);
		d.press(2);
		pick(8, 0, 2);
		d.press(2);
		d.press(16);
		d.waitFor("composed item", 20000, () -> d.count(0, 5) == 2);
		// 3 − 2 = 1 and 2 − 1 = 1 after the second compose with the sides swapped.
		assertEquals(1, d.count(8, 0)); // each material spends its own side's count
		assertEquals(1, d.count(8, 1));
		d.dismiss();
		d.press(64);
		d.waitFor("map", 5000, () -> d.state() == 1);
	}

	@Test
	public void d_hatchAPetThatFollows() throws Exception {
		// Walks down to the breeder's row first.
		d.hold(2, 10000, () -> GameDriver.num(d.hero(), "y") >= 320);
		talk(8, "breeder", () -> GameDriver.num(d.hero(), "y") >= 320);
		d.waitFor("hatching", 5000, () -> d.state() == 16);
		// An egg grows only while it is the hero's pet and monsters fall; twenty kills are given.
		GameDriver.set(bagItem(6, 0), "curExp", 20);
		d.press(16); // slot 0: the egg
		d.press(16);
		d.press(2);
		d.press(16);
		d.press(2); // slot 1: the soul crystal
		d.press(16);
		d.press(8);
		d.press(16);
		d.press(2);
		d.press(16);
		d.press(2); // hatch
		d.press(16);
		final int[] pet = { -1 };
		d.waitFor("hatched pet", 20000, () -> {
			// The pet ids checked are 1, 4, 7, 10, 13 and 16; whichever one hatched is kept.
			for (int id = 1; id <= 16; id += 3) {
				if (d.count(6, id) == 1) {
					pet[0] = id;
				}
			}
			return pet[0] != -1;
		});
		assertEquals(0, d.count(6, 0));
		assertEquals(0, d.count(9, 0));
		d.dismiss();
		d.press(64);
		d.waitFor("map", 5000, () -> d.state() == 1);
		// Package, 背包, pets, 放养.
		d.press(32);
		d.waitFor("package", 5000, () -> d.state() == 10);
		d.press(2);
		d.press(16);
		d.pressN(8, 2);
		d.press(2);
		d.press(16);
		d.press(16);
		Object eq = ((Object[]) GameDriver.get(d.hero(), "equipitem"))[5];
		assertEquals(pet[0], GameDriver.num(eq, "id"));
		d.press(64);
		d.press(64);
		d.waitFor("map", 5000, () -> d.state() == 1);
		Object curpet = GameDriver.get(d.hero(), "curpet");
		int px = GameDriver.num(curpet, "x");
		// The pet follows the hero to the left by more than 8.
		d.hold(4, 5000, () -> GameDriver.num(GameDriver.get(d.hero(), "curpet"), "x") < px - 8);
	}

	@Test
	public void e_enchantAWeaponAndTeachAPetSkill() throws Exception {
		int g = d.gold();
		d.press(32);
		d.waitFor("package", 5000, () -> d.state() == 10);
		d.press(2);
		d.press(16); // 背包, equipment
		d.press(2); // 武器1, 武器1, then the composed 武器6
		d.pressN(8, 2);
		d.press(16);
		d.press(2);
		d.press(16); // 附魔: 火焰符文1
		d.press(16);
		d.press(2); // 是
		d.press(16);
		d.dismiss();
		assertEquals(0, GameDriver.num(bagItem(0, 5), "txtp"));
		assertEquals(0, d.count(10, 0));
		// Enchanting costs 300 gold.
		assertEquals(g - 300, d.gold());
		d.press(16);
		d.press(16); // 装备: its enchantment is worn
		assertNotNull(GameDriver.get(d.hero(), "Amii"));
		d.press(1); // category bar
		d.pressN(8, 2); // pets: the first pet, back in the bag since 放养
		d.press(2);
		d.press(16);
		d.pressN(2, 3);
		d.press(16); // 宠物技能, slot 0 (open)
		d.press(16); // the book list
		d.press(16); // 回复之书
		d.press(2); // 是
		d.press(16);
		d.dismiss();
		// Skill slot 0 of the pet in the bag.
		int[] slot = ((int[][]) GameDriver.get(bagItem(6, 18), "role"))[0];
		assertArrayEquals(new int[] { 2, 11, 0 }, slot);
		assertEquals(g - 300 - 500, d.gold());
		d.press(64); // the bag again, on that pet
		d.press(16);
		d.press(16); // 放养: no weapon, so the weapon's enchantment stays
		assertEquals(18, GameDriver.num(((Object[]) GameDriver.get(d.hero(), "equipitem"))[5], "id"));
		assertNotNull(GameDriver.get(d.hero(), "Amii"));
		for (int i = 0; i < 6 && d.state() != 1; i++) {
			d.press(64);
		}
		d.waitFor("map", 5000, () -> d.state() == 1);
	}
}
