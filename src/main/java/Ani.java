/*
 * Loads a binary animation resource and draws its frames. load reads a header, image paths,
 * modules (rectangles cut from images), frames (body and attack boxes plus placed modules) and
 * actions (lists of frame ids), then precomputes frame sizes through setActionFrameWidthHeight.
 * draw and the box getters turn an action index and a frame index into a frame id through
 * actions_frm, falling back to action 0 or frame 0 when an index is too large. draw creates each
 * image on first use and caches it in the image array.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ani
{
	/**
	 * One slot per image file, filled by draw on first use; null means the image has not been
	 * created yet.
	 */
	public Image[] image = null;
	int count = 1;
	public String[] imgFile = null;
	/**
	 * Per module, the values stored at the MOD_* indices, even though the file lists imgId first
	 * and then x, y, w, h.
	 */
	public short[][] modules = null;
	/**
	 * Per frame, a body box at CX..CH and an attack box at AX..AH; the getters subtract the first
	 * pair from the second pair, so the last two values of each box are edges, not sizes.
	 */
	public short[][] frames_info = null;
	/**
	 * Per frame, each placed module as moduleId, x, y and a rotation code.
	 */
	public short[][][] frames_mod = null;
	/**
	 * Per action, the frame ids to play in order.
	 */
	public short[][] actions_frm = null;

	/**
	 * Per frame id, the width and height of the placed modules' bounds, filled by
	 * setActionFrameWidthHeight.
	 */
	public int[][] allfrm_widthheight = null;

	private static final int MOD_COUNT = 5;
	private static final int MOD_X = 0;
	private static final int MOD_Y = 1;
	private static final int MOD_W = 2;
	private static final int MOD_H = 3;
	private static final int MOD_IMGID = 4;
	private static final int FRM_INFO_COUNT = 8;
	private static final int FRM_INFO_CX = 0;
	private static final int FRM_INFO_CY = 1;
	private static final int FRM_INFO_CW = 2;
	private static final int FRM_INFO_CH = 3;
	private static final int FRM_INFO_AX = 4;
	private static final int FRM_INFO_AY = 5;
	private static final int FRM_INFO_AW = 6;
	private static final int FRM_INFO_AH = 7;
	private static final int FRM_MOD_COUNT = 4;
	private static final int FRM_MOD_ID = 0;
	private static final int FRM_MOD_X = 1;
	private static final int FRM_MOD_Y = 2;
	private static final int FRM_MOD_ROT = 3;
	private static final int ACT_INFO_COUNT = 4;
	private static final int ACT_INFO_VX = 0;
	private static final int ACT_INFO_VY = 1;
	private static final int ACT_INFO_AX = 2;
	private static final int ACT_INFO_AY = 3;
	private static final int ACT_MOD_COUNT = 2;
	/**
	 * The boolean from load is discarded; after a failure, the fields read so far stay set and the
	 * rest stay null.
	 */
	public Ani(String path){
		Ani.load(this,path);
	}

	static void release(Ani ani)
	{
		if(ani == null) return;
		ani.image = null;
		ani.imgFile = null;
		ani.modules = null;
		ani.frames_info = null;
		ani.frames_mod = null;
		ani.actions_frm = null;
	}

	static int getActionCounts(Ani ani)
	{
		if(ani == null) return 0;
		return ani.actions_frm.length;
	}

	static int getActionFrames(Ani ani,int actionIndex)
	{
		if(ani == null) return 0;
		return ani.actions_frm[actionIndex].length;
	}

	/**
	 * Draws every module placed in the chosen frame at (x, y); action and frame are clamped only
	 * from above, so negative indices throw.
	 */
	public static void draw(Ani ani, Graphics g, int x, int y, int action, int frame, boolean isHMirror)
	{
		if(ani == null) return;
		if (action >= ani.actions_frm.length)
		{
			action = 0;
		}
		if (frame > ani.actions_frm[action].length-1)
		{
			frame = 0;
		}

		int frm_id = ani.actions_frm[action][frame];
		int i = 0;
		int offsetX=0;
		int offsetY=0;

		for (i = 0; i < ani.frames_mod[frm_id].length; i++)
        {
			offsetX=0;
			offsetY=0;            
			short[] frm_mod = ani.frames_mod[frm_id][i];
			short[] mod = ani.modules[frm_mod[FRM_MOD_ID]];
			int arch=0;
							
			//将模块旋转编号转换为绘制变换及偏移
	        switch (frm_mod[FRM_MOD_ROT]){
	        	// Each rotation code 0..7 becomes a transform value plus a shift of the draw
	        	// point; e.g. code 2 on a 16 by 8 module gives transform 3 and a shift of (-16,
	        	// -8). Codes outside 0..7 draw with transform 0 and no shift.
	        	case 0:
					arch=0;
					break;
				case 1:
					arch=5;
					offsetX=0-mod[MOD_H];
					break;
				case 2:
					arch=3;
					offsetX=0-mod[MOD_W];
					offsetY=0-mod[MOD_H];
					break;
				case 3:
					arch=6;
					offsetY=0-mod[MOD_W];
					break;
				case 4:
					arch=2;
					offsetX=0-mod[MOD_W];
					break;
				case 5:
					arch=7;
					offsetX=0-mod[MOD_H];
					offsetY=0-mod[MOD_W];
					break;
				case 6:
					arch=1;
					offsetY=0-mod[MOD_H];
					break;
				case 7:
					arch=4;
					break;
	        }
        	
            Image imgTemp = ani.image[mod[MOD_IMGID]];
            
            // The image is created on first use and stored back, so later frames reuse it.
            if (imgTemp == null)
            {
            	ani.image[mod[MOD_IMGID]] = Tool.createImage(ani.image[mod[MOD_IMGID]],ani.imgFile[mod[MOD_IMGID]]);

            	imgTemp = ani.image[mod[MOD_IMGID]];
			}
            // Mirroring swaps the transforms in pairs (0-2, 1-3, 4-5, 6-7), negates the module's x
            // offset and anchors at the right edge, so the frame is reflected about x.
            if(isHMirror){
            	int r=arch;
				switch (r)
				{
				case 0:
					r = 2;
					break;
				case 1:
					r = 3;
					break;
				case 2:
					r = 0;
					break;
				case 3:
					r = 1;
					break;
				case 4:
					r = 5;
					break;
				case 5:
					r = 4;
					break;
				case 6:
					r = 7;
					break;
				case 7:
					r = 6;
					break;
				default:
					break;
				}
            	Tool.drawRegion(g, imgTemp, mod[MOD_X], mod[MOD_Y], mod[MOD_W], mod[MOD_H], r, -frm_mod[FRM_MOD_X] + x+offsetX, frm_mod[FRM_MOD_Y] + y+offsetY, Graphics.TOP|Graphics.RIGHT);
            }else{
            	Tool.drawRegion(g, imgTemp, mod[MOD_X], mod[MOD_Y], mod[MOD_W], mod[MOD_H], arch, frm_mod[FRM_MOD_X] + x+offsetX, frm_mod[FRM_MOD_Y] + y+offsetY, Graphics.TOP|Graphics.LEFT);
            }
        }
		// Debug outlines: green for the body box and red for the attack box, both drawn
		// unmirrored.
		if (GameCanvas.isbug)
		{
			Rect r = Ani.getCollision(ani, action, frame);
			g.setColor(0, 255, 0);
			if (r != null)
			{
				g.drawRect(x + r.startX, y + r.startY, r.width, r.height);
			}
			r = Ani.getACollision(ani, action, frame);
			g.setColor(255, 0, 0);
			if (r != null)
			{
				g.drawRect(x + r.startX, y + r.startY, r.width, r.height);
			}
		}
	}

	public static boolean load(Ani ani,String url)
	{
		try {
			// Any exception, a missing resource included, lands in the catch and returns false.
			InputStream is = "a".getClass().getResourceAsStream(url);
			DataInputStream dis = new DataInputStream(is);
			String fatherPath = Tool.getFatherPath(url);
			//读取文件头,校验类型与版本
			boolean ck=true;
			byte[] fileid = {0x4a,0x41,0x43,0x4b};
			byte[] verid = {0x30,0x31,0x30};

			byte[] headInfo=new byte[7];
			int i=0;

			// The first four bytes are compared with fileid and the next three with verid.
			dis.read(headInfo);
			for(i=0;i<fileid.length;i++){
				if(fileid[i]!=headInfo[i])ck=false;
			}
			for(i=0;i<verid.length;i++){
				if(verid[i]!=headInfo[i+4])ck=false;
			}
			if(!ck){
				System.out.println("not this ani type");
				return false;
			}

			//读取图片数量
			ani.count = dis.readByte();
			// count comes from a signed byte; a negative value throws, so the load fails.
			ani.image = new Image[ani.count];
			//读取图片路径
			ani.imgFile = new String[ani.count];

			for (i = 0; i < ani.count; i++)
			{
				// Image paths are taken relative to the folder of url.
				ani.imgFile[i] = fatherPath+dis.readUTF();
			}

			//读取模块数据
			ani.modules = new short[dis.read()][Ani.MOD_COUNT];
			// The module count is an unsigned byte (0..255); each module is read as imgId in one
			// byte, then x, y, w and h as shorts.
			for (i = 0; i < ani.modules.length; i++)
			{	
				ani.modules[i][MOD_IMGID] = dis.readByte();
				ani.modules[i][MOD_X] = dis.readShort();
				ani.modules[i][MOD_Y] = dis.readShort();
				ani.modules[i][MOD_W] = dis.readShort();
				ani.modules[i][MOD_H] = dis.readShort();
			}

			//读取帧数量
			ani.frames_info = new short[dis.readShort()][Ani.FRM_INFO_COUNT];
			// The frame count is a short. Each frame holds four byte-sized body box values, four
			// short attack box values and an unsigned-byte module count, followed per module by
			// three shorts and a rotation byte.
			ani.frames_mod = new short[ani.frames_info.length][][];
			int j=0;

			for (i = 0; i < ani.frames_info.length; i++)
			{
				ani.frames_info[i][Ani.FRM_INFO_CX] = dis.readByte();
				ani.frames_info[i][Ani.FRM_INFO_CY] = dis.readByte();
				ani.frames_info[i][Ani.FRM_INFO_CW] = dis.readByte();
				ani.frames_info[i][Ani.FRM_INFO_CH] = dis.readByte();
				ani.frames_info[i][Ani.FRM_INFO_AX] = dis.readShort();
				ani.frames_info[i][Ani.FRM_INFO_AY] = dis.readShort();
				ani.frames_info[i][Ani.FRM_INFO_AW] = dis.readShort();
				ani.frames_info[i][Ani.FRM_INFO_AH] = dis.readShort();

				ani.frames_mod[i] = new short[dis.read()][Ani.FRM_MOD_COUNT];

				for (j = 0; j < ani.frames_mod[i].length; j++)
				{
					ani.frames_mod[i][j][Ani.FRM_MOD_ID] = dis.readShort();
					ani.frames_mod[i][j][Ani.FRM_MOD_X] = dis.readShort();
					ani.frames_mod[i][j][Ani.FRM_MOD_Y] = dis.readShort();
					ani.frames_mod[i][j][Ani.FRM_MOD_ROT] = dis.readByte();
				}

			}
			
			//动作帧
			ani.actions_frm = new short[dis.read()][];

			// The action count and each action's frame count are unsigned bytes; the frame ids are
			// shorts.
			for (i = 0; i < ani.actions_frm.length; i++)
			{
				ani.actions_frm[i] = new short[dis.read()];
				for (j = 0; j < ani.actions_frm[i].length; j++)
				{
					ani.actions_frm[i][j] = dis.readShort();
				}
			}
			
			// Must run after modules and frames_mod are filled, because the sizes come from both.
			setActionFrameWidthHeight(ani);
			dis.close();
			is.close();

			dis = null;
			is = null;
			System.gc();
		} catch (Exception e){
			System.out.println("ani load error "+url);
			return false;
		}

		return true;
	}
	
	
	/**
	 * For each frame id, width is the rightmost module edge minus the smallest module x, and
	 * height is found the same way; e.g. modules at x=4 (w=10) and x=-6 (w=8) give 14 - (-6) = 20.
	 * A rotated module adds its draw shift to the far edge it sets. A frame with no modules gets
	 * -1998 for both.
	 */
	static void setActionFrameWidthHeight(Ani ani)
	{
		ani.allfrm_widthheight = new int[ani.frames_mod.length][2];
		short[] mod, frm_mod;
		int j, i;
		int maxX, maxY, minX, minY;
		for(j=0;j<ani.allfrm_widthheight.length;j++)
		{
			minX=999;
			minY=999;
			maxX=-999;
			maxY=-999;
			i=0;

			
			for (i = 0; i < ani.frames_mod[j].length; i++)
	        {
				frm_mod = ani.frames_mod[j][i];
				int offsetX = 0;
				int offsetY = 0;
					mod = ani.modules[frm_mod[Ani.FRM_MOD_ID]];
				

		            switch (frm_mod[Ani.FRM_MOD_ROT])
		            {
		            	
		            	case 0:
		            	break;

		            	case 1:
		            		offsetX = 0 - mod[Ani.MOD_H];
		            	break;

		            	case 2:
		            		offsetX = 0 - mod[Ani.MOD_W];
		            		offsetY = 0 - mod[Ani.MOD_H];
		            	break;

		            	case 3:
		            		offsetY = 0 - mod[Ani.MOD_W];
		            	break;

		            	case 4:
		            		offsetX = 0 - mod[Ani.MOD_W];
		            	break;

		            	case 5:
		            		offsetX = 0 - mod[Ani.MOD_H];
		            		offsetY = 0 - mod[Ani.MOD_W];
		            	break;

		            	case 6:
		            		offsetY = 0 - mod[Ani.MOD_H];
		            	break;

		            	case 7:
		            	break;
		            }
		            if(frm_mod[Ani.FRM_MOD_X]<minX)
		            {
		            	minX=frm_mod[Ani.FRM_MOD_X];
		            }
		            if(frm_mod[Ani.FRM_MOD_Y]<minY)
		            {
		            	minY=frm_mod[Ani.FRM_MOD_Y];
		            }
		            if(frm_mod[Ani.FRM_MOD_X]+mod[Ani.MOD_W]>maxX)
		            {
		            	maxX=frm_mod[Ani.FRM_MOD_X]+mod[Ani.MOD_W]+offsetX;
		            }
		            if(frm_mod[Ani.FRM_MOD_Y]+mod[Ani.MOD_H]>maxY)
		            {
		            	maxY=frm_mod[Ani.FRM_MOD_Y]+mod[Ani.MOD_H]+offsetY;
		            }
		        }

			ani.allfrm_widthheight[j][0]=(maxX-minX);
			ani.allfrm_widthheight[j][1]=(maxY-minY);
		}
	}
	
	
	/**
	 * Returns the stored pair itself, so writing into it changes the cached size; any index error
	 * gives null.
	 */
	static int[] getFrameWidthHeight(Ani ani,int aIndex,int fIndex)
	{
		if(ani == null) return null;
		if (aIndex >= ani.actions_frm.length)// 如果没有该序列帧，则强制使用第0个序列
		{
			aIndex = 0;
		}

		if (fIndex >= ani.actions_frm[aIndex].length) // 如果没有该帧，则强制使用该序列帧的第0帧
		{
			fIndex = 0;
		}

		int[] a=null;

		try{
			a=ani.allfrm_widthheight[ani.actions_frm[aIndex][fIndex]];
		}catch(Exception e){}

		return a;
	}
	
	
	
	
	/**
	 * Attack box relative to the frame origin: width is AW minus AX and height is AH minus AY;
	 * e.g. AX=-8 and AW=8 give a box 16 wide. Returns null when both come out zero or when ani is
	 * null.
	 */
	static Rect getACollision(Ani ani,int aIndex,int fIndex){
		if(ani == null) return null;
		if (aIndex >= ani.actions_frm.length)// 如果没有该序列帧，则强制使用第0个序列
		{
			aIndex = 0;
		}

		if (fIndex >= ani.actions_frm[aIndex].length) // 如果没有该帧，则强制使用该序列帧的第0帧
		{
			fIndex = 0;
		}
		int frm_id = ani.actions_frm[aIndex][fIndex];

		int x = ani.frames_info[frm_id][FRM_INFO_AX];
		int y = ani.frames_info[frm_id][FRM_INFO_AY];
		int w = ani.frames_info[frm_id][FRM_INFO_AW] - ani.frames_info[frm_id][FRM_INFO_AX];
		int h = ani.frames_info[frm_id][FRM_INFO_AH] - ani.frames_info[frm_id][FRM_INFO_AY];

		Rect ACollsition = new Rect(x, y, w, h);

		ACollsition.startX = x;
		ACollsition.startY = y;
		ACollsition.width = w;
		ACollsition.height = h;
		if (ACollsition.width == 0 && ACollsition.height == 0) return null;

		return ACollsition;
	}

	
	/**
	 * Body box, worked out like getACollision but from the CX..CH values; unlike the other
	 * getters, ani must not be null here.
	 */
	public static Rect getCollision(Ani ani,int aIndex,int fIndex){
		if (aIndex >= ani.actions_frm.length)// 如果没有该序列帧，则强制使用第0个序列
		{
			aIndex = 0;
		}

		if (fIndex >= ani.actions_frm[aIndex].length) // 如果没有该帧，则强制使用该序列帧的第0帧
		{
			fIndex = 0;
		}
		int frm_id = ani.actions_frm[aIndex][fIndex];
		
		int x = ani.frames_info[frm_id][FRM_INFO_CX];
		int y = ani.frames_info[frm_id][FRM_INFO_CY];
		int w = ani.frames_info[frm_id][FRM_INFO_CW] - ani.frames_info[frm_id][FRM_INFO_CX];
		int h = ani.frames_info[frm_id][FRM_INFO_CH] - ani.frames_info[frm_id][FRM_INFO_CY];


		Rect rCollsition = new Rect(x, y, w, h);

		rCollsition.startX = x;
		rCollsition.startY = y;
		rCollsition.width = w;
		rCollsition.height = h;
		if (rCollsition.width == 0 && rCollsition.height == 0) return null;
		return rCollsition;
	}

	private final byte TransRotate(byte rot)
	{
		return rot;
	}

}
