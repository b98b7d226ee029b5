/*
 * Runs a two-slot item composition screen: the player fills two material slots from a filtered
 * package grid, then starts an animation that charges gold, consumes the materials and grants the
 * result. init loads the images and the package list, and must run before paint or keyPress.
 * keyPress moves the mode value pointtype through slot selection, grid picking, count entry and
 * confirm dialogs. paint draws the current mode and also advances the composition animation one
 * step per call, since update does nothing. The animation state (isHcheng, centerTime, cen, x, y,
 * downy) is shared with keyPress, which ignores input while it runs.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ComposeEquip {
	GameCanvas gameCanvas;
	int startX, startY;

	private Image imgbgUI;
	private Image imgbgUI2;
	private Image imgscUI;
	private Image imgtitleUI;
	private Image imgbuttonUI;
	private Image imgbuttonBG;
	
	private Vector thispakeage=null;//合成物品列表
	/**
	 * Cursor in mode 0: values 0 and 1 are the two material slots, and 2 is the compose button.
	 */
	int selectpoint=0;
	/**
	 * Choice in the yes/no dialog; the value 1 carries out the put-in or removal, and 0 just
	 * closes the dialog.
	 */
	int selectTrue=0;
	int itempoint=0;
	/**
	 * Input mode: 0 slots and button, 1 package grid, 2 confirm removing a slot item, 3 confirm
	 * placing the picked item, 4 choosing a count.
	 */
	int pointtype=0;
	item[] itemCom=null;//合成材料
	/**
	 * Index of the first visible grid item, kept a multiple of 5 so that the 15 visible cells form
	 * 3 full rows of 5.
	 */
	int itemhide=0;
	/**
	 * True while the composition animation plays; centerTime is its phase, and paint advances it.
	 */
	boolean isHcheng=false;
	int centerTime=0;
	/**
	 * Package categories passed to getPackageType; of these, only entries of type 8 can be placed
	 * in a slot.
	 */
	int[] typepakeage={0,1,2,3,4,8};
	
	public ComposeEquip(GameCanvas _gameCanvas) {
		gameCanvas = _gameCanvas;
	}

	public void init() {
		itemCom=new item[2];
		selectpoint=0;
		imgbgUI = Tool.createImage(imgbgUI, "/ui/bigUI.png");
		imgbgUI2 = Tool.createImage(imgbgUI2, "/ccshop/hcui.png");
		imgscUI = Tool.createImage(imgscUI, "/ccshop/sc.png");
		imgtitleUI = Tool.createImage(imgtitleUI, "/ccshop/titleF.png");
		imgbuttonUI = Tool.createImage(imgbuttonUI, "/ccshop/buttonF.png");
		imgbuttonBG = Tool.createImage(imgbuttonBG, "/ccshop/buttonbg.png");

		startX = (GameCanvas.game.GameScreenWidth - imgbgUI.getWidth()) / 2;
		startY = (GameCanvas.game.GameScreenHeight - imgbgUI.getHeight()) / 2;
		
		thispakeage=gameCanvas.mainNpc.getPackageType(typepakeage);
	}
	/**
	 * Frames left to draw the pressed button image; it is set to 3 when composition starts.
	 */
	int buttonSure=0;
	item itOk=null;
	int downy=0;
	int itemcount=0;
	int cen=370;//旋转角度
	/**
	 * Offset of the two slot items from their shared centre; the start value (0,20) puts them at
	 * startY+43 and startY+83, their resting positions.
	 */
	int x=0,y=20;
	/**
	 * Frame k of the slot sprite strip is used, so the frame index equals the slot index; the item
	 * is drawn one pixel inside it.
	 */
	public void drawItemK(Graphics g, int x, int y, int k){
		Tool.cutImage(g, imgscUI, x, y, 18, 18, k);
		if(itemCom[k]!=null){
			itemApp.drawItem(itemCom[k], g, x+1, y+1,true);
		}
	}
	
	/**
	 * The price is 100 gold per unit of the result id, so id 12 costs 1200. On success, each
	 * material's chosen count is removed from the package and both slots are emptied. The result
	 * stays in itOk and is granted only when the drop animation ends. On failure, slots and gold
	 * are left unchanged.
	 */
	public boolean GetComposeItem(){//合成
		itOk=GameCanvas.getComposeThing(itemCom[0], itemCom[1]);
		if(itOk==null){
			gameCanvas.addCenterHint("你所选的物品无法合成");
			return false;
		}
		if(GameCanvas.GameGOLD>=itOk.id*100){
		 GameCanvas.GameGOLD-=itOk.id*100;
		 gameCanvas.addCenterHint("失去*"+itOk.id*100+"/金币");
		 gameCanvas.mainNpc.LostItem(itemCom[0].type,itemCom[0].id,itemCom[0].usecount);
		 gameCanvas.mainNpc.LostItem(itemCom[1].type,itemCom[1].id,itemCom[1].usecount);
		 itemCom[0]=null;
		 itemCom[1]=null;
		 return true;
		}else{
			gameCanvas.addCenterHint("金币不足");
		}
		
		return false;
	}
	/** 绘制该内容 */
	public void paint(Graphics g) {
		g.drawImage(imgbgUI, startX, startY, 0);
		g.drawImage(imgbgUI2, startX + 32, startY + 33, 0);
		//材料列表框
		g.setColor(0);
		// Three nested fills build the bordered grid panel, and the black strip at startX+144 is
		// the scrollbar track.
		g.fillRect(startX + 32, startY + 114, 120, 72);
		g.setColor(0x493c33);
		g.fillRect(startX + 34, startY + 116, 116, 68);
		g.setColor(0x645247);
		g.fillRect(startX + 36, startY + 118, 112, 64);
		g.setColor(0);
		g.fillRect(startX+144, startY +118, 3, 63);
		Tool.cutImage(g, imgtitleUI, startX + 109, startY + 37, 34, 20, 0);	
		Tool.cutImage(g, imgscUI, startX + 102, startY + 63, 18, 18, 2);
		if(!isHcheng){
			for(int i=0;i<2;i++){
				drawItemK(g, startX + 62, startY + 43+40*i, i);
			}
		}else{
			int centerX=startX + 62+9,centerY=startY + 63+9;
			// Phase 0 turns cen from 370 down to 0 in steps of 10, taking 37 frames and swinging
			// both items around the centre. Phase 1 turns it back to 370, so the next run starts
			// from the same angle.
			if(centerTime==0){
				cen-=10;
				x=(int)(20*Math.sin(Math.toRadians(cen)));
				y=(int)(20*Math.cos(Math.toRadians(cen)));
				if(cen<=0){
					centerTime++;
				}
			}else if(centerTime==1){
				cen+=10;
				x=(int)(20*Math.sin(Math.toRadians(cen)));
				y=(int)(20*Math.cos(Math.toRadians(cen)));
				if(cen>=370){
					centerTime++;
				}
			}else if(centerTime==2){
				// Phase 2 slides both items to the centre. At its start y is (int)(20*cos 10°)=19,
				// so it reaches 0 after 19 frames.
				x=0;
				y-=1;
				if(y==0){
					centerTime++;	
				}
			}else  if(centerTime>=3&&centerTime!=8){
				if(centerTime==3){
					g.setColor(0xffffff);
				}else if(centerTime==5){
					g.setColor(0);
				}else if(centerTime==6){
					g.setColor(0xffffff);
				}else if(centerTime==7){
					// The charge happens at phase 7. On failure the animation stops, and the
					// increment below leaves centerTime at 1, which the next start resets to 0.
					if(GetComposeItem()){
						downy=0;
						x=0;y=20;
					}else{
						isHcheng=false;
						centerTime=0;
					}
				}
				centerTime++;
				g.fillRect(0, 0, GameCanvas.game.GameScreenWidth, GameCanvas.game.GameScreenHeight);
				return;
			}else if(centerTime==8){
				// Phase 8 drops the result 3 px per frame; after 31 frames downy is 93 (>90). The
				// item is then given, and the list is rebuilt so that consumed materials drop out
				// of it.
				Tool.cutImage(g, imgscUI, startX + 102, startY + 63+downy, 18, 18, 2);
				itemApp.drawItem(itOk, g, startX + 103, startY + 64+downy,true);
				downy+=3;
				if(downy>90){
					isHcheng=false;
					centerTime=0;
					
					gameCanvas.mainNpc.getItem(itOk);
					thispakeage=null;thispakeage=gameCanvas.mainNpc.getPackageType(typepakeage);
					
					gameCanvas.addCenterHint("恭喜你获得 *"+itemApp.getItemInfo(itOk.type, itOk.id).name);
				}
			}
			if(centerTime<=7){
				g.setColor(0x8deeee);
				// Highlight line stepping through 4 positions 7 px apart, changing every 2 frames;
				// for example, updateF 6 gives (3)%4=3, an offset of 21.
				g.drawLine(startX + 135, startY+63+7*((GameCanvas.updateF/2)%4), startX + 150, startY+63+7*((GameCanvas.updateF/2)%4));
			}
			// Slot 1 is drawn at centre plus the offset and slot 0 at centre minus it, so the two
			// stay opposite each other.
			drawItemK(g, centerX + x-9, centerY + y-9, 1);
			drawItemK(g, centerX - x-9, centerY - y-9, 0);
		}
		int kuangX=0,kuangY=0;
		switch(pointtype){
		case 0:
			if(selectpoint==0){
				kuangX=startX + 60;
				kuangY=startY + 41;
			}else if(selectpoint==1){
				kuangX=startX + 60;
				kuangY=startY + 81;
			}else if(selectpoint==2){
				if(buttonSure<=0){
					Tool.cutImage(g, imgbuttonBG, startX +108, startY +94, 36, 12, 0);
				}
			}
			break;
		case 1:
			// Cell position relative to the visible window, 5 columns at a 21 px pitch; itempoint
			// 12 with itemhide 5 is cell 7, column 2, row 1.
			int point=itempoint-itemhide;
			kuangX=startX + 36+21*(point%5);
			kuangY=startY + 117+21*(point/5);
			break;
		case 2:	
			break;
		case 3:
			break;
		}

		// The pressed image is shown while buttonSure counts down, which is why the normal button
		// background above is skipped then.
		if(buttonSure>0){
			Tool.cutImage(g, imgbuttonBG, startX +108, startY +94, 36, 12, 1);
			buttonSure--;
		}
		Tool.cutImage(g, imgbuttonUI, startX +116, startY +95, 21, 10, 0);
		int thisPs=thispakeage.size();
		g.setColor(0);
		for(int i=0;i<15;i++){
			g.fillRect(startX + 37+21*(i%5), startY + 119+21*(i/5), 20, 20);
			if(itemhide+i<thisPs)
				itemApp.drawItem((item)thispakeage.elementAt(itemhide+i), g, startX + 38+21*(i%5), startY + 119+21*(i/5),true);
		}
		int role=118;
		// The knob moves only with more than 15 items, in integer steps; 23 items give 58/4=14 px
		// per hidden row, so itemhide 5 puts it at 132.
		if(thisPs>15){
			role+=58/(thisPs/5)*(itemhide/5);
		}
		g.setColor(0);g.fillRect(startX + 142, startY + role, 7, 7);
		g.setColor(0xff8b01);g.fillRect(startX + 144, startY + role+2, 3, 3);
		
		
		if(pointtype==2||pointtype==3){
			StringBuffer sb=new StringBuffer();
			sb.append("是否将 *");
			if(pointtype==3){
				// Placing names the item under the grid cursor, while removing names the item in
				// the selected slot.
				sb.append(itemApp.getItemInfo(((item)thispakeage.elementAt(itempoint)).type, ((item)thispakeage.elementAt(itempoint)).id).name);
				sb.append("/放入");
			}else{
				sb.append(itemApp.getItemInfo(itemCom[selectpoint].type, itemCom[selectpoint].id).name);
				sb.append("/卸下");
			}
			int[] ss=Tool.drawSel(gameCanvas, sb.toString(), g, selectTrue);
			// The pointer bobs through 3 px every 3 frames beside the position drawSel returns.
			g.drawImage(GameCanvas.imgPoint, ss[0]+5+(GameCanvas.updateF/3)%3, ss[1]-6, 0);
		}

		if(!(pointtype==0&&selectpoint==2)){
			if(pointtype==0||pointtype==1){
				g.setColor(0xb7ff01);
				g.drawRect(kuangX, kuangY, 21, 21);//框框框
				g.drawRect(kuangX+1, kuangY+1, 19, 19);
			}
		}
		// The count box is right-aligned to startX+120 and sized for four characters.
		if(pointtype==4){			
			Tool.drawKuang(g, startX + 120-(Game.fontWidth*4+10), startY + 110-(Game.fontHeight+10), Game.fontWidth*4+10, Game.fontHeight+10, true, 2);
			Tool.drawCustomStr(GameCanvas.game, g, "@数目/ "+itemcount, startX + 120-(Game.fontWidth*4+10)+5, startY + 110-(Game.fontHeight+10)+5, 0);
		}
	}
	/** 等待状态，根据按键情况 */
	public void keyPress() {
		// Input is ignored during the animation, but keys are still released, as on every exit
		// path of this method.
		if(isHcheng){
			GameCanvas.game.releaseallkey();
			return;
		}
		if(pointtype==0){
			switch (Game.keyKeptPressed) {
			case 1:
			case 8:
			case 512:
			case 8192:
				// Values wrap among 0..2, so moving back from slot 0 lands on the button.
				selectpoint--;
				if(selectpoint<0)
					selectpoint=2;
				break;
			case 2:
			case 4:
			case 2048:
			case 32768:
				selectpoint++;
				if(selectpoint>2)
					selectpoint=0;
				break;
			case 16:
			case 4096:
				// Confirm on an empty slot opens the grid, on a filled slot asks to remove it, and
				// on the button starts composition when both slots hold items.
				if(selectpoint!=2){
					if(itemCom[selectpoint]==null){
						// At least two matching items must be in the package to open the picker,
						// and itempoint and the view are clamped in case the list has shrunk.
						if(thispakeage!=null&&thispakeage.size()>=2){
							if(itempoint>thispakeage.size()-1)
								itempoint=thispakeage.size()-1;
							if(itemhide>itempoint)
								itemhide=itempoint/5*5;
							gameCanvas.addGameHint(itemApp.getItemIntr((item)thispakeage.elementAt(itempoint),false), true);
							pointtype++;
						}else{
							gameCanvas.addCenterHint("背包中没有足够的材料");
							GameCanvas.game.releaseallkey();
							return;
						}
					}else{
						pointtype=2;//脱下
					}
				}else{
					if(itemCom[0]!=null&&itemCom[1]!=null){
						isHcheng=true;
						centerTime=0;
						buttonSure=3;
					}else{
						gameCanvas.addCenterHint("请先放入道具");
					}
				}
				break;
			case 64:
				gameCanvas.setGamebackState();
				break;
			}
		}else if(pointtype==1){
			switch (Game.keyKeptPressed) {
			case 1:
			case 512:
				// At the top row the cursor stays put; if it rises above the window, the window
				// starts at its row.
				itempoint-=5;
				if(itempoint<0){
					itempoint+=5;
				}
				if(itempoint-itemhide<0){
					itemhide=itempoint/5*5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item)thispakeage.elementAt(itempoint),false), true);
				break;
			case 2:
			case 32768:
				itempoint+=5;
				// Moving down past the end returns to the same column. If a partial row lies
				// below, the cursor jumps to the last item instead; with 12 items, 8 becomes 13,
				// then back to 8, and 8/5=1 < 11/5=2 moves it to 11.
				if(itempoint>=thispakeage.size()){
					itempoint-=5;
					if(itempoint/5<(thispakeage.size()-1)/5)
						itempoint=thispakeage.size()-1;
				}
				// The window scrolls so that the cursor sits in its bottom row; itempoint 15 with
				// itemhide 0 gives ((1)/5+1)*5=5.
				if(itempoint-itemhide>14){
					itemhide=((itempoint-14)/5+1)*5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item)thispakeage.elementAt(itempoint),false), true);
				break;
			case 4:
			case 2048:
				// Single steps are clamped only at the list ends, so they cross row boundaries.
				itempoint-=1;
				if(itempoint<0){
					itempoint=0;
				}
				if(itempoint-itemhide<0){
					itemhide=itempoint/5*5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item)thispakeage.elementAt(itempoint),false), true);
				break;
			case 8:
			case 8192:
				itempoint+=1;
				if(itempoint>=thispakeage.size()){
					itempoint-=1;
				}
				if(itempoint-itemhide>14){
					itemhide=((itempoint-14)/5+1)*5;
				}
				gameCanvas.addGameHint(itemApp.getItemIntr((item)thispakeage.elementAt(itempoint),false), true);
			

				break;
			case 16:
			case 4096:
				// Only type 8 entries go on to count entry, starting at 0; any other entry keeps
				// the grid open and shows a hint.
				if(((item)thispakeage.elementAt(itempoint)).type==8){
					pointtype=4;
					itemcount=0;
				}else{
					
					gameCanvas.addCenterHint("请选择合成材料");
				}
				gameCanvas.advStr=null;
				break;
			case 64:
				pointtype=0;
				gameCanvas.advStr=null;
				break;
			}
		}else if(pointtype==2||pointtype==3){
			switch (Game.keyKeptPressed) {
			case 1:
			case 4:
			case 512:
			case 2048:
				selectTrue--;
				if(selectTrue<0)
					selectTrue=1;
				break;
			case 2:
			case 8:
			case 8192:
			case 32768:
				selectTrue++;
				if(selectTrue>1)
					selectTrue=0;
				break;
			case 16:
			case 4096:
				if(selectTrue==1){
					if(pointtype==3){
	        			// The slot gets a new item with the same type and id and the chosen count;
	        			// the package entry stays until composition removes the count.
	        			item oldItem=(item)thispakeage.elementAt(itempoint);
	        			itemCom[selectpoint]=new item(oldItem.type, oldItem.id);
	        			itemCom[selectpoint].usecount=itemcount;
	        		}else{
	        			itemCom[selectpoint]=null;
	        		}
				}
				pointtype=0;
				selectTrue=0;
				break;
			}
		}else if(pointtype==4){//输入数字
			switch (Game.keyKeptPressed) {
			case 1:
			case 4:
			case 512:
			case 2048:
				// The count is capped at how many of that item the player holds, per getItemCount,
				// and kept from going below 0.
				itemcount++;
				if(itemcount>gameCanvas.mainNpc.getItemCount((item)thispakeage.elementAt(itempoint)))
					itemcount--;
				break;
			case 2:
			case 8:
			case 8192:
			case 32768:
				itemcount--;
				if(itemcount<0)
					itemcount=0;
				break;
			case 16:
			case 4096:
				pointtype=3;
				break;
			case 64:
				pointtype=0;
				break;
			}
		}
		GameCanvas.game.releaseallkey();
	}
	/** 每帧逻辑代码 */
	public void update() {

	}
	/** 释放 */
	public void release() {
		// After this, init must run again before paint, which draws these images.
		imgbgUI = null;
		imgbgUI2 = null;
		imgscUI = null;
		imgtitleUI = null;
		imgbuttonUI = null;
		imgbuttonBG = null;
		System.gc();
	}

}
