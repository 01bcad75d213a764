/*
 * Loads a binary map file into a Map. The fixed header is read in order, then each layer is handed
 * to MapLayer.loadMapLayer, and a pixel layer writes mapWid and mapHei back onto this Map using
 * tileW and tileH.
 */
package map;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.InputStream;

public class Map {
	public  float tileW,tileH;
	public float mapWid,mapHei;
	/**
	 * Called after each layer loads; it does nothing here, and a subclass can override it to
	 * process the layer.
	 */
	public void initMapDateTypeEnd(MapLayer mapl){
		
	}
	public Map(float tileW,float tileH)
	{
		this.tileW=tileW;
		this.tileH=tileH;
	}
	public float getMapWid()
	{
		return mapWid;
	}
	public float getMapHight()
	{
		return mapHei;
	}
	
	public void dispose()
	{
		clear();
	}
	
	
	/**
	 * Fields are read in a fixed big-endian order that must match the file: a UTF name, five
	 * shorts, two short-prefixed short lists, then a short layer count. Any exception is printed
	 * and gives false.
	 */
	public boolean initMapDateType(String filePhch){
		//用data方式读
		try (InputStream is = new FileHandle(filePhch).read())
		{
			DataInputStream dis = new DataInputStream(is);
			
			String mapName=dis.readUTF();
			short mapHang=dis.readShort();
			short mapLie=dis.readShort();
			short downIndex=dis.readShort();
			short upIndex=dis.readShort();
			
			short DFloor=dis.readShort(); 

			// Example: 10 and 64 give 640.
			int mapPixWid=mapHang*upIndex;
			int mapPixHei=mapLie*downIndex;
			
			
			int bigImageCount=dis.readShort();
			short bigImageS[]=new short[bigImageCount];
			for(int i=0;i<bigImageCount;i++){
				bigImageS[i]=dis.readShort();
			}
			
			int bigAniCount=dis.readShort();	
			short bigAniS[]=new short[bigAniCount];
			for(int i=0;i<bigAniCount;i++){
				bigAniS[i]=dis.readShort();
			}
			
			int marCount=dis.readShort();
			MapLayer mLayers[] =new MapLayer[marCount];
			for(int i=0;i<marCount;i++){
				mLayers[i]=new MapLayer(this);
				mLayers[i].loadMapLayer(dis,i);
				initMapDateTypeEnd(mLayers[i]);
			}
			
			dis.close();
			System.gc();
			return true;
		}catch(Exception e)
		{
			try{
				e.printStackTrace();
			}catch(Exception e2)
			{
				
			}
		return false;
		}
		
	}
	public void clear()
	{
		
	}
	
}
