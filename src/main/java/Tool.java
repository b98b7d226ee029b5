/*
 * Static helpers for a MIDP (javax.microedition) game: key constants, sprite-sheet drawing,
 * marked-up text, framed boxes and menus, collision tests and parsing of number lists. Frame
 * drawing clips to one cell of a sheet and then resets the clip to the full screen size held by
 * GameCanvas.game, so any clip a caller set earlier is lost. getStringArray wraps text that holds
 * one-character color and escape markers, and keeps those markers in each line; drawCustomStr,
 * drawCustomStr1 and setCustomColor read the same markers back when drawing. The shared state is
 * the static rnd generator and drawFuhaoFlag, which carries an escape from one drawCustomStr call
 * into the next. getReadAng, readOneRnd and readOneAng turn text such as "1&2,3&4" into int
 * arrays.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tool {
    /**
     * One generator shared by every GetRndNum call.
     */
    static Random rnd=new Random();								//产生随机种子
    //-------------------------------------------------------------------------------------按键值定义
    public static final int MY_UP = 1;//上
    /**
     * MY_UP through MY_KEY_POUND are distinct powers of two, so several held keys can be OR'ed
     * into one int and tested with a bitwise AND.
     */
    public static final int MY_DOWN = 2;//下
    public static final int MY_LEFT = 4;//左
    public static final int MY_RIGHT = 8;//右
    public static final int MY_FIRE = 16;//中键、拨号键
    public static final int MY_SOFT_LEFT=32;//左软键
    public static final int MY_SOFT_RIGHT=64;//右软键

    public static final int MY_KEY_NUM0 = 128;//0键
    public static final int MY_KEY_NUM1 = 256;
    public static final int MY_KEY_NUM2 = 512;
    public static final int MY_KEY_NUM3 = 1024;
    public static final int MY_KEY_NUM4 = 2048;
    public static final int MY_KEY_NUM5 = 4096;
    public static final int MY_KEY_NUM6 = 8192;
    public static final int MY_KEY_NUM7 = 16384;
    public static final int MY_KEY_NUM8 = 32768;
    public static final int MY_KEY_NUM9 = 65536;
    public static final int MY_KEY_STAR = 131072; //*号键
    public static final int MY_KEY_POUND = 262144;//#键


    //#########################################################功能类 静态方法

    //-------------------------------------------------------------------------------------得到一个数的位数（0算1位）
    public static int getIntegerLen(int iNum){
        // Counts digits by dividing by ten until zero; the sign is not counted, so -123 gives 3,
        // and 0, which skips the loop, is forced to 1.
        int num = 0;
        while(iNum != 0){
            iNum /=10;
            num++;
        }
        if(num == 0){
            num = 1;
        }
        return num;
    }

    //-------------------------------------------------------------------------------------扩容数组
    public static int[] expandArray(int[] oldArray, int expandBy) {
        // The added slots are zero. expandBy must not be negative, or the new array is shorter
        // than the copy and arraycopy throws.
        int[] newArray = new int[oldArray.length + expandBy];
        System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);

        return newArray;
    }


    //-------------------------------------------------------------------------------------增加二维数组的记录
    public static int[][] addIntMValue(int[][] source,int[] value){
        // source must have at least one row, because the width is read from source[0]. The copy
        // takes row references, so the result shares its rows with source, and value itself
        // becomes the last row.
        int[][] array=new int[source.length+1][source[0].length];
        System.arraycopy(source, 0, array, 0, source.length);
        array[source.length]=value;

        return array;
    }

    //-------------------------------------------------------------------------------------查看向量中是否有该记录
    public static boolean isVechaveInt(int senceID,int id,Vector vec){
        // Every element of vec must be an int[] of length two or more; a match needs both
        // data[0]==senceID and data[1]==id, and the loop stops at the first match.
        int[] data;
        boolean isFlag=false;
        int vecSize=vec.size();
        for(int i=0;i<vecSize;i++)
        {
            data=(int[])vec.elementAt(i);
            if(data[0]==senceID&&data[1]==id){
                isFlag=true;
                break;
            }
        }
        return isFlag;
    }

    /**
     * The case values are the standard MIDP key codes for star, pound and the digits 0 to 9; any
     * other code, including the arrow keys, maps to 0, so only these keys become bits here.
     */
    public static int getKeyCode(int KeyCode){
        int k = 0;

        switch(KeyCode){
            case 42://与上面MY_KEY_STAR对应
                k = MY_KEY_STAR;
                break;
            case 35://与上面MY_KEY_POUND对应
                k = MY_KEY_POUND;
                break;
            case 48:
                k = MY_KEY_NUM0;
                break;
            case 49:
                k = MY_KEY_NUM1;
                break;
            case 50:
                k = MY_KEY_NUM2;
                break;
            case 51:
                k = MY_KEY_NUM3;
                break;
            case 52:
                k = MY_KEY_NUM4;
                break;
            case 53:
                k = MY_KEY_NUM5;
                break;
            case 54:
                k = MY_KEY_NUM6;
                break;
            case 55:
                k = MY_KEY_NUM7;
                break;
            case 56:
                k = MY_KEY_NUM8;
                break;
            case 57:
                k = MY_KEY_NUM9;
        }

        return k;
    }


    //-------------------------------------------------------------------------------------剪切图片
    public static void cutImage(Graphics g,Image img,int x,int y,int sX,int sY,int oneWidth,int oneHeight){
        // The clip shows only a oneWidth by oneHeight window at (x,y); shifting the whole image by
        // (sX,sY) places the source region that starts at (sX,sY) inside that window.
        g.setClip(x,y,oneWidth,oneHeight);
        g.drawImage(img,x-sX,y-sY,0);
        g.setClip(0,0,GameCanvas.game.GameScreenWidth,GameCanvas.game.GameScreenHeight);
    }


    //-------------------------------------------------------------------------------------返回上层目录
    //例如传入
    //  string="rms/map1"
    //返回
    //  return="rms"
    static String getFatherPath(String url){
        // Walks backwards one character at a time until it reaches '/'. For "rms/map1" it stops at
        // index 3 and returns "rms". With no slash, index falls to -1 and "" is returned; a slash
        // at index 0 also gives "". An empty url throws, since substring(-1,0) is asked for.
        int index = url.length() - 1;
        int start = url.length();

        String str = url.substring(index,start);
        while(!str.equals("/")){
            index--;
            if (index < 0){
                break;
            }

            start--;
            str = url.substring(index, start);

        }

        String p = "";
        if (index > 0){
            p = url.substring(0 , index);
        }

        return p;
    }




    static int ImageColor=0;
    //-------------------------------------------------------------------------------------创建图片（图片对象，图片资源路径）
    //图片已存在则直接返回，否则从资源路径创建
    public static Image createImage(Image img,String path){
        // Lazy loading: a non-null img is returned unchanged. If loading fails, the error is
        // printed and null comes back, so callers must still check for null.
        if (img != null){
            return img;
        }

        try{
            img = Image.createImage(path);

        }catch(Exception e){
            System.out.println("createImage " + path + " error");
        }

        return img;
    }


    //-------------------------------------------------------------------------------------在拆图的基础上添加裁剪功能（只画当前裁剪区内的部分）
    public static void cutImage(Graphics g, Image img, int x, int y, int oneWidth, int oneHeight, int num,boolean a) {
        // Draws frame num the same way as the plain frame cutImage, but clips to the overlap of
        // the cell and the current clip. x2,y2 is the overlap's top-left corner and w2,h2 its
        // size. Example: clip x1=0,width1=100, x=-5, oneWidth=20 gives x2=0, w2=15, offx=5, so the
        // image lands at -5 minus the column offset, the same place the unclipped version would
        // use.
        int col = img.getWidth()/oneWidth;
        //当前裁剪区
        int x1 = g.getClipX();
        int y1 = g.getClipY();
        int width1 = g.getClipWidth();
        int height1 = g.getClipHeight();
        int x2 = (x > x1?x:x1);
        int y2 = (y>y1?y:y1);
        //-------计算与裁剪区相交的宽，高
        int w2,h2;
        w2 = h2 = 0;
        if(x > x1){
            if(x + oneWidth <= x1 + width1){
                w2 = oneWidth;
            }else if(x + oneWidth > x1 + width1){
                w2 = x1 + width1 - x;
            }
        }else{
            if(x + oneWidth >= x1 + width1){
                w2 = width1;
            }else if(x + oneWidth < x1 + width1){
                w2 = (x + oneWidth) - x1;
            }
        }

        if(y > y1){
            if(y + oneHeight <= y1 + height1){
                h2 = oneHeight;
            }else if(y + oneHeight > y1 + height1){
                h2 = y1 + height1 - y;
            }
        }else{
            if(y + oneHeight >= y1 + height1){
                h2 = height1;
            }else if(y + oneHeight < y1 + height1){
                h2 = (y + oneHeight) - y1;
            }
        }
        // -------end
        g.setClip(x2, y2, w2, h2);
        // offx and offy undo the move of x2,y2 onto the clip edge, so the frame's pixels stay
        // where an unclipped draw would put them.
        int offx = x < x1 ? x1 - x : 0;
        int offy = y < y1 ? y1 - y : 0;
        g.drawImage(img, x2-(num % col)*oneWidth-offx, y2-(num / col)*oneHeight-offy, 0);
        g.setClip(0,0,GameCanvas.game.GameScreenWidth,GameCanvas.game.GameScreenHeight);
    }


    //-------------------------------------------------------------------------------------拆图
    //参数：画笔，图片，绘制位置x，y，每帧的宽高，帧号
    public static void cutImage(Graphics g,Image img,int x,int y,int oneWidth,int oneHeight,int num){
        // Frames are laid out row by row in cells of oneWidth by oneHeight. Example: image width
        // 70 and oneWidth 7 give col=10, so num 23 is column 3, row 2, and the image is drawn at
        // (x-21, y-14). oneWidth must not exceed the image width, or col is 0 and num % col
        // throws.
        int col = img.getWidth() / oneWidth;/** 每行帧数*/
        g.setClip(x, y, oneWidth, oneHeight);/** 设置绘制位置x，y*/
        g.drawImage(img, x - (num % col) * oneWidth, y - (num / col) * oneHeight, 0);/** num帧*/
        g.setClip(0, 0, GameCanvas.game.GameScreenWidth, GameCanvas.game.GameScreenHeight);
    }




    //-------------------------------------------------------------------------------------产生随机数
    //返回0到num-1之间的随机数，num为0时返回0
    public static int GetRndNum(int num){/** 获得随机数*/
        // Clearing the sign bit with & Integer.MAX_VALUE makes the value non-negative before %.
        // For a positive num the result is 0..num-1; for a negative num, Java's % keeps the
        // dividend's sign, so the result is 0..-num-1. The -1 return only happens when rnd is
        // null.
        if(num==0){
            return 0;
        }
        if (rnd != null) {
            return (rnd.nextInt() & Integer.MAX_VALUE) % num;
        } else {
            return -1;
        }
    }


    //-------------------------------------------------------------------------------------根据参数翻转
    public static byte getTransformByFlip(int flipH ,int flipV){
        // The returned values are the MIDP Sprite transform codes. flipH alone gives TRANS_MIRROR
        // (2), flipV alone gives TRANS_MIRROR_ROT180 (1), which is a vertical flip, and both give
        // TRANS_ROT180 (3). Any value other than 0 or 1 falls through to 0.
        byte transform=0;
        if(flipH==0&&flipV==0){
            transform=0;
        }
        else if(flipH==1&&flipV==0){
            transform=2;
        }
        else if(flipH==0&&flipV==1){
            transform=1;
        }
        else if(flipH==1&&flipV==1){
            transform=3;
        }

        return transform;
    }

    static String replaceString(String str,String key,String replacement){
        int index=0;
        while(index!=-1){
            // The search starts again after the inserted replacement, so a key inside the
            // replacement is left as it is. An empty key never ends the loop.
            index=str.indexOf(key, index);
            if(index!=-1){
                int start=index;
                int end=index+key.length();
                str=str.substring(0,start)+replacement+str.substring(end,str.length());
                // Example: replaceString("aXbX","X","YY") returns "aYYbYY"; index jumps past each
                // "YY", which was just inserted.
                index=start+replacement.length();
            }
        }
        return str;
    }

    /**
     * A null image is skipped without drawing; otherwise every argument is passed unchanged to
     * Graphics.drawRegion.
     */
    public static void drawRegion(Graphics g,Image image, int sx, int sy, int width, int height, int transform, int dx, int dy,int anchor){
        if(image==null){
            return;
        }
        g.drawRegion(image,sx,sy,width,height,transform,dx,dy,anchor);
    }



    //-------------------------------------------------------------------------------------剪切图片（方向）
    public static void cutImageDirect(Graphics g,int t,Image img,int x,int y,int sX,int sY,int oneWidth,int oneHeight,int anchor){
        // Only reorders arguments: t is the transform, and (sX,sY) with oneWidth by oneHeight is
        // the source region.
        drawRegion(g,img,sX,sY,oneWidth,oneHeight,t,x,y,anchor);
    }



    //-------------------------------------------------------------------------------------根据文字串换行功能(文字串,行宽，该类)
    static String[] getStringArray(String str,int oneWidth,Game game){
        // Breaks str into lines no wider than oneWidth, measured with Game.font. Markers are kept
        // in each line and their width counts: '#', '$', '*' and '@' set the current color, '/'
        // clears it, and '^' arms an escape, so the next marker met is kept as text and only
        // disarms it. '&' forces a line break and is dropped. Returns null when no line is
        // produced, for example for "" or "&".
        Vector tempVec=new Vector();
        String subStr=str;
        String color=null;
        String first=null;
        if(str.length()>0){
            first=str.substring(0,1);
            if(!(first.equals("#")||first.equals("$")
                    ||first.equals("*")||first.equals("@"))){
                first=null;
            }
        }
        boolean isFlag=false;
        // Each pass of the outer loop builds one line; the loop ends once subStr has been used up.
        while(Game.isTrue){
            String tempStr="";
            String tempStrOld="";
            int width=0;
            if(color!=null&&first==null){
                // A color still active from the previous line is re-emitted at the start of the
                // new line, so drawCustomStr, which renders each line on its own, keeps the color.
                // The prefix is not counted in width.
                tempStr=color+tempStr;
            }
            while(subStr.length()>0){
                tempStrOld=tempStr;
                String tt = subStr.substring(0, 1);
                if(tt.equals("^")){
                    isFlag=true;
                }else if(tt.equals("#")){
                    if(!isFlag){
                        color = tt;
                    }else{
                        isFlag=false;
                    }
                }else if(tt.equals("$")){
                    if(!isFlag){
                        color = tt;
                    }else{
                        isFlag=false;
                    }
                }else if(tt.equals("*")){
                    if(!isFlag){
                        color = tt;
                    }else{
                        isFlag=false;
                    }
                }else if(tt.equals("@")){
                    if(!isFlag){
                        color = tt;
                    }else{
                        isFlag=false;
                    }
                }else if(tt.equals("/")){
                    if(!isFlag){
                        color = null;
                    }else{
                        isFlag=false;
                    }
                }
                else if(tt.equals("&")){//如果发现&换行，则将该行字符串保存
                    subStr=subStr.substring(1, subStr.length());
                    if(!tempStr.equals("")){
                        tempVec.addElement(tempStr);
                        tempStr="";
                        tempStrOld = "";
                        width=0;
                    }
                    continue;
                }

                String t = subStr.substring(0,1);
                tempStr+=t;
                width+=Game.font.stringWidth(t);
                // The character that overflowed is removed again and left in subStr, so it starts
                // the next line.
                if(width>oneWidth){
                    tempStr=tempStrOld;
                    break;
                }
                subStr=subStr.substring(1, subStr.length());
                // Once any character has been used, first no longer blocks the color prefix on
                // later lines.
                first=null;
            }

            if(!tempStr.equals("")){
                tempVec.addElement(tempStr);
            }
            if(subStr.length()<=0){
                break;
            }
        }
        int tempVecSize=tempVec.size();
        String[] t=null;
        if(tempVecSize>0){
            t=new String[tempVecSize];
            tempVec.copyInto(t);
        }
        tempVec=null;
        return t;
    }


    //-------------------------------------------------------------------------------------带滚动条的文字列表
    //         返回首个显示的行号
    public static int drawTxtRoll(Game game,Graphics g, String[] str, int point,
            int startX, int startY, int width, int height, boolean isFlag) {
        // The color at entry is used for normal rows and restored after the highlighted row.
        int fontColor = g.getColor();
        if (str == null || str.length == 0) {
            return 0;
        }
        // Each row is fontHeight+2 pixels tall, so currentCount is how many rows fit, at most the
        // number of strings.
        int currentCount = height / (Game.fontHeight + 2);
        if (currentCount > str.length) {
            currentCount = str.length;
        }
        // Scrollbar sizing: title is the thumb length per line within height-30, and titleoff is
        // the leftover pixels, split evenly above and below the bar.
        int title = (height - 30) / str.length;
        int titleoff = (height - 30) % str.length;
        // Clamps the first visible row so the window stays inside the list. Example: 10 lines, 4
        // visible, point 8 gives a=6, showing rows 6 to 9.
        int a = point;
        if (a > str.length - currentCount) {
            a = str.length - currentCount;
        }
        if (a < 0) {
            a = 0;
        }
        g.setColor(fontColor);
        for (int i = a; i < a + currentCount; i++) {
            // When isFlag is set, normal rows are shifted right by 10 so they line up with the
            // highlighted row, which is drawn at startX+15 over a filled bar.
            if (!isFlag || i != point) {
                drawCustomStr(game,g,str[i], startX + 5 + (isFlag ? 10 : 0), startY
                        + (i - a) * (Game.fontHeight + 2) + 5, 0);
            } else {
                g.setColor(255, 255, 255);
                g.fillRect(startX, startY + (i - a)
                        * (Game.fontHeight + 2) + 5, width - 30,
                        Game.fontHeight + 2);
                g.setColor(0x8A2BE2);
                drawCustomStr(game,g,str[i], startX + 15, startY + (i - a)
                        * (Game.fontHeight + 2) + 5, 0);
                g.setColor(fontColor);

            }
        }
        g.setColor(0x5A6B73);
        g.drawRect(startX + width - 4, startY + 10 + titleoff / 2, 4, height - 21 - titleoff);
        g.drawLine(startX + width, startY + 13 + titleoff / 2, startX + width - 4, startY + 13 + titleoff / 2);
        g.drawLine(startX + width, startY + height - 14 - titleoff / 2, startX + width - 4, startY + height - 14 - titleoff / 2);
        g.setColor(0xA9A9AB);
        // The thumb starts a*title below the top of the track and is title*currentCount long, so
        // its size and position follow the visible share of the list.
        g.fillRect(startX + width - 3, startY + 15 + titleoff / 2 + a * title, 3, title * currentCount);
        // Returns the clamped first row so the caller can keep the scroll position.
        return a;
    }


    //-------------------------------------------------------------------------------------画菜单选项
    public static int [] drawMenuSel(Game game,String[] str,Graphics g,int point,int startX,int startY,int width,int height,boolean isArrow){
        // Lays out str.length buttons, each 2*fontHeight tall, with equal gaps. Example: height
        // 200, 3 items, fontHeight 16 gives fonth=32 and jange=(200-96)/4=26, so the buttons start
        // at startY+26, +84 and +142.
        int[] pos=new int[2];
        int fonth=Game.fontHeight*2;
        int fontW=width/2;
        int jange=(height-str.length*fonth)/(str.length+1);
        int starty=startY+jange;
        for(int i=0;i<str.length;i++){
            int srartx=startX+(width-fontW-Game.fontWidth)/2;
            g.setColor(0xA16800);
            g.fillRoundRect(srartx, starty, fontW+Game.fontWidth, fonth, 7, 7);
            if(point==i&&isArrow){
                // Arrow frames 3 and 2 are 13x13 cells of imgArrow; updateF/3%2 switches between 0
                // and 1 every three updates, so the arrows move back and forth by one pixel.
                cutImage(g, GameCanvas.imgArrow, srartx-17-GameCanvas.updateF/3%2, starty+fonth/2-7, 13, 13, 3);
                cutImage(g, GameCanvas.imgArrow, srartx+fontW+13+GameCanvas.updateF/3%2, starty+fonth/2-7, 13, 13, 2);
            }
            g.setColor(0xEED892);
            g.fillRect(srartx+4, starty+4, fontW+Game.fontWidth-8, fonth-8);
            drawFontWithShadow(g,str[i], startX+(width-Game.font.stringWidth(str[i]))/2, starty+Game.fontHeight/2, 0x302200, 0xDAA000);
            if(point==i){
                // pos[1] stays 0 if point matches no item; pos[0] is a fixed x of three fifths of
                // the width.
                pos[1]=starty+Game.fontHeight/3*2+5;
            }
            starty+=(jange+fonth);
        }
        pos[0]=startX+width/5*3;


        return pos;
    }

    //-------------------------------------------------------------------------------------画是否选择框
    public static int [] drawSel(GameCanvas gameCanvas,String str,Graphics g,int point){
        // Wraps str to the screen width less 30 and centers a frame (3+lines)*fontHeight tall. str
        // must give at least one line, because strMath is null for empty text and strMath.length
        // would throw.
        int[] pos=new int[2];
        String[] strMath=getStringArray(str, GameCanvas.game.GameScreenWidth-30, GameCanvas.game);
        drawKuang(g, 0, (GameCanvas.game.GameScreenHeight-(3+strMath.length)*gameCanvas.fontHeight)/2, GameCanvas.game.GameScreenWidth, (3+strMath.length)*gameCanvas.fontHeight, true,2);
        g.setColor(0);
        for(int i=0;i<strMath.length;i++){
            drawCustomStr(GameCanvas.game,g,strMath[i], 15, (GameCanvas.game.GameScreenHeight-(3+strMath.length)*gameCanvas.fontHeight)/2+6+(gameCanvas.fontHeight+3)*i,0);
        }
        g.drawString("\u662f", 30,GameCanvas.game.GameScreenHeight/2+strMath.length*(gameCanvas.fontHeight+3)/2,0);
        g.drawString("\u5426", GameCanvas.game.GameScreenWidth-30-gameCanvas.fontWidth,GameCanvas.game.GameScreenHeight/2+strMath.length*(gameCanvas.fontHeight+3)/2,0);
        pos[1]=GameCanvas.game.GameScreenHeight/2+strMath.length*(gameCanvas.fontHeight+3)/2+gameCanvas.fontHeight/2;
        // point 1 selects the left option; any other value points at the right one.
        if(point==1){
            pos[0]=32+gameCanvas.fontWidth;
        }else{
            pos[0]=GameCanvas.game.GameScreenWidth-28;
        }

        return pos;
    }

    //-------------------------------------------------------------------------------------绘制数字
    //在数字图片上截取绘制（数字的位置，该数字串，数字类型）
    public static void drawNum(Graphics g,int x,int y,String Num,int type,boolean isFlag){
        // Each character picks a cell of GameCanvas.imgSmallNum, 7x7 pixels, with 13 cells per
        // type: digits 0-9, then '/', '+' and '-' as 10, 11 and 12. Example: "1/5" with type 1
        // gives frames 14, 23 and 18. Any other character makes parseInt throw. isFlag selects the
        // variant that respects the current clip.
        if(type<0)type=0;
        int strLen = Num.length();
        int num = 0;
        for(int i= 0;i<strLen;i++){
            if(Num.substring(i, i + 1).equals("/")){
                num = 10 + type * 13;
            }else if(Num.substring(i, i + 1).equals("+")){
                num = 11 + type * 13;
            }else if(Num.substring(i, i + 1).equals("-")){
                num = 12 + type * 13;
            }else{
                num = Integer.parseInt(Num.substring(i, i + 1)) + type * 13;
            }

            if(isFlag){
                Tool.cutImage(g, GameCanvas.imgSmallNum, x + i * 7 , y , 7, 7, num,isFlag);
            }else{
                Tool.cutImage(g, GameCanvas.imgSmallNum, x + i * 7 , y , 7, 7, num);
            }
        }
    }

    /**
     * Cells here are 5x8 pixels, with 11 cells per type for the digits. '/', '+' and '-' use the
     * fixed frames 21, 32 and 10 whatever the type is, while digit 3 with type 2 is frame 25.
     */
    public static void drawNum(Graphics g,Image num1,int x,int y,String Num,int type,boolean isFlag){
        if(type<0)type=0;
        int strLen = Num.length();
        int num = 0;
        for(int i= 0;i<strLen;i++){
            if(Num.substring(i, i + 1).equals("/")){
                num = 21;
            }else if(Num.substring(i, i + 1).equals("+")){
                num = 32;
            }else if(Num.substring(i, i + 1).equals("-")){
                num = 10;
            }else{
                num = Integer.parseInt(Num.substring(i, i + 1)) + type * 11;
            }

            if(isFlag){
                Tool.cutImage(g, num1, x + i * 5 , y , 5, 8, num,isFlag);
            }else{
                Tool.cutImage(g, num1, x + i * 5 , y , 5, 8, num);
            }
        }
    }


    //-------------------------------------------------------------------------------------以x为中心绘制数字
    public static void drawNum(Graphics g,Image imgNum,int x,int y,String Num,int type,int width,int height){
        // x is the center of the number: with 3 digits, width 8 and x=100, the digits go at 88, 96
        // and 104, covering 88 to 112. Only digits are accepted, 10 frames per type.
        int strLen = Num.length();
        int num = 0;
        for(int i= 0;i<strLen;i++){
            num = Integer.parseInt(Num.substring(i, i + 1)) + type * 10;
            Tool.cutImage(g, imgNum, x + i * width-strLen*width/2 , y , width, height, num);
        }
    }



    //-------------------------------------------------------------------------------------画阴影文字（画笔，打印内容，坐标，前景色，背景色）
    public static void drawFontWithShadow(Graphics g,String str,int x,int y,int frontColor,int backColor){
        // The text is drawn four times, shifted one pixel in each direction, in backColor, and
        // then once on top in frontColor. The Graphics color is left as frontColor.
        g.setColor(backColor);
        g.drawString(str, x-1, y, 0);
        g.drawString(str, x, y+1, 0);
        g.drawString(str, x+1, y, 0);
        g.drawString(str, x, y-1, 0);
        g.setColor(frontColor);
        g.drawString(str, x, y, 0);
    }



    /**
     * Static, so a '^' at the end of one drawCustomStr string escapes the first character of the
     * next call's string.
     */
    static boolean drawFuhaoFlag=false;
    //-------------------------------------------------------------------------------------自定义文字
    static void drawCustomStr(Game game,Graphics g,String str,int x,int y,int anchor){
        // Renders the markers that getStringArray leaves in its lines. The first character is
        // drawn as text. The fast path draws the whole string when it holds none of the seven
        // marker characters.
        int oldColor=g.getColor();
        if(str.indexOf("#")!=-1||str.indexOf("$")!=-1||str.indexOf("^")!=-1
                ||str.indexOf("*")!=-1||str.indexOf("/")!=-1||str.indexOf("@")!=-1
                ||str.indexOf("&")!=-1){
            int size=str.length();
            int nowX=x;
            for(int i=0;i<size;i++){
                String t=str.substring(i,i+1);
                if(t.equals("^")){
                    drawFuhaoFlag=true;
                    continue;
                }
                if(drawFuhaoFlag){
                    drawFuhaoFlag=false;
                    g.drawString(t,nowX,y,anchor);
                    nowX+=Game.font.stringWidth(t);
                    continue;
                }
                if(t.equals("&")){
                    // '&' draws two spaces but advances only by the width of "&".
                    g.drawString("  ",nowX,y,anchor);
                    nowX+=Game.font.stringWidth(t);
                    continue;
                }
                // Color markers change the Graphics color and draw nothing; '/' goes back to the
                // color that was set when this call began.
                if(!setCustomColor(g,t,oldColor)){
                    g.drawString(t,nowX,y,anchor);
                    nowX+=Game.font.stringWidth(t);
                }
            }
        }else{
            g.drawString(str,x,y,anchor);
        }
        // The caller's color is restored whatever markers were used.
        g.setColor(oldColor);
    }

    //-------------------------------------------------------------------------------------自定义文字1
    static void drawCustomStr1(Game game,Graphics g,String str,int x,int y,int anchor){
        // Shadowed variant with a black shadow and the current color as foreground. Only '#', '$',
        // '*' and '/' trigger the per-character path, so a string whose only markers are '^' or
        // '@' is drawn as written.
        int oldColor=g.getColor();
        if(str.indexOf("#")!=-1||str.indexOf("$")!=-1
                ||str.indexOf("*")!=-1||str.indexOf("/")!=-1){
            int size=str.length();
            int nowX=x;
            for(int i=0;i<size;i++){
                String t=str.substring(i,i+1);
                if(t.equals("^")){
                    // The escaped character is read straight from the next position; a '^' at the
                    // very end of str makes this substring throw.
                    t=str.substring(++i,i+1);
                    drawFontWithShadow(g,t, nowX, y, g.getColor(), 0);
                    nowX+=Game.font.stringWidth(t);
                    continue;
                }
                if(!setCustomColor(g,t,oldColor)){
                    drawFontWithShadow(g,t, nowX, y, g.getColor(), 0);
                    nowX+=Game.font.stringWidth(t);
                }
            }
        }else{
            drawFontWithShadow(g,str, x, y, g.getColor(), 0);
        }
        g.setColor(oldColor);
    }


    //-------------------------------------------------------------------------------------设置自定义颜色
    static boolean setCustomColor(Graphics g,String str,int oldColor){
        // Returns true for the five marker characters after setting the color, which tells callers
        // to skip drawing that character; any other string returns false and leaves the color
        // unchanged.
        if(str.equals("#")){
            g.setColor(0xFF0000);
            return true;
        }else if(str.equals("$")){
            g.setColor(0x00749D);
            return true;
        }else if(str.equals("*")){
            g.setColor(0x0000FF);
            return true;
        }else if(str.equals("@")){
            g.setColor(0xFF00FF);
            return true;
        }else if(str.equals("/")){
            g.setColor(oldColor);
            return true;
        }
        return false;
    }



    //-------------------------------------------------------------------------------------字符串
    static String concatString(StringBuffer str,String str2) {
        // Appends to the caller's buffer, so str keeps the added text after the call, and returns
        // the whole buffer content.
        str.append(str2);
        return str.toString();
    }



    //-------------------------------------------------------------------------------------画框
    //                  参数：  画笔，左上角坐标x,y，宽，高，是否填充背景，角图片类型
    static void drawKuang(Graphics g,int x,int y,int width,int height,boolean is,int jiao){
        // Draws four nested one-pixel outlines, each inset by one pixel, with the third in a
        // different color. When is is true it first fills the inside. Only jiao 1 to 3 choose a
        // corner image; any other value draws no corners.
        width--;
        Image imgKuang=null;
        if(jiao==1){
            imgKuang=GameCanvas.imgJiao1;
        }else if(jiao==2){
            imgKuang=GameCanvas.imgJiao2;
        }else if(jiao==3){
            imgKuang=GameCanvas.imgJiao3;
        }
        if(is){
            g.setColor(0xF5E2C1);
            g.fillRect(x+2, y+2, width, height-4);
        }
        g.setColor(0);
        g.drawRect(x,y,width,height);

        x++;y++;
        width-=2;height-=2;
        g.drawRect(x,y,width,height);
        x++;y++;
        width-=2;height-=2;

        g.setColor(0x87491A);
        g.drawRect(x,y,width,height);
        x++;y++;
        width-=2;height-=2;

        g.setColor(0);
        g.drawRect(x,y,width,height);
        // Moves back to the outer rectangle after the three insets: x and y return to the input,
        // and width returns to the decremented value.
        x-=3;y-=3;
        width+=6;height+=6;
        //四个角
        if(imgKuang!=null){
            int imgKuangWidth=imgKuang.getWidth();
            int imgKuangHeight=imgKuang.getHeight();
            // One corner image covers all four corners by using transforms 0, 2, 1 and 3, the same
            // codes getTransformByFlip gives for no flip, horizontal, vertical and both. The +1 is
            // there because drawRect outlines span width+1 pixels.
            drawRegion(g, imgKuang, 0, 0, imgKuangWidth, imgKuangHeight, 0, x, y, 0);
            drawRegion(g, imgKuang, 0, 0, imgKuangWidth, imgKuangHeight, 2, x+width-imgKuangWidth+1, y, 0);
            drawRegion(g, imgKuang, 0, 0, imgKuangWidth, imgKuangHeight, 1, x, y+height-imgKuangHeight+1, 0);
            drawRegion(g, imgKuang, 0, 0, imgKuangWidth, imgKuangHeight, 3, x+width-imgKuangWidth+1, y+height-imgKuangHeight+1, 0);
        }
    }

    //-------------------------------------------------------------------------------------范围判断
    //  x1圆心x轴   x2 参考点x轴   y1圆心y轴    y2 参考点y轴  Area 要形成的区域范围
    //  返回值为boolean
    static boolean iscollisionPortCricleArea(int x1,int y1,int x2,int y2,int Area){
        // Compares squared distances, so no square root is needed. The test is strict: (0,0)
        // against (3,4) with Area 5 gives 25<25, which is false.
        if(((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2))<Area*Area){
            return true;
        }
        return false;
    }


    //-------------------------------------------------------------------------------------范围判断
    //  x1 初始横坐标  y1初始纵坐标    width距离X轴距离   height 距离Y轴的值
    //  x2 参考点横坐标  y2参考点纵坐标
    //  返回值为boolean
    static boolean iscollisionPortSquareArea(int x1, int y1, int width, int height, int x2, int y2) {
        // All bounds are strict, so a point on any edge, such as x2==x1, counts as outside.
        if (x2 < x1 + width && x2 > x1
                && y2 < y1 + height && y2 > y1) {
            return true;
        }
        return false;
    }


    //-------------------------------------------------------------------------------------范围判断
    //  x1 第一个矩形的横坐标  y1第一个矩形的纵坐标    width1第一个矩形的宽   height1 第一个矩形的高
    //  x2 第二个矩形的横坐标  y2 第二个矩形的纵坐标    width2第二个矩形的宽   height2 第二个矩形的高
    //  返回值为boolean
    static boolean iscollisionSquareSquareArea(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        // Two boxes overlap when each starts before the other ends; edges that only touch do not
        // count, for example x1=0, width1=10, x2=10.
        if (x2 > x1 - width2 && x2 < x1 + width1
                && y2 > y1 - height2 && y2 < y1 + height1) {
            return true;
        }
        return false;
    }


    //-------------------------------------------------------------------------------------范围判断
    //  参数一  第一个矩形对象
    //  参数二  第二个矩形对象
    //  返回值为boolean
    static boolean iscollisionRectToRect(Rect r1, Rect r2) {
        // A null rectangle never collides.
        if (r1 == null || r2 == null) {
            return false;
        }
        if (r2.startX > r1.startX - r2.width && r2.startX < r1.startX + r1.width
                && r2.startY > r1.startY - r2.height && r2.startY < r1.startY + r1.height) {
            return true;
        }
        return false;
    }


    //-------------------------------------------------------------------------------------范围判断
    static int iscollisionComputerRectArea(Rect r1, Rect r2,int Area) {
        //首先判断两个矩形相交的部分的顶点（矩形的长、宽、）
        if (r1 == null || r2 == null) {
            return 0;
        }
        // The overlap is from the larger start to the smaller end on each axis. Example:
        // (0,0,10,10) and (5,5,10,10) give minx=5, maxx=10, miny=5, maxy=10, so the area is 25.
        // Separated or merely touching rectangles give 0.
        int minx = r1.startX > r2.startX ? r1.startX : r2.startX;//求相交距形的坐标x，y和长宽
        int miny = r1.startY > r2.startY ? r1.startY : r2.startY;
        int maxx = (r1.startX + r1.width > r2.startX + r2.width) ? r2.startX + r2.width : r1.startX + r1.width;
        int maxy = (r1.startY + r1.height > r2.startY + r2.height) ? r2.startY + r2.height : r1.startY + r1.height;
        //最后计算两个矩形相交的面积
        if (minx > maxx) {
            return 0;
        }
        if (miny > maxy) {
            return 0;
        }
        return (maxx - minx) * (maxy - miny);//返回相交的面积
    }


    //-------------------------------------------------------------------------------------水平镜像方向
    public static int getDirHMirror(int dir){
        // Pairs each even direction with the next odd one: 0 and 1 swap, 2 and 3 swap, and so on.
        if(dir%2==0){
            return dir+1;
        }else{
            return dir-1;
        }
    }


    //-------------------------------------------------------------------------------------解析以","分隔的多组数据
    public static int[][] getReadAng(String str, int num){
        // First counts commas to size the result, then parses each comma-separated group as num
        // '&'-separated ints. Example: "1&2,3&4" with num 2 gives {{1,2},{3,4}}. An empty group,
        // from an empty string or a trailing comma, makes parseInt throw.
        int index=0;
        int readNum=1;
        while(Game.isTrue){
            //------------calculate how many frames
            index=str.indexOf(",", index);
            if(index==-1){
                break;
            }
            readNum++;
            index+=1;
        }
        int endIndex=0;
        index=0;
        int[][] isFrm=new int[readNum][num];
        for(int i=0;i<readNum;i++){
            endIndex=str.indexOf(",", index);//---------read one end frame
            if(endIndex==-1){
                endIndex=str.length();
            }
            isFrm[i]=readOneAng(str.substring(index, endIndex),num);
            index=endIndex+1;
        }
        return isFrm;
    }



    //-------------------------------------------------------------------------------------sin查找表（0到81度，每9度一项，放大1024倍）
    public static final int SIN_TABLE[] = {0, 178, 350, 512, 658, 784, 887, 962, 1008, 1024 };

    //按9度为一级求sin值（放大1024倍）
    private static int sin(long degrees) {
        // k is the 9-degree step, 0 to 39, and the four quadrants mirror and negate the table. For
        // negative input the remainder is negative, and 39+k maps it back into range: -9 degrees
        // gives k=-1, then k=38, then -SIN_TABLE[1].
        int k = (int) ((degrees % 360) / 9);
        if (k < 0) {
            k = 39 + k;
        }
        if (k < 10) {
            return SIN_TABLE[k];
        }
        if (k < 20) {
            return SIN_TABLE[19 - k];
        }
        if (k < 30) {
            return -SIN_TABLE[k - 20];
        }
        return -SIN_TABLE[39 - k];
    }
    private static long time;



    //-------------------------------------------------------------------------------------解析以"&"分隔的一组数据
    public static int[] readOneRnd(String str){
        // Counts the '&'-separated fields. A string with no '&' is parsed as a single number;
        // otherwise all fields go to readOneAng, so "4&7&9" gives {4,7,9}.
        int isNum=1;
        int index=0;
        while(Game.isTrue){
            index=str.indexOf("&", index);
            if(index!=-1){
                isNum++;
                index+=1;
            }else
            {
                if(isNum==1){
                    return new int[]{Integer.parseInt(str)} ;
                }else{
                    break;
                }
            }
        }
        return readOneAng(str,isNum);
    }






    //-------------------------------------------------------------------------------------解析以"&"分隔的num个数
    public static int[] readOneAng(String str,int num){
        // num must be at least 1. The last field runs to the end of str, so any extra '&' fields
        // end up in it and make parseInt throw. Fewer than num-1 separators make indexOf return
        // -1, and substring throws.
        int beg=0;
        int end=0;
        int[] data=new int[num];
        int index=0;
        while(Game.isTrue){
            if(index==num-1){
                end=str.length();
            }else{
                end=str.indexOf("&",beg);
            }
            data[index]=Integer.parseInt(str.substring(beg, end));
            if(index==num-1){
                break;
            }else{
                index++;
                beg=end+1;
            }
        }
        return data;
    }


}
