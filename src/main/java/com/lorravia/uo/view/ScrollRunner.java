/*
 * Runnable whose idle, running or finished state decides what perform() does. Idle starts run(),
 * finished runs the finish callback again, and running ignores the call. A subclass's run() has to
 * reach finish(), or the runner stays running until reset().
 */
package com.lorravia.uo.view;

public abstract class ScrollRunner implements Runnable  {


    private static final byte STATE_IDLE = 0;
    private static final byte STATE_RUNNING = 1;
    private static final byte STATE_FINISHED = 2;

    // 当前状态，默认运行空闲状态
    private byte state = STATE_IDLE;
    private Runnable finishRunnable;

    /**
     * 重置
     */
    public void reset(){
        this.state = STATE_IDLE;
    }

    public void finish() {
        if (null != finishRunnable) {
            finishRunnable.run();
        }

        state = STATE_FINISHED;
    }

    /**
     * 设置结束时执行的任务
     * @param finishRunnable
     */
    public void setFinishRunnable(Runnable finishRunnable) {
        this.finishRunnable = finishRunnable;
    }




    public void tryToPerform() {
        // Keeps the stored finish runnable, because a null argument never replaces it.
        perform(null);
    }

    public void perform(Runnable finishRunnable) {
        if (null != finishRunnable) {
            this.finishRunnable = finishRunnable;
        }

        switch (state) {
            case STATE_IDLE:
                //启动
                state = STATE_RUNNING;
                run();
                break;
            case STATE_FINISHED:
                //通知
                finish();
                break;
            case STATE_RUNNING:
                break;
        }
    }


}
