/*
 * Begins scroll-stop detection for BillPageView. It writes the position that the delayed check
 * later compares against.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滚动触摸监听器 - 手指抬起时记录卡片列表位置并延迟300ms检测滚动是否停止
 * <p/>
 * 返回false，不消费触摸事件。
 */
class ScrollTouchListener implements View.OnTouchListener {
    final BillPageView owner;

    ScrollTouchListener(BillPageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 手指抬起时记录卡片列表滚动位置，并检测滚动是否停止
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.pendingState = owner.tagScrollView.getScrollX();// 记录当前滚动位置
            // Each finger-up posts another delayed run, so quick repeated lifts can queue several
            // checks at once.
            owner.getUiHandler().postDelayed(owner.refreshTask, 300);// 延迟300ms判断滚动是否停止
        }
        return false;
    }
}
