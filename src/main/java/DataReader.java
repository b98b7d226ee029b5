/*
 * Loads one binary map file from the classpath into a byte cache and parses its sections into
 * public fields for the map code to use. setDataFile must come first; every read method returns
 * false when no path is set, loads the bytes on first use and reuses them afterwards. Each reader
 * finds its section at the first byte pair of -1 followed by that section's tag, then reads
 * big-endian values through a DataInputStream starting just after the tag. A missing section
 * leaves its fields unchanged and still counts as success, while an IOException prints a stack
 * trace and gives false.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DataReader {
    // 头部描述字节
	private static final byte FILE_MAPINFOTag = 1;
	private static final byte FILE_PICTag = 2;
	private static final byte FILE_RESTag = 3;
	private static final byte FILE_BGLAYERTag = 7;
	private static final byte FILE_RGLAYERTag = 11;
	private static final byte FILE_LAYERORDER = 12;

	// 段落类型字节
	public static final byte LAYER_BG = 1;
	
	public static final byte LAYER_SP = 2;

	public static final byte LAYER_PH = 3;

	public static final byte LAYER_AF = 4;

	public static final byte LAYER_RG = 5;

	// 图片资源/源数据
	public PicObj picArr[];

	/**
	 * setDataFile sets this to null, and it stays null until readResData finds at least one entry.
	 */
	public ResObj resArr[];

	/**
	 * Indexed [layer][tile] in file order, with one BgTileObj per 3-byte record.
	 */
	public BgTileObj bgTileArr[][];

	/**
	 * Indexed [layer][rect], with one Rect per 9-byte record whose last byte is ignored.
	 */
	public Rect rgTileArr[][];

	/**
	 * The first read call caches the whole file here, and setDataFile resets it to null so the
	 * next read loads the new file.
	 */
	private byte fileBytes[]; // 文件字节

	// 地图宽高
	public int mapWidth;
	public int mapHeight;

	// 地图瓦片宽高
	public int mapTileWidth;
	public int mapTileHeight;

	// 各层绘制优先级
	public byte layerOrder[];

	// 关联的文件路径
	private String dataFilepath;

	// 父目录路径
	String fatherPath;
	
	
	/**
	 * Sets no state, so any read called before setDataFile returns false.
	 */
	public DataReader() {

	}

	/**
	 * Clearing the cached bytes and the arrays read from them makes the next read load the new
	 * file instead of reusing the old one.
	 */
	public void setDataFile(String filePath) {
		this.dataFilepath = filePath;
		this.fatherPath = Tool.getFatherPath(filePath);
		fileBytes = null;
		picArr = null;
		resArr = null;
		bgTileArr = null;
		rgTileArr = null;
		layerOrder = null;
	}

	/**
	 * 将文件读取至字节数组; a missing file or a failed read throws, so the caller reports false.
	 */
	private byte[] getFileBytesFromFile(String filePath) throws IOException {
		byte[] returnBytes = null;
		// getResourceAsStream resolves the path on the classpath, relative to this class's package
		// unless it starts with "/", and returns null when nothing is found; that null becomes an
		// IOException naming the path.
		InputStream is = this.getClass().getResourceAsStream(filePath);
		if (is == null) {
			throw new IOException(filePath);
		}
		try {
			// available() may report 0 when a stream cannot tell its size, so in that case the
			// data is copied in 256-byte chunks until read returns -1; a positive count is read in
			// one readFully call.
			int fileLen = is.available();
			if (fileLen <= 0) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
				byte[] readBytes = new byte[256];
				int readLen;
				while ((readLen = is.read(readBytes)) != -1) {
					bos.write(readBytes, 0, readLen);
				}
				returnBytes = bos.toByteArray();
			} else {
				returnBytes = new byte[fileLen];
				new DataInputStream(is).readFully(returnBytes);
			}
		} finally {
			// Closing in finally releases the stream even when reading throws.
			is.close();
		}
		return returnBytes;
	}

	/**
	 * 某一段落的开始位置
	 */
	private int findStartPosition(int tag) {
		int infoStart = -1;
		byte[] storeByte = new byte[2];
		byte checkByte;
		int bytePoint = 0;
		checkByte = 0;
		// Slides a two-byte window over the file. For example, bytes 5, -1, 3 with tag 3 match at
		// index 2, the tag's own position, so parsing begins at index 3. Returns -1 if the bytes
		// are not loaded or no pair matches.
		for (int i = 0; fileBytes != null && i < fileBytes.length; i++) {
			checkByte = fileBytes[i];
			if (bytePoint <= 1) {
				storeByte[bytePoint] = checkByte;
				bytePoint++;
			} else {
				storeByte[0] = storeByte[1];
				storeByte[1] = checkByte;
			}
			if (storeByte[0] == -1 && storeByte[1] == tag) {
				infoStart = i;
				break;
			}
		}
		return infoStart;
	}

	/**
	 * 读取地图属性 1.地图宽高 2.小Tile宽高 3.各层优先级
	 */
	public boolean readMapInfo() {
		if (dataFilepath == null) {
			return false;
		}
		ByteArrayInputStream bis;
		DataInputStream dis;
		try {
			// Only the first read that succeeds loads the file; later readers reuse the cached
			// bytes.
			if (fileBytes == null) {
				fileBytes = getFileBytesFromFile(dataFilepath);
			}
			// Each section is optional and handled independently, so either one can be absent.
			int mapInfoStart = findStartPosition(FILE_MAPINFOTag);
			int orderInfoStart = findStartPosition(FILE_LAYERORDER);
			dis = null;
			bis = null;
			if (mapInfoStart > -1) {
				// 以地图属性头部描述位置为起点创建字节数组输入流
				bis = new ByteArrayInputStream(fileBytes, mapInfoStart + 1,
						fileBytes.length - (mapInfoStart + 1));
				// 以字节数组输入流创建数据输入流
				dis = new DataInputStream(bis);
				// 具体读取地图属性
				mapWidth = dis.readShort();
				mapHeight = dis.readShort();
				// Tile sizes are signed bytes, so a tile size above 127 in the file reads back
				// negative.
				mapTileWidth = dis.readByte();
				mapTileHeight = dis.readByte();
				dis.close();
				bis.close();
				dis = null;
				bis = null;
			}
			if (orderInfoStart > -1) {
				// 以层优先级头部描述位置为起点创建字节数组输入流
				bis = new ByteArrayInputStream(fileBytes, orderInfoStart + 1,
						fileBytes.length - (orderInfoStart + 1));
				// 以字节数组输入流创建数据输入流
				dis = new DataInputStream(bis);
				// 读取各层优先级
				int layerCount = dis.readByte() & 0xFF;
				// The count is an unsigned byte (0 to 255); with 0 the array is not replaced and
				// keeps its previous value, which is null after setDataFile.
				if (layerCount > 0) {
					layerOrder = new byte[layerCount];
					for (int i = 0; i < layerCount; i++) {
						layerOrder[i] = dis.readByte();
					}
				}
				dis.close();
				bis.close();
				dis = null;
				bis = null;
			}
			// Also reached when neither section was found, so true does not mean that any field
			// was set.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取图片资源属性 1.Id 2.Path
	 */
	public boolean readPicData() {
		if (dataFilepath == null) {
			return false;
		}

		ByteArrayInputStream bis;
		DataInputStream dis;
		try {
			if (fileBytes == null) {
				fileBytes = getFileBytesFromFile(dataFilepath);
			}
			int picStart = findStartPosition(FILE_PICTag);
			dis = null;
			bis = null;
			if (picStart > -1) {
				// 以图片资源头部描述位置为起点创建字节数组输入流
				bis = new ByteArrayInputStream(fileBytes, picStart + 1,
						fileBytes.length - (picStart + 1));
				// 以字节数组输入流创建数据输入流
				dis = new DataInputStream(bis);
				// 具体读取图片资源属性
				int picAmount = (dis.readByte() & 0xFF);
				// With a count of 0, picArr is left untouched and the loop below does not run.
				if (picAmount > 0) {
					picArr = new PicObj[picAmount];
				}
				for (int i = 0; i < picAmount; i++) {
					picArr[i] = new PicObj();
					picArr[i].id = dis.readByte();
					// readUTF reads a two-byte length followed by modified UTF-8 text.
					picArr[i].path = dis.readUTF();
					// An empty path makes substring throw StringIndexOutOfBoundsException, which
					// the IOException handler does not catch.
					if (!picArr[i].path.substring(0, 1).equals("/")) {
						picArr[i].path = "/" + picArr[i].path;
					}
					// For example, with fatherPath "/res" and a stored path "maps/a.ps", the steps
					// give "/maps/a.ps", then "/res/maps/a.ps", and the replacement below yields
					// "/res/maps/a.png".
					picArr[i].path = this.fatherPath + picArr[i].path;
					
					int index = 0;
					// 将 .ps 后缀替换为 .png
					if((index = picArr[i].path.indexOf(".ps")) != -1)
					{
						// Everything from the first ".ps" onward is replaced, so any text after it
						// is dropped.
						picArr[i].path = picArr[i].path.substring(0, index) + ".png";
					}
				}
				dis.close();
				bis.close();
				dis = null;
				bis = null;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取资源属性 1.Id 2.所属ImageId 3.绘制起点坐标 4.宽高
	 */
	public boolean readResData() {
		if (dataFilepath == null) {
			return false;
		}
		ByteArrayInputStream bis;
		DataInputStream dis;
		try {
			if (fileBytes == null) {
				fileBytes = getFileBytesFromFile(dataFilepath);
			}
			int resStart = findStartPosition(FILE_RESTag);
			dis = null;
			bis = null;
			if (resStart > -1) {
				// 以资源头部描述位置为起点创建字节数组输入流
				bis = new ByteArrayInputStream(fileBytes, resStart + 1,
						fileBytes.length - (resStart + 1));
				// 以字节数组输入流创建数据输入流
				dis = new DataInputStream(bis);
				// 具体读取资源属性
				int resAmount = dis.readByte() & 0xFF;
				// As with pictures, a count of 0 leaves resArr untouched.
				if (resAmount > 0) {
					resArr = new ResObj[resAmount];
				}
				for (int i = 0; i < resAmount; i++) {
					resArr[i] = new ResObj();
					// The id takes two bytes, but only the low 8 bits are kept; for example,
					// 0x0105 gives 5.
					resArr[i].id = (short) (dis.readShort() & 0xFF);
					resArr[i].picId = dis.readShort();
					resArr[i].x = dis.readShort();
					resArr[i].y = dis.readShort();
					// Each record is 12 bytes: four shorts followed by four signed bytes.
					resArr[i].width = dis.readByte();
					resArr[i].height = dis.readByte();
					resArr[i].flipH = dis.readByte();
					resArr[i].flipV = dis.readByte();
				}
				dis.close();
				bis.close();
				dis = null;
				bis = null;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取背景层数据
	 */
	public boolean readBgLayerData() {
		if (dataFilepath == null) {
			return false;
		}
		ByteArrayInputStream bis;
		DataInputStream dis;
		try {
			if (fileBytes == null) {
				fileBytes = getFileBytesFromFile(dataFilepath);
			}
			int bgLayerStart = findStartPosition(FILE_BGLAYERTag);
			dis = null;
			bis = null;
			if (bgLayerStart > -1) {
				bis = new ByteArrayInputStream(fileBytes, bgLayerStart + 1,
						fileBytes.length - (bgLayerStart + 1));
				dis = new DataInputStream(bis);
				// 读取背景层个数
				int bgLayerCount = dis.readByte() & 0xFF;
				// Unlike the picture and resource readers, this allocates the outer array even
				// when the count is 0.
				bgTileArr = new BgTileObj[bgLayerCount][];
				// 对于每一层
				for (int i = 0; i < bgLayerCount; i++) {
					// 读取该层瓦片个数
					int tileCount = dis.readShort();
					// The tile count is a signed short, which caps a layer at 32767 tiles.
					bgTileArr[i] = new BgTileObj[tileCount];

					// 对于该层的每一个瓦片
					for (int j = 0; j < tileCount; j++) {
						bgTileArr[i][j] = new BgTileObj();
						bgTileArr[i][j].x = dis.readByte();
						bgTileArr[i][j].y = dis.readByte();
						// resId is unsigned (0 to 255) while x and y are signed bytes, and each
						// tile record is 3 bytes.
						bgTileArr[i][j].resId = (short) (dis.readByte() & 0xFF);
					}
				}
				dis.close();
				bis.close();
				dis = null;
				bis = null;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读取碰撞层数据
	 */
	public boolean readRgLayerData() {
		if (dataFilepath == null) {
			return false;
		}
		ByteArrayInputStream bis;
		DataInputStream dis;
		try {
			if (fileBytes == null) {
				fileBytes = getFileBytesFromFile(dataFilepath);
			}
			int rgLayerStart = findStartPosition(FILE_RGLAYERTag);
			dis = null;
			bis = null;
			if (rgLayerStart > -1) {
				bis = new ByteArrayInputStream(fileBytes, rgLayerStart + 1,
						fileBytes.length - (rgLayerStart + 1));
				dis = new DataInputStream(bis);
				// 读取碰撞层个数
				int rgLayerCount = dis.readByte() & 0xFF;
				// As with background layers, the outer array is allocated even when the count is
				// 0.
				rgTileArr = new Rect[rgLayerCount][];
				// 对于每一层
				for (int i = 0; i < rgLayerCount; i++) {
					// 读取该层瓦片个数
					int tileCount = dis.readShort();
					rgTileArr[i] = new Rect[tileCount];

					// 对于该层的每一个瓦片
					for (int j = 0; j < tileCount; j++) {
						rgTileArr[i][j] = new Rect();
						rgTileArr[i][j].startX = dis.readShort();
						rgTileArr[i][j].startY = dis.readShort();
						rgTileArr[i][j].width = dis.readShort();
						rgTileArr[i][j].height = dis.readShort();
						// The fifth byte of each 9-byte record is read only to move on to the next
						// record.
						dis.readByte(); // 跳过未使用的字节
					}
				}
				dis.close();
				bis.close();
				dis = null;
				bis = null;
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读所有类型数据
	 */
	public boolean readAllData() {
		boolean ok = readMapInfo();
		// &= does not short-circuit, so every reader runs even after an earlier one fails, and the
		// result is true only if all five succeed.
		ok &= readPicData();
		ok &= readResData();
		ok &= readBgLayerData();
		ok &= readRgLayerData();
		return ok;
	}
}
