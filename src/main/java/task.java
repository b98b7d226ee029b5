/**
 * Holds one task's parsed fields; km stays null when the record has no km entry.
 */
public class task {
	public int id;
	public String name;
	public int sw;
	public int stage;
	public boolean isMain;
	public boolean isOver;
	public int km[] = null;
}
