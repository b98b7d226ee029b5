import static org.junit.Assert.*;

import org.junit.Test;

/** Purchases with the stand-in SMS billing service (stubs/org/microemu/cldc/sms/Connection.java). */
public class SmsTest {
	GameDriver d;

	@Test
	public void purchaseGivesNothingUnpaidAndTheRewardPaid() throws Exception {
		d = GameDriver.newGame();
		// Walk up to the elder, talk, take "开始冒险": GAMESTART opens MijiShop on the right soft key.
		for (int i = 0; i < 20 && get("readyEvent") == null; i++) {
			d.press(1);
		}
		// Fire, with frames between, until the adventure starts.
		for (int i = 0; i < 20 && !(Boolean) get("isGameStart"); i++) {
			d.press(16);
			d.frames(10);
		}
		assertEquals(1, d.state());
		d.press(64);
		d.press(2);
		d.press(16); // 购买金币
		assertEquals(1, d.get("msgApp", "openSmsID"));
		int gold = d.gold();
		Object level = get("mainNpc.Level");
		String flags = flags();
		// Keeps the prompt object to check that a new one is shown.
		Object prompt = ((java.util.Vector) get("centerStr")).firstElement();

		// The left soft key confirms the purchase.
		d.press(32); // unpaid: the prompt again, nothing given
		assertEquals(gold, d.gold());
		assertEquals(level, get("mainNpc.Level"));
		assertEquals(flags, flags());
		assertEquals(1, d.get("msgApp", "openSmsID"));
		assertNotSame(prompt, ((java.util.Vector) get("centerStr")).firstElement());
		assertTrue(center().contains("5000"));

		// From now on the connection reports the message as paid.
		org.microemu.cldc.sms.Connection.paid = true;
		d.press(32);
		assertEquals(gold + 5000, d.gold());
		assertEquals(-1, d.get("msgApp", "openSmsID"));
		assertTrue(center().contains("购买成功"));
		// Fires through the remaining hints.
		while (!center().isEmpty()) {
			d.press(16);
		}
		d.press(64);
		assertEquals(1, d.state());

		// The coach's talk ends in the script's SMS order for a suit (id 10); the same key pays it.
		d.hold(8, 5000, () -> d.hero("x") >= 400);
		d.hold(2, 8000, () -> get("readyEvent") != null);
		d.press(16);
		d.waitFor("suit prompt", 10000, () -> {
			if (d.state() == 4) {
				d.press(16);
			}
			return (Integer) d.get("msgApp", "openSmsID") == 10;
		});
		d.press(32);
		assertEquals(Boolean.TRUE, d.get("msgApp", "equip1"));
		assertTrue(d.threadAlive());
	}

	Object get(String path) throws Exception {
		return GameDriver.get(d.canvas(), path);
	}

	String flags() throws Exception {
		String s = "";
		// Records the cost-point flag for ids 0 to 13.
		for (int id = 0; id < 14; id++) {
			s += GameDriver.call(d.cls("msgApp"), "isOpenCostPoint", id);
		}
		return s;
	}

	/** The centre hints' text. */
	String center() throws Exception {
		String s = "";
		for (Object lines : (java.util.Vector) get("centerStr")) {
			s += String.join("", (String[]) lines);
		}
		return s;
	}
}
