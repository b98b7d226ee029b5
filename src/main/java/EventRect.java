/**
 * 触发点事件类
 */
public class EventRect {
	int id; // 类型ID(Npc/区域/条件)
	int dir; //方向
	int startX, startY, width, height;
	//存放剧情,npc或区域ID
}
