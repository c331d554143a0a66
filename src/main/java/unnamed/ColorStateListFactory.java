/*
 * Supplies two ColorStateList presets for text, each built by ButtonDrawables from a pair of
 * packed color ints. The second value of the normal pair is also the first value of the highlight
 * pair.
 */
package unnamed;

import android.content.res.ColorStateList;

public class ColorStateListFactory {
   public static final ColorStateList getNormalTextColors() {
      return ButtonDrawables.getInstance().createColorStateList(-13421773, -16751361);
   }

   public static final ColorStateList getHighlightTextColors() {
      return ButtonDrawables.getInstance().createColorStateList(-16751361, -1703936);
   }

}
