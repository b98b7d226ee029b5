public class taskApp {
	public static task[] alltask;
	public static int MainCount;
	public static int ExtensionCount;
	
	public static void initAlltaskInfo(){
		int index = 0;
		int end = 0;
		int count = 0;
		String str = null;

		str = GameCanvas.game.getTextByUTF("/option/task.txt");
		
		index = str.indexOf("@count",index);
		index = str.indexOf("=",index);
		end = str.indexOf("\r\n",index);
		count = Integer.parseInt(str.substring(index + 1,end));
		alltask = new task[count];
		
		index = str.indexOf("@maincount",index);
		index = str.indexOf("=",index);
		end = str.indexOf("\r\n",index);
		MainCount = Integer.parseInt(str.substring(index + 1,end));
		ExtensionCount = count - MainCount;
		
		boolean isMain = true;
		for(int i = 0;i < count;i++){
			// Example: count 5 and maincount 3 make records 0 to 2 main and records 3 and 4 not
			// main.
			if(MainCount == i){
				isMain = false;
			}
			
			
			index = str.indexOf("@task",index);
	    	index = str.indexOf("=",index);
	    	end = str.indexOf("|",index);
	    	String name = str.substring(index + 1,end);
	    	index = str.indexOf("@sw",index);
	    	index = str.indexOf("=",index);
	    	end = str.indexOf("|",index);
	    	int sw = Integer.parseInt(str.substring(index + 1,end));
	    	
	    	int km[] = null;
	    	// The km entry belongs to this record only if it comes before the next @task, or
	    	// anywhere later when this is the last record.
	    	if(str.indexOf("@km",index) != -1 && str.indexOf("@km",index) < str.indexOf("@task",index) || str.indexOf("@km",index) != -1 && str.indexOf("@task",index) == -1){
		    	index = str.indexOf("@km=",index);
		    	end = str.indexOf("|",index);
		    	km = Tool.readOneAng(str.substring(index + 4,end),2);
	    	}
	    	
	    	alltask[i] = new task();
	    	alltask[i].id = i;
	    	alltask[i].isMain = isMain;
	    	alltask[i].isOver = false;
	    	alltask[i].name = name;
	    	alltask[i].sw = sw;
	    	
	    	alltask[i].km = km;
		}
	}
	
}
