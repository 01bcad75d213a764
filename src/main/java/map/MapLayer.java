/*
 * Parses one layer of a map stream. A leading type byte selects the format: 0 is a tile grid with
 * flip bytes, 1 is a list of positioned images, 2 is a data grid, and 3 is collision rectangles.
 * Each result goes into its matching field, and any other type value reads nothing more.
 */
package map;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MapLayer {
	
	public byte layerType=0;
	public int layerID=0;
	public PixelLayer pixelLayer;
	public DataLayer dataLayer;
	public Vector<BigImage> bigImagesV=new Vector<BigImage>();
	public Vector<PengZhuangData> pengZhuangDataV=new Vector<PengZhuangData> ();
	public Map map;

	public MapLayer(Map	map)
	{
		this.map=map;
	}
	public void loadMapLayer(DataInputStream dis,int id) throws IOException{
		// This byte selects the case; an unknown value leaves the stream just past it.
		layerType=dis.readByte(); 
		layerID=id;
		short indexs;
		short _indexs;
		short flipInfo;
		float _x;
		float _y;
		switch(layerType)
		{
		case 0:
			pixelLayer=new PixelLayer();
			pixelLayer.layerHang=dis.readShort();
			pixelLayer.layerLie=dis.readShort();
			
			// Width uses the column count and height uses the row count; for example, 15 columns
			// by 64 gives mapWid 960.
			map.mapWid=pixelLayer.layerLie*map.tileW;
			map.mapHei=pixelLayer.layerHang*map.tileH;
			
			
			pixelLayer.pyHang=dis.readShort();
			pixelLayer.pyLie=dis.readShort();
			
			pixelLayer.data=new short[pixelLayer.layerHang][pixelLayer.layerLie];
			pixelLayer.flipData=new byte[pixelLayer.layerHang][pixelLayer.layerLie];
			// Cells are read row by row, each as a short tile value followed by its flip byte.
			for(int i=0;i<pixelLayer.layerHang;i++){
				for(int j=0;j<pixelLayer.layerLie;j++){
					pixelLayer.data[i][j]=dis.readShort();
					pixelLayer.flipData[i][j]=dis.readByte();
				}
			}
			break;
		case  1:
			int bigImagesCount=dis.readShort();
			for(int b=0;b<bigImagesCount;b++){
				 // Each record is five shorts; the first is read only to keep the stream aligned,
				 // and the second becomes the image type.
				 indexs=dis.readShort();
				 _indexs=dis.readShort();
				 flipInfo=dis.readShort();
				 _x=dis.readShort();
				 _y=dis.readShort();
				 BigImage  bigImage=new BigImage(_indexs,flipInfo,_x,_y);
				 bigImagesV.add(bigImage);
			}
		
			break;
		case 2:
			dataLayer=new DataLayer();
			dataLayer.layerHang=dis.readShort();
			dataLayer.layerLie=dis.readShort();
			
			dataLayer.pyHang=dis.readShort();
			dataLayer.pyLie=dis.readShort();
			
			dataLayer.tileW=dis.readShort();
			dataLayer.tileH=dis.readShort();
			
			dataLayer.data=new int[dataLayer.layerHang][dataLayer.layerLie];
			
			for(int s=0;s<dataLayer.layerHang;s++){
				for(int j=0;j<dataLayer.layerLie;j++){
					// Stored values are shifted down by one and narrowed to a byte: 1 becomes 0, 0
					// becomes -1, and 257 wraps to 0.
					dataLayer.data[s][j]=(byte)(dis.readShort()-1);
				}
			}
			break;
		case 3:
			int pzCount=dis.readShort();
			short[] dataIndex=new short[pzCount];//每一个数据的索引
			short PzDate[][]=new short[pzCount][];//碰撞数据
			float  _wid,_height;
			for(int ca=0;ca<pzCount;ca++){
				dataIndex[ca]=dis.readShort();
				boolean isPz=dis.readBoolean();
				// Example: a count of 2 reads 8 shorts, and rectangles are built at cs 3 and cs 7.
				// The boolean is read but not kept.
				int tempLength=dis.readShort()*4;//每个碰撞区域由x,y,宽,高四个值组成
				PzDate[ca] =new short[tempLength];
				for(int cs=0;cs<tempLength;cs++){
					PzDate[ca][cs]=dis.readShort();
					// Fires after every fourth value; that value and the three before it form x,
					// y, width and height.
					if((cs+1)%4==0&&cs!=0){
						
						_x=PzDate[ca][cs-3];
						_y=PzDate[ca][cs-2];
						_wid=PzDate[ca][cs-1];
						_height=PzDate[ca][cs];
						PengZhuangData  pzdata=new PengZhuangData(dataIndex[ca], _x, _y, _wid, _height);
						pengZhuangDataV.add(pzdata);
					}
				}
			}
			break;
		
		}
	}
	
	public static class PixelLayer{
		 public short layerHang,layerLie;//层行列
		 public short pyHang,pyLie;//层 偏移
		 public short data[][];//层数据矩阵
		 public byte flipData[][];//层翻转数据矩阵
	}
	public static class DataLayer{
		 public short layerHang,layerLie;//层行列
		 public short pyHang,pyLie;//层 偏移
		 public short tileW,tileH;
		 public int data[][];//数据层矩阵
		 DataLayer()
		 {
		 }
	}
	public static class BigImage
	{
		public short type;
		public short flipInfo;
		public float x,y;
		BigImage(short type,short flipInfo,float x,float y)
		{
			this.type=type;
			this.flipInfo=flipInfo;
			this.x=x;
			this.y=y;
		}
	}
	public static class PengZhuangData
	{
		public short type;
		public float  x,y,wid,height;
		PengZhuangData(short type,float x,float y,float wid,float height)
		{
			this.type=type;
			this.x=x;
			this.y=y;
			this.wid=wid;
			this.height=height;
		}
	}
	/**
	 * Drops every parsed structure and clears both vectors; after this all four fields are null.
	 */
	public  void claer()
	{
		if(pixelLayer!=null)
			pixelLayer=null;
		if(dataLayer!=null)
			dataLayer=null;
		if(bigImagesV!=null)
		{
			bigImagesV.clear();
			bigImagesV=null;
		}
		if(pengZhuangDataV!=null)
		{
			pengZhuangDataV.clear();
			pengZhuangDataV=null;
		}
		
	}
}
