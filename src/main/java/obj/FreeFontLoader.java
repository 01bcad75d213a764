/*
 * Loads FreeType bitmap font data through the libGDX AssetManager for a chosen pixel size and
 * character set. loadAsync reads the font from the internal file named by fileName, generates the
 * glyph data, disposes the generator and keeps the result in the fontData field. loadSync then
 * only returns that field. Because the result passes through one instance field, each asset's
 * async step must finish before its sync step, which is the order AssetManager uses.
 */
package obj;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;

public class FreeFontLoader extends  AsynchronousAssetLoader<FreeTypeFontGenerator.FreeTypeBitmapFontData, FreeFontLoader.FreeFontParameter>{

    public static class FreeFontParameter extends AssetLoaderParameters<FreeTypeFontGenerator.FreeTypeBitmapFontData> {
        /**
         * Characters to render into the glyph data; it is passed to generateData as the character
         * set.
         */
        public String str;
        public int fontSize = 30;
    }

    protected FreeTypeFontGenerator.FreeTypeBitmapFontData fontData;

    public FreeFontLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, FreeFontLoader.FreeFontParameter parameter) {
        // The font is read from Gdx.files.internal(fileName), not from the resolved file argument.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(fileName));
        // A parameter is required here, since its size and string feed generateData; the final
        // false is the flip flag.
        fontData = generator.generateData(parameter.fontSize, parameter.str, false);
        generator.dispose();

    }

    @Override
	public FreeTypeFontGenerator.FreeTypeBitmapFontData loadSync(AssetManager manager, String fileName, FileHandle file, FreeFontLoader.FreeFontParameter parameter) {
        return fontData;
    }

    @Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, FreeFontLoader.FreeFontParameter parameter) {
        // Font generation needs no other assets, so no dependencies are reported.
        return null;
    }


}
