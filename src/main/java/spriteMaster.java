/*
 * Loads per-type sprite properties from a text resource and runs the behaviour of every sprite in
 * the canvas sprite list against the player character on each update call. initAllSprite parses
 * "/option/organ.txt" into allSpritePro. update first works out the player's body and attack
 * rectangles in world coordinates, then switches on each sprite's typeID to stop, remove, push,
 * stop or animate it, and to damage the player. Positions of stopped type 2 sprites are stored in
 * gameCanvas.oragnPos, and isHaveOrganPos reads them to keep those sprites from moving. spriteMove
 * checks the map tiles before a push is applied.
 */
import java.util.Vector;

public class spriteMaster {
	
	/**
	 * Shared canvas that supplies SpriteArray, oragnPos, mainNpc, Getani and Map for every method
	 * here.
	 */
	GameCanvas gameCanvas = null;
	
	public spriteMaster(GameCanvas _gameCanvas){
		gameCanvas = _gameCanvas;
	}
	
    /**
     * One row per record with seven columns: type, ani, stop, dead, magic, wait, hurt. The last
     * three hold -1 when the record lacks that key.
     */
    int allSpritePro[][] = null;
    
    public void initAllSprite(){
    	String str = GameCanvas.game.getTextByUTF("/option/organ.txt");
    	int i;
    	int index = 0;
    	int end = 0,next = 0;
    	int l;
    	// The count value runs from '=' to the next CRLF, so the resource must use \r\n line
    	// endings or substring fails.
    	index = str.indexOf("@count=",index);
    	index = str.indexOf("=",index);
        end = str.indexOf("\r\n",index);
        l = Integer.parseInt(str.substring(index + 1,end));
        allSpritePro = new int[l][7];
        
        for(i = 0;i < allSpritePro.length;i++){
        	// next is where the following record starts, or -1 for the last record, and it bounds
        	// the search for optional keys.
        	index = str.indexOf("@type",index);
        	next = str.indexOf("@type",index + 1);
        	
        	// Each required value runs from just after '=' to the next '|'. The keys are expected
        	// in the order type, ani, stop, dead.
        	index = str.indexOf("=",index) + 1;
        	end = str.indexOf("|",index);
        	allSpritePro[i][0] = Integer.parseInt(str.substring(index,end));
        	
        	index = str.indexOf("@ani",index);
        	index = str.indexOf("=",index) + 1;
        	end = str.indexOf("|",index);
        	allSpritePro[i][1] = Integer.parseInt(str.substring(index,end));
        	
        	index = str.indexOf("@stop",index);
        	index = str.indexOf("=",index) + 1;
        	end = str.indexOf("|",index);
        	allSpritePro[i][2] = Integer.parseInt(str.substring(index,end));
        	
        	index = str.indexOf("@dead",index);
        	index = str.indexOf("=",index) + 1;
        	end = str.indexOf("|",index);
        	allSpritePro[i][3] = Integer.parseInt(str.substring(index,end));
        	
        	// An optional key counts as absent when it is not found at all or is found only past
        	// the next record's @type. For a record without @magic, the match falls in a later
        	// record, so the column gets -1 and index is not moved.
        	if((str.indexOf("@magic",index) > next && next != -1)||str.indexOf("@magic",index) == -1){
        		allSpritePro[i][4] = -1;
        	}else{
        		index = str.indexOf("@magic",index);
        		index = str.indexOf("=",index) + 1;
            	end = str.indexOf("|",index);
            	allSpritePro[i][4] = Integer.parseInt(str.substring(index,end));
        	}
        	
        	if((str.indexOf("@wait",index) > next && next != -1)||str.indexOf("@wait",index) == -1){
        		allSpritePro[i][5] = -1;
        	}else{
        		index = str.indexOf("@wait",index);
        		index = str.indexOf("=",index) + 1;
            	end = str.indexOf("|",index);
            	allSpritePro[i][5] = Integer.parseInt(str.substring(index,end));
        	}
        	
        	if((str.indexOf("@hurt",index) > next && next != -1)||str.indexOf("@hurt",index) == -1){
        		allSpritePro[i][6] = -1;
        	}else{
        		index = str.indexOf("@hurt",index);
        		index = str.indexOf("=",index) + 1;
            	end = str.indexOf("|",index);
            	allSpritePro[i][6] = Integer.parseInt(str.substring(index,end));
        	}
        	
        }
    }
   
    /**
     * Returns a new Vector of the sprites whose typeID matches, in list order. It is empty when
     * none match.
     */
    public Vector getTypeSprite(int _type){
    	int size = gameCanvas.SpriteArray.size();
    	SpriteState sortSprite = null;
    	Vector sortFSpriteArray = new Vector(3,3);
    	int i = 0;
    	for(i = 0;i < size;i++){
    		sortSprite = (SpriteState)gameCanvas.SpriteArray.elementAt(i);
    		if(sortSprite.typeID == _type){
    			sortFSpriteArray.addElement(sortSprite);
    		}
    	}
        return sortFSpriteArray;
	}
    
    /**
     * Linear scan of oragnPos entries laid out as {sceneId, spriteId, x, y}. It matches only on
     * the first two slots.
     */
    public boolean isHaveOrganPos(int _id,int _o){
    	int size = gameCanvas.oragnPos.size();
    	int l[] = null;
    	int i = 0;
    	for(i = 0;i < size;i++){
    		l = (int [])gameCanvas.oragnPos.elementAt(i);
    		if(l[0] == _id && l[1] == _o){
    			return true;
    		}
    	}
    	return false;
    }
    
    
    public void update(){
    	
    	// Player body rectangle for the current animation frame, shifted from frame-relative to
    	// world coordinates.
    	Rect r_man = Ani.getCollision(
    			gameCanvas.Getani.getAni(
    					gameCanvas.mainNpc.mapAniID,
    					gameCanvas.mainNpc.type),
    					    gameCanvas.mainNpc.ActionID,
    					    gameCanvas.mainNpc.FrameID);
    	r_man.startX += gameCanvas.mainNpc.x;
    	r_man.startY += gameCanvas.mainNpc.y;
    	
    	// The attack rectangle can be null for frames without one. Only the type 1 branch uses it.
    	Rect r_manA = Ani.getACollision(
    			gameCanvas.Getani.getAni(
    					gameCanvas.mainNpc.mapAniID,
    					gameCanvas.mainNpc.type),
    					    gameCanvas.mainNpc.ActionID,
    					    gameCanvas.mainNpc.FrameID);
    	if(r_manA != null){
    		r_manA.startX += gameCanvas.mainNpc.x;
    		r_manA.startY += gameCanvas.mainNpc.y;
    	}
    	
    	// The type 2 list is gathered once before the loop, so removing sprites later in this
    	// update does not change it.
    	Vector spriteType2 = getTypeSprite(2);
    	
    	SpriteState spriteS;
    	int spz = gameCanvas.SpriteArray.size();
    	int i = 0;
    	for(i = 0;i < spz;i++){
    		spriteS = (SpriteState)gameCanvas.SpriteArray.elementAt(i);
    	
	    	// r stays null when the frame has no collision box. It is shifted only when present.
	    	Rect r = Ani.getCollision(gameCanvas.Getani.getAni(spriteS.mapAniID,spriteS.type),spriteS.ActionID,spriteS.FrameID);
	    	if(r != null){
	    		r.startX += spriteS.x;
	    		r.startY += spriteS.y;
	    	}
	        switch(spriteS.typeID){
	        case 0:
	        	// Type 0 is forced to not running every update, so it always counts as stopped in
	        	// type 4 and type 5 need checks.
	        	spriteS.isRunning = false;
	        	break;
	        case 1:
	        	if(spriteS.isRunning){
	        		// A hit needs the player's attack rectangle to overlap and petSKill[2] to be
	        		// nonzero. If dead is 0 the sprite plays action 1, freezes on its last frame
	        		// and stops; otherwise it is removed.
	        		if(Tool.iscollisionRectToRect(r_manA,r) && gameCanvas.mainNpc.petSKill[2] != 0){
	        			if(spriteS.dead == 0){
		        			spriteS.setAction(1,0,-1);
		        			spriteS.lastFrameStop = true;
		        			spriteS.isRunning = false;
		        			spriteS.sortT = false;
	        			}else{
	        				// Decrementing spz and i makes the loop process the element that
	        				// shifted into slot i. continue skips runAni for the removed sprite.
	        				gameCanvas.SpriteArray.removeElementAt(i);
	        				spz--;
	        				i--;
	        				continue;
	        			}
	        		}
	        	}
	        	break;
	        case 2:
	        	// Once this sprite is recorded for the current scene, it no longer moves.
	        	if(!isHaveOrganPos(GameCanvas.currentSenceID,spriteS.id)){
		        	// The player rectangle is tested one step ahead in the facing direction. With
		        	// moveSpeed 4 facing LEFT, tempX is -4, so the check asks whether the player's
		        	// box 4 pixels to the left overlaps the sprite.
		        	int tempX = 0;
		        	int tempY = 0;	  
		        	switch(gameCanvas.mainNpc.getDirection()){
		        		case ConstValue.UP:
		        		tempY -= gameCanvas.mainNpc.moveSpeed;
		        		break;
		        		case ConstValue.DOWN:
		        		tempY += gameCanvas.mainNpc.moveSpeed;
		        		break;
		        		case ConstValue.LEFT:
		        		tempX -= gameCanvas.mainNpc.moveSpeed;
		        		break;
		        		case ConstValue.RIGHT:
		        		tempX += gameCanvas.mainNpc.moveSpeed;
		        		break;
		        	}
		        	if(Tool.iscollisionSquareSquareArea(r_man.startX + tempX, r_man.startY + tempY, r_man.width, r_man.height, r.startX, r.startY, r.width, r.height)){
		        		// The sprite moves by the player's step only when spriteMove finds every
		        		// destination tile open.
		        		if(spriteMove(r,gameCanvas.mainNpc.getDirection(),gameCanvas.mainNpc.moveSpeed)){
			        		switch(gameCanvas.mainNpc.getDirection()){
				        		case ConstValue.UP:
				        		spriteS.y -= gameCanvas.mainNpc.moveSpeed;
				        		break;
				        		case ConstValue.DOWN:
				        		spriteS.y += gameCanvas.mainNpc.moveSpeed;
				        		break;
				        		case ConstValue.LEFT:
				        		spriteS.x -= gameCanvas.mainNpc.moveSpeed;
				        		break;
				        		case ConstValue.RIGHT:
				        		spriteS.x += gameCanvas.mainNpc.moveSpeed;
				        		break;
			        		}
		        		}
	        		}
	        	}
	        	break;
	        case 3:
	        	// Because this block runs only while isRunning is true, the sprite stays stopped
	        	// in later updates once an overlap stops it.
	        	if(spriteS.isRunning){
	        		boolean sortFlag = false;
	        		int sortFspz = spriteType2.size();	        		
	        		SpriteState spriteS2;	                		
	        		// The loop stops at the first overlapping type 2 sprite. That sprite stops
	        		// running and its position is recorded once per scene through the
	        		// isHaveOrganPos guard.
	        		for(int k = 0;k < sortFspz;k++){
	        			spriteS2 = (SpriteState)spriteType2.elementAt(k);
	        			Rect r2 = Ani.getCollision(gameCanvas.Getani.getAni(spriteS2.mapAniID,spriteS2.type),spriteS2.ActionID,spriteS2.FrameID);
	        			r2.startX += spriteS2.x;
	        			r2.startY += spriteS2.y;
	        			if(Tool.iscollisionRectToRect(r2, r)){
	        				sortFlag = true;
	        				spriteS2.isRunning = false;
	        				if(!isHaveOrganPos(GameCanvas.currentSenceID,spriteS2.id)){
				        		// The record layout matches the first two slots read by
				        		// isHaveOrganPos.
				        		int foa[] = {GameCanvas.currentSenceID,spriteS2.id,spriteS2.x,spriteS2.y};
				        		gameCanvas.oragnPos.addElement(foa);
	        				}
	        				break;
	        			}
	        		}
	        		if(sortFlag){
	        			spriteS.isRunning = false;
	        		}else{
	        			spriteS.isRunning = true;
	        		}
	        	}
	        	break;
	        case 4:
	        	if(spriteS.isRunning){
	                // Counts stopped sprites in the whole list whose id appears in need. The break
	                // counts each sprite at most once, so a duplicate id in need can never be met.
	                int openSize = gameCanvas.SpriteArray.size();
	                int l1 = 0;
	                SpriteState spriteSS = null;
	                int needGate = 0;
	                for(l1 = 0;l1 < openSize;l1++){
	                	spriteSS = (SpriteState)gameCanvas.SpriteArray.elementAt(l1);
	                	if(!spriteSS.isRunning){
	                		for(int q = 0;q < spriteS.need.length;q++){
	                    		if(spriteS.need[q] == spriteSS.id){
	                    			needGate += 1;
	                    			break;
	                    		}
	                    	}
	                	}
	                }
	                // Example: with need {5,7} and sprites 5 and 7 both stopped, needGate is 2,
	                // which equals the length. The sprite plays action 3, then loops action 1, and
	                // stops running, so later updates skip this block.
	                if(needGate == spriteS.need.length){
	                	if(spriteS.isRunning){
	                		spriteS.setAction(3,0,1);
		                	spriteS.setNextAction(1, 0, -1);
		                	spriteS.sortT = false;
	                	}	                	
	                	spriteS.isRunning = false;
	                }else{
	                	if(!spriteS.isRunning){
		                	spriteS.setAction(2,0,1);
		                	spriteS.setNextAction(0, 0, -1);
		                	spriteS.sortT = true;
	                	}
	                	spriteS.isRunning = true;
	                }
	        	}
        		break;
	        case 5:
	        	if(spriteS.isRunning){
	                // Uses the same need count as type 4, but this sprite keeps running
	                // afterwards.
	                int openSize = gameCanvas.SpriteArray.size();
	                int l1 = 0;
	                SpriteState spriteSS = null;
	                int needGate = 0;
	                for(l1 = 0;l1 < openSize;l1++){
	                	spriteSS = (SpriteState)gameCanvas.SpriteArray.elementAt(l1);
	                	if(!spriteSS.isRunning){
	                		for(int q = 0;q < spriteS.need.length;q++){
	                    		if(spriteS.need[q] == spriteSS.id){
	                    			needGate += 1;
	                    			break;
	                    		}
	                    	}
	                	}
	                }
	                if(needGate == spriteS.need.length){
	                	spriteS.setAction(0,0,-1);
	                }else{
	                	// Idle action 0 starts action 1 only on frames where updateF is a multiple
	                	// of waitF, so waitF must be nonzero. With waitF 30 the action starts at
	                	// updateF 0, 30, 60. Action 1 goes back to 0 after its last frame.
	                	if(spriteS.ActionID == 0
	                		&& GameCanvas.updateF % spriteS.waitF == 0){
		                	spriteS.setAction(1,0,1);
		                }else if(spriteS.ActionID == 1
		                	&& spriteS.isLastFrame(1)){
		                	spriteS.setAction(0,0,-1);
		                }
	                	
	                    // Damage applies only during action 1, when speed is 1, the player's body
	                    // overlaps the sprite and wdtime is 0.
	                    if(spriteS.ActionID == 1
	                    	&& spriteS.speed == 1
	                    	&& Tool.iscollisionRectToRect(r_man, r)
	                    	&& gameCanvas.mainNpc.wdtime == 0){
	                    	if(gameCanvas.mainNpc.currentHp <= 0){
	                    		// The return leaves update entirely, so the remaining sprites skip
	                    		// runAni this frame.
	                    		return;
	                    	}
		            		int value = spriteS.hurt;
		            		gameCanvas.mainNpc.setAction(gameCanvas.mainNpc.getDirection(),ConstValue.ACT_BEHIT,1);
		            		
		            		// The hurt value is subtracted and recorded. HP at or below zero marks
		            		// the player dead and freezes the last frame.
		            		gameCanvas.mainNpc.currentHp -= value;
		            		gameCanvas.mainNpc.addhurtValue(value);
		            		
		            		if(gameCanvas.mainNpc.currentHp <= 0){
		            			gameCanvas.mainNpc.isdead = true;
		            			gameCanvas.mainNpc.lastFrameStop = true;
		            		}
	                    }
	                }
	        	}
	        	break;
	        default:
	        	break;
	        }
	        // Every sprite still in the list advances its animation after its behaviour runs.
	        spriteS.runAni();
    	}
    	
    }
    
    /**
     * Shifts r one step of speed in dir, with an unknown dir leaving it in place. Returns false if
     * any covered cell is off the map, has 0 on layer 0, or has a nonzero getMapValue on any layer
     * but the last.
     */
    public boolean spriteMove(Rect r,int dir,int speed){
		int tempX = r.startX;
		int tempY = r.startY;
		
		switch(dir){
		case ConstValue.UP:
			tempY -= speed;
			break;
		case ConstValue.DOWN:
			tempY += speed;
			break;
		case ConstValue.LEFT:
			tempX -= speed;
			break;
		case ConstValue.RIGHT:
			tempX += speed;
			break;
		}		
		// Each row of out is a cell index pair, x first, checked against mapMaxX and mapMaxY.
		int out[][] = gameCanvas.getCurrentXYOnMap(tempX,tempY,r.width,r.height);
		for(int i = 0;i < out.length;i++){
			if(out[i][0] < 0 || out[i][0] >= gameCanvas.Map.mapMaxX || out[i][1] < 0 || out[i][1] >= gameCanvas.Map.mapMaxY){
				return false;
			}
			for(int k = 0;k < gameCanvas.Map.map.length - 1;k++){
				int rID = gameCanvas.Map.map[k][out[i][0]][out[i][1]];
					if(k == 0 && rID == 0){
						return false;
					}
				if(gameCanvas.Map.getMapValue(rID) != 0){
					return false;
				}
			}
		}
		out = null;
		
		return true;
	}

}
