/*
 * Contract for a game screen or module: resource setup and release, per-frame update and paint,
 * visibility notices and pointer input.
 */
import javax.microedition.lcdui.Graphics;

public interface GameUnit {
	
	public void release();
	
	public void init();
	
	public void updateFrame();
	
	public void paint(Graphics g);
	
	public void showNotify();
	
	public void hideNotify();
	
	public void pointerPressed(int x,int y);
	
	public void pointerReleased(int x,int y);

}
