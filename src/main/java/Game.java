/*
 * Runs a J2ME game on a full-screen canvas. The constructor reads text resources for billing,
 * logo, link and about settings, loads saved data, shows the logo screen and starts the frame
 * thread. run then loops at a fixed frame period: it paints, latches input and updates the current
 * screen, switching screens when nextCanvasID is set. Key and touch callbacks OR bit masks into
 * pending fields under synchronization, and updateKey copies them once per frame into static
 * fields the screens read. hideNotify pauses the game and stops music, and only a left-soft-key
 * press or a tap resumes it.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Game extends Canvas implements Runnable{
	private byte firstCanvasID = 0;//初始页

	/**
	 * Any screen can request a switch by setting this; gameupdate performs the switch on the frame
	 * thread and resets it to -1.
	 */
	public static byte nextCanvasID = -1;//即时页

	public static int readRecord = -1;

	public static byte currentCanvasID = -1;
	
	public static boolean isDebug = false;//调试
	
	public String aboutStr = "";//添加版权关于
	/**
	 * The active screen: paint, the frame update and touches outside the soft-key corners are all
	 * delegated to it.
	 */
	GameUnit currentSC;//当前页面
	
	GameMidlet gameMidlet = null;//Game midlet
	public static int isGameTime = 1;
	
	/**
	 * These defaults only last until the constructor replaces them with the canvas size.
	 */
	int GameScreenHeight=320;//游戏窗口高度
	int GameScreenWidth=240;//游戏窗口宽度
	
	static int fontHeight;//字体尺寸
	static int fontWidth;//字体尺寸

	public static Font font;//字库
	static boolean isTrue = true;
	
	/**
	 * Target frame period in milliseconds (40 ms gives about 25 frames per second); run copies it
	 * once, so changing it later does not affect a running loop.
	 */
	static int Rate = 40;//帧频

	private boolean runGame = true;// 游戏运行
	private Thread thread;
	public String [] storeStr = {"空","空","空"};
	static String gameName = "";

	static boolean needMore ;//是否显示更多游戏
	static String  url = ""; //更多游戏地址
	static String[] logoPath = null;//logo地址
	
	/**
	 * Volatile because the UI callbacks write it while the frame thread reads it.
	 */
	volatile boolean isPause = false;//暂停
	boolean isCity = true;
	
	static boolean control;
	
	static String  PhoneID;
/**
 * Formats a count as mm:ss into one of the three storeStr slots, so index must be 0 to 2; the
 * count is split by 60, e.g. 125 gives "02:05", and 6000 gives "100:00" since minutes are not
 * capped at two digits.
 */
public void ProStore(int index,long ms){
		int m =0;
		int s = 0;
		m= (int)(ms / 60);
		s = (int)(ms % 60);
	    StringBuffer sf = new StringBuffer();
	    if (m >= 10){
	    	sf.append(m);
	    	
		  }else{
			  sf.append(0);
			  sf.append(m);
		  }
	    sf.append(":");
	    if (s >= 10){
	    	sf.append(s);
	    	
		  }else{
			  sf.append(0);
			  sf.append(s);
		  }
		storeStr[index] = sf.toString();
}
	 /**
	  * Reads a whole resource in 1024-byte chunks into memory and decodes it as UTF-8; a missing
	  * resource or any exception yields an empty string, and the exception is only printed.
	  */
	 public String getTextByUTF(String name){//通过UTF-8读取
	        String strReturn = "";
	        InputStream in = null;
	     ByteArrayOutputStream baos = new ByteArrayOutputStream();
	     DataOutputStream dos = new DataOutputStream(baos);
	     byte[] buffer = new byte[1024];
	        try {
	        	in = this.getClass().getResourceAsStream(name);
	        	if (in != null) {
	                int ic;
	                // read returns -1 at end of stream, which ends the loop.
	                while ((ic = in.read(buffer)) > 0) {
	             dos.write(buffer, 0, ic);
	                 }
	                strReturn = new String(baos.toByteArray(), "UTF-8");
	                 in.close();
	        	}
	        	dos.close();
	     baos.close();
	     in = null;
	     dos = null;
	     baos = null;
	        }
	        catch (Exception e) {
	     System.out.println("getTextByUTF Error:" + e.toString());
	     in = null;
	     dos = null;
	     baos = null;
	        }
	       finally{
	    	   in = null;
	    	    dos = null;
	    	    baos = null;
	       }
	        return strReturn;
	    }
	 /**
	  * game 游戏入口
	  */
	 public Game(GameMidlet _gameMidlet) {
		 // Runs first, so the billing fields in msgApp, logoPath, url and the recommended-game
		 // arrays are set before any screen exists; malformed resource text throws out of the
		 // constructor.
		 setSMS();//短信参数读取
			
		 new saveAndload(null,this);
			GameScreenHeight = getHeight();
			GameScreenWidth = getWidth();
			gameMidlet = _gameMidlet;
			font = Font.getFont(0, 0,Font.SIZE_SMALL);
			 fontHeight = font.getHeight();
			 // Width of one CJK character, used as the per-character width.
			 fontWidth = font.stringWidth("一");//单个汉字宽度

				 setFullScreenMode(true);
				
			thread = new Thread(this);
			GameCanvas.soundplay = SoundPlay.getClassInstance(this);

			 // Gives other screens a static path back to this canvas.
			 GameCanvas.game = this;
			 //load存取
			 saveAndload sl = new saveAndload(null,this);			
			sl.loadStore();
			sl = null;
			GameCanvas.initMustFirstImgAni();
			// Must be set and initialised before the thread starts, because the first gameupdate
			// calls updateFrame on it without a null check.
			currentSC = GameLogo.getClassInstance(this);//初始画面
			currentSC.init();
			
			thread.start();
	}
	
	
	
	
	void setSMS(){
		String str = getTextByUTF("tt");	
		int index = 0;
		int end = 0;		
		index = str.indexOf("@gamename=", index);//处理游戏名称
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		gameName = str.substring(index+1,end);
		
		// This search starts after the game-name value, so @s= must come after @gamename; the
		// later @c=, @pp=, @onePrice=, @noID=, @logo= and @url= searches restart at 0.
		index = str.indexOf("@s=", end);//服务代码
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		String gateStr = str.substring(index+1,end);
		Vector gateVec = new Vector();
		int tempIndex = 0;
		int tempEnd = 0;
		// Splits on "&&": "A&&B&&C" gives three items, a value without "&&" gives one, and a
		// trailing "&&" adds an empty last item.
		while((tempEnd = gateStr.indexOf("&&", tempIndex))!=-1){
			String temp = gateStr.substring(tempIndex,tempEnd);
			gateVec.addElement(temp);
			tempIndex = tempEnd+2;
		}
		String temp = gateStr.substring(tempIndex,gateStr.length());
		gateVec.addElement(temp);
		int size = gateVec.size();
		String[] gateArray  = new String[size];
		for(int i = 0;i<size;i++){			
			String t = (String) gateVec.elementAt(i);			
			gateArray[i] = t;
		}
		gateVec.removeAllElements();
		gateVec = null;

		index = str.indexOf("@c=", 0);//处理短信内容
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		String smsStr = str.substring(index+1,end);
		Vector smsVec = new Vector();
		tempIndex = 0;
		tempEnd = 0;
		while((tempEnd = smsStr.indexOf("&&", tempIndex))!=-1){
			String temp2 = smsStr.substring(tempIndex,tempEnd);
			smsVec.addElement(temp2);
			tempIndex = tempEnd+2;
		}
		String temp2 = smsStr.substring(tempIndex,smsStr.length());
		smsVec.addElement(temp2);
		size = smsVec.size();
		String[] smsArray  = new String[size];
		for(int i = 0;i<size;i++){			
			String t = (String) smsVec.elementAt(i);			
			smsArray[i] = t;
		}
		smsVec.removeAllElements();
		smsVec = null;
		
		index = str.indexOf("@pp=", 0);//处理短信Hint
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		String hintStr = str.substring(index+1,end);
		Vector hintVec = new Vector();
		tempIndex = 0;
		tempEnd = 0;
		while((tempEnd = hintStr.indexOf("&&", tempIndex))!=-1){
			String temp3 = hintStr.substring(tempIndex,tempEnd);
			hintVec.addElement(temp3);
			tempIndex = tempEnd+2;
		}
		String temp3 = hintStr.substring(tempIndex,hintStr.length());
		hintVec.addElement(temp3);
		size = hintVec.size();
		// Sized by the SMS-text count, not the hint count: more hints than texts throws
		// ArrayIndexOutOfBoundsException and fewer leave null slots; the price and noID arrays
		// follow the same rule.
		String[] hintArray  = new String[smsArray.length];
		for(int i = 0;i<size;i++){			
			String t = (String) hintVec.elementAt(i);			
			hintArray[i] = t;
		}
		hintVec.removeAllElements();
		hintVec = null;
		
		index = str.indexOf("@onePrice=", 0);//短信价格
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		String priceStr = str.substring(index+1,end);
		Vector priceVec = new Vector();
		tempIndex = 0;
		tempEnd = 0;
		while((tempEnd = priceStr.indexOf("&&", tempIndex))!=-1){
			String temp4 = priceStr.substring(tempIndex,tempEnd);
			priceVec.addElement(temp4);
			tempIndex = tempEnd+2;
		}
		String temp4 = priceStr.substring(tempIndex,priceStr.length());
		priceVec.addElement(temp4);
		size = priceVec.size();
		int[] priceArray  = new int[smsArray.length];
		for(int i = 0;i<size;i++){			
			String t = (String) priceVec.elementAt(i);			
			// A non-numeric price throws NumberFormatException; missing prices stay 0.
			priceArray[i] = Integer.parseInt(t);
		}
		priceVec.removeAllElements();
		priceVec = null;
		// Each "&&" item is either "none", which leaves a null row, or a comma list of ints, e.g.
		// "none&&3,5" gives {null, {3,5}}; an empty value leaves noIDArray null, which makes
		// getSMSID return 0.
		index = str.indexOf("@noID=", 0);//计费判断区号
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		int [][]noIDArray = null;
		String noStr = str.substring(index+1,end);
	    if(noStr!=null && !noStr.equals("")){
	    	Vector noIDVec = new Vector();
			tempIndex = 0;
			tempEnd = 0;
			while((tempEnd = noStr.indexOf("&&", tempIndex))!=-1){
				String temp5 = noStr.substring(tempIndex,tempEnd);
				noIDVec.addElement(temp5);
				tempIndex = tempEnd+2;
			}
			String temp5 = noStr.substring(tempIndex,noStr.length());
			noIDVec.addElement(temp5);
			size = noIDVec.size();
			noIDArray  = new int[smsArray.length][];
			for(int i = 0;i<size;i++){			
				String t = (String) noIDVec.elementAt(i);				
				if(!t.equals("none")){
					Vector vv = new Vector();
					//对一项开始
					int ix = 0;
					int ex = 0;
					while((ex = t.indexOf(",", ix))!=-1){
						String temp6 = t.substring(ix,ex);
						vv.addElement(temp6);
						ix = ex+1;
					}
					String temp6 = t.substring(ix,t.length());
					vv.addElement(temp6);
					int s = vv.size();
					noIDArray[i] = new int[s]; 
					for(int j = 0;j<s;j++){
						String ss = (String) vv.elementAt(j);
						noIDArray[i][j] = Integer.parseInt(ss); 
					}
					vv.removeAllElements();
					vv = null;
				}				
			}
			noIDVec.removeAllElements();
			noIDVec = null;
	    }
		// The chosen index selects one column across the four parallel arrays, so all of them must
		// have at least id+1 entries.
		int id = getSMSID(noIDArray);
		msgApp.gateID = gateArray[id];
		msgApp.smsText = smsArray[id];
		msgApp.smsHint = hintArray[id];
		msgApp.onePrice = priceArray[id];
		gateArray = null;
		smsArray = null;
		hintArray = null;
		priceArray = null;
		index = str.indexOf("@logo=", 0);//logo地址
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		String logoStr = str.substring(index+1,end);
		// More games are shown only when a non-empty @url value is present.
		needMore = true;
		
		index = str.indexOf("@url=", 0);//更多游戏地址
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		url = str.substring(index+1,end);
		if(url==null||url.equals("")){
			needMore = false;
		}
		
		
		int f = 0;
		int b = 0;
		Vector vec = new Vector();
		// An empty logo value leaves the vector empty, giving a zero-length logoPath.
		if(logoStr!=null && !logoStr.equals("")){	
			while((b = logoStr.indexOf("&&",f))!=(-1)){
				String t = logoStr.substring(f,b);
				b += 2;
				f = b;
				vec.addElement(t);
			}				
			vec.addElement(logoStr.substring(f,logoStr.length()));//加入最后一个
		}
		size = vec.size();
		logoPath = new String[size];
		vec.copyInto(logoPath);	
		vec.removeAllElements();
		vec = null;
		// This search and the @control search continue from the previous position, so @about must
		// follow @url and @control must follow @about.
		index = str.indexOf("@about", index);//关于文字
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		aboutStr = str.substring(index+1,end);
		
		index = str.indexOf("@control", index);//含t或T时为true
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		// The value runs to the end of the text, not to the CRLF, so any 't' or 'T' anywhere after
		// the '=' makes control true; "@control=F" gives false.
		String tempstr = str.substring(index+1,str.length());
		control = false;
		if(tempstr.indexOf("t")!=(-1)||tempstr.indexOf("T")!=(-1)){
			control = true;
		}
		setTuiScreen();
		
	}
	
	//取得短信的id
	static int getSMSID(int [][]noIDArray){
		String [] smsCenter = {
		"",//短信中心号码，下标即区号id，从1开始
		"+8613800100500",
		"+8613800210500",
		"+8613800220500",	
		"+8613800230500",
		"+8613800755500,+8613800756500,+8613800750500,+8613800752500,+8613800753500,+8613800762500,+8613800760500,+8613800759500,+8613800200500,+8613800751500,+8613800763500,+8613800754500,+8613800768500,+8613800757500,+8613800765500,+8613800758500,+8613800766500,+8613800769500,+8613800660500,+8613800661500,+8613800662500,+8613800663500,+8613800668500",
		"+8613800451500,+8613800452500,+8613800453500,+8613800454500,+8613800455500,+8613800456500,+8613800457500,+8613800458500,+8613800459500",
		"+8613800431500,+8613800436500,+8613800432500,+8613800437500,+8613800433500,+8613800438500,+8613800438500,+8613800434500,+8613800439500,+8613800435500",
		"+8613800411500,+8613800240500,+8613800410500,+8613800411500,+8613800412500,+8613800413500,+8613800414500,+8613800415500,+8613800416500,+8613800417500,+8613800418500,+8613800419500,+8613800421500,+8613800427500,+8613800429500",
		"+8613800311500,+8613800312500,+8613800318500,+8613800319500,+8613800310500,+8613800313500,+8613800314500,+8613800315500,+8613800316500,+8613800317500,+8613800335500",
		"+8613800351500,+8613800350500,+8613800352500,+8613800353500,+8613800354500,+8613800355500,+8613800357500,+8613800358500,+8613800359500,+8613800349500,+8613800356500",
		"+8613800891500,+8613800892500,+8613800894500,+8613800893500,+8613800897500,+8613800896500,+8613800895500",
		"+8613800531500,+8613800532500,+8613800533500,+8613800534500,+8613800535500,+8613800536500,+8613800537500,+8613800538500,+8613800539500,+8613800546500,+8613800631500,+8613800634500,+8613800635500,+8613800633500,+8613800632500,+8613800530500,+8613800543500",
		"+8613800471500,+8613800472500,+8613800473500,+8613800474500,+8613800475500,+8613800476500,+8613800477500,+8613800478500,+8613800479500,+8613800470500,+8613800483500,+8613800482500",
		"+8613800250500,+8613800511500,+8613800514500,+8613800512500,+8613800510500,+8613800519500,+8613800513500,+8613800516500,+8613800517500,+8613800515500,+8613800518500,+8613800523500,+8613800527500",
		"+8613800551500,+8613800565500,+8613800550500,+8613800566500,+8613800564500,+8613800551500,+8613800552500,+8613800553500,+8613800555500,+8613800562500,+8613800563500,+8613800559500,+8613800558500,+8613800561500,+8613800554500,+8613800557500",
		"+8613800371500,+8613800374500,+8613800378500,+8613800370500,+8613800395500,+8613800394500,+8613800375500,+8613800376500,+8613800377500,+8613800379500,+8613800391500,+8613800373500,+8613800392500,+8613800396500,+8613800393500,+8613800372500,+8613800398500",
		"+8613800290500,+8613800911500,+8613800912500,+8613800913500,+8613800914500,+8613800915500,+8613800916500,+8613800917500,+8613800919500,+8613800910500",
		"+8613800931500,+8613800943500,+8613800930500,+8613800941500,+8613800936500,+8613800935500,+8613800937500,+8613800938500,+8613800932500,+8613800933500,+8613800934500,+8613800939500",
		"+8613800951500,+8613800952500,+8613800953500,+8613800954500",
		"+8613800571500,+8613800572500,+8613800573500,+8613800574500,+8613800575500,+8613800576500,+8613800577500,+8613800578500,+8613800579500,+8613800570500,+8613800580500",
		"+8613800791500,+8613800793500,+8613800701500,+8613800794500,+8613800792500,+8613800795500,+8613800796500,+8613800797500,+8613800798500,+8613800799500,+8613800790500",
		"+8613800270500,+8613800711500,+8613800712500,+8613800713500,+8613800715500,+8613800710500,+8613800714500,+8613800719500,+8613800718500,+8613800717500,+8613800716500,+8613800728500,+8613800722500,+8613800724500",
		"+8613800731500,+8613800738500,+8613800732500,+8613800739500,+8613800733500,+8613800730500,+8613800734500,+8613800743500,+8613800735500,+8613800744500,+8613800736500,+8613800745500,+8613800737500,+8613800746500",
		"+8613800280500,+8613800812500,+8613800813500,+8613800816500,+8613800817500,+8613800826500,+8613800831500,+8613800832500,+8613800833500,+8613800834500,+8613800835500,+8613800836500,+8613800837500,+8613800838500,+8613800839500,+8613800830500,+8613800825500,+8613800827500,+8613800818500",
		"+8613800991500,+8613800990500,+8613800992500,+8613800993500,+8613800994500,+8613800995500,+8613800996500,+8613800997500,+8613800998500,+8613800999500,+8613800901500,+8613800902500,+8613800903500,+8613800906500,+8613800908500,+8613800909500",
		"+8613800591500,+8613800596500,+8613800592500,+8613800597500,+8613800593500,+8613800598500,+8613800594500,+8613800599500,+8613800595500",
		"+8613800851500,+8613800852500,+8613800853500,+8613800854500,+8613800855500,+8613800856500,+8613800857500,+8613800858500,+8613800859500",
		"+8613800871500,+8613800691500,+8613800877500,+8613800874500,+8613800875500,+8613800879500,+8613800878500,+8613800876500,+8613800888500,+8613800873500,+8613800873500,+8613800872500",
		"+8613800898500,+8613800899500,+8613800890500",
		"+8613800771500,+8613800772500,+8613800773500,+8613800774500,+8613800775500,+8613800776500,+8613800777500,+8613800778500,+8613800770500,+8613800779500",
		"+8613800971500,+8613800970500,+8613800972500,+8613800973500,+8613800974500,+8613800975500,+8613800976500,+8613800977500,+8613800978500,+8613800979500"};
		int id = 0;
		if(noIDArray == null){
			return 0;
		}
		// Reads the SMS service centre number that the platform exposes through this system
		// property.
		String center = System.getProperty("wireless.messaging.sms.smsc");
		if(center!=null &&!center.equals("")){
			if(center.length()<11){
				return 0;
			}
		}else{
			return 0;
		}
		// Numbers that contain "86130", or have "130" within their first five characters, take the
		// first row listing 99, or 0 if no row does; substring(0, 5) is safe because the length is
		// at least 11 here.
		if(center.indexOf("86130",0)!=-1 || center.substring(0, 5).indexOf("130",0)!=-1){
				for(int i =0;i<noIDArray.length;i++){
					if(noIDArray[i]!=null){
						for(int j=0;j<noIDArray[i].length;j++){
							if(noIDArray[i][j]==99){
								return i;//网通手机
							}
						}
					}					
				}
				return 0; //默认计费
		}
		int cID = -1;
		// Matches by substring against each comma list; entry 0 is empty and cannot contain a
		// non-empty number, so cID is never 0.
		for(int i = 0;i<smsCenter.length;i++){
			String str = smsCenter[i];
			if(str.indexOf(center,0)!=-1){
				cID = i;
				break;
			}
		}
		if(cID == -1){
			return 0;
		}
		//id与cID比较
		boolean ck = false;
		// Picks the first row that is null or lists neither 99 nor cID; for {{5,7}, null}, cID 5
		// skips row 0 and picks row 1, and cID 9 picks row 0; if every row lists 99 or cID, id
		// stays 0.
		for(int i=0;i<noIDArray.length;i++){
			ck = false;
			if(noIDArray[i] == null){
				id = i;
				break;
			}
			for(int j = 0; j < noIDArray[i].length;j++){
				if(noIDArray[i][j] == 99){
					ck = true;
					break;
				}
				if(noIDArray[i][j] == cID){
					ck = true;
					break;
				}
			}
			if(!ck){
				id = i;
				break;
			}
		}
		return id;
	}
	static boolean isPro = true;
	void setTuiScreen(){
		String str = getTextByUTF("/exiturl.txt");	
		 int index = 0;
		 int end = 0;	
		 
		 index = str.indexOf("@count=", index);//推荐游戏数量
		 index = str.indexOf("=", index);
		 end = str.indexOf("\r\n", index);
		 int count = Integer.parseInt(str.substring(index+1,end));
		 isPro = false;
		 // A count of 0 leaves empty arrays and isPro false; a negative count throws when the
		 // arrays are allocated.
		 if(count>0){
			 isPro = true;
		 }
		 GameMainMenu.imgPathArray = new String[count];
		 GameMainMenu.urlArray = new String[count];
		 GameMainMenu.introArray = new String[count];
		 for(int i=0;i<count;i++){
			 index = str.indexOf("@img=", index);//图片地址
			 index = str.indexOf("=", index);
			 end = str.indexOf("\r\n", index);
			 GameMainMenu.imgPathArray[i] = str.substring(index+1,end);	
			 
			 index = str.indexOf("@url=", index);//链接地址
			 index = str.indexOf("=", index);
			 end = str.indexOf("\r\n", index);
			 GameMainMenu.urlArray[i] = str.substring(index+1,end);
			 
			 index = str.indexOf("@intro=", index);//介绍
			 index = str.indexOf("=", index);
			 end = str.indexOf("\r\n", index);
			 GameMainMenu.introArray[i] = str.substring(index+1,end);
		 }
		 
	}
	protected void paint(Graphics g) {
		g.setFont(font);
		// While paused, a black overlay with centred text is drawn instead of the current screen.
		if (isPause) {
			g.setColor(0);
			g.fillRect(0, 0, GameScreenWidth, GameScreenHeight);
			g.setColor(0xffffff);
			g.drawString("按左软键返回",(GameScreenWidth - font.stringWidth("按右件键返回")) / 2,(GameScreenHeight - fontHeight) / 2,0);
			g.drawString("返回",0,GameScreenHeight,Graphics.LEFT | Graphics.BOTTOM);
		} else {
			if (currentSC != null) {
				currentSC.paint(g);
			}
		}
	}

	
	
	/**
	 * Each frame paints, then latches input, then updates, so the picture shows the state from the
	 * previous update; serviceRepaints makes the paint finish before the update starts.
	 */
	public void run() {
		long st =0l;
		long et =0l;
		long dff = 0l;
		int rate = Rate;
		while (runGame) {	
			// While paused, nothing is drawn, read or updated; the loop keeps checking isPause
			// until an input callback clears it.
			if (isPause == true) {			
		    	continue;
			}
			st = System.currentTimeMillis();	
			repaint();
			serviceRepaints();
			updateKey();	
			gameupdate();
			et = System.currentTimeMillis();
			dff = et - st;
		    // Sleeps out the rest of the period: with a 40 ms period, a 15 ms frame sleeps 25 ms
		    // and a 50 ms frame does not sleep.
		    if (dff < rate) {
				try {					
					Thread.sleep(rate - dff);
				} catch (InterruptedException e) {
				}
			}
		}
		// Reached once stopthread clears runGame, and it ends the MIDlet.
		exit();
	}
	int updateF = 0;
	void gameupdate() {
		// A frame counter that runs through 0 to 1000 and then wraps.
		updateF ++;
		if(updateF>1000){
			updateF = 0;
		}
		if (nextCanvasID != -1) {
			if (currentSC != null) {
				// The old screen is released before the new one is created and initialised.
				currentSC.release();
				currentSC = null;
				}
			switch (nextCanvasID) {
			case CanvasID.GAME_CANVAS:		
				currentSC = GameCanvas.getClassInstance(this);
				break;
			case CanvasID.GAME_MENU:
				currentSC = GameMainMenu.getClassInstance(this);
				break;				
			}
			// An ID with no case here leaves currentSC null, and this call then throws.
			currentSC.init();		
			nextCanvasID = -1;					
		}
		currentSC.updateFrame();

	}

	protected void pointerPressed(int x, int y)   {
		// When paused, any tap resumes the game, restores the keys held before the pause and
		// restarts music if hideNotify stopped it; the tap itself is consumed.
		if (isPause) {
			isPause = false;
			if(keyKeep!=0){
				keyKeptPressed = keyKeep;
				keyKeep = 0;
			}
			if(hideMusic){
				 GameCanvas.soundplay.playMusic((byte)-99,-1);
			 }
			return;
		}
		if(isNoKeyTime){// 屏蔽按键期间
			return;
		}
		// The bottom-left and bottom-right 30x30 corners act as the left (32) and right (64) soft
		// keys; the bounds are strict, so x = 0 is outside.
		if(x>0 && x<30 && y<getHeight() && y>getHeight()-30){//左软键
			setkey(32);
		}else if(x>getWidth()-30 && x<getWidth() && y<getHeight() && y>getHeight()-30){//右软键
			setkey(64);
		}else if(currentSC != null){//中区
			currentSC.pointerPressed(x, y);
		}
	}
	
	
	protected void pointerReleased(int x, int y)   {
		if(isNoKeyTime){// 屏蔽按键期间
			return;
		}
		// Also clears pending presses, so a tap pressed and released before the next updateKey
		// leaves nothing to latch.
		releaseallkey();
	}
	
	public synchronized void setkey(int keycode){
		// Synchronized so the OR cannot interleave with updateKey clearing the pending mask.
		currentKeyPressed |= keycode;
	}
	
	
	
	/**
	 * keyPressed and keyReleased hold only this frame's edges; keyKeptPressed holds every bit
	 * still down.
	 */
	public static int keyPressed = 0;
	public static int keyReleased = 0;
	public static int keyKeptPressed = 0;
	private int currentKeyPressed = 0;
	private int currentKeyReleased = 0;
	
	/**
	 * With FIRE (16): the press frame gives keyPressed 16 and kept 16, the next frame gives
	 * keyPressed 0 and kept 16, and the release gives keyReleased 16 and kept 0; a press and
	 * release in one frame still shows keyPressed 16 for that frame while kept stays 0.
	 */
	private synchronized void updateKey() {
		keyPressed = currentKeyPressed;
		keyReleased = currentKeyReleased;
		keyKeptPressed |= currentKeyPressed;
		keyKeptPressed &= (~currentKeyReleased);
		currentKeyPressed = 0;
		currentKeyReleased = 0;
	}
	
	public void releaseallkey(){//放开所有按键
		keyKeptPressed = 0;
		currentKeyPressed = 0;
		currentKeyReleased = 0;
	}
	
	/**
	 * keyKeep saves the held mask across a pause; isNoKeyTime drops input, though the pause
	 * handling runs before its check, so resuming still works while input is blocked.
	 */
	int keyKeep = 0;
	boolean isNoKeyTime = false;// 为true时屏蔽按键
	protected synchronized void keyPressed(int keyCode) {
			if (isPause) {
			// Only the left soft key resumes; other keys are ignored while paused, and the
			// resuming press is not recorded.
			if((getMyKeyCode(keyCode))==32){	
				if(keyKeep!=0){
					keyKeptPressed = keyKeep;
					keyKeep = 0;
				}
				isPause = false;
				if(hideMusic){
					 GameCanvas.soundplay.playMusic((byte)-99,-1);
				 }
			}
			return;
		}
			if(isNoKeyTime){
				return;
			}
		currentKeyPressed |= getMyKeyCode(keyCode);
	}

	protected synchronized void keyReleased(int keyCode) {
		if(isNoKeyTime){// 屏蔽按键期间
			return;
		}
		currentKeyReleased |= getMyKeyCode(keyCode);
	}	
	
	/**
	 * Maps a key to a single-bit mask (UP 1, DOWN 2, LEFT 4, RIGHT 8, FIRE 16, left soft 32, right
	 * soft 64), so several keys can share one int; game actions are checked first, then the listed
	 * raw soft-key codes, then Tool.
	 */
	public int getMyKeyCode(int keyCode) {
		int mykey = -999;
		int keyAction = getGameAction(keyCode);
		switch (keyAction) {
		case FIRE:
			mykey = 16;
			break;
		case DOWN:
			mykey = 2;
			break;
		case RIGHT:
			mykey = 8;
			break;
		case LEFT:
			mykey = 4;
			break;
		case UP:
			mykey = 1;
			break;
		}
		if (mykey == -999) {
			if(keyCode==21 ||keyCode== -21 || keyCode== -6){
				mykey = 32;//左软键
			}else if(keyCode==22|| keyCode== -22 || keyCode== -7){			
				mykey = 64;//右软键
			}
		}
		if (mykey == -999) {
			// 其余按键交给Tool转换
			mykey = Tool.getKeyCode(keyCode);
		}
		return mykey;
	}
	
	public synchronized void setkeyPressed(int mykey){
		currentKeyPressed |= mykey;
	}

	public void exit() {
		try {
			gameMidlet.notifyDestroyed();
		} catch (Exception e) {

		}
	}
	
	boolean hideMusic = false;// 是否去关闭音乐
	public void showNotify() {// 外层调用 即时呼入等
	}

	/**
	 * Pauses only if not already paused and openSmsID is -1; the held keys move to keyKeep, and
	 * the repaint is forced so the overlay shows at once.
	 */
	public void hideNotify() {// 外层调用 切换到后台等
		if(isPause == false && msgApp.openSmsID == -1){// 发短信时不暂停
			keyKeep = keyKeptPressed;
			releaseallkey();
			isPause = true;		
			hideMusic = false;
			if (GameCanvas.isMusic) {
				hideMusic = true;
				GameCanvas.soundplay.playMusic(ConstValue.STOPMUSIC, 0);
			}
			repaint();
			serviceRepaints();
		}
		// The current screen is notified even when no pause happened; between screens there is none.
		if (currentSC != null) {
			currentSC.hideNotify();
		}		
	}

	/**
	 * Only sets the flag; once run has left its loop and called exit, this does not start the
	 * thread again.
	 */
	public void startthread() {
		runGame = true;
	}

	/**
	 * run finishes its current frame, leaves the loop and calls exit.
	 */
	public void stopthread() {
		runGame = false;
	}
}
