/**
 * Tracks one animated object's position and playback state against the Ani that
 * gameCanvas.Getani.getAni(mapAniID, type) returns. Action ids pack a state and a direction as
 * state*4 + direction; setAction builds them, and getState and getDirection split them apart.
 * runAni, called once per tick, counts speed down and advances FrameID when it reaches zero. At
 * the last frame it holds if lastFrameStop is set; otherwise it decrements loop and, when loop
 * reaches 0, plays the queued nextActionID or falls back to ActionID%4. Ticks per frame come from
 * a matching GameCanvas.allFrameSpeed entry, or else from Fspeed.
 */
public class AniObj{
    int x,y;  
    byte Fspeed=4,Tspeed,moveSpeed;
    byte speed;
    public int motionID=-1;    public int motionFrame=0;    public boolean isFirstMotion=true;
    GameCanvas gameCanvas;

    int FrameID;    int ActionID;
    int nextActionID=-1,nextloop=-1;    
    byte mapAniID=-1;
    int id;
    boolean islive=false;
    boolean isSee=true;  
    int type=-1;             
    int loop=1;
    boolean Fly=false;
    public int Camp ;          
    public int HitHeight=0;           
    public int HitWIDTH=0; 
    public AniObj(){
    }
    
    public AniObj(int x,int y){
        this.x=x;
        this.y=y;
    }
  
    public AniObj(GameCanvas _gameCanvas,byte mapAniID,           int id,int x,int y,int FrameID,int ActionID,byte Speed,int type,int camp){
        this.gameCanvas=_gameCanvas;        
        this.id=id;
        this.type=type;             
        this.Camp =camp;       
        this.mapAniID=mapAniID;
        this.x=x;
        this.y=y;
        this.ActionID=ActionID;
        this.FrameID=FrameID;
        this.moveSpeed=Speed;        
        this.islive=true;
    }
    
     void setPos(int x,int y){
        this.x=x;
        this.y=y;
    }        
    int oldActionID=ActionID,oldFrameID=FrameID;                 
    boolean hasFrameSpeed;
    boolean isfirstSpeed=true;
    boolean lastFrameStop=false;
    public void runAni(){

            if (oldActionID != ActionID || oldFrameID != FrameID||isfirstSpeed) {
                hasFrameSpeed=isHaveFrameSpeed();
                oldActionID = ActionID;
                oldFrameID = FrameID;   
                isfirstSpeed=false;
            }
            speed--;
            if(speed==0){          
                if(FrameID<Ani.getActionFrames(gameCanvas.Getani.getAni(mapAniID, type),ActionID)-1){
                    FrameID++;
                }else{
                     if(lastFrameStop){
                        FrameID=Ani.getActionFrames(gameCanvas.Getani.getAni(mapAniID, type),ActionID)-1; 
                     }else{
                        if(loop!=-1) loop--;                 
                        if(loop==0){
                            if(nextActionID==-1) {
                                ActionID%=4;
                                loop = 0;
                            }else{
                                    ActionID=nextActionID;
                                    nextActionID=-1;
                                    loop=nextloop;
                            }
                        }               
                    FrameID=0;
                    }                         
                }
                if(!hasFrameSpeed){
                    speed=Fspeed;
                }else {
                    speed=Tspeed;
                }                
            }                
    }
    
    
          public boolean getLastFrame()                          
     {
         return isLastFrame(0);
     }
         
    public boolean isLastFrame(int frameCount)                          
     {
         if(( FrameID+frameCount==Ani.getActionFrames(gameCanvas.Getani.getAni(mapAniID, type),ActionID)-1)&&speed==1){
             return true;
         }
         return false;
     }
     
    public boolean isSmallFrame(int frameCount){
        if(FrameID+frameCount<Ani.getActionFrames(gameCanvas.Getani.getAni(mapAniID, type),ActionID)-1){
            return true;
        }
        return false;
    }
     
     public boolean getFirstFrame()                     
     {
         if( FrameID==0){
             return true;
         }
         return false;
     }

     public boolean isHaveFrameSpeed(){
         if(GameCanvas.allFrameSpeed!=null){
        int                    i, size = GameCanvas.allFrameSpeed.size();
        int[] a;

        for (i = 0; i < size; i++)
        {
            a =(int[]) GameCanvas.allFrameSpeed.elementAt(i);
             if(a[0]==id&&a[1]==ActionID&&a[2]==FrameID&&a[4]==type){
                 Tspeed=(byte)a[3];
                 speed=Tspeed;
                 return true;
             }
        }
        }
        speed=Fspeed;          
             return false;
    }
     
     void setNextAction(int x,int x1,int loop){
        nextActionID=x+x1*4;
        nextloop=loop;
     }
         
     void setAction(int x,int x1,int loop){
        nextloop=-1;      
        nextActionID=-1;
        this.loop=loop;
        ActionID=x+x1*4;
        if(ActionID>=Ani.getActionCounts(gameCanvas.Getani.getAni(mapAniID, type)) || ActionID<0){
            ActionID=x;
        }
        if(oldActionID!=ActionID){
            FrameID=0;          
        }   
     }
     
     public void setStanding(){
        ActionID%=4;
        loop=-1;  
     }

    /**
     * Direction:
     * 上为0,下为1,左为2,右为3
     */
    public int DirToMainMan(int x1,int y1,boolean level)
        {
            Rect rect = Ani.getCollision(gameCanvas.Getani.getAni(mapAniID, type),ActionID,FrameID);

            int monX = x;
            int monY = y;
            if (rect != null)
            {
            	monX += (rect.startX + rect.width / 2);
                monY += (rect.startY + rect.height / 2);
            }
            
           
            int dir = 0;
            int dir1 = 0;
            if (y1 - monY > 0)
                dir = ConstValue.DOWN;
            else
                dir = ConstValue.UP;
            if (x1 - monX > 0)
                dir1 = ConstValue.RIGHT;
            else
                dir1 = ConstValue.LEFT;
            if (Math.abs(x1 - monX) > Math.abs(y1 - monY))
            {
                if (level)
                    return dir1;
                return dir;
            }
            if (level)
                return dir;
            return dir1;
        }

    public int DirToMainManX(int x1, int y1) {
        int dir = -1;
        if (x1 - x > 0)
            dir = ConstValue.RIGHT;
        else if (x1 - x < 0)
            dir = ConstValue.LEFT;
        if (dir == -1) {
            if (y1 - y > 0)
                dir = ConstValue.DOWN;
            else
                dir = ConstValue.UP;
            return dir;
        }
        return dir;

    }

    public int getState(){
        return ActionID/4;
    }
    
    public boolean GetCurState(int state)
    {
        boolean true1 = false;
            if (ActionID / 4 == state)
            {
                true1 = true;
            }
        
        return true1;
    }


    int getDirection(){
        return ActionID%4;
    }       
}
