/*
 * Runs after a page-turn animation and tidies the ViewFlipper according to the listener's
 * navigation state, but only while the owning PageAnimator reports empty. A forward turn (state 1)
 * drops the flipper's oldest page and re-enables swiping, a backward turn (state 2) drops its
 * newest page and leaves swiping disabled, and any other state only re-enables swiping. Both turn
 * branches set the state to 3. ModePanel is re-enabled whenever the empty check passes.
 */
package unnamed;

import android.widget.ViewFlipper;

/** 清理生成的动画
 *
 *
 */
class AnimationRunnable implements Runnable {

    final PageAnimator owner;

    AnimationRunnable(PageAnimator animator) {
        this.owner = animator;
    }

    @Override
    public void run() {
        // All cleanup is skipped while the owner is not empty, so the runnable does nothing until
        // then.
        if (this.owner.isEmpty()) {
            // 等待动画执行完毕
            try {
                // Pauses 100 ms on the running thread before touching the flipper. An interrupt is
                // only printed, and cleanup still goes ahead.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 导航状态 1：前进，2：后退，3：完成
            // 去掉上一个屏幕，同时去掉最早的页面
            if (ClientHolder.getInstance().getListener().getNavState() == 1) {
            	// 提前设置为完成态
                ClientHolder.getInstance().getListener()
                        .setNavState(3);

                // 回收翻过后redo队列第一条数据
                if(PageNavigator.getInstance().trimHistory(2)){
                	// Reached only when trimHistory(2) returns true. Only then is the owner reset.
                	ViewFlipper flipper = ClientHolder.getInstance().getClient().viewFlipper;
                    if (flipper != null) {
                        int childCount = flipper.getChildCount();
                        // Index 0 is removed only when there are more than two children, so at
                        // least two pages stay. The animations are cleared first so that the
                        // removal is not animated.
                        if (childCount > 2) {
                            // 重置动画
                            flipper.setInAnimation(null);
                            flipper.setOutAnimation(null);
                            // 删除子页面元素
                            flipper.removeViewAt(0);
                            flipper.clearDisappearingChildren();
                            AppLog.logInfo("flipper.clearAnimation()", "flipper.clearAnimation()");
                        }
                    }
                    this.owner.reset();
                }else{
                	// When trimHistory returns false, the flipper is left as it is and the owner
                	// is not reset.
                	System.gc();
                }

                // 恢复滑动
                TouchGate.getInstance().enable();
            } else if (ClientHolder.getInstance().getListener().getNavState() == 2) {
            	// 去掉当前的屏幕
                ViewFlipper flipper = ClientHolder.getInstance().getClient().viewFlipper;
                if (flipper != null) {
                    int childCount = flipper.getChildCount();
                    if (childCount > 0 ) {

                        // Removes the child with the highest index, the opposite end from the
                        // forward branch.
                        flipper.removeViewAt(childCount - 1);

                        AppLog.logInfo("flipper.clearAnimation()", "flipper.clearAnimation()");
                    }
                }

                // 不恢复滑动
                TouchGate.getInstance().disable();
                // Reset runs before the state becomes 3, unlike the forward branch, which marks
                // completion first.
                this.owner.reset();
                AppLog.logInfo("动画结束", "后退动画结束");
                ClientHolder.getInstance().getListener()
                        .setNavState(3);
            } else {
                // 变化动画执行完毕,允许滑动
                TouchGate.getInstance().enable();
            }
            // Runs on every path that passed the empty check.
            ModePanel.enabled = true;
        }
    }
}
