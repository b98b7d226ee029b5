import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator's headless mode, as a phone does, and reaches the game's
 * classes through the MIDlet's own class loader.
 */
public class GameDriver {
	ClassLoader loader;
	Object midlet;

	static GameDriver start() throws Exception {
		// The emulator may return before the MIDlet exists, so the loop below polls for it for up
		// to 20 seconds.
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclasspath", new java.io.File("target/classes").getAbsolutePath(), "GameMidlet" });
		GameDriver d = new GameDriver();
		long end = System.currentTimeMillis() + 20000;
		while ((d.midlet = MIDletBridge.getCurrentMIDlet()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		if (d.midlet == null) {
			throw new IllegalStateException("GameMidlet did not start");
		}
		// Game classes live in the MIDlet's loader, so every lookup goes through it; a same-named
		// class from the test's loader would have separate statics.
		d.loader = d.midlet.getClass().getClassLoader();
		return d;
	}

	Class cls(String name) throws Exception {
		return Class.forName(name, true, loader);
	}

	static Field field(Class c, String name) throws Exception {
		// Walks up the superclasses so inherited fields are found; the most derived declaration
		// wins.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Static field of a game class. */
	Object get(String cls, String name) throws Exception {
		return field(cls(cls), name).get(null);
	}

	void set(String cls, String name, Object value) throws Exception {
		field(cls(cls), name).set(null, value);
	}

	/** Field of a game object, along a path such as "mainNpc.currentHp". */
	static Object get(Object o, String path) throws Exception {
		for (String name : path.split("\\.")) {
			// Each path step reads one instance field; a null part of the path throws
			// NullPointerException.
			o = field(o.getClass(), name).get(o);
		}
		return o;
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	static Object call(Object o, String name, Object... args) throws Exception {
		// A Class argument means a static method. The first method with a matching name and
		// argument count is taken, so overloads with the same count can't be told apart.
		for (Class c = o instanceof Class ? (Class) o : o.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(o instanceof Class ? null : o, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	Object game() throws Exception {
		return get("GameMidlet", "game");
	}

	Object canvas() throws Exception {
		return get("GameCanvas", "gameCanvas");
	}

	/** Presses a key bit (NOTES.md) for one handled frame. */
	void press(int bit) throws Exception {
		// The key is held for three frames so the game loop sees it, then released for two so the
		// next press counts as new.
		call(game(), "setkey", Integer.valueOf(bit));
		frames(3);
		call(game(), "releaseallkey");
		frames(2);
	}

	void frames(int n) throws Exception {
		// A frame is taken as 45 ms of wall-clock time, not counted from the game loop.
		Thread.sleep(45L * n);
	}

	interface Cond {
		boolean ok() throws Exception;
	}

	/** Waits up to ms for cond, then asserts it. */
	void waitFor(String what, long ms, Cond cond) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked before the deadline, so a condition already true returns
		// without sleeping.
		while (!cond.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	boolean screenIs(String cls) throws Exception {
		Object g = game();
		// game is null until the MIDlet has built it.
		Object sc = g == null ? null : get(g, "currentSC");
		return sc != null && sc.getClass().getName().equals(cls);
	}

	/** Music off, skip the menu's opening, "新游戏", skip the intro, until the first map is idle. */
	static GameDriver newGame() throws Exception {
		final GameDriver d = start();
		d.waitFor("music prompt", 10000, () -> d.screenIs("GameLogo"));
		d.frames(5);
		// Right soft key at the prompt: music off.
		d.press(64);
		d.waitFor("main menu", 10000, () -> d.screenIs("GameMainMenu"));
		d.frames(5);
		d.press(16);
		d.press(16);
		d.frames(5);
		d.press(64);
		// State 1 is the idle map, reached once the intro's dialogue ends.
		d.waitFor("first map", 20000, () -> d.screenIs("GameCanvas") && d.state() == 1);
		return d;
	}

	/** Holds a key, as a player keeps it down, until cond holds (cond null: for ms). */
	void hold(int bit, long ms, Cond cond) throws Exception {
		call(game(), "setkey", Integer.valueOf(bit));
		try {
			if (cond == null) {
				Thread.sleep(ms);
			} else {
				waitFor("holding key " + bit, ms, cond);
			}
		} finally {
			call(game(), "releaseallkey");
			frames(2);
		}
	}

	/** A field of the hero, e.g. hero("x"). */
	int hero(String f) throws Exception {
		return num(hero(), f);
	}

	static int num(Object o, String path) throws Exception {
		return ((Number) get(o, path)).intValue();
	}

	Object hero() throws Exception {
		return get(canvas(), "mainNpc");
	}

	int gold() throws Exception {
		return (Integer) get("GameCanvas", "GameGOLD");
	}

	/** Units of item type/id in the bag. */
	int count(int type, int id) throws Exception {
		int n = 0;
		for (Object it : (java.util.Vector<?>) get(hero(), "packageItem")) {
			if (num(it, "type") == type && num(it, "id") == id) {
				// Sums usecount over every matching entry, since one item may fill several stacks.
				n += num(it, "usecount");
			}
		}
		return n;
	}

	void pressN(int bit, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			press(bit);
		}
	}

	/** Fire until the centre hint, if any, is gone. */
	void dismiss() throws Exception {
		// This loop has no time limit of its own.
		while ((Boolean) get(canvas(), "isCenter")) {
			press(16);
		}
	}

	/** Fire through dialogue until the state is s. */
	void talkUntil(int s) throws Exception {
		waitFor("state " + s, 20000, () -> {
			// State 4 is dialogue; fire advances it.
			if (state() == 4) {
				press(16);
			}
			return state() == s;
		});
	}

	int state() throws Exception {
		return ((Byte) get("GameCanvas", "currentState")).intValue();
	}

	boolean threadAlive() throws Exception {
		return ((Thread) get(game(), "thread")).isAlive();
	}
}
