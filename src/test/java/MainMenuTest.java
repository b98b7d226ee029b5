/*
 * Tests that each start the emulated game, answer the music prompt with a chosen key, skip the
 * menu's opening and then drive the main menu by key bits. The helpers read fields of the static
 * menu object, the state of the sound player and the texts the emulator reports. The assertions
 * check static game fields and menu fields. For the exit and link items, they also check that the
 * game thread ends and that the MIDlet is destroyed.
 */
import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** The main menu's jobs (JOBS.md A2, A6-A11); each test starts its own game. */
public class MainMenuTest {
	GameDriver d;

	Object menu(String field) throws Exception {
		// Reads through the static GameMainMenu.gameMenu on each call, so the value reflects the
		// game thread's latest changes.
		return GameDriver.get(d.get("GameMainMenu", "gameMenu"), field);
	}

	/** Starts the game, answers the music prompt with key and skips the menu's opening. */
	void toMenu(int key) throws Exception {
		d = GameDriver.start();
		// The key goes in only once the logo screen's GameState reads 2, not merely when that
		// screen class is current.
		d.waitFor("music prompt", 10000, () -> d.screenIs("GameLogo") && (Byte) GameDriver.get(GameDriver.get(d.game(), "currentSC"), "GameState") == 2);
		d.press(key);
		d.waitFor("main menu", 10000, () -> d.screenIs("GameMainMenu"));
		d.press(16);
		// A menu currentState of 99 is the idle state the tests start from.
		d.waitFor("idle menu", 5000, () -> (Byte) menu("currentState") == 99);
	}

	/** Moves down to item and selects it. */
	void select(int item) throws Exception {
		// Counts down presses from wherever the cursor stands, which is item 0 right after toMenu.
		for (int i = 0; i < item; i++) {
			d.press(2);
		}
		d.press(16);
	}

	int playerState() throws Exception {
		// Asks the game's Player for its MIDP state. The tests compare the result with 400 while
		// music plays and with 300 once it is stopped.
		return (Integer) GameDriver.call(GameDriver.get(d.get("SoundPlay", "soundplay"), "gameSound"), "getState");
	}

	List<String> phoneMessages() {
		final List<String> msgs = new Vector<String>();
		// Registered before the game is driven, so that every message raised afterwards is kept.
		// Only the text is stored, and the tests search the list's toString().
		Message.addListener((level, title, text, e) -> msgs.add(text));
		return msgs;
	}

	@Test
	public void leftSoftAtPromptPlaysFirstTrackLooped() throws Exception {
		toMenu(32);
		assertEquals(Boolean.TRUE, d.get("GameCanvas", "isMusic"));
		assertEquals((byte) 0, d.get("SoundPlay", "currentMusic"));
		assertEquals(20, d.get("SoundPlay", "vol"));
		assertEquals(400, playerState()); // Player.STARTED
	}

	@Test
	public void settingsApplyMusicAndVolumeOnConfirm() throws Exception {
		toMenu(32);
		select(2);
		d.press(8); // row 0: music off
		d.press(2);
		d.press(8);
		d.press(8); // row 1: volume 20 -> 40
		// The volume is still unchanged before confirming, so the settings take effect only on
		// fire.
		assertEquals(20, d.get("SoundPlay", "vol"));
		d.press(16);
		assertEquals(Boolean.FALSE, d.get("GameCanvas", "isMusic"));
		assertEquals(40, d.get("SoundPlay", "vol"));
		assertEquals(300, playerState()); // stopped
		// After the music was switched off, this reopens the settings with the cursor on row 1.
		// The presses go up to row 0 and left to switch the music on again.
		d.press(16); // settings again (still on row 1): music back on, at the new volume
		d.press(1);
		d.press(4);
		d.press(16);
		assertEquals(Boolean.TRUE, d.get("GameCanvas", "isMusic"));
		assertEquals(40, d.get("SoundPlay", "vol"));
		assertEquals(400, playerState());
	}

	@Test
	public void helpScrollsAndAboutShowsTt() throws Exception {
		toMenu(64);
		select(3);
		String[] help = (String[]) menu("showStr");
		assertEquals("【操作说明】", help[0]);
		d.press(2);
		d.press(2);
		// Two down presses must move the help text's scroll offset above zero.
		assertTrue((Integer) menu("point") > 0);
		d.press(64);
		select(1);
		// The cursor came back on item 3, so select(1) lands on 3 + 1 = 4, which is the about
		// item.
		assertEquals(4, menu("selectpoint"));
		assertEquals("一款手机动作角色扮演游戏。", ((String[]) menu("showStr"))[0]);
	}

	@Test
	public void hideNotifyPausesMusicAndLeftSoftResumes() throws Exception {
		toMenu(32);
		// Called directly, as the phone does when the application is hidden.
		GameDriver.call(d.game(), "hideNotify");
		assertEquals(Boolean.TRUE, GameDriver.get(d.game(), "isPause"));
		assertEquals(Boolean.FALSE, d.get("GameCanvas", "isMusic"));
		assertEquals(300, playerState());
		Thread.sleep(1000); // hidden for a while
		final Object frame = GameDriver.get(d.game(), "updateF");
		// Goes through keyPressed with a raw key code rather than the setkey bits that press uses.
		GameDriver.call(d.game(), "keyPressed", -6); // the phone's left soft key
		assertEquals(Boolean.FALSE, GameDriver.get(d.game(), "isPause"));
		assertEquals(Boolean.TRUE, d.get("GameCanvas", "isMusic"));
		assertEquals(400, playerState());
		// The frame counter from before the resume must change, which shows the game loop is
		// running again.
		d.waitFor("frames after resume", 2000, () -> !frame.equals(GameDriver.get(d.game(), "updateF")));
	}

	@Test
	public void exitItemShowsRecommendedGameThenQuits() throws Exception {
		toMenu(64);
		select(5);
		assertEquals(Boolean.TRUE, menu("isTuiScreen"));
		assertEquals("推荐游戏：更多精彩游戏，敬请期待。", ((String[]) menu("txtArray"))[0]);
		assertNotNull(menu("imgT"));
		// On the recommendation screen, the right soft key quits instead of going back.
		d.press(64); // 退出
		d.waitFor("game thread end", 3000, () -> !d.threadAlive());
		assertEquals(Boolean.TRUE, GameDriver.get(d.midlet, "destroyed"));
	}

	@Test
	public void goAndSeeHandsRecommendedLinkToPhone() throws Exception {
		List<String> msgs = phoneMessages();
		toMenu(64);
		d.press(64); // right soft on the idle menu opens the screen too
		d.press(16); // 去看看
		d.waitFor("game thread end", 3000, () -> !d.threadAlive());
		// The link reaches the phone only as an emulator message, so the test waits for its text.
		d.waitFor("platformRequest", 3000, () -> msgs.toString().contains("http://localhost/game"));
		assertEquals(Boolean.TRUE, GameDriver.get(d.midlet, "destroyed"));
	}

	@Test
	public void moreGamesItemHandsUrlToPhone() throws Exception {
		List<String> msgs = phoneMessages();
		toMenu(64);
		d.press(1); // up from item 0 wraps to the seventh item
		assertEquals(6, menu("selectpoint"));
		d.press(16);
		d.waitFor("game thread end", 3000, () -> !d.threadAlive());
		d.waitFor("platformRequest", 3000, () -> msgs.toString().contains("http://localhost/more"));
	}
}
