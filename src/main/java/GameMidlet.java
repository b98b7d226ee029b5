/*
 * Ties the MIDlet lifecycle to one Game canvas: the constructor builds it with this MIDlet,
 * startApp shows it, and destroyApp calls game.exit, ignoring any exception.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet { 
	static Game game;
	Display display = null;
    public GameMidlet() {
    	display = Display.getDisplay( this );
    	game = new Game(this);
    }
       
    protected void destroyApp( boolean unconditional ) throws MIDletStateChangeException {
    	try{
    		game.exit();
    	}catch (Exception e) {
		}
    }
       
    protected void pauseApp() {}
       
    protected void startApp() throws MIDletStateChangeException {
    	display.setCurrent( game );
	}
}
