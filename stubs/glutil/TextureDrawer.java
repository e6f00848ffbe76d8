// Stand-in for the GL texture drawer (compile-only).
package glutil;

public class TextureDrawer {
    public int textureTarget;
    public int program;

    public TextureDrawer(boolean externalOes) {
    }

    public void draw(int textureId, float[] mvp) {
    }
}
