/*
 * Stand-in for Android-skin-support's interface (no registry serves the library): a view that
 * takes a new skin when applySkin is called. No skin manager runs here, so nothing calls it.
 */
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
