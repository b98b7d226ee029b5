/*
 * Runs the startup sequence: up to two logo screens, then a prompt asking whether to enable music.
 * init loads the images and text sizes and picks a starting state. updateFrame moves that state
 * forward by a frame counter or by key presses, and paint draws the screen the state selects.
 * Answering the prompt starts or stops music, stores the choice in GameCanvas.isMusic and requests
 * the menu canvas. init must run before updateFrame or paint, since both use what it loads.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 游戏启动画面
public class GameLogo implements GameUnit{
	static GameLogo gameLogo = null;
	private Game game = null;
	private Image[] imglogo = null;
	
	private Image imgMusicIcon = null;  // 是否开启音效图片
	
	private byte GameState = -1;
	// 初始化与配置初始化 Game类 logoPath[] 中路径顺序
	private final byte GameImgLogo1 = 0;
	private final byte GameImgLogo2 = 1;
	private final byte GameMusicHint = 2;
	
	private int fontHeight;
	private int fontWidth;
	private String musicHint;
	private int musicHintWidth;
	
	public GameLogo() {
	}
	
	public void init() {
		game.GameScreenHeight = game.getHeight();
		game.GameScreenWidth = game.getWidth();
		if (Game.logoPath != null && !(Game.logoPath.length == 0)) {
			imglogo = new Image[Game.logoPath.length];
			for (int i = 0; i < Game.logoPath.length; i++) {
				imglogo[i] = Tool.createImage(imglogo[i], ("/").concat(String.valueOf(Game.logoPath[i])));
			}
			// logo数量越少，起始状态越靠后，跳过缺少的logo
			GameState = (byte)(GameMusicHint - imglogo.length);
			if (imglogo.length == 1) {
				// Starting at 50 keeps a single logo up for 50 frames, since the prompt appears
				// once the counter passes 100.
				updateF = 50;
			}
		} else {
			GameState = GameMusicHint;
		}
		
		imgMusicIcon = Tool.createImage(imgMusicIcon, "/music.png");
		
		musicHint = "是否开启音乐？";
		musicHintWidth = Game.font.stringWidth(musicHint);
		fontHeight = Game.font.getHeight();
		fontWidth = Game.font.stringWidth("一");
	}
	
	/**
	 * Creates one shared instance lazily; later calls return it and ignore their argument.
	 */
	public static GameLogo getClassInstance(Game _game) {
		if (gameLogo == null) {
			gameLogo = new GameLogo(_game);
		} 
		return gameLogo;
	}
	
	public GameLogo(Game _game) {
		this.game = _game;
	}
	
	public void release() {
		int r;
		if (imglogo != null) {
			// The loop bound matches imglogo's length, because init sized the array from logoPath.
			for (r = 0; r < Game.logoPath.length; r++) {
				imglogo[r] = null;
			}
		}
		imgMusicIcon = null;
	}
		
	/**
	 * Raised once per updateFrame; the state thresholds compare against it.
	 */
	static int updateF = 0;
	public void updateFrame() {
		updateF++;
		// Each branch only raises the state, so a logo skipped by a key is not shown again when
		// the counter catches up.
		if (updateF >= 1 && GameState < GameImgLogo1)
			GameState = GameImgLogo1;
		else if (updateF > 50 && GameState < GameImgLogo2)
			GameState = GameImgLogo2;
		else if (updateF > 100  && GameState < GameMusicHint) {
			GameState = GameMusicHint;
		}
		
		if (game.keyKeptPressed != 0) {
			if (GameState != GameMusicHint) {
				switch(game.keyKeptPressed) {
				// These key codes skip to the next screen.
				case 16:
				case 32:
				case 4096:
					GameState++;
					break;
				default:
					break;
				}
			} else {
				switch(game.keyKeptPressed) {
				// Code 32 answers yes and loops the city music; code 64 answers no and stops it.
				// Both go to the menu.
				case 32:
					GameCanvas.soundplay.setSound(20);
					GameCanvas.soundplay.playMusic(ConstValue.CITYMUSIC, -1);
					Game.nextCanvasID = CanvasID.GAME_MENU;
					GameCanvas.isMusic = true;
					break;
				case 64:
					GameCanvas.soundplay.playMusic(ConstValue.STOPMUSIC, 0);
					Game.nextCanvasID = CanvasID.GAME_MENU;
					GameCanvas.isMusic = false;
					break;
				default:
					break;
				}
			}
			game.releaseallkey();
		}
	}

	public void paint(Graphics g) {
		switch(GameState) {
		case GameImgLogo1:
		case GameImgLogo2:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
			// With one logo, index 0 is used, because the state is then 1.
			g.drawImage(imglogo[(imglogo.length == 1 ? 0 : GameState)], 
					(game.GameScreenWidth - imglogo[(imglogo.length == 1 ? 0 : GameState)].getWidth()) / 2,
					(game.GameScreenHeight - imglogo[(imglogo.length == 1 ? 0 : GameState)].getHeight()) / 2, 0);
			break;
		case GameMusicHint:
			g.setColor(255<<16|255<<8|255);//背景色
			g.fillRect(0, 0, game.GameScreenWidth, game.GameScreenHeight);
			g.drawImage(imgMusicIcon, game.GameScreenWidth / 2 - 15,
					game.GameScreenHeight / 2 - 30, 0);
			g.setColor(0);
			g.drawString(musicHint, (game.GameScreenWidth - musicHintWidth) / 2, game.GameScreenHeight / 2, 0);
			// The yes label goes at bottom-left and the no label at bottom-right.
			g.drawString("是", 0, game.GameScreenHeight - fontHeight, 0);
			g.drawString("否", game.GameScreenWidth - fontWidth, game.GameScreenHeight - fontHeight, 0);
		default:
			break;
		}
		
	}
	public void showNotify()
	{}


	public void hideNotify()
	{}


	public void pointerPressed(int x, int y)
	{}


	public void pointerReleased(int x, int y)
	{}

}
