/*
 * Routes clicks from the dialog's three buttons: next and previous step the ViewFlipper with
 * matching slide animations, and confirm cancels the dialog. It reads and writes the dialog's
 * index and count fields directly, which are the same state the fling handler uses.
 */
package unnamed;

import android.view.View;

class FlipperButtonClickListener implements View.OnClickListener {
    final FlipperDialog owner;

    FlipperButtonClickListener(FlipperDialog dialog) {
        this.owner = dialog;
    }


    @Override
    public void onClick(View v) {
        if (this.owner.nextButton == v) {
            if (this.owner.hasItems()) {
                this.owner.flipper.setInAnimation(this.owner.animations.getSlideInFromRight());
                this.owner.flipper.setOutAnimation(this.owner.animations.getSlideOutToLeft());
                // Adding count before the modulo keeps the result in range and wraps at the end;
                // with count 3, index 2 advances to (2+1+3)%3 = 0.
                this.owner.index = ((this.owner.index + 1 + this.owner.count) % this.owner.count);
                this.owner.flipper.setDisplayedChild(this.owner.index);
            }
        } else if (this.owner.prevButton == v) {
            if (this.owner.hasItems()) {
                this.owner.flipper.setInAnimation(this.owner.animations.getSlideInFromLeft());
                this.owner.flipper.setOutAnimation(this.owner.animations.getSlideOutToRight());
                // With count 3, index 0 goes back to (0-1+3)%3 = 2, where a plain index-1 would
                // give -1.
                this.owner.index = ((this.owner.index - 1 + this.owner.count) % this.owner.count);
                this.owner.flipper.setDisplayedChild(this.owner.index);
            }
        } else if (this.owner.confirmButton == v) {
            this.owner.cancel();
        }
    }
}
