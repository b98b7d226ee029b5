/*
 * Loads one tile map from a binary resource and draws it tile by tile. readSceneData reads, in
 * order, a size header, a picture table (id and path), a region table (a rectangle within a
 * picture plus flip flags), and layers of shorts indexed [layer][x][y]. Each short is a region id,
 * and 0 or below means empty. Pictures load on first draw, and releaseImg drops them. Separately,
 * static tables read from a text file map picture paths to per-tile values, which getMapValue
 * looks up for a region.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 *
 * <p>Description: 地图大师 </p>
 * <p>Description:
 * 本类是 用来控制一个地图，这个地图 是 一个单独的 *.bin文件 造成的
 *
 *         地图主人存放一个 地图显示图
 *         PicObj[] picArr
 *
 *    short[layer][x][y] map   每个值对应 ResObj[]中的某个 id
 * </p>
 */
public final class mapMaster {
	//外面的值数据
	static String[] mapName = null;//决定了某个图 对应 值表
	/**
	 * mapValue[i] holds the per-tile values for pictures whose path matches mapName[i].
	 */
	static int[][] mapValue = null;
	
	//自身的数据
	public int mapWidth;			//地图的宽度
	public int mapHeight;			//地图的高度
	
	//每个 tile的 宽高
	public static int mapTileWidth = 16;
	public static int mapTileHeight = 16;

	//遍历地图每个tile 方便
	public int mapMaxX;
	public int mapMaxY;

	//存地图主要数据
	public PicObj[] picArr;  				// 用了某个模块
	public ResObj[]resArr;    			// 用了某个块区域
	public BgTileObj[][] bgArr;  			// 那个单一的 背景块。
	public short[][][] map = null;

	/**
	 * 从外表取得 某个块的值
	 * @param ResID
	 * @return
	 */
	int getMapValue(int ResID){
		// Negative ids give 1 and zero gives 0, before any table lookup.
		if(ResID<0){
			//如果是负值  则返回 1
			return 1;
		}else if(ResID==0){//等于0 时  为空
			return 0;
		}
		
		//如果值 表是空的话
		if(mapName==null)return 0;
		//默认返回值为空
		int value = 0;
		//图对应的实例
		ResObj rObj = getResObj(ResID);
		PicObj pObj = getPicObj(rObj.picId);
		
		//对应值表的数组
		int id = -1;// 要对应的
		//去数组里面寻找  查找样式
		for(int i = 0;i<mapName.length;i++){
			//路径互相包含即视为对应
			if(pObj.path.indexOf(mapName[i])!=-1||(mapName[i].indexOf(pObj.path)!=-1)){
				//找到对应值表
				id = i;
				break;
			}
		}
		//如果没有 找到 对应 值表
		if(id==-1)return 0;
		
		//对应值表
		int[] mapV = mapValue[id];
		//图片为空则载入
		if(pObj.img==null){
			pObj.img = Tool.createImage(pObj.img, pObj.path);
		}
		//图片的宽高
		int width = pObj.img.getWidth();
		int height = pObj.img.getHeight();
		//查看有多少格个
		int wCount  =width/mapTileWidth;
		int hCount = height/mapHeight;
		
		// The tile index is row-major from the region's top-left pixel. For example, a 128-wide
		// sheet gives wCount 8, and a region at (32,48) gives cX 2, cY 3 and tID 26.
		int cX = rObj.x/mapTileWidth;
		int cY = rObj.y/mapTileHeight;
		
		int tID = cY*wCount+cX;
		
		value = mapV[tID];
		return value;
	}
	
	/**
	 * 初始化 地图块的  值表
	 */
	static void initMapValue(Game game){
		//读取配置文件
		String str = game.getTextByUTF("/option/mapValue.txt");
		// A missing or empty file leaves both tables null, so getMapValue returns 0 for every
		// positive id.
		if(str==null||str.equals(""))return ;
		//配置文件读取工具
		int index = 0;
		int end = 0;
		//开始读地图的个数
		index = str.indexOf("@count", index);
		index = str.indexOf("=", index);
		end = str.indexOf("\r\n", index);
		String countStr = str.substring(index+1,end);
		int count = Integer.parseInt(countStr);
		//地图个数
		mapName = new String[count];
		mapValue = new int[count][];
		
		//开始读地图名称和描述
		for(int i = 0;i<count;i++){
			// Each map block has @mapName, @mapTileCount and @detail lines, each ending in CRLF.
			index = str.indexOf("@mapName=", end);
			index = str.indexOf("=", index);
			end = str.indexOf("\r\n", index);
			mapName[i] = str.substring(index+1,end);
			
			index = str.indexOf("@mapTileCount=", index);
			index = str.indexOf("=", index);
			end = str.indexOf("\r\n", index);
			String tileCountStr = str.substring(index+1,end);
			int tileCount = Integer.parseInt(tileCountStr);
			//每个tile值
			mapValue[i] = new int[tileCount];
			
			//详细
			index = str.indexOf("@detail=", index);
			index = str.indexOf("=", index);
			end = str.indexOf("\r\n", index);
			String temp = str.substring(index+1,end);
			int s = 0;
			int e = 0;
			// detail is a comma-separated list, and only the part after each colon is parsed;
			// "0:1,1:0" gives {1,0}. The last entry has no comma, so e falls back to the string
			// length.
			for(int k = 0;k<tileCount;k++){
				e = temp.indexOf(",", s);
				if(e==-1)e=temp.length();
				String t2 = temp.substring(s, e);
				s = e+1;
				int colon = 0;
				colon = t2.indexOf(":", colon);
				String vStr = t2.substring(colon+1, t2.length());
				int v = Integer.parseInt(vStr);
				mapValue[i][k]= v;
			}
		}
	}
	

	/**
	 * 释放所有导入的图片，为了保证内存。
	 */
	void releaseImg() {
		// Only the image references are dropped; drawMapTile reloads a picture when it is next
		// drawn.
		if (this.picArr != null) {
			for (int i = 0; i < picArr.length; i++) {
				picArr[i].img = null;
			}
		}
	}

	/**
	 * 释放所有导入的数据，为了保证内存。
	 */
	void releaseAllData() {
		if (this.picArr != null) {
			for (int i = 0; i < picArr.length; i++) {
				picArr[i].img = null;
			}
			picArr = null;
		}
		resArr = null;
		bgArr = null;
		map = null;
	}

	/**
	 * 通过picID 查询picArr对象
	 * @param picID
	 * @return
	 */
	PicObj getPicObj(int picID) {
		for (int i = 0; i < picArr.length; i++) {
			if (picArr[i].id == picID) {
				return picArr[i];
			}
		}
		return null;
	}

	/**
	 * 通过ID 查找对应的resObj
	 * @param resID
	 * @return
	 */
	ResObj getResObj(int resID) {
		if (this.resArr != null) {
			for (int i = 0; i < this.resArr.length; i++) {
				if (this.resArr[i].id == resID) {
					return this.resArr[i];
				}
			}
		}
		return null;
	}

	/**
	 * 画除最上层以外的所有地图层
	 */
	public void drawMap(Graphics g, int x, int y, int mapX, int mapY) {
		// mapX and mapY are tile indices; cells past the map edge are skipped without drawing.
		if (mapX >= this.mapMaxX || mapY >= this.mapMaxY) return; //有可能超过 地图的宽高度,
		// Every layer except the last is drawn here; the last is left for drawLastMap in a
		// separate pass.
		for (int i = 0; i < this.map.length - 1; i++) {
			// An empty cell on the bottom layer is filled black, and the caller's colour is
			// restored afterwards.
			if (i == 0&&(map[i][mapX][mapY]== 0)) {
				int oldColor = g.getColor();
				g.setColor(0, 0, 0); //黑色
				g.fillRect(x, y, mapTileWidth, mapTileHeight);
				g.setColor(oldColor);
			}
			drawMapTile(g, x, y, map[i][mapX][mapY]);
		}
	}

	/**
	 * 画位于地图最上面的遮盖层
	 */
	public void drawLastMap(Graphics g, int x, int y, int mapX, int mapY) {
		if (mapX >= this.mapMaxX || mapY >= this.mapMaxY)
			return; //有可能超过 地图的宽高度,
		drawMapTile(g, x, y, map[map.length - 1][mapX][mapY]);
	}

	/**
	 * 画一块地图
	 * @param g  画笔
	 * @param x  相对x坐标
	 * @param y  相对y坐标
	 * @param resID  地图id
	 */
	public void drawMapTile(Graphics g, int x, int y, int resID) {
		if (resID <= 0)
			return; //为空
		ResObj tempR = this.getResObj(resID);
		PicObj tempP = this.getPicObj(tempR.picId);
		// The flip flags become a transform. The picture is loaded on demand, and drawing is
		// skipped if loading yields null.
		int t = Tool.getTransformByFlip(tempR.flipH, tempR.flipV);
		if (tempP.img == null) {
			tempP.img = Tool.createImage(tempP.img, tempP.path);
		}
		if (tempP.img == null) {
			return;
		}
		Tool.drawRegion(g, tempP.img, tempR.x, tempR.y, tempR.width,
				tempR.height, t, x, y, 0);
	}

	/**
	 * @param menuFile
	 */
	public mapMaster(String menuFile) {
		readSceneData( menuFile);
	}
	
	public mapMaster(){}
	
	public void setDataFile(String menuFile){
		readSceneData(menuFile);
	}
	
	/**
	 * @param filePath
	 *            String
	 * @return boolean
	 */
	private boolean readSceneData(String filePath) {
		try {
			// The reads must match the file layout. It starts with four ints: width, height, tile
			// width and tile height in pixels. Then a byte picture count, and for each picture a
			// byte id and a UTF path. Then an int region count with eight fields per region, then
			// an int layer count. Any exception prints a message and returns false, leaving the
			// fields partly filled.
			InputStream in = getClass().getResourceAsStream(filePath);
			DataInputStream is = new DataInputStream(in);
			// 读取地图信息
			this.mapWidth = is.readInt();
			this.mapHeight = is.readInt();
			this.mapTileWidth = is.readInt();
			this.mapTileHeight = is.readInt();
			//遍历地图每个tile 方便
			this.mapMaxX = this.mapWidth/this.mapTileWidth;
			this.mapMaxY = this.mapHeight/this.mapTileHeight;
			

			// 读取数据
			int picCount = is.readByte();
			this.picArr = new PicObj[picCount];
			for (int i = 0; i < picCount; i++) {
				// Picture ids are stored as one signed byte.
				short picID = is.readByte();
				String path = is.readUTF();
				PicObj temp = new PicObj();
				temp.id = picID;
				temp.path = path;
				this.picArr[i] = temp;
				temp = null;

			}

			// 读取 分块地址
			int resCount = is.readInt();
			this.resArr = new ResObj[resCount];
			for (int i = 0; i < this.resArr.length; i++) {
				// 读取
				short id = is.readShort();
				short picID = is.readShort();
				short x = is.readShort();
				short y = is.readShort();
				byte width = is.readByte();
				byte height = is.readByte();
				byte flipH = is.readByte();
				byte flipV = is.readByte();
				// 打包
				ResObj obj = new ResObj();
				obj.id = id;
				obj.picId = picID;
				obj.x = x;
				obj.y = y;
				obj.width = width;
				obj.height = height;
				obj.flipH = flipH;
				obj.flipV = flipV;
				this.resArr[i] = obj;
				obj = null;
			}

			// 读取地图
			int mapCount = is.readInt();
			// Layout is map[layer][x][y], with x as the outer loop, so the file stores each
			// column's y values together.
			this.map = new short[mapCount][this.mapMaxX][this.mapMaxY];
			for (int i = 0; i < mapCount; i++) {
				for (int j = 0; j < this.mapMaxX; j++) {
					for (int k2 = 0; k2 < this.mapMaxY; k2++) {
						this.map[i][j][k2] = is.readShort();
					}
				}
			}
			is.close();
			is = null;

		}
		catch (Exception e) {
			System.out.println(e.toString());
			return false;
		}
		System.gc();
		return true;
	}

}
