/*
 * Exposes a single static array of attribute resource ids on an abstract holder class.
 */
package app.res;

public abstract class StyleableIds {
	public static final int[] attrIds = {16843071, 16843072, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756,
			2130968757, 2130968920, 2130968921, 2130968923, 2130968924, 2130968926};
}
