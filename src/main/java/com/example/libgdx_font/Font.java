/*
 * Loads bitmap fonts from internal .fnt and .png file pairs into one shared static list, and finds
 * them again by name. addFont must run for a name before getBitmapFont can return it.
 */
package com.example.libgdx_font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Vector;

public class Font {
	private static class MyBitmapFont{
		BitmapFont bitmapFont;
		String name;
	}
	private static Vector<MyBitmapFont> bitmapFontV=new Vector<Font.MyBitmapFont>();
	public static void addFont(String pth,String name){
		BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal(pth+".fnt"),Gdx.files.internal(pth+".png"), false);
		MyBitmapFont myBitmapFont=new MyBitmapFont();
		myBitmapFont.bitmapFont=bitmapFont;
		myBitmapFont.name=name;
		bitmapFontV.addElement(myBitmapFont);
	}
	/**
	 * Linear scan that returns the first entry whose name matches, so a font added later under the
	 * same name is never returned. An unknown name returns null.
	 */
	public static BitmapFont getBitmapFont(String name){
		BitmapFont bitmapFont=null;
		for(int i=0;i<bitmapFontV.size();i++){
			if(bitmapFontV.elementAt(i).name.equals(name)){
				bitmapFont=bitmapFontV.elementAt(i).bitmapFont;
				break;
			}
		}
		return bitmapFont;
	}
}
