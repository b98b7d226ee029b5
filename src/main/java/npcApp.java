public class npcApp {

    //npc原型
    static NpcState[] allnpc;
    public static void initNpcInfo()
    {
        int index=0,end=0;
        String text = GameCanvas.game.getTextByUTF("/option/npc.txt");
	index = text.indexOf("@count");
	index = text.indexOf("=",index);
	end = text.indexOf("\r\n",index);
	int count = Integer.parseInt(text.substring(index+1,end));
        allnpc=new NpcState[count];
        for (int i = 0; i < count; i++) 
        {
            //name
            index = text.indexOf("@npc", index);
                index = text.indexOf("=",index);
                end = text.indexOf("|",index);
                String name = text.substring(index+1,end);
            //ani
                index = text.indexOf("@ani",index);
                index = text.indexOf("=",index);
                end = text.indexOf("|",index);
                // Only the animation id is parsed as a number; the name and head image stay as
                // strings.
                int aniID = Integer.parseInt(text.substring(index+1,end));
            //head
                index = text.indexOf("@imgHead",index);
                index = text.indexOf("=",index);
                end = text.indexOf("|",index);
                String imgHead = text.substring(index+1,end);
                allnpc[i]=new NpcState();
                allnpc[i].name=name;
                allnpc[i].aniID=aniID;
                allnpc[i].srcHead=imgHead;
            }
    }

}
