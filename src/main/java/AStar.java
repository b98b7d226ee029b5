/*
 * Finds a four-directional grid path with A*: findPath seeds the start node, then repeatedly takes
 * the lowest-F node from the open list through getMinF, moves it to the closed list and scores its
 * neighbours, each remembering the node it came from. The nodes live in AllNode, one per map cell,
 * and are reused across calls. Each call resets only the start node; any other node's scores are
 * overwritten when it first enters the open list. A cell is blocked when gameCanvas.ckMapblock
 * returns nonzero for it.
 */
import java.util.Vector;

public class AStar
{
  GameCanvas gameCanvas;
  AniObj currentAni;

  class MapNode
  {
    public MapNode(int x, int y)
    {
      this.X = x; this.Y = y;
    }

    public int X;
    public int Y;

    /**
     * Predecessor on the cheapest route found so far; the start node points to itself, which stops
     * the walk-back that builds the path.
     */
    public MapNode sFather;
    public int sG=0;//起始点到该点的代价
    public int sH=0;//该点到目标点的预估代价
    public int sF=0;//表示从起始点到目标点的预估总代价
  }
  MapNode[][] AllNode;
  /**
   * Candidates waiting to be expanded; getMinF and contains both scan it linearly, so each step
   * costs time in proportion to its size.
   */
  Vector srcOpenList = new Vector();
  Vector srcCloseList = new Vector();
  public AStar(GameCanvas _gameCanvas, AniObj currentAni)
  {
    gameCanvas = _gameCanvas;
    this.currentAni = currentAni;

    // One node per map cell.
    AllNode = new MapNode[gameCanvas.Map.mapMaxX][gameCanvas.Map.mapMaxY];
    for(int x=0; x<gameCanvas.Map.mapMaxX; x++)
    {
        for(int y=0; y<gameCanvas.Map.mapMaxY; y++)
        {
            AllNode[x][y] = new MapNode(x, y);
        }

    }
  }


  public int[][] findPath(int sx, int sy, int dx, int dy)
  {
      // Only negative coordinates are rejected here; an sx or sy past the map size throws from the
      // AllNode lookup below, which lies outside the try block.
      if(sx<0|sy<0|dx<0|dy<0)return null;
      srcOpenList.removeAllElements();
      srcCloseList.removeAllElements();

      MapNode srcNode = AllNode[sx][sy];
        //起始节点到临时点的代价为0
      srcNode.sG = 0;
        //临时点到结束点的预估代价为当前预估值(曼哈顿距离)
      srcNode.sH = Math.abs(srcNode.X-dx)+Math.abs(srcNode.Y-dy);
        //预估总代价为两者之和
      srcNode.sF = srcNode.sG+srcNode.sH;
      srcNode.sFather = srcNode;
      srcOpenList.addElement(srcNode);

      int[][] path = null;
      // Four orthogonal (dx, dy) offsets; diagonal moves are never tried.
      int[][] near={{0,-1},{-1,0},{1,0},{0,1}};
      do{
          try
          {
              MapNode curSrcNode = getMinF(srcOpenList);

              srcOpenList.removeElement(curSrcNode);
              srcCloseList.addElement(curSrcNode);


              for(int i=0;i<near.length;i++)
              {
                  // Neighbours must lie in columns 1..mapMaxX-2 and rows 1..mapMaxY-2, so the
                  // outer ring of cells is never entered, even when it is not blocked.
                  if (
    		(curSrcNode.Y + near[i][1] < 1) ||
    		(curSrcNode.Y + near[i][1] > gameCanvas.Map.mapMaxY - 2) ||
            (curSrcNode.X + near[i][0] < 1) ||
        		(curSrcNode.X + near[i][0] > gameCanvas.Map.mapMaxX - 2) )
                  {
                      continue;
                  }

                  MapNode block = AllNode[curSrcNode.X + near[i][0]][curSrcNode.Y + near[i][1]];

                  if(srcCloseList.contains(block))continue;

                  if(gameCanvas.ckMapblock(block.X, block.Y)!=0)continue;

                  int bG = curSrcNode.sG;


                  // Every offset in near has one zero component, so each step adds 16 to G while H
                  // counts plain cells; e.g. two steps out with the goal 3 cells away gives G=32,
                  // H=3, F=35.
                  if (near[i][0] != 0 && near[i][1] != 0)
                  {
                      bG = bG + (1*32);
                  }
                  else
                  {
                      bG = bG + (1*16);
                  }

                  if (!srcOpenList.contains(block))
                  {
                      srcOpenList.addElement(block);

                      block.sFather = curSrcNode;
                      block.sG = bG;
                      block.sH = Math.abs(block.X-dx)+Math.abs(block.Y-dy);

                      block.sF = block.sG+block.sH;

                  } else if (bG < block.sG)
                  {
                    // A node that is already open is re-parented only when this route is strictly
                    // cheaper, so on a tie it keeps its earlier parent.
                    block.sFather = curSrcNode;
                    block.sG = bG;
                  block.sH= Math.abs(block.X-dx)+Math.abs(block.Y-dy);

                  block.sF= block.sG+block.sH;

                  }

              }

              // The goal test runs only when the goal itself is the lowest-F node; if the start
              // equals the destination the returned array is empty.
              if(curSrcNode.X==dx&&curSrcNode.Y==dy)
              {
                  Vector X = new Vector();
                  Vector Y = new Vector();
                  // Follows predecessors back from the goal, so path[0] is the destination and the
                  // start cell is left out; the loop also stops when Game.isTrue turns false.
                  while(Game.isTrue&&!((curSrcNode.X==sx&&curSrcNode.Y==sy)||(curSrcNode.sFather==curSrcNode)))
                  {
                      X.addElement(new Integer(curSrcNode.X));
                      Y.addElement(new Integer(curSrcNode.Y));

                      curSrcNode = curSrcNode.sFather;
                  }

                  path = new int[X.size()][2];

                  for(int i=0;i<X.size();i++)
                  {
                      path[i][0] = ((Integer)X.elementAt(i)).intValue();
                      path[i][1] = ((Integer)Y.elementAt(i)).intValue();
                  }
                  if(X!=null) X=null;
                  if(Y!=null) Y=null;

                  return path;
              }
              // When the open list runs empty, no route exists and null is returned.
              if(srcOpenList.isEmpty()) {return path;}
          } catch (Exception err)
          {
              err.printStackTrace();
              return path;
          }
      }
      while(Game.isTrue);

    return path;
  }

  /**
   * The strict comparison keeps the earliest of several nodes with equal F; an empty list gives
   * null.
   */
  public MapNode getMinF(Vector list)
  {
      int min = Integer.MAX_VALUE;
      MapNode ret =null;

      int v=0;
      for(int i=0;i<list.size();i++)
      {
        v = ((MapNode)list.elementAt(i)).sF;

        if(min>v)
        {
            ret =(MapNode)list.elementAt(i);
            min = v;
        }
      }

      return ret;

  }

  public void putMinF(Vector list)
  {
      int min = Integer.MAX_VALUE;
      MapNode ret =null;

      int v=0;
      for(int i=0;i<list.size();i++)
      {
        v = ((MapNode)list.elementAt(i)).sF;

        if(min>v)
        {
            ret =(MapNode)list.elementAt(i);
            min = v;
        }
      }
  }


}
