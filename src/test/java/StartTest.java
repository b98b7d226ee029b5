/*
 * Launches the game and checks that it passes the logo and the music prompt to reach the main menu
 * with music off, and that its thread is still alive twenty frames later.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoMusicPromptThenMainMenu() throws Exception {
		final GameDriver d = GameDriver.start();
		d.waitFor("logo screen", 10000, () -> d.screenIs("GameLogo"));
		d.waitFor("music prompt", 10000, () -> ((Byte) GameDriver.get(GameDriver.get(d.game(), "currentSC"), "GameState")) == 2);
		d.press(64);
		d.waitFor("main menu", 10000, () -> d.screenIs("GameMainMenu"));
		assertEquals(Boolean.FALSE, d.get("GameCanvas", "isMusic"));
		d.frames(20);
		assertTrue(d.threadAlive());
	}
}
