/*
 * Holds player state that GameData saves as JSON, with defaults for a new save.
 */
package obj;

public class MyData {
	
	
	public String deviceId = "";
	public String savename = "";
    public String playid="";
	public boolean maxStep = false;
	
	public int maxPoint = 0;
	
	public boolean isFirstGame = true;


}
