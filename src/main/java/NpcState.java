// NPC数据
public class NpcState {
    /**
     * Template id of the character animation.
     */
    public int aniID; // 人物模版
    public String name; // 昵称
    public String srcHead; // 头像
}
