/**
 * Holds one story or task event: EventType stores a ConstValue *_EVENT code and the other fields
 * carry its arguments. The constructor is picked by the shape of its arguments, and a few
 * constructors route an argument to a different field depending on EventType. A reader must
 * therefore take the field that the constructor used for that code. Fields a constructor does not
 * set keep their Java defaults of 0, null or false.
 */
public class Event {
   int id;
   //FOCUSSCREEN_EVENT 时该参数存入 speed
   int stage;
   int x;
   int y;
   String str;
   int[] numArray;
   int speed;
   int dir;
   int count;
   String[] strArray;
   int EventType;
   String src;
   boolean isFlag;
   int type;
   int[][] Arrays;
   public Event(){}
   public Event(int EventType){
	   this.EventType = EventType;
   }
   public Event(int taskid,int EventType){
	   this.id = taskid;
	   this.EventType = EventType;
   }
   public Event(String str,int EventType){
	   this.str = str;
	   this.EventType = EventType;
   }
   public Event(int[][] Arrays,int EventType){
	   this.Arrays = Arrays;
	   this.EventType = EventType;   
   }
   public Event(int taskid,int stage,int EventType){
	   this.id = taskid;
	   if(EventType == ConstValue.FOCUSSCREEN_EVENT)
	   {
		   this.speed = stage;
	   }
	   else
	   {
		   this.stage = stage;
	   }
	   this.EventType = EventType;
   }
   public Event(String lan,int manid,int EventType){
	   this.id = manid;
	   this.str = lan;
	   this.EventType = EventType;
   }
   public Event(String[] strArray,int[] numArray,int EventType){
	   this.strArray = strArray;
	   this.numArray = numArray;
	   this.EventType = EventType;
   }
   public Event(int key,String lan,int[] numArray,int EventType){
	   this.id = key;
	   this.str = lan;
	   this.numArray = numArray;
	   this.EventType = EventType;
   }
    /**
     * For example, (3, 4, 5, GETITEM_EVENT) sets count to 5 and leaves speed at 0, while (3, 4, 5,
     * ISSMS_EVENT) sets id to 5.
     */
    public Event(int x,int y,int speed,int EventType){
	   this.x = x;
	   this.y = y;
	   this.EventType = EventType;
	   if(EventType == ConstValue.ISHAVEMONEY_EVENT || 
	   EventType == ConstValue.ISSMS_EVENT || EventType ==ConstValue.ISHAVELEVEL_EVENT)
	   {
		   id = speed;
	   }
	   else
	   {
		   if(EventType == ConstValue.LOSTITEM_EVENT || EventType == ConstValue.GETITEM_EVENT)
		   {
			   count = speed;
		   }
		   else
		   {
			   this.speed = speed;
		   }
	   }
   }
   public Event(boolean isbg,String src,int dir,int EventType){
	   this.isFlag = isbg;
	   this.src = src;
	   this.dir = dir;
	   this.EventType = EventType;
   }
   public Event(int SenceID,int x,int y,int dir,int EventType){
	   this.id = SenceID;
	   this.x = x;
	   this.y = y;
	   if(EventType ==ConstValue.ISKILL_EVENT )
	   {
		   this.count = dir;
	   }
	   else  
	   {
		   this.dir = dir;
	   }
	   this.EventType = EventType;
   }
   /**
    * In this shape, x and y hold the yes and no arguments, not positions.
    */
   public Event(int type,int id,int count,int yes,int no,int EventType){
	   this.type = type;
	   this.id = id;
	   this.count = count;
	   this.x = yes;
	   this.y = no;
	   this.EventType = EventType;
   }
}
