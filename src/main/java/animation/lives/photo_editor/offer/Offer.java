package animation.lives.photo_editor.offer;

/**
 * One offer shown as a row by {@link animation.lives.photo_editor.adapter.ImageAdapter}.
 */
public class Offer {
}
