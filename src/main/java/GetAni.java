/*
 * Caches Ani objects for four kinds (npc, magic, monster, sprite) and loads each one the first
 * time it is asked for, from a path table read out of /option/ani.txt. initAllAni must run first,
 * because it fills the path arrays and sizes the matching caches, and getAni indexes both by id.
 * releaseAllAni frees and clears the npc, monster and magic caches, so later getAni calls load
 * those animations again.
 */
import javax.microedition.lcdui.Image;

public class GetAni {
	Ani[] magicAni;
	String[] magicStr;
	Ani[] npcAni;
	String[] npcStr;
	Ani[] monsterAni;
	String[] monsterStr;
	Ani[] spriteAni;
	String[] spriteStr;
	GameCanvas gameCanvas;
	public GetAni(GameCanvas _gameCanvas){
		gameCanvas=_gameCanvas;
	}
	public Ani getAni(int id,int type){
		switch(type){
		case ConstValue.MONSTER_TYPE:
			if(monsterAni[id]==null)
				monsterAni[id]=new Ani(monsterStr[id]);
			return monsterAni[id];
		case ConstValue.NPC_TYPE:
			// NPC ids 0 and 1 are two variants chosen by mainNpc.manchange: when it is true,
			// either id gives slot 1; otherwise either id gives slot 0.
			if(id==0&&gameCanvas.mainNpc.manchange)
				id=1;
			else if(id==1&&!gameCanvas.mainNpc.manchange){
				id=0;
			}
			if(npcAni[id]==null)
				npcAni[id]=new Ani(npcStr[id]);
			return npcAni[id];
		case ConstValue.MAGIC_TYPE:
			if(magicAni[id]==null)
				magicAni[id]=new Ani(magicStr[id]);
			return magicAni[id];
		case ConstValue.SPRITE_TYPE:
			if(spriteAni[id]==null)
				spriteAni[id]=new Ani(spriteStr[id]);
			return spriteAni[id];
		default:
			break;
		}
		// An unknown type gives null.
		return null;
	}
	public Image getAniBeHit(){
		if(npcAni[0]==null)
			npcAni[0]=new Ani(npcStr[0]);
		// Only frame image 1 of the first NPC animation is loaded here, the first time it is
		// needed.
		if(npcAni[0].image[1]==null)
		npcAni[0].image[1]=Tool.createImage(npcAni[0].image[1],npcAni[0].imgFile[1]);
		
		return npcAni[0].image[1];
		
	}
	public void releaseAllAni(){
		for(int i=0;i<npcAni.length;i++){
			if(npcAni[i]!=null)
				Ani.release(npcAni[i]);
			npcAni[i]=null;
		}
		for(int i=0;i<monsterAni.length;i++){
			if(monsterAni[i]!=null)
				Ani.release(monsterAni[i]);
			monsterAni[i]=null;
		}
		for(int i=0;i<magicAni.length;i++){
			if(magicAni[i]!=null)
				Ani.release(magicAni[i]);
			magicAni[i]=null;
		}
	}
	public void initAllAni(Game game){
		String str=game.getTextByUTF("/option/ani.txt");
		npcStr=getObjAni(str,"npc",npcStr);
		if(npcStr!=null)
			npcAni=new Ani[npcStr.length];
		magicStr=getObjAni(str,"magic",magicStr);
		if(magicStr!=null)
			magicAni=new Ani[magicStr.length];
		monsterStr=getObjAni(str,"monster",monsterStr);
		if(monsterStr!=null)
			monsterAni=new Ani[monsterStr.length];
		spriteStr=getObjAni(str,"sprite",spriteStr);
		if(spriteStr!=null)
			spriteAni=new Ani[spriteStr.length];
	}
	String[] getObjAni(String allstr,String url,String[] Strturn){
		int index=0;
		int end=0;
		index=allstr.indexOf(url+"Count=",0);
		if(index==-1)
			return null;
		end=allstr.indexOf("\r\n", index);
		index=allstr.indexOf("=", index);
		int count=Integer.parseInt(allstr.substring(index+1, end));
		if(count==0)
			return null;
		Strturn=new String[count];
		for(int i=0;i<count;i++){
			index=allstr.indexOf("@ani=",end);
			index=allstr.indexOf("=",index);
			end=allstr.indexOf("\r\n", index);
			
			Strturn[i]=allstr.substring(index+1,end);
		}
		return Strturn;
	}
}
