/*
 * Extends libGDX's AssetManager so that paths starting with "/" are loaded directly from the file
 * system, while other paths use the normal asset queue. load queues such paths as NeedResource
 * entries. update first lets the superclass finish its queue, then myUpdata loads one queued entry
 * per call into textureAtlasResV or bitmapFontResV, which get searches by name. The counters
 * allfile, superfile and loaded feed getProgress so progress covers both kinds, and callers keep
 * calling update until it returns true.
 */
package net;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import obj.FreeFontLoader;

public class MyAssetManager extends AssetManager {
    /**
     * type is "TextureAtlas", "BitmapFont", or null for any other class passed to load.
     */
    class NeedResource {
        String fileName;
        String type;

        NeedResource(String fileName, String type) {
            this.fileName = fileName;
            this.type = type;
        }
    }

    class TextureAtlasRes {
        String name;
        TextureAtlas textureAtlas;

        TextureAtlasRes(String name, TextureAtlas textureAtlas) {
            this.name = name;
            this.textureAtlas = textureAtlas;
        }
    }

    class BitmapFontRes {
        String name;
        BitmapFont bitmapFont;
        Texture texture;

        /**
         * The texture is taken from the font's region, so the font must already have one.
         */
        BitmapFontRes(String name, BitmapFont bitmapFont) {
            this.name = name;
            this.bitmapFont = bitmapFont;
            this.texture = bitmapFont.getRegion().getTexture();
        }
    }

    Vector<NeedResource> needLoadResourcesV = new Vector<NeedResource>();

    Vector<TextureAtlasRes> textureAtlasResV = new Vector<TextureAtlasRes>();

    Vector<BitmapFontRes> bitmapFontResV = new Vector<BitmapFontRes>();

    /**
     * Counts every load call; these counters are floats so the divisions in getProgress keep
     * fractions.
     */
    float allfile = 0;

    float superfile = 0;

    float loaded = 0;

    public MyAssetManager() {
        super();
        // Registers FreeFontLoader for FreeType font data, resolving its files as internal assets.
        setLoader(FreeTypeFontGenerator.FreeTypeBitmapFontData.class,
                new FreeFontLoader(new InternalFileHandleResolver()));
    }

    // 以"/"开头的路径为本地文件，延后在myUpdata中逐个加载
    @SuppressWarnings("unchecked")
    public synchronized <T> void load(String fileName, Class<T> type) {
        allfile++;
        // fileName must be non-empty, since substring(0, 1) throws on "".
        if (fileName.substring(0, 1).equals("/")) {
            NeedResource needResource = new NeedResource(fileName, null);
            // Other types keep a null type; myUpdata later dequeues them and counts them as loaded
            // without storing anything.
            if (type.equals(TextureAtlas.class)) {
                needResource.type = "TextureAtlas";
            } else if (type.equals(BitmapFont.class)) {
                needResource.type = "BitmapFont";
            }
            needLoadResourcesV.add(needResource);
        } else {
            superfile++;
            super.load(fileName, type);
        }
    }

    public synchronized float getProgress() {
        if (allfile == 0)
            return super.getProgress();
        // With 4 loads, 1 local and 3 queued normally, a finished superclass and pending local
        // file give 0/4 + 1 × 3/4 = 0.75, and 1.0 once the local file is done.
        return loaded / allfile + super.getProgress() * (superfile / allfile);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> T get(String fileName, Class<T> type) {
        // Local names are found by linear search; a name never loaded, or a font that failed,
        // gives null instead of the superclass's exception.
        if (fileName.substring(0, 1).equals("/")) {
            if (type.equals(TextureAtlas.class)) {
                for (int i = 0; i < textureAtlasResV.size(); i++) {
                    if (textureAtlasResV.get(i).name.equals(fileName))
                        return (T) textureAtlasResV.get(i).textureAtlas;
                }
            } else if (type.equals(BitmapFont.class)) {
                for (int i = 0; i < bitmapFontResV.size(); i++) {
                    if (bitmapFontResV.get(i).name.equals(fileName))
                        return (T) bitmapFontResV.get(i).bitmapFont;
                }
            }

            return null;
        }
        return super.get(fileName, type);
    }

    public synchronized boolean update() {
        boolean superUpdata = super.update();
        boolean myUpdata = false;
        // Local entries start only after the superclass reports its queue finished, one entry per
        // later call.
        if (superUpdata) {
            myUpdata = myUpdata();
        }
        // True only when both the superclass queue and the local queue are empty.
        return myUpdata;
    }

    public boolean myUpdata() {
        boolean myUpdata = false;
        if (needLoadResourcesV.size() > 0) {
            NeedResource needResource = needLoadResourcesV.get(0);
            // The head is removed before loading, so a failed file is not retried.
            needLoadResourcesV.remove(0);
            // Counted before loading, so failures still move progress forward.
            loaded++;
            if ("TextureAtlas".equals(needResource.type)) {
                TextureAtlas textureAtlas = getTextureAtlasFromLocal(needResource.fileName);
                // Stored even when the atlas is null, so get then returns null for that name.
                TextureAtlasRes textureAtlasRes = new TextureAtlasRes(
                        needResource.fileName, textureAtlas);
                textureAtlasResV.add(textureAtlasRes);
            } else if ("BitmapFont".equals(needResource.type)) {
                BitmapFont bitmapFont = getBitmapFontFromLocal(needResource.fileName);
                // Fonts that failed are not stored at all.
                if (bitmapFont != null) {
                    BitmapFontRes bitmapFontRes = new BitmapFontRes(
                            needResource.fileName, bitmapFont);
                    bitmapFontResV.add(bitmapFontRes);
                }
            }
        } else {
            myUpdata = true;
        }
        return myUpdata;
    }

    public static TextureAtlas getTextureAtlasFromLocal(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            // Touches the modification time before loading.
            file.setLastModified(System.currentTimeMillis());

            FileInputStream fin;
            try {
                // Opening and closing a stream turns an unreadable file into an IOException and a
                // null result.
                fin = new FileInputStream(imagePath);
                fin.close();
                return new TextureAtlas(new FileHandle(imagePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Texture getTextureFromLocal(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());

            try {
                return new Texture(
                        new FileHandle(
                                imagePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static BitmapFont getBitmapFontFromLocal(String fontPath) {
        BitmapFont bitmapFont;
        // "/x/font/a.fnt" pairs with "/x/font/a.png"; a missing PNG leaves the region null.
        String imagePath = fontPath.replace(".fnt", ".png");
        Texture texture = getTextureFromLocal(imagePath);
        TextureRegion textureRegion = texture == null ? null : new TextureRegion(texture);

        File file = new File(fontPath);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());

            try {
                bitmapFont = new BitmapFont(
                        new FileHandle(fontPath),
                        textureRegion, false);
                return bitmapFont;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
