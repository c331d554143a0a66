/*
 * Advances a PageIndicatorLayout to its next page with bounce-in and slide-up-out animations, but
 * only while it is resumed and has pages.
 */
package unnamed;

class CarouselAdvanceTask implements Runnable{
	final PageIndicatorLayout carousel;
	CarouselAdvanceTask(PageIndicatorLayout carousel) {
		this.carousel = carousel;
	}
    public void run(){
    	if(carousel.resumed && carousel.hasPages()){
            carousel.flipper.setInAnimation(carousel.animations.createBounce());
            carousel.flipper.setOutAnimation(carousel.animations.createSlideUpOutAnimation(null));
            // Wraps to the first page after the last; for example, with 3 pages, page 2 gives
            // (2+1+3)%3 = 0.
            carousel.currentPage = (carousel.currentPage + 1 + carousel.pageCount) % carousel.pageCount;
            carousel.flipper.setDisplayedChild(carousel.currentPage);
    	}
    }
}
