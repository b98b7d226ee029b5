/*
 * A magic effect object: an AniObj of MAGIC_TYPE created at the origin and hidden, holding the
 * cast start point, timers, level and per-cast cost, area and hurt.
 */
import java.util.Vector;

/**
 * 描述:魔法类
 */
public class Magic extends AniObj {
	public int startX = 0, startY = 0;
	public Vector behitPerson = null;
	public int manHit = 0;
	public int time = -1;
	public int seeTime=-1;
	public boolean firstbegin = true;
	public int Level = 1;
	public int delay;
	public int currentCost;
	public int currentMagicArea;
	public int currenthurtNum;
	public int dir;
	public NPC npc;
	/**
	 * Only records the start point; the object's own position is not changed here.
	 */
	public void setSPos(int x, int y) {
		startX = x;
		startY = y;
	}

	public Magic(GameCanvas _gameCanvas, byte aniID,
			int id, int camp) {
		super(_gameCanvas, aniID, id, 0, 0, 0, 0,
				(byte) 4, ConstValue.MAGIC_TYPE, camp);
		isSee = false;

	}
	

}
