/*
 * Holds one item category: its templates, category type, image path and the lazily loaded image
 * shared by all of its items.
 */
import javax.microedition.lcdui.Image;

public class itemTypeInfo {

	/**
	 * 类型名称
	 */
	public String name;
	/**
	 * 此类型所有物品信息
	 */
	public itemInfo[] itemTypeAll;
	/**
	 * 默认为0，物品类型
	 */
	public int type;
	
	public int tcount;
	/**
	 * 默认图片路径
	 */
	public String imgSrc;
	
	public int imgID;
	/**
	 * 当前类型物品预览图
	 */
	public Image img;
}
